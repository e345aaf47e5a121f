/*
 * Gives typed access to the seven views of the fragment_agenda_personal_historico layout and to
 * its LinearLayout root. inflate creates the tree and calls bind. bind looks up each id under the
 * root and either throws NullPointerException naming the first missing id or builds the object
 * through the private constructor. It checks the same seven ids, in the same order, as
 * FragmentAgendaPersonalProximasBinding, but inflates a different layout. Every field is final and
 * set once.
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

public final class FragmentAgendaPersonalHistoricoBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts its argument to LinearLayout, so any other root class fails
   * with ClassCastException.
   */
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

  @NonNull
  public final TextView tvNoHayFechasPersonales;

  /**
   * Private, so only bind creates instances, after confirming that each of the seven views is
   * non-null.
   */
  private FragmentAgendaPersonalHistoricoBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull Button btContinuar,
      @NonNull LinearLayout llEspacioPubli, @NonNull LinearLayout llLista,
      @NonNull LinearLayout llPubli, @NonNull ListView lvFechas,
      @NonNull TextView tvNoHayFechasPersonales) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.btContinuar = btContinuar;
    this.llEspacioPubli = llEspacioPubli;
    this.llLista = llLista;
    this.llPubli = llPubli;
    this.lvFechas = lvFechas;
    this.tvNoHayFechasPersonales = tvNoHayFechasPersonales;
  }

  /**
   * Returns the view passed to bind, unchanged.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is left unattached and has no container layout params.
   */
  @NonNull
  public static FragmentAgendaPersonalHistoricoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is passed as false so that the parent only provides layout params; the root is
   * then attached with addView. A true attachToParent requires a non-null parent.
   */
  @NonNull
  public static FragmentAgendaPersonalHistoricoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_agenda_personal_historico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are looked up in field order, and id is updated before each lookup. When a lookup
   * returns null, id still names that view. For example, a missing lvFechas stops the search
   * before tvNoHayFechasPersonales is tried.
   */
  @NonNull
  public static FragmentAgendaPersonalHistoricoBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id.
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

      id = R.id.tvNoHayFechasPersonales;
      TextView tvNoHayFechasPersonales = rootView.findViewById(id);
      if (tvNoHayFechasPersonales == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast needs a LinearLayout.
      return new FragmentAgendaPersonalHistoricoBinding((LinearLayout) rootView, adProgress,
          btContinuar, llEspacioPubli, llLista, llPubli, lvFechas, tvNoHayFechasPersonales);
    }
    // Converts the failing id into its resource name for the message; getResourceName throws
    // Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
