/*
 * Inflates or wraps the fragment_admin_formacion_videos layout and resolves its seven child views
 * into public final fields, so callers reach them without repeated lookups. Both inflate overloads
 * end in bind, which can also be called on a view tree inflated elsewhere. bind either returns an
 * instance with every field set or throws before construction, so no field of a built instance is
 * null. The layout's top view must be a LinearLayout, and getRoot hands it back.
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

public final class FragmentAdminFormacionVideosBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows the interface's View
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final LinearLayout llLista;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ListView lvVideos;

  @NonNull
  public final TextView tvNoHayVideos;

  @NonNull
  public final TextView tvNombreFormacion;

  @NonNull
  public final TextView tvTotalVideos;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check.
   */
  private FragmentAdminFormacionVideosBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull LinearLayout llLista,
      @NonNull LinearLayout llProgress, @NonNull ListView lvVideos,
      @NonNull TextView tvNoHayVideos, @NonNull TextView tvNombreFormacion,
      @NonNull TextView tvTotalVideos) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.llLista = llLista;
    this.llProgress = llProgress;
    this.lvVideos = lvVideos;
    this.tvNoHayVideos = tvNoHayVideos;
    this.tvNombreFormacion = tvNombreFormacion;
    this.tvTotalVideos = tvTotalVideos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminFormacionVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root tag are not applied, and the view is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminFormacionVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because with true the inflater would return the parent
    // rather than the layout root that bind needs; the parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_admin_formacion_videos, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then needs a non-null parent since addView
      // is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminFormacionVideosBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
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

      id = R.id.lvVideos;
      ListView lvVideos = rootView.findViewById(id);
      if (lvVideos == null) {
        break missingId;
      }

      id = R.id.tvNoHayVideos;
      TextView tvNoHayVideos = rootView.findViewById(id);
      if (tvNoHayVideos == null) {
        break missingId;
      }

      id = R.id.tvNombreFormacion;
      TextView tvNombreFormacion = rootView.findViewById(id);
      if (tvNombreFormacion == null) {
        break missingId;
      }

      id = R.id.tvTotalVideos;
      TextView tvTotalVideos = rootView.findViewById(id);
      if (tvTotalVideos == null) {
        break missingId;
      }

      return new FragmentAdminFormacionVideosBinding((LinearLayout) rootView, adProgress, llLista,
          llProgress, lvVideos, tvNoHayVideos, tvNombreFormacion, tvTotalVideos);
    }
    // Reached only through a break, with id still holding the failed lookup; for example, if
    // lvVideos is absent, the message ends with the package:id/name form of R.id.lvVideos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
