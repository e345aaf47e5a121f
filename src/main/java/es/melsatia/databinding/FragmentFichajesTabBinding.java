/*
 * Collects ten required views from the fragment_fichajes_tab layout into final fields, all under a
 * LinearLayout root: two Buttons, two EditTexts, two LinearLayouts, two Spinners, a TabLayout and
 * a ViewPager. inflate builds the tree and passes it to bind, which may also be entered directly
 * with an existing tree; only bind calls the private constructor. Lookups run one by one in a
 * fixed order, and the first failure ends binding with a NullPointerException that carries the
 * resource name of the missing id.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.melsatia.R;

public final class FragmentFichajesTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btBuscar;

    @NonNull
    public final Button btCancelar;

    @NonNull
    public final EditText etFormacion;

    @NonNull
    public final EditText etNombreArtista;

    @NonNull
    public final LinearLayout llFiltros;

    @NonNull
    public final LinearLayout llPubliTop;

    @NonNull
    public final Spinner spPuestoComponente;

    @NonNull
    public final Spinner spTipoFormacion;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Stores the references it is given without creating views; the fields point into the same
     * tree that getRoot returns.
     */
    private FragmentFichajesTabBinding(@NonNull LinearLayout rootView, @NonNull Button btBuscar,
            @NonNull Button btCancelar, @NonNull EditText etFormacion,
            @NonNull EditText etNombreArtista, @NonNull LinearLayout llFiltros,
            @NonNull LinearLayout llPubliTop, @NonNull Spinner spPuestoComponente,
            @NonNull Spinner spTipoFormacion, @NonNull TabLayout tabLayout,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.btBuscar = btBuscar;
        this.btCancelar = btCancelar;
        this.etFormacion = etFormacion;
        this.etNombreArtista = etNombreArtista;
        this.llFiltros = llFiltros;
        this.llPubliTop = llPubliTop;
        this.spPuestoComponente = spPuestoComponente;
        this.spTipoFormacion = spTipoFormacion;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    
    public static FragmentFichajesTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching: the new tree is returned unattached, and the caller
        // decides where to add it.
        return inflate(inflater, null, false);
    }

    @NonNull
    
    public static FragmentFichajesTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here lets the root's layout_ attributes become LayoutParams of that
        // parent's type, even though attaching is left to the next step.
        View root = inflater.inflate(R.layout.fragment_fichajes_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Performs ten findViewById calls against rootView. For example, a tree lacking only viewPager
     * passes nine checks, breaks on the tenth, and reports R.id.viewPager.
     */
    @NonNull
    
    public static FragmentFichajesTabBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.btBuscar;
            Button btBuscar = rootView.findViewById(id);
            if (btBuscar == null) {
                break missingId;
            }

            id = R.id.btCancelar;
            Button btCancelar = rootView.findViewById(id);
            if (btCancelar == null) {
                break missingId;
            }

            id = R.id.etFormacion;
            EditText etFormacion = rootView.findViewById(id);
            if (etFormacion == null) {
                break missingId;
            }

            id = R.id.etNombreArtista;
            EditText etNombreArtista = rootView.findViewById(id);
            if (etNombreArtista == null) {
                break missingId;
            }

            id = R.id.llFiltros;
            LinearLayout llFiltros = rootView.findViewById(id);
            if (llFiltros == null) {
                break missingId;
            }

            id = R.id.llPubliTop;
            LinearLayout llPubliTop = rootView.findViewById(id);
            if (llPubliTop == null) {
                break missingId;
            }

            id = R.id.spPuestoComponente;
            Spinner spPuestoComponente = rootView.findViewById(id);
            if (spPuestoComponente == null) {
                break missingId;
            }

            id = R.id.spTipoFormacion;
            Spinner spTipoFormacion = rootView.findViewById(id);
            if (spTipoFormacion == null) {
                break missingId;
            }

            // tabLayout and viewPager are checked last, so a missing button, text field, spinner
            // or LinearLayout is reported before either of them.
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

            // The ten arguments follow the constructor's parameter order. Swapping two of the same
            // type, such as the two Spinners, would compile but bind the wrong views.
            return new FragmentFichajesTabBinding((LinearLayout) rootView, btBuscar, btCancelar,
                    etFormacion, etNombreArtista, llFiltros, llPubliTop, spPuestoComponente,
                    spTipoFormacion, tabLayout, viewPager);
        }
        // Resolves the name through the root's Resources; an id absent from those resources raises
        // Resources.NotFoundException instead of the message below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
