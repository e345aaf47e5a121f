/*
 * Looks up fifteen widgets of the fragment_compartir_ubicacion layout once and exposes them as
 * non-null final fields: two Buttons, two ImageButtons, six LinearLayouts and five TextViews. The
 * flow runs from inflate to bind to the private constructor, and bind is the only place an
 * instance is created. A layout that lacks any listed id makes bind throw before any object
 * exists, so callers never receive a partly filled binding. The root view given to bind is kept
 * and returned by getRoot.
 */
package es.melsatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.melsatia.R;

public final class FragmentCompartirUbicacionBinding implements ViewBinding {
  /**
   * This is the view passed to bind. Every public field was found in its subtree, and findViewById
   * also checks the root's own id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is assigned once in the constructor and is never null once construction
   * completes.
   */
  @NonNull
  public final Button btActivarGPS;

  @NonNull
  public final Button btEnviarUbicacion;

  @NonNull
  public final ImageButton ibCerrarAyudaCompartirUbicacion;

  @NonNull
  public final ImageButton ibMostrarAyudaCompartirUbicacion;

  @NonNull
  public final LinearLayout llAyudaCompartirUbicacion;

  @NonNull
  public final LinearLayout llEnviarUbicacion;

  @NonNull
  public final LinearLayout llMsjActivarGPS;

  @NonNull
  public final LinearLayout llNoCompartirUbicacion;

  @NonNull
  public final LinearLayout llTopAyudaCompartirUbicacion;

  @NonNull
  public final LinearLayout llVerUbicacionFiesta;

  @NonNull
  public final TextView tvDistancia;

  @NonNull
  public final TextView tvLugar;

  @NonNull
  public final TextView tvMsjActivarGPS;

  @NonNull
  public final TextView tvNoCompartirUbicacion;

  @NonNull
  public final TextView tvPrecision;

  /**
   * The constructor is private, so instances can come only from bind, which has already checked
   * each argument against null.
   */
  private FragmentCompartirUbicacionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btActivarGPS, @NonNull Button btEnviarUbicacion,
      @NonNull ImageButton ibCerrarAyudaCompartirUbicacion,
      @NonNull ImageButton ibMostrarAyudaCompartirUbicacion,
      @NonNull LinearLayout llAyudaCompartirUbicacion, @NonNull LinearLayout llEnviarUbicacion,
      @NonNull LinearLayout llMsjActivarGPS, @NonNull LinearLayout llNoCompartirUbicacion,
      @NonNull LinearLayout llTopAyudaCompartirUbicacion,
      @NonNull LinearLayout llVerUbicacionFiesta, @NonNull TextView tvDistancia,
      @NonNull TextView tvLugar, @NonNull TextView tvMsjActivarGPS,
      @NonNull TextView tvNoCompartirUbicacion, @NonNull TextView tvPrecision) {
    this.rootView = rootView;
    this.btActivarGPS = btActivarGPS;
    this.btEnviarUbicacion = btEnviarUbicacion;
    this.ibCerrarAyudaCompartirUbicacion = ibCerrarAyudaCompartirUbicacion;
    this.ibMostrarAyudaCompartirUbicacion = ibMostrarAyudaCompartirUbicacion;
    this.llAyudaCompartirUbicacion = llAyudaCompartirUbicacion;
    this.llEnviarUbicacion = llEnviarUbicacion;
    this.llMsjActivarGPS = llMsjActivarGPS;
    this.llNoCompartirUbicacion = llNoCompartirUbicacion;
    this.llTopAyudaCompartirUbicacion = llTopAyudaCompartirUbicacion;
    this.llVerUbicacionFiesta = llVerUbicacionFiesta;
    this.tvDistancia = tvDistancia;
    this.tvLugar = tvLugar;
    this.tvMsjActivarGPS = tvMsjActivarGPS;
    this.tvNoCompartirUbicacion = tvNoCompartirUbicacion;
    this.tvPrecision = tvPrecision;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompartirUbicacionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to derive layout parameters, and
    // the view is not attached. The caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompartirUbicacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed at false so the inflater never attaches the view itself. Attaching
    // is done explicitly below, which keeps the returned root equal to the inflated layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_compartir_ubicacion, parent, false);
    if (attachToParent) {
      // This step runs before bind, so the view is already in the parent when the lookups happen.
      // If parent is null here, the call fails before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompartirUbicacionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets each failed check jump straight to the error path with id naming the
    // lookup that failed. Lookups stop at the first miss, so later ids are not checked.
    missingId: {
      id = R.id.btActivarGPS;
      // findViewById returns the found view already cast to the variable's type. A view with this
      // id but a different class fails with ClassCastException rather than returning null.
      Button btActivarGPS = rootView.findViewById(id);
      if (btActivarGPS == null) {
        break missingId;
      }

      id = R.id.btEnviarUbicacion;
      Button btEnviarUbicacion = rootView.findViewById(id);
      if (btEnviarUbicacion == null) {
        break missingId;
      }

      id = R.id.ibCerrarAyudaCompartirUbicacion;
      ImageButton ibCerrarAyudaCompartirUbicacion = rootView.findViewById(id);
      if (ibCerrarAyudaCompartirUbicacion == null) {
        break missingId;
      }

      id = R.id.ibMostrarAyudaCompartirUbicacion;
      ImageButton ibMostrarAyudaCompartirUbicacion = rootView.findViewById(id);
      if (ibMostrarAyudaCompartirUbicacion == null) {
        break missingId;
      }

      id = R.id.llAyudaCompartirUbicacion;
      LinearLayout llAyudaCompartirUbicacion = rootView.findViewById(id);
      if (llAyudaCompartirUbicacion == null) {
        break missingId;
      }

      id = R.id.llEnviarUbicacion;
      LinearLayout llEnviarUbicacion = rootView.findViewById(id);
      if (llEnviarUbicacion == null) {
        break missingId;
      }

      id = R.id.llMsjActivarGPS;
      LinearLayout llMsjActivarGPS = rootView.findViewById(id);
      if (llMsjActivarGPS == null) {
        break missingId;
      }

      id = R.id.llNoCompartirUbicacion;
      LinearLayout llNoCompartirUbicacion = rootView.findViewById(id);
      if (llNoCompartirUbicacion == null) {
        break missingId;
      }

      id = R.id.llTopAyudaCompartirUbicacion;
      LinearLayout llTopAyudaCompartirUbicacion = rootView.findViewById(id);
      if (llTopAyudaCompartirUbicacion == null) {
        break missingId;
      }

      id = R.id.llVerUbicacionFiesta;
      LinearLayout llVerUbicacionFiesta = rootView.findViewById(id);
      if (llVerUbicacionFiesta == null) {
        break missingId;
      }

      // From here on the lookups are TextViews. The order of the checks decides which id is
      // reported when several are missing. For example, if both tvDistancia and tvPrecision are
      // absent, only tvDistancia is named.
      id = R.id.tvDistancia;
      TextView tvDistancia = rootView.findViewById(id);
      if (tvDistancia == null) {
        break missingId;
      }

      id = R.id.tvLugar;
      TextView tvLugar = rootView.findViewById(id);
      if (tvLugar == null) {
        break missingId;
      }

      id = R.id.tvMsjActivarGPS;
      TextView tvMsjActivarGPS = rootView.findViewById(id);
      if (tvMsjActivarGPS == null) {
        break missingId;
      }

      id = R.id.tvNoCompartirUbicacion;
      TextView tvNoCompartirUbicacion = rootView.findViewById(id);
      if (tvNoCompartirUbicacion == null) {
        break missingId;
      }

      id = R.id.tvPrecision;
      TextView tvPrecision = rootView.findViewById(id);
      if (tvPrecision == null) {
        break missingId;
      }

      // This return is reached only after all fifteen lookups succeed. It also requires the root
      // itself to be a LinearLayout, because of the cast.
      return new FragmentCompartirUbicacionBinding((LinearLayout) rootView, btActivarGPS,
          btEnviarUbicacion, ibCerrarAyudaCompartirUbicacion, ibMostrarAyudaCompartirUbicacion,
          llAyudaCompartirUbicacion, llEnviarUbicacion, llMsjActivarGPS, llNoCompartirUbicacion,
          llTopAyudaCompartirUbicacion, llVerUbicacionFiesta, tvDistancia, tvLugar, tvMsjActivarGPS,
          tvNoCompartirUbicacion, tvPrecision);
    }
    // id still holds the value set just before the failing check, so the resource name matches the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the resource name in its message signals the missing view. It is
    // thrown from bind and from either inflate overload that calls it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
