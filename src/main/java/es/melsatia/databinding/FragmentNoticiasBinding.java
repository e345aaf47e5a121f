/*
 * Binds the fragment_noticias layout to typed fields. Both inflate overloads inflate the layout
 * unattached, add it to the parent only when asked, and hand the root to bind. bind looks up the
 * nine ids in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names it. When all are found, it builds the binding, with the root
 * cast to LinearLayout as getRoot's value.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

/**
 * Holds the nine views of the fragment_noticias layout: the news list with its empty message, and
 * the ad space with its loading message and continue button.
 */
public final class FragmentNoticiasBinding implements ViewBinding {
  /**
   * The view given to bind; getRoot returns it as the fragment's content.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btContinuar;

  @NonNull
  public final ListView list;

  @NonNull
  public final LinearLayout llEspacioPubli;

  @NonNull
  public final LinearLayout llLinePubliTop;

  @NonNull
  public final LinearLayout llLista;

  @NonNull
  public final LinearLayout llMensaje;

  @NonNull
  public final LinearLayout llPubli;

  @NonNull
  public final LinearLayout llPubliTop;

  @NonNull
  public final TextView tvNoHayNoticias;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field of a built binding is
   * null.
   */
  private FragmentNoticiasBinding(@NonNull LinearLayout rootView, @NonNull Button btContinuar,
      @NonNull ListView list, @NonNull LinearLayout llEspacioPubli,
      @NonNull LinearLayout llLinePubliTop, @NonNull LinearLayout llLista,
      @NonNull LinearLayout llMensaje, @NonNull LinearLayout llPubli,
      @NonNull LinearLayout llPubliTop, @NonNull TextView tvNoHayNoticias) {
    this.rootView = rootView;
    this.btContinuar = btContinuar;
    this.list = list;
    this.llEspacioPubli = llEspacioPubli;
    this.llLinePubliTop = llLinePubliTop;
    this.llLista = llLista;
    this.llMensaje = llMensaje;
    this.llPubli = llPubli;
    this.llPubliTop = llPubliTop;
    this.tvNoHayNoticias = tvNoHayNoticias;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoticiasBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not generated from a parent, and the root is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoticiasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, so bind
    // searches the inflated tree and not the parent's.
    View root = inflater.inflate(R.layout.fragment_noticias, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoticiasBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btContinuar;
      Button btContinuar = rootView.findViewById(id);
      if (btContinuar == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.llEspacioPubli;
      LinearLayout llEspacioPubli = rootView.findViewById(id);
      if (llEspacioPubli == null) {
        break missingId;
      }

      id = R.id.llLinePubliTop;
      LinearLayout llLinePubliTop = rootView.findViewById(id);
      if (llLinePubliTop == null) {
        break missingId;
      }

      id = R.id.llLista;
      LinearLayout llLista = rootView.findViewById(id);
      if (llLista == null) {
        break missingId;
      }

      id = R.id.llMensaje;
      LinearLayout llMensaje = rootView.findViewById(id);
      if (llMensaje == null) {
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

      id = R.id.tvNoHayNoticias;
      TextView tvNoHayNoticias = rootView.findViewById(id);
      if (tvNoHayNoticias == null) {
        break missingId;
      }

      // The ClassCastException for a root that is not a LinearLayout can only come here, after all
      // nine lookups, so a missing view is reported first.
      return new FragmentNoticiasBinding((LinearLayout) rootView, btContinuar, list,
          llEspacioPubli, llLinePubliTop, llLista, llMensaje, llPubli, llPubliTop,
          tvNoHayNoticias);
    }
    // getResourceName gives the full name, for example "es.melsatia:id/list" when the ListView is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
