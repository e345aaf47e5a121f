/*
 * Binds the views of the fragment_admin_fichaje_edit layout to typed public fields. It makes the
 * same lookups as FragmentAdminFichajeAddBinding plus btEliminarFichaje, which is checked first.
 * Because of that order, a layout missing both that button and another view reports only
 * btEliminarFichaje. inflate builds the tree and passes its root to bind, which either throws for
 * the first absent id or returns an object whose references never change.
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

/**
 * This is a separate type from FragmentAdminFichajeAddBinding, so code written against that class
 * cannot take this one, even though eight field names and types match.
 */
public final class FragmentAdminFichajeEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required like the rest: bind throws if the layout has no view with this id.
   */
  @NonNull
  public final Button btEliminarFichaje;

  @NonNull
  public final Button btGuardar;

  @NonNull
  public final CheckBox ckAceptoTerminos;

  @NonNull
  public final EditText etNombreArtista;

  @NonNull
  public final Spinner spMovimiento;

  @NonNull
  public final Spinner spPuesto;

  @NonNull
  public final TextView tvNombreFormacion;

  @NonNull
  public final TextView tvTipoFormacion;

  @NonNull
  public final TextView tvVerTerminos;

  private FragmentAdminFichajeEditBinding(@NonNull LinearLayout rootView,
      @NonNull Button btEliminarFichaje, @NonNull Button btGuardar,
      @NonNull CheckBox ckAceptoTerminos, @NonNull EditText etNombreArtista,
      @NonNull Spinner spMovimiento, @NonNull Spinner spPuesto,
      @NonNull TextView tvNombreFormacion, @NonNull TextView tvTipoFormacion,
      @NonNull TextView tvVerTerminos) {
    this.rootView = rootView;
    this.btEliminarFichaje = btEliminarFichaje;
    this.btGuardar = btGuardar;
    this.ckAceptoTerminos = ckAceptoTerminos;
    this.etNombreArtista = etNombreArtista;
    this.spMovimiento = spMovimiento;
    this.spPuesto = spPuesto;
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
  public static FragmentAdminFichajeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminFichajeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater is always told not to attach; attaching happens afterward so root stays the
    // layout's own root view.
    View root = inflater.inflate(R.layout.fragment_admin_fichaje_edit, parent, false);
    // With attachToParent true and a null parent, the addView call throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminFichajeEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id of that view.
    int id;
    // The label lets every failed lookup leave the block in one jump to the shared error path
    // below, instead of repeating the throw for each view.
    missingId: {
      id = R.id.btEliminarFichaje;
      Button btEliminarFichaje = rootView.findViewById(id);
      if (btEliminarFichaje == null) {
        break missingId;
      }

      id = R.id.btGuardar;
      Button btGuardar = rootView.findViewById(id);
      if (btGuardar == null) {
        break missingId;
      }

      id = R.id.ckAceptoTerminos;
      CheckBox ckAceptoTerminos = rootView.findViewById(id);
      if (ckAceptoTerminos == null) {
        break missingId;
      }

      id = R.id.etNombreArtista;
      EditText etNombreArtista = rootView.findViewById(id);
      if (etNombreArtista == null) {
        break missingId;
      }

      id = R.id.spMovimiento;
      Spinner spMovimiento = rootView.findViewById(id);
      if (spMovimiento == null) {
        break missingId;
      }

      id = R.id.spPuesto;
      Spinner spPuesto = rootView.findViewById(id);
      if (spPuesto == null) {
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

      // Reached only with all nine child views found; the cast still throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentAdminFichajeEditBinding((LinearLayout) rootView, btEliminarFichaje,
          btGuardar, ckAceptoTerminos, etNombreArtista, spMovimiento, spPuesto, tvNombreFormacion,
          tvTipoFormacion, tvVerTerminos);
    }
    // getResourceName turns the numeric id back into its resource name, for example
    // <package>:id/btEliminarFichaje when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
