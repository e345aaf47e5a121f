/*
 * Finds thirty-four views of the fragment_componente_info layout and holds them in non-null final
 * fields. The fields cover progress bars, image buttons, image views, linear layouts, four
 * ExpandableHeightListView lists, a ScrollView and text views. The inflate overloads create the
 * view tree from that layout and hand it to bind. bind checks each id in declaration order and
 * either builds the object through the private constructor or throws with the name of the first
 * missing id. Because the binding is built only from complete results, code that uses it may read
 * any field without a null check. getRoot returns the LinearLayout root that bind received.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.ExpandableHeightListView;
import es.melsatia.R;

public final class FragmentComponenteInfoBinding implements ViewBinding {
  /**
   * This root view was handed to bind. The other fields are views found under it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final ImageButton ibFacebook;

  @NonNull
  public final ImageButton ibInstagram;

  @NonNull
  public final ImageButton ibTwitter;

  @NonNull
  public final ImageButton ibWeb;

  @NonNull
  public final ImageButton ibYoutube;

  /**
   * Despite its prefix, this field is typed ImageButton, so the layout element with this id must
   * be an ImageButton or a subclass of one.
   */
  @NonNull
  public final ImageButton ivEstrella;

  @NonNull
  public final ImageView ivFotoPerfil;

  @NonNull
  public final ImageView ivIconoPuesto;

  @NonNull
  public final LinearLayout llCargandoDatos;

  @NonNull
  public final LinearLayout llCumple;

  @NonNull
  public final LinearLayout llEdad;

  @NonNull
  public final LinearLayout llInfoComponente;

  @NonNull
  public final LinearLayout llLugar;

  @NonNull
  public final LinearLayout llPubliTop;

  /**
   * The four lists use the app's ExpandableHeightListView type. The lookup casts to that class, so
   * the layout must declare it or a subclass under each of these ids.
   */
  @NonNull
  public final ExpandableHeightListView lvListaFormacionActual;

  @NonNull
  public final ExpandableHeightListView lvListaHistorial;

  @NonNull
  public final ExpandableHeightListView lvListaPublicaciones;

  @NonNull
  public final ExpandableHeightListView lvListaRankings;

  @NonNull
  public final ProgressBar progressBarFormacionActual;

  @NonNull
  public final ProgressBar progressBarHistorial;

  @NonNull
  public final ProgressBar progressBarPublicaciones;

  @NonNull
  public final ProgressBar progressBarRankings;

  /**
   * A layout must contain a ScrollView under this id; bind fails if it is missing.
   */
  @NonNull
  public final ScrollView svScroll;

  @NonNull
  public final TextView tvBiografia;

  @NonNull
  public final TextView tvCumple;

  @NonNull
  public final TextView tvEdad;

  @NonNull
  public final TextView tvFormacionActual;

  @NonNull
  public final TextView tvHistorialNoDisponible;

  @NonNull
  public final TextView tvLugar;

  @NonNull
  public final TextView tvNoEntroRanking;

  @NonNull
  public final TextView tvNombreComponente;

  @NonNull
  public final TextView tvPuestoComponente;

  @NonNull
  public final TextView tvTituloRanking;

  /**
   * The constructor only stores arguments. All null and type checks happen in bind before this is
   * called.
   */
  private FragmentComponenteInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull ImageButton ibFacebook,
      @NonNull ImageButton ibInstagram, @NonNull ImageButton ibTwitter, @NonNull ImageButton ibWeb,
      @NonNull ImageButton ibYoutube, @NonNull ImageButton ivEstrella,
      @NonNull ImageView ivFotoPerfil, @NonNull ImageView ivIconoPuesto,
      @NonNull LinearLayout llCargandoDatos, @NonNull LinearLayout llCumple,
      @NonNull LinearLayout llEdad, @NonNull LinearLayout llInfoComponente,
      @NonNull LinearLayout llLugar, @NonNull LinearLayout llPubliTop,
      @NonNull ExpandableHeightListView lvListaFormacionActual,
      @NonNull ExpandableHeightListView lvListaHistorial,
      @NonNull ExpandableHeightListView lvListaPublicaciones,
      @NonNull ExpandableHeightListView lvListaRankings,
      @NonNull ProgressBar progressBarFormacionActual, @NonNull ProgressBar progressBarHistorial,
      @NonNull ProgressBar progressBarPublicaciones, @NonNull ProgressBar progressBarRankings,
      @NonNull ScrollView svScroll, @NonNull TextView tvBiografia, @NonNull TextView tvCumple,
      @NonNull TextView tvEdad, @NonNull TextView tvFormacionActual,
      @NonNull TextView tvHistorialNoDisponible, @NonNull TextView tvLugar,
      @NonNull TextView tvNoEntroRanking, @NonNull TextView tvNombreComponente,
      @NonNull TextView tvPuestoComponente, @NonNull TextView tvTituloRanking) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.ibFacebook = ibFacebook;
    this.ibInstagram = ibInstagram;
    this.ibTwitter = ibTwitter;
    this.ibWeb = ibWeb;
    this.ibYoutube = ibYoutube;
    this.ivEstrella = ivEstrella;
    this.ivFotoPerfil = ivFotoPerfil;
    this.ivIconoPuesto = ivIconoPuesto;
    this.llCargandoDatos = llCargandoDatos;
    this.llCumple = llCumple;
    this.llEdad = llEdad;
    this.llInfoComponente = llInfoComponente;
    this.llLugar = llLugar;
    this.llPubliTop = llPubliTop;
    this.lvListaFormacionActual = lvListaFormacionActual;
    this.lvListaHistorial = lvListaHistorial;
    this.lvListaPublicaciones = lvListaPublicaciones;
    this.lvListaRankings = lvListaRankings;
    this.progressBarFormacionActual = progressBarFormacionActual;
    this.progressBarHistorial = progressBarHistorial;
    this.progressBarPublicaciones = progressBarPublicaciones;
    this.progressBarRankings = progressBarRankings;
    this.svScroll = svScroll;
    this.tvBiografia = tvBiografia;
    this.tvCumple = tvCumple;
    this.tvEdad = tvEdad;
    this.tvFormacionActual = tvFormacionActual;
    this.tvHistorialNoDisponible = tvHistorialNoDisponible;
    this.tvLugar = tvLugar;
    this.tvNoEntroRanking = tvNoEntroRanking;
    this.tvNombreComponente = tvNombreComponente;
    this.tvPuestoComponente = tvPuestoComponente;
    this.tvTituloRanking = tvTituloRanking;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComponenteInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and does not attach, so no container-derived layout
    // parameters apply. The caller is responsible for placing getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComponenteInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attaching happens on the next lines, so
    // the value returned by inflate stays the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_componente_info, parent, false);
    if (attachToParent) {
      // This runs only when the caller asked to attach. parent must then be non-null, and the view
      // must not already have a parent, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComponenteInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every null check below breaks out of this labeled block to the throw that follows it. Only a
    // pass through all thirty-four checks reaches the return.
    missingId: {
      // findViewById searches the root and all its descendants, however deeply nested, so views
      // inside the ScrollView or any other container are found. If an id occurs more than once,
      // the first view the search reaches is bound.
      id = R.id.adProgress;
      ProgressBar adProgress = rootView.findViewById(id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.ibFacebook;
      ImageButton ibFacebook = rootView.findViewById(id);
      if (ibFacebook == null) {
        break missingId;
      }

      id = R.id.ibInstagram;
      ImageButton ibInstagram = rootView.findViewById(id);
      if (ibInstagram == null) {
        break missingId;
      }

      id = R.id.ibTwitter;
      ImageButton ibTwitter = rootView.findViewById(id);
      if (ibTwitter == null) {
        break missingId;
      }

      id = R.id.ibWeb;
      ImageButton ibWeb = rootView.findViewById(id);
      if (ibWeb == null) {
        break missingId;
      }

      id = R.id.ibYoutube;
      ImageButton ibYoutube = rootView.findViewById(id);
      if (ibYoutube == null) {
        break missingId;
      }

      id = R.id.ivEstrella;
      // The generic findViewById result is cast to ImageButton on assignment. A view of another
      // class with this id throws ClassCastException instead of reaching the null check.
      ImageButton ivEstrella = rootView.findViewById(id);
      if (ivEstrella == null) {
        break missingId;
      }

      id = R.id.ivFotoPerfil;
      ImageView ivFotoPerfil = rootView.findViewById(id);
      if (ivFotoPerfil == null) {
        break missingId;
      }

      id = R.id.ivIconoPuesto;
      ImageView ivIconoPuesto = rootView.findViewById(id);
      if (ivIconoPuesto == null) {
        break missingId;
      }

      id = R.id.llCargandoDatos;
      LinearLayout llCargandoDatos = rootView.findViewById(id);
      if (llCargandoDatos == null) {
        break missingId;
      }

      id = R.id.llCumple;
      LinearLayout llCumple = rootView.findViewById(id);
      if (llCumple == null) {
        break missingId;
      }

      id = R.id.llEdad;
      LinearLayout llEdad = rootView.findViewById(id);
      if (llEdad == null) {
        break missingId;
      }

      id = R.id.llInfoComponente;
      LinearLayout llInfoComponente = rootView.findViewById(id);
      if (llInfoComponente == null) {
        break missingId;
      }

      id = R.id.llLugar;
      LinearLayout llLugar = rootView.findViewById(id);
      if (llLugar == null) {
        break missingId;
      }

      id = R.id.llPubliTop;
      LinearLayout llPubliTop = rootView.findViewById(id);
      if (llPubliTop == null) {
        break missingId;
      }

      // The list lookups come after the layouts and before the progress bars. A layout missing
      // several views reports only the earliest one in this order.
      id = R.id.lvListaFormacionActual;
      ExpandableHeightListView lvListaFormacionActual = rootView.findViewById(id);
      if (lvListaFormacionActual == null) {
        break missingId;
      }

      id = R.id.lvListaHistorial;
      ExpandableHeightListView lvListaHistorial = rootView.findViewById(id);
      if (lvListaHistorial == null) {
        break missingId;
      }

      id = R.id.lvListaPublicaciones;
      ExpandableHeightListView lvListaPublicaciones = rootView.findViewById(id);
      if (lvListaPublicaciones == null) {
        break missingId;
      }

      id = R.id.lvListaRankings;
      ExpandableHeightListView lvListaRankings = rootView.findViewById(id);
      if (lvListaRankings == null) {
        break missingId;
      }

      id = R.id.progressBarFormacionActual;
      ProgressBar progressBarFormacionActual = rootView.findViewById(id);
      if (progressBarFormacionActual == null) {
        break missingId;
      }

      id = R.id.progressBarHistorial;
      ProgressBar progressBarHistorial = rootView.findViewById(id);
      if (progressBarHistorial == null) {
        break missingId;
      }

      id = R.id.progressBarPublicaciones;
      ProgressBar progressBarPublicaciones = rootView.findViewById(id);
      if (progressBarPublicaciones == null) {
        break missingId;
      }

      id = R.id.progressBarRankings;
      ProgressBar progressBarRankings = rootView.findViewById(id);
      if (progressBarRankings == null) {
        break missingId;
      }

      // If svScroll were absent while earlier views were present, id would be R.id.svScroll at the
      // break, and the message would end with that entry name.
      id = R.id.svScroll;
      ScrollView svScroll = rootView.findViewById(id);
      if (svScroll == null) {
        break missingId;
      }

      id = R.id.tvBiografia;
      TextView tvBiografia = rootView.findViewById(id);
      if (tvBiografia == null) {
        break missingId;
      }

      id = R.id.tvCumple;
      TextView tvCumple = rootView.findViewById(id);
      if (tvCumple == null) {
        break missingId;
      }

      id = R.id.tvEdad;
      TextView tvEdad = rootView.findViewById(id);
      if (tvEdad == null) {
        break missingId;
      }

      id = R.id.tvFormacionActual;
      TextView tvFormacionActual = rootView.findViewById(id);
      if (tvFormacionActual == null) {
        break missingId;
      }

      id = R.id.tvHistorialNoDisponible;
      TextView tvHistorialNoDisponible = rootView.findViewById(id);
      if (tvHistorialNoDisponible == null) {
        break missingId;
      }

      // This lookup is unrelated to the field of the same name in the location-sharing binding,
      // because each class searches only its own root.
      id = R.id.tvLugar;
      TextView tvLugar = rootView.findViewById(id);
      if (tvLugar == null) {
        break missingId;
      }

      id = R.id.tvNoEntroRanking;
      TextView tvNoEntroRanking = rootView.findViewById(id);
      if (tvNoEntroRanking == null) {
        break missingId;
      }

      id = R.id.tvNombreComponente;
      TextView tvNombreComponente = rootView.findViewById(id);
      if (tvNombreComponente == null) {
        break missingId;
      }

      id = R.id.tvPuestoComponente;
      TextView tvPuestoComponente = rootView.findViewById(id);
      if (tvPuestoComponente == null) {
        break missingId;
      }

      id = R.id.tvTituloRanking;
      TextView tvTituloRanking = rootView.findViewById(id);
      if (tvTituloRanking == null) {
        break missingId;
      }

      // The constructor receives the arguments in the same order as the lookups above. This is
      // reached only when all thirty-four views were found, and the cast requires the layout root
      // to be a LinearLayout.
      return new FragmentComponenteInfoBinding((LinearLayout) rootView, adProgress, ibFacebook,
          ibInstagram, ibTwitter, ibWeb, ibYoutube, ivEstrella, ivFotoPerfil, ivIconoPuesto,
          llCargandoDatos, llCumple, llEdad, llInfoComponente, llLugar, llPubliTop,
          lvListaFormacionActual, lvListaHistorial, lvListaPublicaciones, lvListaRankings,
          progressBarFormacionActual, progressBarHistorial, progressBarPublicaciones,
          progressBarRankings, svScroll, tvBiografia, tvCumple, tvEdad, tvFormacionActual,
          tvHistorialNoDisponible, tvLugar, tvNoEntroRanking, tvNombreComponente,
          tvPuestoComponente, tvTituloRanking);
    }
    // The numeric id is turned into its full resource name so the message identifies the view.
    // getResourceName throws its own exception if the id is not defined in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries that name. The exception propagates out of bind and out of
    // any inflate overload that called it, and no binding object is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
