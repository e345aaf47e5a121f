/*
 * Binds the fragment_admin_mapa layout to typed fields for its two buttons, an
 * AutoCompleteTextView and a Spinner. Inflation routes through bind, which resolves the four ids
 * in order and builds the instance only when all are present. Otherwise it throws, naming the
 * first missing id.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentAdminMapaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAceptar;

  @NonNull
  public final Button btBuscar;

  @NonNull
  public final AutoCompleteTextView etLugar;

  @NonNull
  public final Spinner spProvincia;

  /**
   * Receives views that bind has already resolved; nothing else can construct this class.
   */
  private FragmentAdminMapaBinding(@NonNull LinearLayout rootView, @NonNull Button btAceptar,
      @NonNull Button btBuscar, @NonNull AutoCompleteTextView etLugar,
      @NonNull Spinner spProvincia) {
    this.rootView = rootView;
    this.btAceptar = btAceptar;
    this.btBuscar = btBuscar;
    this.etLugar = etLugar;
    this.spProvincia = spProvincia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminMapaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminMapaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off makes inflate return the layout root itself, while a non-null
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_admin_mapa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminMapaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btAceptar;
      Button btAceptar = rootView.findViewById(id);
      if (btAceptar == null) {
        break missingId;
      }

      id = R.id.btBuscar;
      Button btBuscar = rootView.findViewById(id);
      if (btBuscar == null) {
        break missingId;
      }

      id = R.id.etLugar;
      // findViewById is generic, so the assignment carries an implicit cast. A view with this id
      // but of another type would throw ClassCastException here rather than return null.
      AutoCompleteTextView etLugar = rootView.findViewById(id);
      if (etLugar == null) {
        break missingId;
      }

      id = R.id.spProvincia;
      Spinner spProvincia = rootView.findViewById(id);
      if (spProvincia == null) {
        break missingId;
      }

      return new FragmentAdminMapaBinding((LinearLayout) rootView, btAceptar, btBuscar, etLugar,
          spProvincia);
    }
    // If, say, spProvincia is the only view absent, id still equals R.id.spProvincia, and its
    // resource name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
