/*
 * Wraps the fragment_admin_login layout in an object with one final field per view. The layout's
 * LinearLayout root holds a button, two EditText fields and two TextViews. Callers can inflate
 * through either overload or call bind on an existing tree. Both paths run the same id checks and
 * either return a complete instance or throw.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentAdminLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btEntrar;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final TextView tvNoTengoCuenta;

  @NonNull
  public final TextView tvRegenerarPassword;

  /**
   * Only bind calls this, after confirming each view exists, so the fields are set once and are
   * never null.
   */
  private FragmentAdminLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btEntrar,
      @NonNull EditText etEmail, @NonNull EditText etPassword, @NonNull TextView tvNoTengoCuenta,
      @NonNull TextView tvRegenerarPassword) {
    this.rootView = rootView;
    this.btEntrar = btEntrar;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.tvNoTengoCuenta = tvNoTengoCuenta;
    this.tvRegenerarPassword = tvRegenerarPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdminLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdminLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is always returned unattached here. Attaching happens on the next lines, so
    // the value returned is the root and not the parent.
    View root = inflater.inflate(R.layout.fragment_admin_login, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdminLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Views are checked in this fixed order, so if btEntrar and etPassword were both absent,
      // only btEntrar would be reported.
      id = R.id.btEntrar;
      Button btEntrar = rootView.findViewById(id);
      if (btEntrar == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tvNoTengoCuenta;
      TextView tvNoTengoCuenta = rootView.findViewById(id);
      if (tvNoTengoCuenta == null) {
        break missingId;
      }

      id = R.id.tvRegenerarPassword;
      TextView tvRegenerarPassword = rootView.findViewById(id);
      if (tvRegenerarPassword == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new FragmentAdminLoginBinding((LinearLayout) rootView, btEntrar, etEmail, etPassword,
          tvNoTengoCuenta, tvRegenerarPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
