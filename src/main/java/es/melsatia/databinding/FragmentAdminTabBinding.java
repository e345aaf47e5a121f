/*
 * Inflates or binds the fragment_admin_tab layout and resolves fourteen views into final fields: a
 * ProgressBar, eight LinearLayouts, a TabLayout, three TextViews and a ViewPager. Both inflate
 * overloads create the tree and pass it to bind. bind performs fourteen ordered findViewById calls
 * inside a labelled block and constructs the instance only when none returns null. A missing view
 * ends the block early and turns into a NullPointerException naming that view's resource, so a
 * built binding never holds a null field.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import es.melsatia.R;

public final class FragmentAdminTabBinding implements ViewBinding {
  /**
   * The top of the inflated tree; getRoot returns it, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final LinearLayout llActualizarFiesta;

  @NonNull
  public final LinearLayout llBtActualizarFiesta;

  @NonNull
  public final LinearLayout llBtCerrarActualizarFiesta;

  @NonNull
  public final LinearLayout llBtCerrarCompartirUbicacion;

  @NonNull
  public final LinearLayout llBtCompartirUbicacion;

  @NonNull
  public final LinearLayout llCargandoDatos;

  @NonNull
  public final LinearLayout llCompartirUbicacion;

  @NonNull
  public final LinearLayout llTopAyudaCompartirUbicacion;

  /**
   * A Material Components TabLayout. The lookup in bind fails with ClassCastException if the view
   * under this id has another type.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvLugar;

  @NonNull
  public final TextView tvLugar2;

  @NonNull
  public final TextView tvNombreSesion;

  /**
   * The androidx.viewpager ViewPager, not ViewPager2. The view under this id must be of this class
   * for the typed lookup to succeed.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Only bind reaches this constructor, passing the root and fourteen checked views in field
   * order.
   */
  private FragmentAdminTabBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar adProgress,
      @NonNull LinearLayout llActualizarFiesta, @NonNull LinearLayout llBtActualizarFiesta,
      @NonNull LinearLayout llBtCerrarActualizarFiesta,
      @NonNull LinearLayout llBtCerrarCompartirUbicacion,
      @NonNull LinearLayout llBtCompartirUbicacion, @NonNull LinearLayout llCargandoDatos,
      @NonNull LinearLayout llCompartirUbicacion,
      @NonNull LinearLayout llTopAyudaCompartirUbicacion, @NonNull TabLayout tabs,
      @NonNull TextView tvLugar, @NonNull TextView tvLugar2, @NonNull TextView tvNombreSesion,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.llActualizarFiesta = llActualizarFiesta;
    this.llBtActualizarFiesta = llBtActualizarFiesta;
    this.llBtCerrarActualizarFiesta = llBtCerrarActualizarFiesta;
    this.llBtCerrarCompartirUbicacion = llBtCerrarCompartirUbicacion;
    this.llBtCompartirUbicacion = llBtCompartirUbicacion;
    this.llCargandoDatos = llCargandoDatos;
    this.llCompartirUbicacion = llCompartirUbicacion;
    this.llTopAyudaCompartirUbicacion = llTopAyudaCompartirUbicacion;
    this.tabs = tabs;
    this.tvLugar = tvLugar;
    this.tvLugar2 = tvLugar2;
    this.tvNombreSesion = tvNombreSesion;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout_ attributes are ignored and the view is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root. The parent, if any, is used
    // only to build that root's layout params.
    View root = inflater.inflate(R.layout.fragment_admin_tab, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent has to be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so with llCargandoDatos and
      // viewPager both absent, the exception names llCargandoDatos only.
      id = R.id.adProgress;
      ProgressBar adProgress = rootView.findViewById(id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.llActualizarFiesta;
      LinearLayout llActualizarFiesta = rootView.findViewById(id);
      if (llActualizarFiesta == null) {
        break missingId;
      }

      id = R.id.llBtActualizarFiesta;
      LinearLayout llBtActualizarFiesta = rootView.findViewById(id);
      if (llBtActualizarFiesta == null) {
        break missingId;
      }

      id = R.id.llBtCerrarActualizarFiesta;
      LinearLayout llBtCerrarActualizarFiesta = rootView.findViewById(id);
      if (llBtCerrarActualizarFiesta == null) {
        break missingId;
      }

      id = R.id.llBtCerrarCompartirUbicacion;
      LinearLayout llBtCerrarCompartirUbicacion = rootView.findViewById(id);
      if (llBtCerrarCompartirUbicacion == null) {
        break missingId;
      }

      id = R.id.llBtCompartirUbicacion;
      LinearLayout llBtCompartirUbicacion = rootView.findViewById(id);
      if (llBtCompartirUbicacion == null) {
        break missingId;
      }

      id = R.id.llCargandoDatos;
      LinearLayout llCargandoDatos = rootView.findViewById(id);
      if (llCargandoDatos == null) {
        break missingId;
      }

      id = R.id.llCompartirUbicacion;
      LinearLayout llCompartirUbicacion = rootView.findViewById(id);
      if (llCompartirUbicacion == null) {
        break missingId;
      }

      id = R.id.llTopAyudaCompartirUbicacion;
      LinearLayout llTopAyudaCompartirUbicacion = rootView.findViewById(id);
      if (llTopAyudaCompartirUbicacion == null) {
        break missingId;
      }

      // The cast to TabLayout happens implicitly at this assignment, because findViewById is
      // generic.
      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tvLugar;
      TextView tvLugar = rootView.findViewById(id);
      if (tvLugar == null) {
        break missingId;
      }

      id = R.id.tvLugar2;
      TextView tvLugar2 = rootView.findViewById(id);
      if (tvLugar2 == null) {
        break missingId;
      }

      id = R.id.tvNombreSesion;
      TextView tvNombreSesion = rootView.findViewById(id);
      if (tvNombreSesion == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point. The cast of rootView fails unless the top view
      // is a LinearLayout.
      return new FragmentAdminTabBinding((LinearLayout) rootView, adProgress, llActualizarFiesta,
          llBtActualizarFiesta, llBtCerrarActualizarFiesta, llBtCerrarCompartirUbicacion,
          llBtCompartirUbicacion, llCargandoDatos, llCompartirUbicacion,
          llTopAyudaCompartirUbicacion, tabs, tvLugar, tvLugar2, tvNombreSesion, viewPager);
    }
    // getResourceName turns the leftover id into a readable name; for example, a missing tvLugar2
    // yields "Missing required view with ID: " plus tvLugar2's package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
