/*
 * Gives typed access to the dialog_regenerar_pw layout: a LinearLayout root with the btCancelar
 * and btEnviar buttons and the etEmailRegPw field. bind checks the three ids in that order and
 * throws naming the first one absent. The root is exposed both by getRoot and by layoutRoot.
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

public final class DialogRegenerarPwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btCancelar;

  @NonNull
  public final Button btEnviar;

  @NonNull
  public final EditText etEmailRegPw;

  /**
   * Same object as rootView: bind assigns it from the root instead of looking up an id.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  private DialogRegenerarPwBinding(@NonNull LinearLayout rootView, @NonNull Button btCancelar,
      @NonNull Button btEnviar, @NonNull EditText etEmailRegPw, @NonNull LinearLayout layoutRoot) {
    this.rootView = rootView;
    this.btCancelar = btCancelar;
    this.btEnviar = btEnviar;
    this.etEmailRegPw = etEmailRegPw;
    this.layoutRoot = layoutRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegenerarPwBinding inflate(LayoutInflater inflater) {
    // With a null parent and false, the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegenerarPwBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_regenerar_pw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegenerarPwBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // btCancelar is checked first, so if all three children are missing the exception names it.
      id = R.id.btCancelar;
      Button btCancelar = rootView.findViewById(id);
      if (btCancelar == null) {
        break missingId;
      }

      id = R.id.btEnviar;
      Button btEnviar = rootView.findViewById(id);
      if (btEnviar == null) {
        break missingId;
      }

      id = R.id.etEmailRegPw;
      EditText etEmailRegPw = rootView.findViewById(id);
      if (etEmailRegPw == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; a root of another type throws
      // ClassCastException here rather than the missing-id exception.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      return new DialogRegenerarPwBinding((LinearLayout) rootView, btCancelar, btEnviar,
          etEmailRegPw, layoutRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
