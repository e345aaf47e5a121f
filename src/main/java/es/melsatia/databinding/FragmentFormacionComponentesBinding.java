/*
 * Binds the fragment_formacion_componentes layout, a LinearLayout root with ten required children,
 * to public final fields. Control runs from either inflate overload into bind. bind resolves the
 * children one at a time with findViewById and then either builds the binding through the private
 * constructor or throws, naming the first absent id. Nothing here sets text, images or listeners;
 * the fields only give typed access to views the inflated tree already holds.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentFormacionComponentesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every field here, assigned once in the constructor and never null in a returned instance,
   * because bind stops before construction whenever a lookup fails.
   */
  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final ImageButton ivEstrella;

  @NonNull
  public final ImageView ivIconoFormacion;

  @NonNull
  public final LinearLayout llEstrella;

  @NonNull
  public final LinearLayout llLista;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ListView lvComponentes;

  @NonNull
  public final TextView tvNoHayComponentes;

  @NonNull
  public final TextView tvNombreFormacion;

  @NonNull
  public final TextView tvTipoFormacion;

  private FragmentFormacionComponentesBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull ImageButton ivEstrella,
      @NonNull ImageView ivIconoFormacion, @NonNull LinearLayout llEstrella,
      @NonNull LinearLayout llLista, @NonNull LinearLayout llProgress,
      @NonNull ListView lvComponentes, @NonNull TextView tvNoHayComponentes,
      @NonNull TextView tvNombreFormacion, @NonNull TextView tvTipoFormacion) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.ivEstrella = ivEstrella;
    this.ivIconoFormacion = ivIconoFormacion;
    this.llEstrella = llEstrella;
    this.llLista = llLista;
    this.llProgress = llProgress;
    this.lvComponentes = lvComponentes;
    this.tvNoHayComponentes = tvNoHayComponentes;
    this.tvNombreFormacion = tvNombreFormacion;
    this.tvTipoFormacion = tvTipoFormacion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and false, so the inflated root has
   * no parent layout parameters.
   */
  @NonNull
  public static FragmentFormacionComponentesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent only decides whether addView is called afterwards, since LayoutInflater itself
   * never attaches here; a non-null parent with false leaves the root unattached for the caller to
   * add.
   */
  @NonNull
  public static FragmentFormacionComponentesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_formacion_componentes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ten lookups in field order, each assigned to its declared widget type. A view found under an
   * id but of another class, such as ivEstrella not being an ImageButton, throws
   * ClassCastException rather than taking the missing-view path. The root is likewise cast to
   * LinearLayout in the return.
   */
  @NonNull
  public static FragmentFormacionComponentesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.adProgress;
      ProgressBar adProgress = rootView.findViewById(id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.ivEstrella;
      ImageButton ivEstrella = rootView.findViewById(id);
      if (ivEstrella == null) {
        break missingId;
      }

      id = R.id.ivIconoFormacion;
      ImageView ivIconoFormacion = rootView.findViewById(id);
      if (ivIconoFormacion == null) {
        break missingId;
      }

      id = R.id.llEstrella;
      LinearLayout llEstrella = rootView.findViewById(id);
      if (llEstrella == null) {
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

      id = R.id.lvComponentes;
      ListView lvComponentes = rootView.findViewById(id);
      if (lvComponentes == null) {
        break missingId;
      }

      id = R.id.tvNoHayComponentes;
      TextView tvNoHayComponentes = rootView.findViewById(id);
      if (tvNoHayComponentes == null) {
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

      return new FragmentFormacionComponentesBinding((LinearLayout) rootView, adProgress,
          ivEstrella, ivIconoFormacion, llEstrella, llLista, llProgress, lvComponentes,
          tvNoHayComponentes, tvNombreFormacion, tvTipoFormacion);
    }
    // Only the first missing id is named: with both tvNombreFormacion and tvTipoFormacion absent,
    // the block breaks at tvNombreFormacion and tvTipoFormacion is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
