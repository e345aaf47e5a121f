/*
 * Shows a form for a name, surnames and a phone number, validates it, encodes those fields into
 * one text as a QR bitmap, and switches between the form and the generated code. onCreateView
 * inflates the layout, binds the widgets in configView and may load an ad banner. It then reads
 * the text returned by Funciones.getTextoCodigoQRDeSharedPreference: null or empty shows the form,
 * and anything else is drawn at once in the code view. Button listeners switch between the two
 * views, and a successful generation passes the new text to
 * Funciones.setTextoCodigoQRASharedPreference. The terms link and the organizer button replace the
 * fragment in R.id.content_frame and add it to the back stack.
 */
package es.melsatia.ui.qr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.AdMob;
import es.melsatia.Funciones;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Utils;
import es.melsatia.Variables;
import es.melsatia.generadorqr.QRGEncoder;
import es.melsatia.ui.fragmentos.AvisoLegalFragment;
import es.melsatia.ui.fragmentos.NavegadorFragment;

import java.util.Objects;

public class GeneradorQRFragment extends Fragment {

    // COMPONENTES
    View view;
    ScrollView scrollView;
    /**
     * llFormulario and llCodigoQR are never shown together: vistaCodigoNuevo shows the form and
     * hides the code, and vistaCodigoExistente does the opposite.
     */
    LinearLayout llPubliTop, llFormulario, llCodigoQR, llRegistroOrganizacion;
    ImageView ivCodigoQR;
    TextView tvDescripcionTitulo, tvVerTerminos, tvDatosUsuario;
    EditText etNombre, etApellidos, etNumeroTelefono;
    CheckBox ckAceptoTerminos;
    /**
     * btCancelar starts hidden in configView and is made visible only by vistaCodigoExistente;
     * vistaCodigoNuevo leaves it as it is, so once a code exists the user can leave the form
     * again.
     */
    Button btCancelar, btGenerarQR, btGenerarNuevoQR, btRegistrarOrganizacion;

    // ANUNCIOS
    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The banner is destroyed and the field set to null before the views go, so a later
     * onCreateView on the same instance passes a null adView to cargarAnuncio again.
     */
    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_generador_qr, container, false);

        // configView must run first, because every later step, including generarQR and the
        // listener setup, uses the widget fields it fills.
        configView();
        cargarAnuncio();

        String textoQR;
        // With no attached activity the text is treated as empty, so the form is shown.
        if (getActivity() != null) {textoQR = Funciones.getTextoCodigoQRDeSharedPreference(getActivity());} else {textoQR = "";}

        // A null text and an empty text both mean there is no code yet. generarQR runs before
        // vistaCodigoExistente so the image and user text are already set when the code view
        // appears.
        if (textoQR == null) {
            vistaCodigoNuevo();
        } else {
            if (textoQR.equals("")) {
                vistaCodigoNuevo();
            } else {
                generarQR(textoQR);
                vistaCodigoExistente();
            }
        }

        // Listeners are attached in both cases, since either view can be switched to later.
        abrirTextoTerminos();
        botonCancelar();
        botonGenerarQR();
        botonGenerarNuevoQR();
        botonRegistrarOrganizacion();

        // Al mostrar el generador de QR, enviamos un evento a Firebase
        if (getActivity() != null) {
            // The event is logged with an empty bundle, so it carries no parameters.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("generador_qr", bundle);
        }

        return view;
    }

    private void configView() {
        scrollView = view.findViewById(R.id.scrollView);

        llPubliTop = view.findViewById(R.id.llPubliTop);
        llFormulario = view.findViewById(R.id.llFormulario);
        llCodigoQR = view.findViewById(R.id.llCodigoQR);
        llRegistroOrganizacion = view.findViewById(R.id.llRegistroOrganizacion);

        ivCodigoQR = view.findViewById(R.id.ivCodigoQR);
        tvDescripcionTitulo = view.findViewById(R.id.tvDescripcionTitulo);
        tvVerTerminos = view.findViewById(R.id.tvVerTerminos);
        tvDatosUsuario = view.findViewById(R.id.tvDatosUsuario);
        etNombre = view.findViewById(R.id.etNombre);
        etApellidos = view.findViewById(R.id.etApellidos);
        etNumeroTelefono = view.findViewById(R.id.etNumeroTelefono);
        ckAceptoTerminos = view.findViewById(R.id.ckAceptoTerminos);
        btCancelar = view.findViewById(R.id.btCancelar);
        btGenerarQR = view.findViewById(R.id.btGenerarQR);
        btGenerarNuevoQR = view.findViewById(R.id.btGenerarNuevoQR);
        btRegistrarOrganizacion = view.findViewById(R.id.btRegistrarOrganizacion);

        btCancelar.setVisibility(View.GONE);
    }

    /**
     * The banner loads only while MainActivity.anunciosVisibles is set and a context exists. The
     * context is cast to Activity for AdMob.getAdSize, and the returned AdView is kept so
     * onDestroyView can destroy it.
     */
    private void cargarAnuncio() {
        if (MainActivity.anunciosVisibles) {
            if (getContext() != null) {
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);
            }
        }
    }

    private void vistaCodigoNuevo() {
        tvDescripcionTitulo.setText(getResources().getString(R.string.genera_tu_qr));
        llFormulario.setVisibility(View.VISIBLE);
        llCodigoQR.setVisibility(View.GONE);
    }

    private void vistaCodigoExistente() {
        tvDescripcionTitulo.setText(getResources().getString(R.string.este_es_tu_qr));
        btCancelar.setVisibility(View.VISIBLE);
        llFormulario.setVisibility(View.GONE);
        llCodigoQR.setVisibility(View.VISIBLE);

        // Only the visibility of the plain name and phone line is decided here; generarQR always
        // fills its text.
        if (Variables.bMostrarDatosUsuarioEnQR) {
            tvDatosUsuario.setVisibility(View.VISIBLE);
        } else {
            tvDatosUsuario.setVisibility(View.GONE);
        }
    }

    private void abrirTextoTerminos() {
        tvVerTerminos.setOnClickListener(view -> {
            if (getActivity() != null) {
                AvisoLegalFragment nuevoFragment = new AvisoLegalFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(null);
                // Replacing content_frame and adding to the back stack lets Back return to this
                // fragment. The same string is used as the tag and as the action bar title.
                transaction.replace(R.id.content_frame, nuevoFragment, "Aviso Legal y Política de Privacidad");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                ActionBar actionBar;
                actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                // requireNonNull throws a NullPointerException if the activity has no support
                // action bar.
                Objects.requireNonNull(actionBar).setTitle("Aviso Legal y Política de Privacidad");
            }
        });
    }

    private void botonCancelar() {
        // Cancel returns from the form to the existing code without regenerating it: ivCodigoQR
        // and tvDatosUsuario still hold the last generated code, and any half-filled form is
        // wiped.
        btCancelar.setOnClickListener(view -> {
            vistaCodigoExistente();
            limpiarFormulario();
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        });
    }

    private void botonGenerarQR() {
        btGenerarQR.setOnClickListener(view -> {

            // VALIDAMOS EL FORMULARIO

            // NOMBRE
            if (etNombre.getText().toString().trim().equals("")) {
                // Name and surnames are trimmed before comparing, so text of only spaces is
                // rejected here, as it would be empty in textoQR.
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_nombre), Toast.LENGTH_SHORT).show();
                etNombre.requestFocus();
                return;
            }

            // APELLIDOS
            if (etApellidos.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tus_apellidos), Toast.LENGTH_SHORT).show();
                etApellidos.requestFocus();
                return;
            }

            // TELÉFONO
            if (etNumeroTelefono.getText().toString().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_telefono), Toast.LENGTH_SHORT).show();
                etNumeroTelefono.requestFocus();
                return;
            } else {
                if (!Utils.validarTelefono(etNumeroTelefono.getText().toString()) && !Utils.validarTelefonoPortugues(etNumeroTelefono.getText().toString())) {
                    Toast.makeText(getContext(), getString(R.string.toast_telefono_incorrecto), Toast.LENGTH_SHORT).show();
                    etNumeroTelefono.requestFocus();
                    return;
                }
            }

            // Cerrar el teclado
            if (getActivity() != null) {Procedimientos.closeKeyboard(getActivity());}

            // TÉRMINOS
            if (!ckAceptoTerminos.isChecked()) {
                Toast.makeText(getContext(), getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                ckAceptoTerminos.requestFocus();
                return;
            }

            // Fields are joined with key= prefixes and "||", for example
            // nombre=Ana||apellidos=Ruiz||telefono=N. generarQR removes exactly these markers for
            // the visible text, so the two must stay in step.
            String textoQR = "nombre=" + etNombre.getText().toString().trim() + "||apellidos=" + etApellidos.getText().toString().trim() + "||telefono=" + etNumeroTelefono.getText().toString().trim();
            boolean bQRCreadoOK = generarQR(textoQR);
            // On success the text is stored, the view switches and the form is cleared. On failure
            // the form keeps its input and only a generic error toast is shown.
            if (bQRCreadoOK) {
                if (getActivity() != null) {Funciones.setTextoCodigoQRASharedPreference(getActivity(), textoQR);}
                vistaCodigoExistente();
                limpiarFormulario();
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            } else {
                Toast.makeText(getContext(), getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * The terms box is unchecked too, so every new generation needs the terms accepted again.
     */
    private void limpiarFormulario() {
        etNombre.setText("");
        etApellidos.setText("");
        etNumeroTelefono.setText("");
        ckAceptoTerminos.setChecked(false);
    }

    private void botonGenerarNuevoQR() {
        // Shows the form without clearing the stored text or the current bitmap, so Cancel can
        // still return to them.
        btGenerarNuevoQR.setOnClickListener(view -> {
            vistaCodigoNuevo();
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        });
    }

    private void botonRegistrarOrganizacion() {
        btRegistrarOrganizacion.setOnClickListener(view -> {

            // NavegadorFragment receives the page address under the key "url". The action bar
            // title is blanked only if the bar exists, unlike the terms link, which requires it.
            Bundle bundleNavegadorFragment = new Bundle();
            bundleNavegadorFragment.putString("url", "https://www.app-musica.example/registrar-organizador-eventos");

            final NavegadorFragment navegadorFragment = new NavegadorFragment();
            navegadorFragment.setArguments(bundleNavegadorFragment);

            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(null);  // Si agrego esta linea si puedo ir hacia atrás con los fragments anteriores
                transaction.replace(R.id.content_frame, navegadorFragment, "");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                ActionBar actionBar;
                actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("");
                }
            }
        });
    }

    /**
     * Returns true once the bitmap and user text are both set; any exception is printed and yields
     * false. Only the local copy of textoQR is rewritten: nombre=Ana||apellidos=Ruiz||telefono=N
     * becomes " Ana Ruiz N", then is trimmed to "Ana Ruiz N".
     */
    private boolean generarQR(String textoQR) {
        boolean bQRCreadoOK;
        try {
            String tipo = "TEXT_TYPE";
            int dimensionQR = 1000;
            // Encoded as TEXT_TYPE with a fixed dimension of 1000 passed to QRGEncoder, whatever
            // the screen size.
            Bitmap bmp = new QRGEncoder(textoQR, null, tipo, dimensionQR).getBitmap();
            ivCodigoQR.setImageBitmap(bmp);
            textoQR = textoQR.replace("nombre=", " ");
            textoQR = textoQR.replace("||apellidos=", " ");
            textoQR = textoQR.replace("||telefono=", " ");
            tvDatosUsuario.setText(textoQR.trim());
            bQRCreadoOK = true;
        } catch (Exception e) {
            e.printStackTrace();
            bQRCreadoOK = false;
        }

        return bQRCreadoOK;
    }

}
