/*
 * Maps the fragment_fichajes_enviar layout onto twelve typed fields held under a LinearLayout
 * root: a Button, a CheckBox, five EditTexts, a LinearLayout, three Spinners and a TextView. The
 * inflate overloads create the tree from that layout resource and delegate to bind. bind resolves
 * each id against the tree and builds the binding through the private constructor only if all
 * twelve resolve. Any absent view aborts binding with a NullPointerException naming that view's
 * resource, so a half-filled binding is never returned.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentFichajesEnviarBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which returns this same LinearLayout that bind received and
     * cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btEnviar;

    @NonNull
    public final CheckBox ckAceptoTerminos;

    @NonNull
    public final EditText etComentario;

    @NonNull
    public final EditText etEmailRemitente;

    @NonNull
    public final EditText etNombreFormacion;

    @NonNull
    public final EditText etNombreMusico;

    @NonNull
    public final EditText etNombreRemitente;

    @NonNull
    public final LinearLayout llPubliTop;

    @NonNull
    public final Spinner spAltaBaja;

    @NonNull
    public final Spinner spPuestoComponente;

    @NonNull
    public final Spinner spTipoFormacion;

    @NonNull
    public final TextView tvVerTerminos;

    private FragmentFichajesEnviarBinding(@NonNull LinearLayout rootView, @NonNull Button btEnviar,
            @NonNull CheckBox ckAceptoTerminos, @NonNull EditText etComentario,
            @NonNull EditText etEmailRemitente, @NonNull EditText etNombreFormacion,
            @NonNull EditText etNombreMusico, @NonNull EditText etNombreRemitente,
            @NonNull LinearLayout llPubliTop, @NonNull Spinner spAltaBaja,
            @NonNull Spinner spPuestoComponente, @NonNull Spinner spTipoFormacion,
            @NonNull TextView tvVerTerminos) {
        this.rootView = rootView;
        this.btEnviar = btEnviar;
        this.ckAceptoTerminos = ckAceptoTerminos;
        this.etComentario = etComentario;
        this.etEmailRemitente = etEmailRemitente;
        this.etNombreFormacion = etNombreFormacion;
        this.etNombreMusico = etNombreMusico;
        this.etNombreRemitente = etNombreRemitente;
        this.llPubliTop = llPubliTop;
        this.spAltaBaja = spAltaBaja;
        this.spPuestoComponente = spPuestoComponente;
        this.spTipoFormacion = spTipoFormacion;
        this.tvVerTerminos = tvVerTerminos;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    
    public static FragmentFichajesEnviarBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the result is detached, and its root is
        // not in any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    
    public static FragmentFichajesEnviarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent always reaches the inflater as false. If it were true, the inflater would
        // return the parent, and bind would then search and cast the parent instead of the
        // layout's own root.
        View root = inflater.inflate(R.layout.fragment_fichajes_enviar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    
    public static FragmentFichajesEnviarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // id is declared outside this block and assigned before each lookup, so the code after the
        // block can read which lookup broke out. Reaching the return inside the block skips that
        // code.
        missingId: {
            id = R.id.btEnviar;
            Button btEnviar = rootView.findViewById(id);
            if (btEnviar == null) {
                break missingId;
            }

            id = R.id.ckAceptoTerminos;
            CheckBox ckAceptoTerminos = rootView.findViewById(id);
            if (ckAceptoTerminos == null) {
                break missingId;
            }

            id = R.id.etComentario;
            EditText etComentario = rootView.findViewById(id);
            if (etComentario == null) {
                break missingId;
            }

            id = R.id.etEmailRemitente;
            EditText etEmailRemitente = rootView.findViewById(id);
            if (etEmailRemitente == null) {
                break missingId;
            }

            id = R.id.etNombreFormacion;
            EditText etNombreFormacion = rootView.findViewById(id);
            if (etNombreFormacion == null) {
                break missingId;
            }

            id = R.id.etNombreMusico;
            EditText etNombreMusico = rootView.findViewById(id);
            if (etNombreMusico == null) {
                break missingId;
            }

            id = R.id.etNombreRemitente;
            EditText etNombreRemitente = rootView.findViewById(id);
            if (etNombreRemitente == null) {
                break missingId;
            }

            // Checks follow field order, not layout order: with both llPubliTop and tvVerTerminos
            // missing, the error names llPubliTop because it is checked first.
            id = R.id.llPubliTop;
            LinearLayout llPubliTop = rootView.findViewById(id);
            if (llPubliTop == null) {
                break missingId;
            }

            id = R.id.spAltaBaja;
            Spinner spAltaBaja = rootView.findViewById(id);
            if (spAltaBaja == null) {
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

            id = R.id.tvVerTerminos;
            TextView tvVerTerminos = rootView.findViewById(id);
            if (tvVerTerminos == null) {
                break missingId;
            }

            // All twelve lookups have succeeded here, so every @NonNull field gets a real view.
            // The root is cast to LinearLayout to match the field type.
            return new FragmentFichajesEnviarBinding((LinearLayout) rootView, btEnviar,
                    ckAceptoTerminos, etComentario, etEmailRemitente, etNombreFormacion,
                    etNombreMusico, etNombreRemitente, llPubliTop, spAltaBaja, spPuestoComponente,
                    spTipoFormacion, tvVerTerminos);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For a tree without btEnviar, the message ends in the resource name ending id/btEnviar.
        // Callers see a NullPointerException, never a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
