/*
 * Gives typed access to the fila_agencia layout: a LinearLayout root holding the ivImagenAgencia
 * ImageView and three TextViews, tvIDAgencia, tvNombreAgencia and tvWeb. inflate creates the view
 * tree and passes its root to bind, which fetches the four children by id in that order and throws
 * naming the first one missing. A built object always holds non-null views, since any null lookup
 * ends in the exception instead.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FilaAgenciaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImagenAgencia;

  @NonNull
  public final TextView tvIDAgencia;

  @NonNull
  public final TextView tvNombreAgencia;

  @NonNull
  public final TextView tvWeb;

  private FilaAgenciaBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImagenAgencia,
      @NonNull TextView tvIDAgencia, @NonNull TextView tvNombreAgencia, @NonNull TextView tvWeb) {
    this.rootView = rootView;
    this.ivImagenAgencia = ivImagenAgencia;
    this.tvIDAgencia = tvIDAgencia;
    this.tvNombreAgencia = tvNombreAgencia;
    this.tvWeb = tvWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilaAgenciaBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilaAgenciaBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params suited to that container even
    // when it is not attached. Attaching, if asked for, happens below and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fila_agencia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilaAgenciaBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivImagenAgencia;
      // findViewById searches the whole tree under rootView, and the ImageView cast happens at
      // this assignment, so a matching id on another view class throws ClassCastException.
      ImageView ivImagenAgencia = rootView.findViewById(id);
      if (ivImagenAgencia == null) {
        break missingId;
      }

      id = R.id.tvIDAgencia;
      TextView tvIDAgencia = rootView.findViewById(id);
      if (tvIDAgencia == null) {
        break missingId;
      }

      id = R.id.tvNombreAgencia;
      TextView tvNombreAgencia = rootView.findViewById(id);
      if (tvNombreAgencia == null) {
        break missingId;
      }

      id = R.id.tvWeb;
      TextView tvWeb = rootView.findViewById(id);
      if (tvWeb == null) {
        break missingId;
      }

      return new FilaAgenciaBinding((LinearLayout) rootView, ivImagenAgencia, tvIDAgencia,
          tvNombreAgencia, tvWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
