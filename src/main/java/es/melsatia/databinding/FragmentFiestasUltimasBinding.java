/*
 * Binds the fragment_fiestas_ultimas layout: its LinearLayout root and six child views become
 * final fields, set once by a private constructor. inflate builds the view tree and delegates to
 * bind, and bind can also be called directly on a tree inflated elsewhere. On both paths every
 * field is checked non-null before an instance exists, so no field of a returned binding is null.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentFiestasUltimasBinding implements ViewBinding {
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
  public final ListView lvFechas;

  private FragmentFiestasUltimasBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull Button btContinuar,
      @NonNull LinearLayout llEspacioPubli, @NonNull LinearLayout llLista,
      @NonNull LinearLayout llPubli, @NonNull ListView lvFechas) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.btContinuar = btContinuar;
    this.llEspacioPubli = llEspacioPubli;
    this.llLista = llLista;
    this.llPubli = llPubli;
    this.lvFechas = lvFechas;
  }

  /**
   * Returns the exact view that bind received, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiestasUltimasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to LayoutInflater only for layout parameters. Attaching is a separate
   * addView after inflation, so attachToParent true with a null parent fails there, before bind
   * runs.
   */
  @NonNull
  public static FragmentFiestasUltimasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fiestas_ultimas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Six lookups in the order adProgress, btContinuar, llEspacioPubli, llLista, llPubli, lvFechas;
   * the first null one ends the labeled block with id still set to its id. When all six are found
   * the root is cast to LinearLayout, so a root of another type throws ClassCastException instead.
   */
  @NonNull
  public static FragmentFiestasUltimasBinding bind(@NonNull View rootView) {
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

      id = R.id.lvFechas;
      ListView lvFechas = rootView.findViewById(id);
      if (lvFechas == null) {
        break missingId;
      }

      return new FragmentFiestasUltimasBinding((LinearLayout) rootView, adProgress, btContinuar,
          llEspacioPubli, llLista, llPubli, lvFechas);
    }
    // The id is turned into its resource name for the message, and a NullPointerException is
    // thrown rather than returning a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
