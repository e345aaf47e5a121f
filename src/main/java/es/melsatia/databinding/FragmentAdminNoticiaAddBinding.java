/*
 * Inflates or binds the fragment_admin_noticia_add layout and resolves fifteen views into final
 * fields: three EditText inputs, a CheckBox, two Buttons, two ImageButtons, a FrameLayout, a
 * ResizableImageView and others. inflate hands the new tree to bind, and bind walks the ids one
 * after another, leaving the labelled block with a break at the first null lookup. The instance is
 * constructed only after all fifteen lookups succeed, so code holding a binding can use any field
 * without null checks. A partial layout instead yields a NullPointerException carrying the missing
 * resource name.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;
import es.melsatia.ResizableImageView;

public final class FragmentAdminNoticiaAddBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the same object passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar adProgressYoutube;

  @NonNull
  public final Button btEnviarNoticia;

  @NonNull
  public final Button btSeleccionarImagenNoticia;

  @NonNull
  public final CheckBox ckAceptoTerminos;

  @NonNull
  public final EditText etEnlaceYoutube;

  @NonNull
  public final EditText etTexto;

  @NonNull
  public final EditText etTitular;

  @NonNull
  public final FrameLayout flImagenNoticia;

  @NonNull
  public final ImageButton ibCancelarImagenNoticia;

  @NonNull
  public final ImageButton ibPlayYoutube;

  /**
   * The view under this id must be a ResizableImageView or a subclass, or the typed assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ResizableImageView ivImagenNoticia;

  @NonNull
  public final LinearLayout llVideoYoutube;

  @NonNull
  public final TextView tvNombreFormacion;

  @NonNull
  public final TextView tvTipoFormacion;

  @NonNull
  public final TextView tvVerTerminos;

  /**
   * Called solely from bind, with arguments in the same order as the fields. Several parameters
   * share a type, so swapping two of them would still compile.
   */
  private FragmentAdminNoticiaAddBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgressYoutube, @NonNull Button btEnviarNoticia,
      @NonNull Button btSeleccionarImagenNoticia, @NonNull CheckBox ckAceptoTerminos,
      @NonNull EditText etEnlaceYoutube, @NonNull EditText etTexto, @NonNull EditText etTitular,
      @NonNull FrameLayout flImagenNoticia, @NonNull ImageButton ibCancelarImagenNoticia,
      @NonNull ImageButton ibPlayYoutube, @NonNull ResizableImageView ivImagenNoticia,
      @NonNull LinearLayout llVideoYoutube, @NonNull TextView tvNombreFormacion,
      @NonNull TextView tvTipoFormacion, @NonNull TextView tvVerTerminos) {
    this.rootView = rootView;
    this.adProgressYoutube = adProgressYoutube;
    this.btEnviarNoticia = btEnviarNoticia;
    this.btSeleccionarImagenNoticia = btSeleccionarImagenNoticia;
    this.ckAceptoTerminos = ckAceptoTerminos;
    this.etEnlaceYoutube = etEnlaceYoutube;
    this.etTexto = etTexto;
    this.etTitular = etTitular;
    this.flImagenNoticia = flImagenNoticia;
    this.ibCancelarImagenNoticia = ibCancelarImagenNoticia;
    this.ibPlayYoutube = ibPlayYoutube;
    this.ivImagenNoticia = ivImagenNoticia;
    this.llVideoYoutube = llVideoYoutube;
    this.tvNombreFormacion = tvNombreFormacion;
    this.tvTipoFormacion = tvTipoFormacion;
    this.tvVerTerminos = tvVerTerminos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminNoticiaAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is not attached and its layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminNoticiaAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step, so this call returns the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_admin_noticia_add, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminNoticiaAddBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup below overwrites id before searching, so when a break happens, id names
      // exactly the view that failed.
      id = R.id.adProgressYoutube;
      ProgressBar adProgressYoutube = rootView.findViewById(id);
      if (adProgressYoutube == null) {
        break missingId;
      }

      id = R.id.btEnviarNoticia;
      Button btEnviarNoticia = rootView.findViewById(id);
      if (btEnviarNoticia == null) {
        break missingId;
      }

      id = R.id.btSeleccionarImagenNoticia;
      Button btSeleccionarImagenNoticia = rootView.findViewById(id);
      if (btSeleccionarImagenNoticia == null) {
        break missingId;
      }

      id = R.id.ckAceptoTerminos;
      CheckBox ckAceptoTerminos = rootView.findViewById(id);
      if (ckAceptoTerminos == null) {
        break missingId;
      }

      id = R.id.etEnlaceYoutube;
      EditText etEnlaceYoutube = rootView.findViewById(id);
      if (etEnlaceYoutube == null) {
        break missingId;
      }

      id = R.id.etTexto;
      EditText etTexto = rootView.findViewById(id);
      if (etTexto == null) {
        break missingId;
      }

      id = R.id.etTitular;
      EditText etTitular = rootView.findViewById(id);
      if (etTitular == null) {
        break missingId;
      }

      id = R.id.flImagenNoticia;
      FrameLayout flImagenNoticia = rootView.findViewById(id);
      if (flImagenNoticia == null) {
        break missingId;
      }

      id = R.id.ibCancelarImagenNoticia;
      ImageButton ibCancelarImagenNoticia = rootView.findViewById(id);
      if (ibCancelarImagenNoticia == null) {
        break missingId;
      }

      id = R.id.ibPlayYoutube;
      ImageButton ibPlayYoutube = rootView.findViewById(id);
      if (ibPlayYoutube == null) {
        break missingId;
      }

      id = R.id.ivImagenNoticia;
      // Like the other lookups, findViewById searches rootView and all its descendants and returns
      // null if no view carries the id.
      ResizableImageView ivImagenNoticia = rootView.findViewById(id);
      if (ivImagenNoticia == null) {
        break missingId;
      }

      id = R.id.llVideoYoutube;
      LinearLayout llVideoYoutube = rootView.findViewById(id);
      if (llVideoYoutube == null) {
        break missingId;
      }

      id = R.id.tvNombreFormacion;
      TextView tvNombreFormacion = rootView.findViewById(id);
      if (tvNombreFormacion == null) {
        break missingId;
      }

      id = R.id.tvTipoFormacion;
      TextView tvTipoFormacion = rootView.findViewById(id);
      if (tvTipoFormacion == null) {
        break missingId;
      }

      id = R.id.tvVerTerminos;
      TextView tvVerTerminos = rootView.findViewById(id);
      if (tvVerTerminos == null) {
        break missingId;
      }

      // Reached only if all fifteen lookups returned non-null. The root cast requires the top view
      // to be a LinearLayout.
      return new FragmentAdminNoticiaAddBinding((LinearLayout) rootView, adProgressYoutube,
          btEnviarNoticia, btSeleccionarImagenNoticia, ckAceptoTerminos, etEnlaceYoutube, etTexto,
          etTitular, flImagenNoticia, ibCancelarImagenNoticia, ibPlayYoutube, ivImagenNoticia,
          llVideoYoutube, tvNombreFormacion, tvTipoFormacion, tvVerTerminos);
    }
    // For example, with tvVerTerminos absent but every earlier view present, the message reads
    // "Missing required view with ID: " followed by tvVerTerminos's resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
