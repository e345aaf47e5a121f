/*
 * Binds the seven required child views of the fragment_favoritos_componentes layout (a
 * ProgressBar, a Button, three LinearLayouts, a ListView and a TextView) to final fields on one
 * object. Callers either inflate the layout, which routes through bind, or call bind on a view
 * tree they already have. bind checks the ids in declaration order and stops at the first one
 * findViewById cannot resolve, so a tree missing several views reports only the earliest of them.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentFavoritosComponentesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar adProgress;

    @NonNull
    public final Button btContinuar;

    @NonNull
    public final LinearLayout llEspacioPubli;

    @NonNull
    public final LinearLayout llLista;

    @NonNull
    public final LinearLayout llPubli;

    @NonNull
    public final ListView lvComponentes;

    @NonNull
    public final TextView tvNoHayComponentes;

    /**
     * Private: instances come only from bind, which has confirmed every argument is non-null
     * before calling it.
     */
    private FragmentFavoritosComponentesBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar adProgress, @NonNull Button btContinuar,
            @NonNull LinearLayout llEspacioPubli, @NonNull LinearLayout llLista,
            @NonNull LinearLayout llPubli, @NonNull ListView lvComponentes,
            @NonNull TextView tvNoHayComponentes) {
        this.rootView = rootView;
        this.adProgress = adProgress;
        this.btContinuar = btContinuar;
        this.llEspacioPubli = llEspacioPubli;
        this.llLista = llLista;
        this.llPubli = llPubli;
        this.lvComponentes = lvComponentes;
        this.tvNoHayComponentes = tvNoHayComponentes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    
    public static FragmentFavoritosComponentesBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no ViewGroup to build LayoutParams from, so layout_
        // attributes on the root element are not applied until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    
    public static FragmentFavoritosComponentesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_favoritos_componentes, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true; with null, addView is
            // invoked on null and throws before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    
    public static FragmentFavoritosComponentesBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // findViewById searches rootView and all its descendants, so the id may sit at any
            // depth. For example, if llLista is absent but the first three views are present, id
            // ends as R.id.llLista and the checks stop there.
            id = R.id.adProgress;
            ProgressBar adProgress = rootView.findViewById(id);
            if (adProgress == null) {
                break missingId;
            }

            id = R.id.btContinuar;
            Button btContinuar = rootView.findViewById(id);
            if (btContinuar == null) {
                break missingId;
            }

            id = R.id.llEspacioPubli;
            LinearLayout llEspacioPubli = rootView.findViewById(id);
            if (llEspacioPubli == null) {
                break missingId;
            }

            id = R.id.llLista;
            LinearLayout llLista = rootView.findViewById(id);
            if (llLista == null) {
                break missingId;
            }

            id = R.id.llPubli;
            LinearLayout llPubli = rootView.findViewById(id);
            if (llPubli == null) {
                break missingId;
            }

            id = R.id.lvComponentes;
            ListView lvComponentes = rootView.findViewById(id);
            if (lvComponentes == null) {
                break missingId;
            }

            id = R.id.tvNoHayComponentes;
            TextView tvNoHayComponentes = rootView.findViewById(id);
            if (tvNoHayComponentes == null) {
                break missingId;
            }

            return new FragmentFavoritosComponentesBinding((LinearLayout) rootView, adProgress,
                    btContinuar, llEspacioPubli, llLista, llPubli, lvComponentes,
                    tvNoHayComponentes);
        }
        // getResourceName turns the int id back into its package:type/entry name for the message.
        // It throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
