/*
 * Shows a contact form, checks its fields and posts them with device details to a server.
 * onCreateView reads the contact type from the arguments, binds the views and loads the spinner,
 * banner ad, terms link and send button, in that order. It then logs an analytics event. A click
 * on Enviar runs the field checks and the terms check, then starts an EnviarComentario task. The
 * task shows a progress dialog, sends a POST request, toasts the server's message and leaves the
 * screen when the server reports success. onDestroyView dismisses a dialog that is still showing
 * and destroys the banner.
 */
package es.melsatia.ui.contacto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.AdMob;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Utils;
import es.melsatia.ui.fragmentos.AvisoLegalFragment;
import es.melsatia.Urls;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"ConstantConditions"})
public class ContactoFragment extends Fragment {

    // Root of the inflated layout; configView finds every widget through it, so it must be set
    // before any other setup step runs.
    View view;
    // Banner ad, created only when ads are visible; onDestroyView destroys it and sets it to null.
    private AdView adView;

    // Contact type from the "Tipo_Contacto" argument; the value "Registro Admin" switches the form
    // into admin registration mode, and configView, cargarSpinners and the send checks all call
    // equals on it.
    String sTipoContacto;

    LinearLayout llPubliTop;
    Spinner spTipo;
    EditText etApellidos, etNombre, etEmail, etNombreFormacion, etAsunto, etComentario;
    TextView tvVerTerminos;
    CheckBox ckAceptoTerminos;
    Button btEnviar;

    // Most recent send task, kept so onDestroyView can reach its progress dialog.
    EnviarComentario tareaEnviar;

    public ContactoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The dialog cannot be cancelled, and onPostExecute returns without dismissing it once the
        // fragment has lost its context, so it is closed here instead.
        if (tareaEnviar != null && tareaEnviar.pDialog != null && tareaEnviar.pDialog.isShowing()) {
            tareaEnviar.pDialog.dismiss();
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contacto, container, false);

        // Must run before configView and cargarSpinners, because both read sTipoContacto.
        getDatosBundle();

        configView();

        cargarSpinners();

        // Runs after configView because the ad is placed into llPubliTop.
        cargarAnuncio();

        abrirTextoTerminos();

        botonEnviar();

        // Logs a "contacto" event with an empty bundle each time the view is created.
        if (getActivity() != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent("contacto", bundle);
        }

        return view;
    }


    private void configView() {
        llPubliTop = view.findViewById(R.id.llPubliTop);
        spTipo = view.findViewById(R.id.spTipo);
        etApellidos = view.findViewById(R.id.etApellidos);
        etNombre = view.findViewById(R.id.etNombre);
        etEmail = view.findViewById(R.id.etEmail);
        etNombreFormacion = view.findViewById(R.id.etNombreFormacion);
        etAsunto = view.findViewById(R.id.etAsunto);
        etComentario = view.findViewById(R.id.etComentario);

        // Prefills the email from the stored Google account value; the user can still edit it.
        if (getActivity() != null) {
            etEmail.setText(Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
        }

        tvVerTerminos = view.findViewById(R.id.tvVerTerminos);
        ckAceptoTerminos = view.findViewById(R.id.ckAceptoTerminos);
        btEnviar = view.findViewById(R.id.btEnviar);

        // In admin registration mode the intro text and the caption above the formation field are
        // swapped for other string resources.
        if (sTipoContacto.equals("Registro Admin")) {
            String sComentario = getResources().getString(R.string.comentario_registro_admin);
            TextView tvComentarioContacto = view.findViewById(R.id.tvComentarioContacto);
            tvComentarioContacto.setText(sComentario);

            String sTuFormacion = getResources().getString(R.string.donde_trabajas);
            TextView tvTuFormacion = view.findViewById(R.id.tvTuFormacion);
            tvTuFormacion.setText(sTuFormacion);
        }
    }


    private void getDatosBundle() {
        if (getArguments() != null) {
            // Without arguments sTipoContacto stays null.
            sTipoContacto = getArguments().getString("Tipo_Contacto");
        }
    }


    // In normal mode the first entry is the placeholder "Selecciona", which the send check
    // rejects. Admin mode gets a single entry instead.
    private void cargarSpinners() {
        String[] arraySpinnerTipo;
        if (sTipoContacto.equals("Registro Admin")) {
            arraySpinnerTipo = new String[]{"Registro admin"};
        } else {
            arraySpinnerTipo = new String[]{"Selecciona", "Comentario", "Sugerencia", "Pregunta", "Reportar error"};
        }
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, arraySpinnerTipo);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipo.setAdapter(adapter1);

        // Admin mode selects the only entry, then hides both the spinner and the subject field. It
        // fills the subject with fixed text so the non-empty subject check still passes although
        // the user never sees the field.
        if (sTipoContacto.equals("Registro Admin")) {
            int iPosicionValor = adapter1.getPosition("Registro admin");
            spTipo.setSelection(iPosicionValor);
            spTipo.setVisibility(View.GONE);
            etAsunto.setText("Solicitud de nueva cuenta administrador");
            etAsunto.setVisibility(View.GONE);
        }
    }


    private void cargarAnuncio() {
        if (MainActivity.anunciosVisibles) {
            if (getContext() != null) {
                // The context is cast to Activity to compute the ad size, so the fragment must be
                // hosted by an Activity.
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);
            }
        }
    }


    // The terms link replaces the content frame with AvisoLegalFragment and adds the step to the
    // back stack, so Back returns to the form; the action bar title is set by hand.
    private void abrirTextoTerminos() {
        tvVerTerminos.setOnClickListener(view -> {

            if (getActivity() != null) {
                Fragment fragment = new AvisoLegalFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.content_frame, fragment, "Aviso Legal y Política de Privacidad");
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                Objects.requireNonNull(actionBar).setTitle("Aviso Legal y Política de Privacidad");
            }
        });
    }


    private void botonEnviar() {
        // Checks run in a fixed order and stop at the first failure with a toast and focus on that
        // field; for example, an empty name together with a bad email reports only the name.
        btEnviar.setOnClickListener(view -> {
            // In admin mode the only item is "Registro admin", so this check always passes.
            if (spTipo.getSelectedItem().equals("Selecciona")) {
                Toast.makeText(getContext(), getString(R.string.toast_seleccionar_tipo_contacto), Toast.LENGTH_SHORT).show();
                spTipo.requestFocus();
                return;
            } else if (etNombre.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_nombre), Toast.LENGTH_SHORT).show();
                etNombre.requestFocus();
                return;
            } else if (etEmail.getText().toString().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_email), Toast.LENGTH_SHORT).show();
                etEmail.requestFocus();
                return;
            } else if (!Utils.validarEmail(etEmail.getText().toString())) {
                Toast.makeText(getContext(), getString(R.string.toast_tu_email_incorrecto), Toast.LENGTH_SHORT).show();
                etEmail.requestFocus();
                return;
            } else if (sTipoContacto.equals("Registro Admin") && etNombreFormacion.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_nombre_formacion), Toast.LENGTH_SHORT).show();
                etNombreFormacion.requestFocus();
                return;
            } else if (etAsunto.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_asunto), Toast.LENGTH_SHORT).show();
                etAsunto.requestFocus();
                return;
            } else if (etComentario.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_comentario), Toast.LENGTH_SHORT).show();
                etComentario.requestFocus();
                return;
            }

            // The keyboard is closed once all fields pass, before the terms checkbox is checked
            // last.
            if (getActivity() != null) {
                Procedimientos.closeKeyboard(getActivity());
            }

            if (!ckAceptoTerminos.isChecked()) {
                Toast.makeText(getContext(), getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                ckAceptoTerminos.requestFocus();
                return;
            }

            // Each valid click creates a new task; the field then points only at the latest one.
            tareaEnviar = new EnviarComentario();
            tareaEnviar.execute();
        });
    }


    /**
     * Background Async Task to send the contact comment by making HTTP Request
     */
    class EnviarComentario extends AsyncTask<String, String, String> {

        /**
         * Text shown in the final toast; it is reset to the generic error string in onPreExecute
         * and replaced only when the response contains a "message".
         */
        String mensajeJSON;
        private ProgressDialog pDialog;

        // Creating JSON Parser object
        JSONParser jsonParser = new JSONParser();
        /**
         * Only the value 1 makes onPostExecute leave the screen; it stays 0 when the request
         * fails.
         */
        int success = 0;

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Resetting here means a null response or unreadable JSON still ends with the error
            // toast.
            mensajeJSON = getString(R.string.toast_error);

            // Showing progress dialog while sending
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_enviando));
            pDialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so the form stays blocked until onPostExecute
            // dismisses it, or the view is destroyed.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Reads the spinner and the trimmed text of every field. Surnames may be empty, and
            // the formation name is sent even outside admin mode.
            String sTipo = spTipo.getSelectedItem().toString();
            String sNombre = etNombre.getText().toString().trim();
            String sApellidos = etApellidos.getText().toString().trim();
            String sEmail = etEmail.getText().toString().trim();
            String sNombreFormacion = etNombreFormacion.getText().toString().trim();
            String sAsunto = etAsunto.getText().toString().trim();
            String sComentario = etComentario.getText().toString().trim();

            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("Tipo_Contacto", sTipo);
            params.put("Nombre_Remitente", sNombre);
            params.put("Apellidos_Remitente", sApellidos);
            params.put("Email_Remitente", sEmail);
            params.put("Nombre_Formacion", sNombreFormacion);
            params.put("Asunto", sAsunto);
            params.put("Comentario", sComentario);
            // ID_Android is added only while a context is available; the version and device fields
            // are always added.
            if (getContext() != null) {
                params.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            params.put("Version_Name", Funciones.getVersionName(getActivity()));
            params.put("Version_Code", Funciones.getVersionCode(getActivity()) + "");
            params.put("Version_OS", Funciones.getVersionOS() + "");
            params.put("Device_Model", Funciones.getDeviceModel());

            String urlServidor = Urls.URL_COMENTARIO_ENVIAR;
            JSONObject json;

            // Getting JSON from URL
            json = jsonParser.makeHttpRequest(urlServidor, "POST", params);
            if (json != null) {
                try {
                    // If "success" is read but "message" is missing, success keeps the value it
                    // just received while the toast still shows the default error text.
                    success = json.getInt("success");
                    mensajeJSON = json.getString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The result is unused; onPostExecute ignores its parameter.
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Once the fragment has no context, no toast is shown and nothing else is done;
            // onDestroyView has already dealt with the dialog.
            if (getContext() == null) {
                return;
            }
            // dismiss the dialog
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_LONG).show();
            // With success 1 the form is closed by going back, for example to the screen that
            // opened it.
            if (success == 1 && getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }
}
