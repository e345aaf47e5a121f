/*
 * Holds typed references to eight required views of the fragment_fichajes_lista layout under a
 * LinearLayout root: a ProgressBar, a Button, four LinearLayouts, a ListView and a TextView.
 * inflate creates the view tree and passes it to bind, and bind can also be called directly on a
 * tree inflated elsewhere. A binding exists only when every view was found, because bind either
 * fills all fields at once or throws.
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

public final class FragmentFichajesListaBinding implements ViewBinding {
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
    public final LinearLayout llPubliTop;

    @NonNull
    public final ListView lvFichajes;

    @NonNull
    public final TextView tvNoHayFichajes;

    /**
     * Takes the root plus the eight children in the same order bind checks them; it performs no
     * checks of its own.
     */
    private FragmentFichajesListaBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar adProgress, @NonNull Button btContinuar,
            @NonNull LinearLayout llEspacioPubli, @NonNull LinearLayout llLista,
            @NonNull LinearLayout llPubli, @NonNull LinearLayout llPubliTop,
            @NonNull ListView lvFichajes, @NonNull TextView tvNoHayFichajes) {
        this.rootView = rootView;
        this.adProgress = adProgress;
        this.btContinuar = btContinuar;
        this.llEspacioPubli = llEspacioPubli;
        this.llLista = llLista;
        this.llPubli = llPubli;
        this.llPubliTop = llPubliTop;
        this.lvFichajes = lvFichajes;
        this.tvNoHayFichajes = tvNoHayFichajes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same root bind received, the tree whose children the fields point into.
        return rootView;
    }

    @NonNull
    
    public static FragmentFichajesListaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    
    public static FragmentFichajesListaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_fichajes_lista, parent, false);
        if (attachToParent) {
            // Attaching happens after inflation and before bind, so the tree already has its
            // parent when the lookups run. bind still searches only from root downward.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any View whose subtree holds the eight ids. The root itself must be a LinearLayout,
     * which is checked only by the cast at the end.
     */
    @NonNull
    
    public static FragmentFichajesListaBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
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

            // llPubliTop is looked up sixth, so if lvFichajes and llPubliTop were both absent, the
            // thrown message would name llPubliTop.
            id = R.id.llPubliTop;
            LinearLayout llPubliTop = rootView.findViewById(id);
            if (llPubliTop == null) {
                break missingId;
            }

            id = R.id.lvFichajes;
            ListView lvFichajes = rootView.findViewById(id);
            if (lvFichajes == null) {
                break missingId;
            }

            id = R.id.tvNoHayFichajes;
            TextView tvNoHayFichajes = rootView.findViewById(id);
            if (tvNoHayFichajes == null) {
                break missingId;
            }

            return new FragmentFichajesListaBinding((LinearLayout) rootView, adProgress, btContinuar,
                    llEspacioPubli, llLista, llPubli, llPubliTop, lvFichajes, tvNoHayFichajes);
        }
        // Reached only through a break, so id is always one of the eight ids assigned above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
