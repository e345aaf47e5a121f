/*
 * Gives typed, null-checked access to the views of the fragment_favoritas_tab layout: a
 * LinearLayout root holding a LinearLayout, a TabLayout and a ViewPager. Both inflate overloads
 * build the view tree and hand it to bind. bind looks up each required child by id and either
 * returns a binding holding all of them or throws, naming the first id it could not find. The
 * fields are final and set once, so a binding keeps pointing at the tree it was bound to.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.melsatia.R;

public final class FragmentFavoritasTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llPubliTop;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    private FragmentFavoritasTabBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llPubliTop, @NonNull TabLayout tabLayout,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.llPubliTop = llPubliTop;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    
    public static FragmentFavoritasTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    
    public static FragmentFavoritasTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when the caller asks to attach, so parent only
        // supplies LayoutParams and the view is added by hand below. Inflating with true would
        // return the parent instead of the inflated root.
        View root = inflater.inflate(R.layout.fragment_favoritas_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    
    public static FragmentFavoritasTabBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.llPubliTop;
            LinearLayout llPubliTop = rootView.findViewById(id);
            if (llPubliTop == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast runs only after every child was found, so a layout whose root is not a
            // LinearLayout fails here with ClassCastException rather than with the missing-view
            // error.
            return new FragmentFavoritasTabBinding((LinearLayout) rootView, llPubliTop, tabLayout,
                    viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
