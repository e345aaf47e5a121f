/*
 * Binds the views of the fragment_admin_fichaje_add layout to typed public fields. inflate builds
 * the tree and passes its root to bind, which finds each required view by id in declaration order
 * and then constructs the binding. A missing view ends the search and raises an exception naming
 * its id, and a root that is not a LinearLayout fails the final cast.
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

public final class FragmentAdminFichajeAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btGuardar;

  @NonNull
  public final CheckBox ckAceptoTerminos;

  @NonNull
  public final EditText etNombreArtista;

  /**
   * The two spinners are told apart only by id, so bind cannot notice if their ids are swapped in
   * the layout as long as both views are Spinner.
   */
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

  private FragmentAdminFichajeAddBinding(@NonNull LinearLayout rootView, @NonNull Button btGuardar,
      @NonNull CheckBox ckAceptoTerminos, @NonNull EditText etNombreArtista,
      @NonNull Spinner spMovimiento, @NonNull Spinner spPuesto,
      @NonNull TextView tvNombreFormacion, @NonNull TextView tvTipoFormacion,
      @NonNull TextView tvVerTerminos) {
    this.rootView = rootView;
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
  public static FragmentAdminFichajeAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminFichajeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's root; the optional attach below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_admin_fichaje_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminFichajeAddBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id of that view.
    int id;
    // Lookups run from btGuardar through tvVerTerminos, and the first null result breaks out with
    // its id still set, so later views are not searched.
    missingId: {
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

      // All eight child views were found; the root is cast to LinearLayout to match the type
      // getRoot returns.
      return new FragmentAdminFichajeAddBinding((LinearLayout) rootView, btGuardar, ckAceptoTerminos,
          etNombreArtista, spMovimiento, spPuesto, tvNombreFormacion, tvTipoFormacion,
          tvVerTerminos);
    }
    // For example, a layout without spMovimiento yields a message naming
    // <package>:id/spMovimiento, and no binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
