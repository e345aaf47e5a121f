/*
 * Wraps a view tree inflated from the fragment_videos layout and exposes fifteen of its descendant
 * views, among them three EditTexts, an ImageButton and a ListView, as typed, final, non-null
 * fields. The inflate methods build the tree and hand its root to bind, which can also be used
 * directly on an existing tree. bind looks the views up by ID in declaration order and creates the
 * object only when all are present; the first missing one ends the search with an exception that
 * names it.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentVideosBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to LinearLayout, so another top
   * element type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once in the constructor and is never null, since bind checks every
   * lookup before calling it.
   */
  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final Button btBuscar;

  @NonNull
  public final Button btCancelar;

  @NonNull
  public final Button btContinuar;

  @NonNull
  public final EditText etBuscador;

  @NonNull
  public final EditText etFechaDesde;

  @NonNull
  public final EditText etFechaHasta;

  @NonNull
  public final ImageButton ibLimpiarFechas;

  @NonNull
  public final LinearLayout llEspacioPubli;

  @NonNull
  public final LinearLayout llFiltros;

  @NonNull
  public final LinearLayout llLista;

  @NonNull
  public final LinearLayout llPubli;

  @NonNull
  public final LinearLayout llPubliTop;

  @NonNull
  public final ListView lvVideos;

  @NonNull
  public final TextView tvNoHayVideos;

  /**
   * Private so that bind is the only way in; etBuscador, etFechaDesde and etFechaHasta share a
   * type, as do the five LinearLayouts, so swapping arguments of the same type would compile yet
   * bind the wrong views.
   */
  private FragmentVideosBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar adProgress,
      @NonNull Button btBuscar, @NonNull Button btCancelar, @NonNull Button btContinuar,
      @NonNull EditText etBuscador, @NonNull EditText etFechaDesde, @NonNull EditText etFechaHasta,
      @NonNull ImageButton ibLimpiarFechas, @NonNull LinearLayout llEspacioPubli,
      @NonNull LinearLayout llFiltros, @NonNull LinearLayout llLista, @NonNull LinearLayout llPubli,
      @NonNull LinearLayout llPubliTop, @NonNull ListView lvVideos,
      @NonNull TextView tvNoHayVideos) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.btBuscar = btBuscar;
    this.btCancelar = btCancelar;
    this.btContinuar = btContinuar;
    this.etBuscador = etBuscador;
    this.etFechaDesde = etFechaDesde;
    this.etFechaHasta = etFechaHasta;
    this.ibLimpiarFechas = ibLimpiarFechas;
    this.llEspacioPubli = llEspacioPubli;
    this.llFiltros = llFiltros;
    this.llLista = llLista;
    this.llPubli = llPubli;
    this.llPubliTop = llPubliTop;
    this.lvVideos = lvVideos;
    this.tvNoHayVideos = tvNoHayVideos;
  }

  /**
   * Returns the view that bind received, ancestor of every view in the fields.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root stays unattached and the layout_ attributes on the layout's top
   * element are ignored, since LayoutInflater has no parent to build layout params from.
   */
  @NonNull
  public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so it returns the layout root that bind expects;
    // the parent is passed only for layout params.
    View root = inflater.inflate(R.layout.fragment_videos, parent, false);
    // attachToParent true with a null parent throws NullPointerException here, after inflation has
    // already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideosBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // For example, if etFechaHasta and lvVideos are both missing, the first six lookups succeed,
    // the seventh breaks out with etFechaHasta's ID, and lvVideos is never searched for.
    missingId: {
      id = R.id.adProgress;
      // findViewById searches the root and its descendants and casts the match implicitly; a view
      // with the right ID but another class throws ClassCastException instead of taking the
      // missing-ID path.
      ProgressBar adProgress = rootView.findViewById(id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.btBuscar;
      Button btBuscar = rootView.findViewById(id);
      if (btBuscar == null) {
        break missingId;
      }

      id = R.id.btCancelar;
      Button btCancelar = rootView.findViewById(id);
      if (btCancelar == null) {
        break missingId;
      }

      id = R.id.btContinuar;
      Button btContinuar = rootView.findViewById(id);
      if (btContinuar == null) {
        break missingId;
      }

      id = R.id.etBuscador;
      EditText etBuscador = rootView.findViewById(id);
      if (etBuscador == null) {
        break missingId;
      }

      id = R.id.etFechaDesde;
      EditText etFechaDesde = rootView.findViewById(id);
      if (etFechaDesde == null) {
        break missingId;
      }

      id = R.id.etFechaHasta;
      EditText etFechaHasta = rootView.findViewById(id);
      if (etFechaHasta == null) {
        break missingId;
      }

      id = R.id.ibLimpiarFechas;
      ImageButton ibLimpiarFechas = rootView.findViewById(id);
      if (ibLimpiarFechas == null) {
        break missingId;
      }

      id = R.id.llEspacioPubli;
      LinearLayout llEspacioPubli = rootView.findViewById(id);
      if (llEspacioPubli == null) {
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

      // Reached only when all fifteen lookups returned views.
      return new FragmentVideosBinding((LinearLayout) rootView, adProgress, btBuscar, btCancelar,
          btContinuar, etBuscador, etFechaDesde, etFechaHasta, ibLimpiarFechas, llEspacioPubli,
          llFiltros, llLista, llPubli, llPubliTop, lvVideos, tvNoHayVideos);
    }
    // Gives the full resource name, package:id/entry, for the message; an ID not found in these
    // resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
