/*
 * Binds the views of the fragment_fiestas_resultados_buscador layout to typed final fields, so
 * callers can use them without doing their own lookups. Either inflate overload inflates the
 * layout and passes the new tree to bind. bind looks up the eight child views by id, throws on the
 * first one that is absent, and otherwise passes them all with the root to the private
 * constructor. The binding holds references only, and the views stay in the inflated tree.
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

public final class FragmentFiestasResultadosBuscadorBinding implements ViewBinding {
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
  public final ListView lvFechas;

  @NonNull
  public final TextView tvNoHayFechas;

  /**
   * Private so that an instance can only come from bind, after every argument has been checked
   * non-null.
   */
  private FragmentFiestasResultadosBuscadorBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull Button btContinuar,
      @NonNull LinearLayout llEspacioPubli, @NonNull LinearLayout llLista,
      @NonNull LinearLayout llPubli, @NonNull LinearLayout llPubliTop, @NonNull ListView lvFechas,
      @NonNull TextView tvNoHayFechas) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.btContinuar = btContinuar;
    this.llEspacioPubli = llEspacioPubli;
    this.llLista = llLista;
    this.llPubli = llPubli;
    this.llPubliTop = llPubliTop;
    this.lvFechas = lvFechas;
    this.tvNoHayFechas = tvNoHayFechas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiestasResultadosBuscadorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater always gets false here, so the parent only supplies layout parameters and any
   * attaching is done afterwards by addView; attachToParent true therefore needs a non-null
   * parent.
   */
  @NonNull
  public static FragmentFiestasResultadosBuscadorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fiestas_resultados_buscador, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants in field order and stops at the first null. For example,
   * if adProgress exists but btContinuar does not, id still holds R.id.btContinuar when the block
   * is left. The return casts the root to LinearLayout, which throws ClassCastException for any
   * other root type.
   */
  @NonNull
  public static FragmentFiestasResultadosBuscadorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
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

      id = R.id.llPubliTop;
      LinearLayout llPubliTop = rootView.findViewById(id);
      if (llPubliTop == null) {
        break missingId;
      }

      id = R.id.lvFechas;
      ListView lvFechas = rootView.findViewById(id);
      if (lvFechas == null) {
        break missingId;
      }

      id = R.id.tvNoHayFechas;
      TextView tvNoHayFechas = rootView.findViewById(id);
      if (tvNoHayFechas == null) {
        break missingId;
      }

      return new FragmentFiestasResultadosBuscadorBinding((LinearLayout) rootView, adProgress,
          btContinuar, llEspacioPubli, llLista, llPubli, llPubliTop, lvFechas, tvNoHayFechas);
    }
    // Reached only through a break; getResourceName turns the recorded id into a name such as
    // package:id/btContinuar, so only the earliest missing view is reported even when several are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
