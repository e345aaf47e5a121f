/*
 * Gives typed access to the seven views of the fragment_agencias layout and to its LinearLayout
 * root. The inflate methods create the view tree and call bind. bind looks up each id under the
 * root in field order and throws NullPointerException naming the first one it cannot find;
 * otherwise it passes all views to the private constructor. All fields are final and set once.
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

public final class FragmentAgenciasBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout, because bind casts its argument to that type.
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
  public final LinearLayout llPubliTop;

  @NonNull
  public final ListView lvAgencias;

  /**
   * Private, so instances come only from bind, which has already rejected any null view.
   */
  private FragmentAgenciasBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar adProgress,
      @NonNull Button btContinuar, @NonNull LinearLayout llEspacioPubli,
      @NonNull LinearLayout llLista, @NonNull LinearLayout llPubli,
      @NonNull LinearLayout llPubliTop, @NonNull ListView lvAgencias) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.btContinuar = btContinuar;
    this.llEspacioPubli = llEspacioPubli;
    this.llLista = llLista;
    this.llPubli = llPubli;
    this.llPubliTop = llPubliTop;
    this.lvAgencias = lvAgencias;
  }

  /**
   * Returns the view that was given to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no container layout params.
   */
  @NonNull
  public static FragmentAgenciasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only, and attaching happens through addView. A true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentAgenciasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_agencias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is the field order, and id always holds the id last tried. If llPubli and
   * lvAgencias are both missing, the lookups stop at llPubli and the exception names it.
   */
  @NonNull
  public static FragmentAgenciasBinding bind(@NonNull View rootView) {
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

      id = R.id.llPubliTop;
      LinearLayout llPubliTop = rootView.findViewById(id);
      if (llPubliTop == null) {
        break missingId;
      }

      id = R.id.lvAgencias;
      ListView lvAgencias = rootView.findViewById(id);
      if (lvAgencias == null) {
        break missingId;
      }

      // Reached only when all seven views were found. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentAgenciasBinding((LinearLayout) rootView, adProgress, btContinuar,
          llEspacioPubli, llLista, llPubli, llPubliTop, lvAgencias);
    }
    // Resolves the failing id to its resource name for the message; an id with no resource makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
