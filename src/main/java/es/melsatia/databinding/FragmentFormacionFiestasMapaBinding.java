/*
 * Binds the fragment_formacion_fiestas_mapa layout, exposing only its root as a plain View with no
 * child fields. bind therefore does no id lookups and only rejects a null root.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentFormacionFiestasMapaBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FragmentFormacionFiestasMapaBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormacionFiestasMapaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFormacionFiestasMapaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_formacion_fiestas_mapa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no children to search and no cast, any View type is accepted. The explicit check makes a
   * null root fail here with the message rootView, instead of failing later at whatever code uses
   * getRoot.
   */
  @NonNull
  public static FragmentFormacionFiestasMapaBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentFormacionFiestasMapaBinding(rootView);
  }
}
