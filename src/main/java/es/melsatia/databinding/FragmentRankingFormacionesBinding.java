/*
 * Wraps a view tree inflated from the fragment_ranking_formaciones layout and exposes seventeen of
 * its descendant views as typed, final, non-null fields. Both inflate methods feed their freshly
 * inflated root into bind, and bind can also be called directly on a tree built elsewhere. bind
 * searches for each view by ID in a fixed order, constructs the object only when all are present,
 * and otherwise throws naming the first one it could not find. The set of views matches the
 * components ranking binding except for the added spTipoFormacion spinner.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentRankingFormacionesBinding implements ViewBinding {
  /**
   * Root of the bound tree, stored after bind casts it to LinearLayout; a different top element
   * type makes that cast throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * All public fields are assigned once in the constructor and are never null, since the
   * constructor is only called after each lookup in bind succeeded.
   */
  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final Button btAceptar;

  @NonNull
  public final Button btCancelar;

  @NonNull
  public final Button btContinuar;

  @NonNull
  public final LinearLayout llEspacioPubli;

  @NonNull
  public final LinearLayout llFiltros;

  @NonNull
  public final LinearLayout llLista;

  @NonNull
  public final LinearLayout llPubli;

  @NonNull
  public final LinearLayout llTitulo;

  @NonNull
  public final ListView lvListaRankings;

  @NonNull
  public final Spinner spAno;

  @NonNull
  public final Spinner spMes;

  @NonNull
  public final Spinner spTipoFormacion;

  @NonNull
  public final Spinner spTipoRanking;

  @NonNull
  public final TextView tvMesAno;

  @NonNull
  public final TextView tvNoHayRankings;

  @NonNull
  public final TextView tvTituloRanking;

  /**
   * Private so that bind alone creates instances; spTipoFormacion sits between spMes and
   * spTipoRanking here and in bind, and swapping two arguments of the same type would compile but
   * bind the wrong spinner.
   */
  private FragmentRankingFormacionesBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull Button btAceptar, @NonNull Button btCancelar,
      @NonNull Button btContinuar, @NonNull LinearLayout llEspacioPubli,
      @NonNull LinearLayout llFiltros, @NonNull LinearLayout llLista, @NonNull LinearLayout llPubli,
      @NonNull LinearLayout llTitulo, @NonNull ListView lvListaRankings, @NonNull Spinner spAno,
      @NonNull Spinner spMes, @NonNull Spinner spTipoFormacion, @NonNull Spinner spTipoRanking,
      @NonNull TextView tvMesAno, @NonNull TextView tvNoHayRankings,
      @NonNull TextView tvTituloRanking) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.btAceptar = btAceptar;
    this.btCancelar = btCancelar;
    this.btContinuar = btContinuar;
    this.llEspacioPubli = llEspacioPubli;
    this.llFiltros = llFiltros;
    this.llLista = llLista;
    this.llPubli = llPubli;
    this.llTitulo = llTitulo;
    this.lvListaRankings = lvListaRankings;
    this.spAno = spAno;
    this.spMes = spMes;
    this.spTipoFormacion = spTipoFormacion;
    this.spTipoRanking = spTipoRanking;
    this.tvMesAno = tvMesAno;
    this.tvNoHayRankings = tvNoHayRankings;
    this.tvTituloRanking = tvTituloRanking;
  }

  /**
   * Returns the same view that bind received, which contains every view held in the fields.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and the layout_ attributes on the
   * layout's top element are ignored for lack of a parent to build layout params from.
   */
  @NonNull
  public static FragmentRankingFormacionesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingFormacionesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the inflater returns the layout root itself; the parent
    // is still passed so the root gets layout params that suit it.
    View root = inflater.inflate(R.layout.fragment_ranking_formaciones, parent, false);
    // Requires a non-null parent when attachToParent is true; a null parent throws
    // NullPointerException at addView after the tree has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingFormacionesBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The first null lookup breaks out with its ID still in id; for example, if only
    // spTipoFormacion is missing, the first twelve lookups succeed, the thirteenth breaks out, and
    // spTipoRanking and the three text views are never searched for.
    missingId: {
      id = R.id.adProgress;
      // findViewById returns a match from the root or any descendant, cast implicitly to the
      // declared type; a view with this ID but another class throws ClassCastException here.
      ProgressBar adProgress = rootView.findViewById(id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.btAceptar;
      Button btAceptar = rootView.findViewById(id);
      if (btAceptar == null) {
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

      id = R.id.llTitulo;
      LinearLayout llTitulo = rootView.findViewById(id);
      if (llTitulo == null) {
        break missingId;
      }

      id = R.id.lvListaRankings;
      ListView lvListaRankings = rootView.findViewById(id);
      if (lvListaRankings == null) {
        break missingId;
      }

      id = R.id.spAno;
      Spinner spAno = rootView.findViewById(id);
      if (spAno == null) {
        break missingId;
      }

      id = R.id.spMes;
      Spinner spMes = rootView.findViewById(id);
      if (spMes == null) {
        break missingId;
      }

      id = R.id.spTipoFormacion;
      Spinner spTipoFormacion = rootView.findViewById(id);
      if (spTipoFormacion == null) {
        break missingId;
      }

      id = R.id.spTipoRanking;
      Spinner spTipoRanking = rootView.findViewById(id);
      if (spTipoRanking == null) {
        break missingId;
      }

      id = R.id.tvMesAno;
      TextView tvMesAno = rootView.findViewById(id);
      if (tvMesAno == null) {
        break missingId;
      }

      id = R.id.tvNoHayRankings;
      TextView tvNoHayRankings = rootView.findViewById(id);
      if (tvNoHayRankings == null) {
        break missingId;
      }

      id = R.id.tvTituloRanking;
      TextView tvTituloRanking = rootView.findViewById(id);
      if (tvTituloRanking == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view.
      return new FragmentRankingFormacionesBinding((LinearLayout) rootView, adProgress, btAceptar,
          btCancelar, btContinuar, llEspacioPubli, llFiltros, llLista, llPubli, llTitulo,
          lvListaRankings, spAno, spMes, spTipoFormacion, spTipoRanking, tvMesAno, tvNoHayRankings,
          tvTituloRanking);
    }
    // Converts the numeric ID to its full resource name, package:id/entry, for the message; an ID
    // unknown to these resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
