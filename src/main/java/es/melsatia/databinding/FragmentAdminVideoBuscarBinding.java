/*
 * Gives typed, direct access to the twelve views of the fragment_admin_video_buscar layout and to
 * its LinearLayout root. Both inflate methods build the view tree and pass it to bind. bind looks
 * up each required id under the root. It stops at the first id that is absent by throwing
 * NullPointerException with that id's resource name, and otherwise hands every view to the private
 * constructor. Every field is final and is set once, so after construction the object only exposes
 * the views it was given.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentAdminVideoBuscarBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to LinearLayout, so a root of any
   * other class fails at that cast with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final Button btBuscar;

  @NonNull
  public final Button btNuevaBusqueda;

  @NonNull
  public final EditText etEnlaceYoutube;

  @NonNull
  public final EditText etPalabrasClave;

  @NonNull
  public final LinearLayout llFiltros;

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
  public final TextView tvTipoFormacion;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The values are stored exactly as passed, one per field.
   */
  private FragmentAdminVideoBuscarBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull Button btBuscar, @NonNull Button btNuevaBusqueda,
      @NonNull EditText etEnlaceYoutube, @NonNull EditText etPalabrasClave,
      @NonNull LinearLayout llFiltros, @NonNull LinearLayout llLista,
      @NonNull LinearLayout llProgress, @NonNull ListView lvVideos,
      @NonNull TextView tvNoHayVideos, @NonNull TextView tvNombreFormacion,
      @NonNull TextView tvTipoFormacion) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.btBuscar = btBuscar;
    this.btNuevaBusqueda = btNuevaBusqueda;
    this.etEnlaceYoutube = etEnlaceYoutube;
    this.etPalabrasClave = etPalabrasClave;
    this.llFiltros = llFiltros;
    this.llLista = llLista;
    this.llProgress = llProgress;
    this.lvVideos = lvVideos;
    this.tvNoHayVideos = tvNoHayVideos;
    this.tvNombreFormacion = tvNombreFormacion;
    this.tvTipoFormacion = tvTipoFormacion;
  }

  /**
   * Returns the same view object that was passed to bind, not a new lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static FragmentAdminVideoBuscarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot as false even when attaching, so the parent only supplies layout params
   * for the root; the root is then added with addView and bound. When attachToParent is true the
   * parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentAdminVideoBuscarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_admin_video_buscar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in field order with findViewById, which searches the root and its
   * descendants. The id variable always holds the id last tried, so after an early exit from the
   * labeled block it names the missing view. For example, if only btBuscar is absent, adProgress
   * is found, id becomes R.id.btBuscar, the null check breaks out and the exception names that
   * resource.
   */
  @NonNull
  public static FragmentAdminVideoBuscarBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id.
    int id;
    missingId: {
      id = R.id.adProgress;
      ProgressBar adProgress = rootView.findViewById(id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.btBuscar;
      Button btBuscar = rootView.findViewById(id);
      if (btBuscar == null) {
        break missingId;
      }

      id = R.id.btNuevaBusqueda;
      Button btNuevaBusqueda = rootView.findViewById(id);
      if (btNuevaBusqueda == null) {
        break missingId;
      }

      id = R.id.etEnlaceYoutube;
      EditText etEnlaceYoutube = rootView.findViewById(id);
      if (etEnlaceYoutube == null) {
        break missingId;
      }

      id = R.id.etPalabrasClave;
      EditText etPalabrasClave = rootView.findViewById(id);
      if (etPalabrasClave == null) {
        break missingId;
      }

      id = R.id.llFiltros;
      LinearLayout llFiltros = rootView.findViewById(id);
      if (llFiltros == null) {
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

      id = R.id.tvTipoFormacion;
      TextView tvTipoFormacion = rootView.findViewById(id);
      if (tvTipoFormacion == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view.
      return new FragmentAdminVideoBuscarBinding((LinearLayout) rootView, adProgress, btBuscar,
          btNuevaBusqueda, etEnlaceYoutube, etPalabrasClave, llFiltros, llLista, llProgress,
          lvVideos, tvNoHayVideos, tvNombreFormacion, tvTipoFormacion);
    }
    // Turns the numeric id into its resource name so the message identifies the view;
    // getResourceName itself throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
