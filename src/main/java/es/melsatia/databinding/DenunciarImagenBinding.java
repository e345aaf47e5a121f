/*
 * Gives typed access to the denunciar_imagen layout: a LinearLayout root and twenty-two child
 * views, namely one Button, two CheckBoxes, six EditTexts, two LinearLayouts and eleven TextViews.
 * Both inflate overloads end in bind, which fetches each child by id in a fixed order and reports
 * the first one missing. The root is cast and the object built only when all twenty-two are found.
 * The fields are final and set once, so a built object always points at the same views.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class DenunciarImagenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btEnviar;

  @NonNull
  public final CheckBox ckAceptoAvisoLegal;

  @NonNull
  public final CheckBox ckAceptoFacilitarInfoContacto;

  @NonNull
  public final EditText etConfirmaCorreoElectronico;

  @NonNull
  public final EditText etCorreoElectronico;

  @NonNull
  public final EditText etMotivoDenuncia;

  @NonNull
  public final EditText etNombre;

  @NonNull
  public final EditText etNombreEmpresa;

  @NonNull
  public final EditText etNumeroTelefono;

  @NonNull
  public final LinearLayout llLinePubliTop;

  @NonNull
  public final LinearLayout llPubliTop;

  @NonNull
  public final TextView tvComentarioContacto;

  @NonNull
  public final TextView tvConfirmaCorreoElectronico;

  @NonNull
  public final TextView tvCorreoElectronico;

  @NonNull
  public final TextView tvMotivoDenuncia;

  @NonNull
  public final TextView tvNombre;

  @NonNull
  public final TextView tvNombreEmpresa;

  @NonNull
  public final TextView tvNumeroTelefono;

  @NonNull
  public final TextView tvTengaEnCuenta1;

  @NonNull
  public final TextView tvTengaEnCuenta2;

  @NonNull
  public final TextView tvTengaEnCuentaQue;

  @NonNull
  public final TextView tvVerTerminos;

  /**
   * Arguments are positional and many share a type, so swapping two of the same type still
   * compiles but binds the wrong views; bind passes them in field order.
   */
  private DenunciarImagenBinding(@NonNull LinearLayout rootView, @NonNull Button btEnviar,
      @NonNull CheckBox ckAceptoAvisoLegal, @NonNull CheckBox ckAceptoFacilitarInfoContacto,
      @NonNull EditText etConfirmaCorreoElectronico, @NonNull EditText etCorreoElectronico,
      @NonNull EditText etMotivoDenuncia, @NonNull EditText etNombre,
      @NonNull EditText etNombreEmpresa, @NonNull EditText etNumeroTelefono,
      @NonNull LinearLayout llLinePubliTop, @NonNull LinearLayout llPubliTop,
      @NonNull TextView tvComentarioContacto, @NonNull TextView tvConfirmaCorreoElectronico,
      @NonNull TextView tvCorreoElectronico, @NonNull TextView tvMotivoDenuncia,
      @NonNull TextView tvNombre, @NonNull TextView tvNombreEmpresa,
      @NonNull TextView tvNumeroTelefono, @NonNull TextView tvTengaEnCuenta1,
      @NonNull TextView tvTengaEnCuenta2, @NonNull TextView tvTengaEnCuentaQue,
      @NonNull TextView tvVerTerminos) {
    this.rootView = rootView;
    this.btEnviar = btEnviar;
    this.ckAceptoAvisoLegal = ckAceptoAvisoLegal;
    this.ckAceptoFacilitarInfoContacto = ckAceptoFacilitarInfoContacto;
    this.etConfirmaCorreoElectronico = etConfirmaCorreoElectronico;
    this.etCorreoElectronico = etCorreoElectronico;
    this.etMotivoDenuncia = etMotivoDenuncia;
    this.etNombre = etNombre;
    this.etNombreEmpresa = etNombreEmpresa;
    this.etNumeroTelefono = etNumeroTelefono;
    this.llLinePubliTop = llLinePubliTop;
    this.llPubliTop = llPubliTop;
    this.tvComentarioContacto = tvComentarioContacto;
    this.tvConfirmaCorreoElectronico = tvConfirmaCorreoElectronico;
    this.tvCorreoElectronico = tvCorreoElectronico;
    this.tvMotivoDenuncia = tvMotivoDenuncia;
    this.tvNombre = tvNombre;
    this.tvNombreEmpresa = tvNombreEmpresa;
    this.tvNumeroTelefono = tvNumeroTelefono;
    this.tvTengaEnCuenta1 = tvTengaEnCuenta1;
    this.tvTengaEnCuenta2 = tvTengaEnCuenta2;
    this.tvTengaEnCuentaQue = tvTengaEnCuentaQue;
    this.tvVerTerminos = tvVerTerminos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DenunciarImagenBinding inflate(LayoutInflater inflater) {
    // With a null parent and false, the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DenunciarImagenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent, when given, only supplies layout params; attaching happens below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.denunciar_imagen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DenunciarImagenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in field order, and the first null breaks out of this block to the throw below.
    // For example, if etNombre and tvVerTerminos were both absent, the message would name
    // etNombre, since it is checked first.
    missingId: {
      id = R.id.btEnviar;
      // findViewById searches rootView and all its descendants, and the cast to Button happens at
      // this assignment, so a view with this id but another class throws ClassCastException
      // instead of reaching the missing-id path.
      Button btEnviar = rootView.findViewById(id);
      if (btEnviar == null) {
        break missingId;
      }

      id = R.id.ckAceptoAvisoLegal;
      CheckBox ckAceptoAvisoLegal = rootView.findViewById(id);
      if (ckAceptoAvisoLegal == null) {
        break missingId;
      }

      id = R.id.ckAceptoFacilitarInfoContacto;
      CheckBox ckAceptoFacilitarInfoContacto = rootView.findViewById(id);
      if (ckAceptoFacilitarInfoContacto == null) {
        break missingId;
      }

      // The confirmation email field is looked up before the email field itself, and this order
      // decides which one is reported when both are missing.
      id = R.id.etConfirmaCorreoElectronico;
      EditText etConfirmaCorreoElectronico = rootView.findViewById(id);
      if (etConfirmaCorreoElectronico == null) {
        break missingId;
      }

      id = R.id.etCorreoElectronico;
      EditText etCorreoElectronico = rootView.findViewById(id);
      if (etCorreoElectronico == null) {
        break missingId;
      }

      id = R.id.etMotivoDenuncia;
      EditText etMotivoDenuncia = rootView.findViewById(id);
      if (etMotivoDenuncia == null) {
        break missingId;
      }

      id = R.id.etNombre;
      EditText etNombre = rootView.findViewById(id);
      if (etNombre == null) {
        break missingId;
      }

      id = R.id.etNombreEmpresa;
      EditText etNombreEmpresa = rootView.findViewById(id);
      if (etNombreEmpresa == null) {
        break missingId;
      }

      id = R.id.etNumeroTelefono;
      EditText etNumeroTelefono = rootView.findViewById(id);
      if (etNumeroTelefono == null) {
        break missingId;
      }

      // Both LinearLayout children are required, so a layout that drops either one makes bind
      // throw rather than leave the field null.
      id = R.id.llLinePubliTop;
      LinearLayout llLinePubliTop = rootView.findViewById(id);
      if (llLinePubliTop == null) {
        break missingId;
      }

      id = R.id.llPubliTop;
      LinearLayout llPubliTop = rootView.findViewById(id);
      if (llPubliTop == null) {
        break missingId;
      }

      // All lookups from here on are TextViews; EditText extends TextView, so an EditText with one
      // of these ids would still pass the cast.
      id = R.id.tvComentarioContacto;
      TextView tvComentarioContacto = rootView.findViewById(id);
      if (tvComentarioContacto == null) {
        break missingId;
      }

      id = R.id.tvConfirmaCorreoElectronico;
      TextView tvConfirmaCorreoElectronico = rootView.findViewById(id);
      if (tvConfirmaCorreoElectronico == null) {
        break missingId;
      }

      id = R.id.tvCorreoElectronico;
      TextView tvCorreoElectronico = rootView.findViewById(id);
      if (tvCorreoElectronico == null) {
        break missingId;
      }

      id = R.id.tvMotivoDenuncia;
      TextView tvMotivoDenuncia = rootView.findViewById(id);
      if (tvMotivoDenuncia == null) {
        break missingId;
      }

      id = R.id.tvNombre;
      TextView tvNombre = rootView.findViewById(id);
      if (tvNombre == null) {
        break missingId;
      }

      id = R.id.tvNombreEmpresa;
      TextView tvNombreEmpresa = rootView.findViewById(id);
      if (tvNombreEmpresa == null) {
        break missingId;
      }

      id = R.id.tvNumeroTelefono;
      TextView tvNumeroTelefono = rootView.findViewById(id);
      if (tvNumeroTelefono == null) {
        break missingId;
      }

      // If two views share an id, findViewById returns the first one its search meets, so only
      // that one is bound.
      id = R.id.tvTengaEnCuenta1;
      TextView tvTengaEnCuenta1 = rootView.findViewById(id);
      if (tvTengaEnCuenta1 == null) {
        break missingId;
      }

      id = R.id.tvTengaEnCuenta2;
      TextView tvTengaEnCuenta2 = rootView.findViewById(id);
      if (tvTengaEnCuenta2 == null) {
        break missingId;
      }

      id = R.id.tvTengaEnCuentaQue;
      TextView tvTengaEnCuentaQue = rootView.findViewById(id);
      if (tvTengaEnCuentaQue == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return means all twenty-two views were found.
      id = R.id.tvVerTerminos;
      TextView tvVerTerminos = rootView.findViewById(id);
      if (tvVerTerminos == null) {
        break missingId;
      }

      // The cast to LinearLayout is reached only after every lookup succeeds, so a root of another
      // type throws ClassCastException, not the missing-id exception.
      return new DenunciarImagenBinding((LinearLayout) rootView, btEnviar, ckAceptoAvisoLegal,
          ckAceptoFacilitarInfoContacto, etConfirmaCorreoElectronico, etCorreoElectronico,
          etMotivoDenuncia, etNombre, etNombreEmpresa, etNumeroTelefono, llLinePubliTop, llPubliTop,
          tvComentarioContacto, tvConfirmaCorreoElectronico, tvCorreoElectronico, tvMotivoDenuncia,
          tvNombre, tvNombreEmpresa, tvNumeroTelefono, tvTengaEnCuenta1, tvTengaEnCuenta2,
          tvTengaEnCuentaQue, tvVerTerminos);
    }
    // getResourceName gives the package:type/entry form, for example
    // es.melsatia:id/tvVerTerminos, so the message shows the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in this exception instead of a null field, so every field of a built
    // object is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
