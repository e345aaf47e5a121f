/*
 * Gives typed, direct access to the eighteen views of the fragment_agencia_info layout and to its
 * LinearLayout root, including two views of project classes. The inflate methods create the tree
 * and delegate to bind. bind fetches each id under the root in a fixed order and either throws
 * NullPointerException naming the first missing id, or passes all views to the private
 * constructor. Every field is final and assigned once, so the object holds no state beyond these
 * references.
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

import es.melsatia.ExpandableHeightListView;
import es.melsatia.R;
import es.melsatia.ResizableImageView;

public final class FragmentAgenciaInfoBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts its argument to LinearLayout, so a root of any other type fails
   * with ClassCastException before the object is built.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar adProgress;

  /**
   * Declared as ResizableImageView, so the view under this id must be that class or a subclass.
   * findViewById's generic result is cast on assignment in bind, and any other class fails there
   * with ClassCastException rather than being reported as missing.
   */
  @NonNull
  public final ResizableImageView ivImagenAgencia;

  @NonNull
  public final LinearLayout llCargandoDatos;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llInfoAgencia;

  @NonNull
  public final LinearLayout llPubliTop;

  @NonNull
  public final LinearLayout llTelefono;

  @NonNull
  public final LinearLayout llWeb;

  /**
   * Declared as ExpandableHeightListView, so the same cast-on-assignment rule as ivImagenAgencia
   * applies to the view under this id.
   */
  @NonNull
  public final ExpandableHeightListView lvListaFormaciones;

  /**
   * A second progress bar with its own id, checked separately from adProgress; both must be
   * present for bind to succeed.
   */
  @NonNull
  public final ProgressBar progressBarFormaciones;

  @NonNull
  public final TextView tvDireccion;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvMovil;

  @NonNull
  public final TextView tvNoHayFormaciones;

  @NonNull
  public final TextView tvNombreAgencia;

  @NonNull
  public final TextView tvPoblacion;

  @NonNull
  public final TextView tvTelefono;

  @NonNull
  public final TextView tvWeb;

  /**
   * Private, so only bind creates instances, after it has confirmed that all eighteen views exist.
   * Each argument is stored unchanged in its matching field.
   */
  private FragmentAgenciaInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar adProgress, @NonNull ResizableImageView ivImagenAgencia,
      @NonNull LinearLayout llCargandoDatos, @NonNull LinearLayout llEmail,
      @NonNull LinearLayout llInfoAgencia, @NonNull LinearLayout llPubliTop,
      @NonNull LinearLayout llTelefono, @NonNull LinearLayout llWeb,
      @NonNull ExpandableHeightListView lvListaFormaciones,
      @NonNull ProgressBar progressBarFormaciones, @NonNull TextView tvDireccion,
      @NonNull TextView tvEmail, @NonNull TextView tvMovil, @NonNull TextView tvNoHayFormaciones,
      @NonNull TextView tvNombreAgencia, @NonNull TextView tvPoblacion,
      @NonNull TextView tvTelefono, @NonNull TextView tvWeb) {
    this.rootView = rootView;
    this.adProgress = adProgress;
    this.ivImagenAgencia = ivImagenAgencia;
    this.llCargandoDatos = llCargandoDatos;
    this.llEmail = llEmail;
    this.llInfoAgencia = llInfoAgencia;
    this.llPubliTop = llPubliTop;
    this.llTelefono = llTelefono;
    this.llWeb = llWeb;
    this.lvListaFormaciones = lvListaFormaciones;
    this.progressBarFormaciones = progressBarFormaciones;
    this.tvDireccion = tvDireccion;
    this.tvEmail = tvEmail;
    this.tvMovil = tvMovil;
    this.tvNoHayFormaciones = tvNoHayFormaciones;
    this.tvNombreAgencia = tvNombreAgencia;
    this.tvPoblacion = tvPoblacion;
    this.tvTelefono = tvTelefono;
    this.tvWeb = tvWeb;
  }

  /**
   * Returns the root view object exactly as given to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the root receives no container layout
   * params and stays unattached.
   */
  @NonNull
  public static FragmentAgenciaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to derive layout params, with attachToRoot false;
   * attaching is done separately through addView. A true attachToParent therefore needs a non-null
   * parent.
   */
  @NonNull
  public static FragmentAgenciaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_agencia_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first stores the id it is about to try, then breaks out of the labeled block if
   * the result is null, so the id that reaches the throw is always the first missing one. For
   * example, if tvEmail and tvWeb are both absent, the lookups stop at tvEmail and tvWeb is never
   * tried.
   */
  @NonNull
  public static FragmentAgenciaInfoBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id.
    int id;
    missingId: {
      id = R.id.adProgress;
      ProgressBar adProgress = rootView.findViewById(id);
      if (adProgress == null) {
        break missingId;
      }

      // The assignment to ResizableImageView inserts a cast, so a wrong view class here throws
      // ClassCastException instead of taking the missing-id path.
      id = R.id.ivImagenAgencia;
      ResizableImageView ivImagenAgencia = rootView.findViewById(id);
      if (ivImagenAgencia == null) {
        break missingId;
      }

      id = R.id.llCargandoDatos;
      LinearLayout llCargandoDatos = rootView.findViewById(id);
      if (llCargandoDatos == null) {
        break missingId;
      }

      id = R.id.llEmail;
      LinearLayout llEmail = rootView.findViewById(id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.llInfoAgencia;
      LinearLayout llInfoAgencia = rootView.findViewById(id);
      if (llInfoAgencia == null) {
        break missingId;
      }

      id = R.id.llPubliTop;
      LinearLayout llPubliTop = rootView.findViewById(id);
      if (llPubliTop == null) {
        break missingId;
      }

      id = R.id.llTelefono;
      LinearLayout llTelefono = rootView.findViewById(id);
      if (llTelefono == null) {
        break missingId;
      }

      id = R.id.llWeb;
      LinearLayout llWeb = rootView.findViewById(id);
      if (llWeb == null) {
        break missingId;
      }

      id = R.id.lvListaFormaciones;
      ExpandableHeightListView lvListaFormaciones = rootView.findViewById(id);
      if (lvListaFormaciones == null) {
        break missingId;
      }

      id = R.id.progressBarFormaciones;
      ProgressBar progressBarFormaciones = rootView.findViewById(id);
      if (progressBarFormaciones == null) {
        break missingId;
      }

      id = R.id.tvDireccion;
      TextView tvDireccion = rootView.findViewById(id);
      if (tvDireccion == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvMovil;
      TextView tvMovil = rootView.findViewById(id);
      if (tvMovil == null) {
        break missingId;
      }

      id = R.id.tvNoHayFormaciones;
      TextView tvNoHayFormaciones = rootView.findViewById(id);
      if (tvNoHayFormaciones == null) {
        break missingId;
      }

      id = R.id.tvNombreAgencia;
      TextView tvNombreAgencia = rootView.findViewById(id);
      if (tvNombreAgencia == null) {
        break missingId;
      }

      id = R.id.tvPoblacion;
      TextView tvPoblacion = rootView.findViewById(id);
      if (tvPoblacion == null) {
        break missingId;
      }

      id = R.id.tvTelefono;
      TextView tvTelefono = rootView.findViewById(id);
      if (tvTelefono == null) {
        break missingId;
      }

      id = R.id.tvWeb;
      TextView tvWeb = rootView.findViewById(id);
      if (tvWeb == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view.
      return new FragmentAgenciaInfoBinding((LinearLayout) rootView, adProgress, ivImagenAgencia,
          llCargandoDatos, llEmail, llInfoAgencia, llPubliTop, llTelefono, llWeb,
          lvListaFormaciones, progressBarFormaciones, tvDireccion, tvEmail, tvMovil,
          tvNoHayFormaciones, tvNombreAgencia, tvPoblacion, tvTelefono, tvWeb);
    }
    // Maps the numeric id to its resource name for a readable message; getResourceName throws
    // Resources.NotFoundException for an id with no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
