/*
 * Holds direct references to the views of the fragment_admin_componente_edit layout so callers can
 * reach them without looking each one up. Either inflate method builds the view tree from that
 * layout and passes its root to bind. bind looks up each required view by id in a fixed order and
 * hands all of them to the private constructor. The result exposes every view as a public final
 * field and the root through getRoot, and nothing changes after construction. If any required view
 * is absent, bind throws instead of returning a partly filled object.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;
import es.melsatia.ResizableImageView;

/**
 * Each instance ties one inflated root to its child views; the references are fixed at creation,
 * so a different root needs a new call to bind or inflate.
 */
public final class FragmentAdminComponenteEditBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout because bind casts the root to that type; reachable only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final Button btDesvincular;

  @NonNull
  public final Button btEditarFotoPerfil;

  @NonNull
  public final Button btGuardar;

  @NonNull
  public final CheckBox ckAceptoTerminos;

  @NonNull
  public final CheckBox ckMostrarEdad;

  @NonNull
  public final EditText etAlias;

  @NonNull
  public final EditText etAnoDesde;

  @NonNull
  public final EditText etApellidos;

  @NonNull
  public final EditText etBiografia;

  @NonNull
  public final EditText etCanalYoutube;

  @NonNull
  public final EditText etFechaNacimiento;

  @NonNull
  public final EditText etLugar;

  @NonNull
  public final EditText etNombre;

  @NonNull
  public final EditText etUsuarioFacebook;

  @NonNull
  public final EditText etUsuarioInstagram;

  @NonNull
  public final EditText etUsuarioTwitter;

  @NonNull
  public final EditText etWeb;

  /**
   * Typed as ResizableImageView, a project view class, so the view carrying this id in the layout
   * must be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final ResizableImageView ivFotoPerfil;

  @NonNull
  public final LinearLayout llCargandoDatos;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spPuesto;

  @NonNull
  public final TextView tvNombreFacebook;

  @NonNull
  public final TextView tvNombreFormacion;

  @NonNull
  public final TextView tvTipoFormacion;

  @NonNull
  public final TextView tvVerTerminos;

  /**
   * Private so every instance comes from bind, which has already checked that each argument was
   * found and is non-null.
   */
  private FragmentAdminComponenteEditBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull Button btDesvincular,
      @NonNull Button btEditarFotoPerfil, @NonNull Button btGuardar,
      @NonNull CheckBox ckAceptoTerminos, @NonNull CheckBox ckMostrarEdad, @NonNull EditText etAlias,
      @NonNull EditText etAnoDesde, @NonNull EditText etApellidos, @NonNull EditText etBiografia,
      @NonNull EditText etCanalYoutube, @NonNull EditText etFechaNacimiento,
      @NonNull EditText etLugar, @NonNull EditText etNombre, @NonNull EditText etUsuarioFacebook,
      @NonNull EditText etUsuarioInstagram, @NonNull EditText etUsuarioTwitter,
      @NonNull EditText etWeb, @NonNull ResizableImageView ivFotoPerfil,
      @NonNull LinearLayout llCargandoDatos, @NonNull ProgressBar progressBar,
      @NonNull Spinner spPuesto, @NonNull TextView tvNombreFacebook,
      @NonNull TextView tvNombreFormacion, @NonNull TextView tvTipoFormacion,
      @NonNull TextView tvVerTerminos) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.btDesvincular = btDesvincular;
    this.btEditarFotoPerfil = btEditarFotoPerfil;
    this.btGuardar = btGuardar;
    this.ckAceptoTerminos = ckAceptoTerminos;
    this.ckMostrarEdad = ckMostrarEdad;
    this.etAlias = etAlias;
    this.etAnoDesde = etAnoDesde;
    this.etApellidos = etApellidos;
    this.etBiografia = etBiografia;
    this.etCanalYoutube = etCanalYoutube;
    this.etFechaNacimiento = etFechaNacimiento;
    this.etLugar = etLugar;
    this.etNombre = etNombre;
    this.etUsuarioFacebook = etUsuarioFacebook;
    this.etUsuarioInstagram = etUsuarioInstagram;
    this.etUsuarioTwitter = etUsuarioTwitter;
    this.etWeb = etWeb;
    this.ivFotoPerfil = ivFotoPerfil;
    this.llCargandoDatos = llCargandoDatos;
    this.progressBar = progressBar;
    this.spPuesto = spPuesto;
    this.tvNombreFacebook = tvNombreFacebook;
    this.tvNombreFormacion = tvNombreFormacion;
    this.tvTipoFormacion = tvTipoFormacion;
    this.tvVerTerminos = tvVerTerminos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout object that was passed to bind.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static FragmentAdminComponenteEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since the root is added to it
   * directly; with false, parent only takes part in inflation.
   */
  @NonNull
  public static FragmentAdminComponenteEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so LayoutInflater returns the layout's own root rather
    // than the parent, while a non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_admin_componente_edit, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's root view, which is
    // what bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminComponenteEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id of that view.
    int id;
    missingId: {
      id = R.id.adProgress;
      // findViewById returns whatever type the variable asks for without checking, so a view with
      // this id but of another class fails with ClassCastException at this assignment, not at the
      // null check.
      ProgressBar adProgress = rootView.findViewById(id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.btDesvincular;
      Button btDesvincular = rootView.findViewById(id);
      if (btDesvincular == null) {
        break missingId;
      }

      id = R.id.btEditarFotoPerfil;
      Button btEditarFotoPerfil = rootView.findViewById(id);
      if (btEditarFotoPerfil == null) {
        break missingId;
      }

      id = R.id.btGuardar;
      Button btGuardar = rootView.findViewById(id);
      if (btGuardar == null) {
        break missingId;
      }

      id = R.id.ckAceptoTerminos;
      CheckBox ckAceptoTerminos = rootView.findViewById(id);
      if (ckAceptoTerminos == null) {
        break missingId;
      }

      id = R.id.ckMostrarEdad;
      CheckBox ckMostrarEdad = rootView.findViewById(id);
      if (ckMostrarEdad == null) {
        break missingId;
      }

      id = R.id.etAlias;
      EditText etAlias = rootView.findViewById(id);
      if (etAlias == null) {
        break missingId;
      }

      id = R.id.etAnoDesde;
      EditText etAnoDesde = rootView.findViewById(id);
      if (etAnoDesde == null) {
        break missingId;
      }

      id = R.id.etApellidos;
      EditText etApellidos = rootView.findViewById(id);
      if (etApellidos == null) {
        break missingId;
      }

      id = R.id.etBiografia;
      EditText etBiografia = rootView.findViewById(id);
      if (etBiografia == null) {
        break missingId;
      }

      id = R.id.etCanalYoutube;
      EditText etCanalYoutube = rootView.findViewById(id);
      if (etCanalYoutube == null) {
        break missingId;
      }

      id = R.id.etFechaNacimiento;
      EditText etFechaNacimiento = rootView.findViewById(id);
      if (etFechaNacimiento == null) {
        break missingId;
      }

      id = R.id.etLugar;
      EditText etLugar = rootView.findViewById(id);
      if (etLugar == null) {
        break missingId;
      }

      id = R.id.etNombre;
      EditText etNombre = rootView.findViewById(id);
      if (etNombre == null) {
        break missingId;
      }

      id = R.id.etUsuarioFacebook;
      EditText etUsuarioFacebook = rootView.findViewById(id);
      if (etUsuarioFacebook == null) {
        break missingId;
      }

      id = R.id.etUsuarioInstagram;
      EditText etUsuarioInstagram = rootView.findViewById(id);
      if (etUsuarioInstagram == null) {
        break missingId;
      }

      id = R.id.etUsuarioTwitter;
      EditText etUsuarioTwitter = rootView.findViewById(id);
      if (etUsuarioTwitter == null) {
        break missingId;
      }

      id = R.id.etWeb;
      EditText etWeb = rootView.findViewById(id);
      if (etWeb == null) {
        break missingId;
      }

      id = R.id.ivFotoPerfil;
      ResizableImageView ivFotoPerfil = rootView.findViewById(id);
      if (ivFotoPerfil == null) {
        break missingId;
      }

      // llCargandoDatos and progressBar are required like every other view here, so a layout that
      // omits either makes bind throw.
      id = R.id.llCargandoDatos;
      LinearLayout llCargandoDatos = rootView.findViewById(id);
      if (llCargandoDatos == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spPuesto;
      Spinner spPuesto = rootView.findViewById(id);
      if (spPuesto == null) {
        break missingId;
      }

      id = R.id.tvNombreFacebook;
      TextView tvNombreFacebook = rootView.findViewById(id);
      if (tvNombreFacebook == null) {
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

      id = R.id.tvVerTerminos;
      TextView tvVerTerminos = rootView.findViewById(id);
      if (tvVerTerminos == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. The cast requires rootView to be a
      // LinearLayout; any other root type throws ClassCastException even though every child view
      // was found.
      return new FragmentAdminComponenteEditBinding((LinearLayout) rootView, adProgress,
          btDesvincular, btEditarFotoPerfil, btGuardar, ckAceptoTerminos, ckMostrarEdad, etAlias,
          etAnoDesde, etApellidos, etBiografia, etCanalYoutube, etFechaNacimiento, etLugar, etNombre,
          etUsuarioFacebook, etUsuarioInstagram, etUsuarioTwitter, etWeb, ivFotoPerfil,
          llCargandoDatos, progressBar, spPuesto, tvNombreFacebook, tvNombreFormacion,
          tvTipoFormacion, tvVerTerminos);
    }
    // Only one id is reported even if several views are missing. getResourceName gives the full
    // resource name: for example, if etAlias is missing after the earlier lookups succeed, the
    // message ends in <package>:id/etAlias.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time instead of later,
    // at the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
