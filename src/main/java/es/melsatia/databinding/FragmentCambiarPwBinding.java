/*
 * Holds the six widgets of the fragment_cambiar_pw layout in final fields, so callers can use them
 * without looking them up again. Either inflate overload builds the view tree and passes it to
 * bind. Bind looks up each id in a fixed order and creates the instance only when every lookup
 * succeeds; otherwise it throws with the first missing id. getRoot returns the same root view that
 * bind received.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentCambiarPwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btCancelar;

  @NonNull
  public final Button btGuardar;

  @NonNull
  public final EditText etAntiguaPw;

  @NonNull
  public final EditText etNuevaPw;

  @NonNull
  public final EditText etNuevaPw2;

  @NonNull
  public final TextView tvNombreUsuario;

  private FragmentCambiarPwBinding(@NonNull LinearLayout rootView, @NonNull Button btCancelar,
      @NonNull Button btGuardar, @NonNull EditText etAntiguaPw, @NonNull EditText etNuevaPw,
      @NonNull EditText etNuevaPw2, @NonNull TextView tvNombreUsuario) {
    this.rootView = rootView;
    this.btCancelar = btCancelar;
    this.btGuardar = btGuardar;
    this.etAntiguaPw = etAntiguaPw;
    this.etNuevaPw = etNuevaPw;
    this.etNuevaPw2 = etNuevaPw2;
    this.tvNombreUsuario = tvNombreUsuario;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCambiarPwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCambiarPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that suit it, which is
    // why attaching is left to the next step. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_cambiar_pw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCambiarPwBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break skips the return and falls through to the throw, with id still holding the failed
    // lookup. For example, if both buttons are found but etAntiguaPw is not, the message names
    // etAntiguaPw.
    missingId: {
      id = R.id.btCancelar;
      Button btCancelar = rootView.findViewById(id);
      if (btCancelar == null) {
        break missingId;
      }

      id = R.id.btGuardar;
      Button btGuardar = rootView.findViewById(id);
      if (btGuardar == null) {
        break missingId;
      }

      id = R.id.etAntiguaPw;
      EditText etAntiguaPw = rootView.findViewById(id);
      if (etAntiguaPw == null) {
        break missingId;
      }

      id = R.id.etNuevaPw;
      EditText etNuevaPw = rootView.findViewById(id);
      if (etNuevaPw == null) {
        break missingId;
      }

      id = R.id.etNuevaPw2;
      EditText etNuevaPw2 = rootView.findViewById(id);
      if (etNuevaPw2 == null) {
        break missingId;
      }

      id = R.id.tvNombreUsuario;
      TextView tvNombreUsuario = rootView.findViewById(id);
      if (tvNombreUsuario == null) {
        break missingId;
      }

      // This line runs only when all six lookups succeed. The cast requires the layout root to be
      // a LinearLayout; any other root type raises ClassCastException instead of the missing-view
      // error.
      return new FragmentCambiarPwBinding((LinearLayout) rootView, btCancelar, btGuardar,
          etAntiguaPw, etNuevaPw, etNuevaPw2, tvNombreUsuario);
    }
    // getResourceName turns the numeric id into its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
