/*
 * Gives typed access to the dialog_introducir_pw layout: a LinearLayout root holding the btAceptar
 * and btCancelar buttons and the etPassword field. bind fetches the three children by id in order
 * and throws naming the first one missing. The root is exposed both through getRoot and through
 * layoutRoot.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class DialogIntroducirPwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAceptar;

  @NonNull
  public final Button btCancelar;

  @NonNull
  public final EditText etPassword;

  /**
   * This field is not looked up by id: bind sets it to the same object as rootView, so it and
   * getRoot() return the same view.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  private DialogIntroducirPwBinding(@NonNull LinearLayout rootView, @NonNull Button btAceptar,
      @NonNull Button btCancelar, @NonNull EditText etPassword, @NonNull LinearLayout layoutRoot) {
    this.rootView = rootView;
    this.btAceptar = btAceptar;
    this.btCancelar = btCancelar;
    this.etPassword = etPassword;
    this.layoutRoot = layoutRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntroducirPwBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntroducirPwBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; attaching is done below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_introducir_pw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntroducirPwBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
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

      // Declared as EditText, so a view with this id but another class throws ClassCastException
      // at this assignment.
      id = R.id.etPassword;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      // This cast runs only after all three lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException rather than the missing-id exception.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      return new DialogIntroducirPwBinding((LinearLayout) rootView, btAceptar, btCancelar,
          etPassword, layoutRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
