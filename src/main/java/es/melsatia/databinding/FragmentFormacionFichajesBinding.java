/*
 * Binds the fragment_formacion_fichajes layout to a LinearLayout root plus ten typed child views
 * held in public final fields. Callers go through inflate, or call bind on a view they inflated
 * themselves. bind finds each child by id and stops with a NullPointerException naming the first
 * absent one; otherwise it hands all eleven views to the private constructor. The instance keeps
 * references only and copies no state from the views.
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

public final class FragmentFormacionFichajesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which meets the ViewBinding contract with the
   * narrower LinearLayout return type.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final ListView lvFichajes;

  @NonNull
  public final TextView tvNoHayFichajes;

  @NonNull
  public final TextView tvNombreFormacion;

  @NonNull
  public final TextView tvTipoFormacion;

  /**
   * Private so that an instance can only come from bind, where every argument has already been
   * checked non-null.
   */
  private FragmentFormacionFichajesBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull ImageButton ivEstrella,
      @NonNull ImageView ivIconoFormacion, @NonNull LinearLayout llEstrella,
      @NonNull LinearLayout llLista, @NonNull LinearLayout llProgress,
      @NonNull ListView lvFichajes, @NonNull TextView tvNoHayFichajes,
      @NonNull TextView tvNombreFormacion, @NonNull TextView tvTipoFormacion) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.ivEstrella = ivEstrella;
    this.ivIconoFormacion = ivIconoFormacion;
    this.llEstrella = llEstrella;
    this.llLista = llLista;
    this.llProgress = llProgress;
    this.lvFichajes = lvFichajes;
    this.tvNoHayFichajes = tvNoHayFichajes;
    this.tvNombreFormacion = tvNombreFormacion;
    this.tvTipoFormacion = tvTipoFormacion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root is in no hierarchy
   * until the caller adds it.
   */
  @NonNull
  public static FragmentFormacionFichajesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then attaches by hand if asked. Either way, bind
   * receives the inflated root itself rather than the parent, which is what lets the root cast in
   * bind hold.
   */
  @NonNull
  public static FragmentFormacionFichajesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_formacion_fichajes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order from adProgress to tvTipoFormacion, each assigned to its declared
   * type, so a child of the wrong class fails with ClassCastException at its own lookup. If all
   * ten are found and the root is a LinearLayout, the binding is returned; otherwise control falls
   * out of the labeled block.
   */
  @NonNull
  public static FragmentFormacionFichajesBinding bind(@NonNull View rootView) {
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

      id = R.id.lvFichajes;
      ListView lvFichajes = rootView.findViewById(id);
      if (lvFichajes == null) {
        break missingId;
      }

      id = R.id.tvNoHayFichajes;
      TextView tvNoHayFichajes = rootView.findViewById(id);
      if (tvNoHayFichajes == null) {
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

      return new FragmentFormacionFichajesBinding((LinearLayout) rootView, adProgress, ivEstrella,
          ivIconoFormacion, llEstrella, llLista, llProgress, lvFichajes, tvNoHayFichajes,
          tvNombreFormacion, tvTipoFormacion);
    }
    // For example, a layout without lvFichajes leaves id set to R.id.lvFichajes. The message then
    // ends with that resource name, and tvNoHayFichajes and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
