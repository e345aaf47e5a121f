/*
 * Binds the fragment_formacion_fiestas_listado layout: a LinearLayout root and five children,
 * adProgress, llLista, llProgress, lvFiestas and tvNoHayFechas. inflate produces the tree and bind
 * resolves the children. bind either returns a binding whose fields are all non-null or throws
 * with the first missing id.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentFormacionFiestasListadoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final LinearLayout llLista;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ListView lvFiestas;

  @NonNull
  public final TextView tvNoHayFechas;

  private FragmentFormacionFiestasListadoBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull LinearLayout llLista,
      @NonNull LinearLayout llProgress, @NonNull ListView lvFiestas,
      @NonNull TextView tvNoHayFechas) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.llLista = llLista;
    this.llProgress = llProgress;
    this.lvFiestas = lvFiestas;
    this.tvNoHayFechas = tvNoHayFechas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormacionFiestasListadoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, only shapes the root's layout parameters during inflation. addView
   * attaches the root only when attachToParent is true, and that case requires a non-null parent.
   */
  @NonNull
  public static FragmentFormacionFiestasListadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_formacion_fiestas_listado, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Five lookups in field order, each ending the labeled block on null with id left at the view
   * that failed. Only after all five succeed is the root cast to LinearLayout, so a root of
   * another type with every child present throws ClassCastException.
   */
  @NonNull
  public static FragmentFormacionFiestasListadoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.adProgress;
      ProgressBar adProgress = rootView.findViewById(id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.llLista;
      LinearLayout llLista = rootView.findViewById(id);
      if (llLista == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = rootView.findViewById(id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.lvFiestas;
      ListView lvFiestas = rootView.findViewById(id);
      if (lvFiestas == null) {
        break missingId;
      }

      id = R.id.tvNoHayFechas;
      TextView tvNoHayFechas = rootView.findViewById(id);
      if (tvNoHayFechas == null) {
        break missingId;
      }

      return new FragmentFormacionFiestasListadoBinding((LinearLayout) rootView, adProgress, llLista,
          llProgress, lvFiestas, tvNoHayFechas);
    }
    // The fallthrough after the block, reached only through a break. getResourceName turns the
    // numeric id into a readable name such as package:id/lvFiestas for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
