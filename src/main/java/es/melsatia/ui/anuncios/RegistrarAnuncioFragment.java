/*
 * A form for posting a job ad. onCreateView inflates the layout, binds the widgets, fills the two
 * spinners, shows a banner ad when ads are enabled and wires the send button, and configView must
 * run first because the other steps use the fields it sets. On a click, the fields are checked in
 * a fixed order, and only a form that passes every check starts AddAnuncio. AddAnuncio reads the
 * same widgets, POSTs them with device data and shows the server's message, then goes back to the
 * previous screen on success. The adView field is shared between cargarAnuncio, which fills it,
 * and onDestroyView, which releases it.
 */
package es.melsatia.ui.anuncios;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Utils;
import es.melsatia.Variables;
import es.melsatia.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrarAnuncioFragment extends Fragment {

    View view;
    LinearLayout llPubliTop;
    Spinner spTipoAnuncio, spTipoTrabajo;
    EditText etNombre, etTelefono, etEmail, etWeb, etVideo, etComentario, etPassword1, etPassword2;
    Button btEnviar;

    /**
     * Holds the banner returned by AdMob.cargarAnuncioAdMob; stays null when ads are hidden or the
     * fragment has no context.
     */
    private AdView adView;


    public RegistrarAnuncioFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed and the reference cleared before the view goes away, so it does
        // not outlive the layout it was placed in.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_anuncio_registrar, container, false);

        configView();

        cargarSpinners();

        cargarAnuncio();

        botonEnviar();

        return view;
    }

    private void configView() {

        llPubliTop = view.findViewById(R.id.llPubliTop);
        spTipoAnuncio = view.findViewById(R.id.spTipoAnuncio);
        spTipoTrabajo = view.findViewById(R.id.spTipoTrabajo);
        etNombre = view.findViewById(R.id.etNombre);
        etTelefono = view.findViewById(R.id.etTelefono);
        etEmail = view.findViewById(R.id.etEmail);
        etWeb = view.findViewById(R.id.etWeb);
        etVideo = view.findViewById(R.id.etVideo);
        etComentario = view.findViewById(R.id.etComentario);
        etPassword1 = view.findViewById(R.id.etPassword1);
        etPassword2 = view.findViewById(R.id.etPassword2);

        // The email field is prefilled with the Google account stored in shared preferences, and
        // only while the fragment is attached to an activity.
        if (getActivity() != null){
            etEmail.setText(Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
        }

        btEnviar = view.findViewById(R.id.btEnviar);

    }

    private void cargarSpinners() {

        //Definimos el array de las posiciones válidas + el hint
        String[] arrayReordenado = new String[]{
                "Selecciona",
                "Se busca",
                "Se ofrece"
        };

        //Definimos los 2 adaptadores de los spinners
        ArrayAdapter<String> adpTipoAnuncio = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, arrayReordenado);
        // Unlike the ad-type spinner, this one has no hint added here, yet the send check also
        // rejects position 0, so the first entry of Variables.arrayPuestos acts as "no choice".
        ArrayAdapter<String> adpTipoTrabajo = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item,
                Variables.arrayPuestos);

        adpTipoAnuncio.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adpTipoTrabajo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Position 0 of the ad-type spinner is the "Selecciona" hint, and the send checks treat
        // that position as nothing selected.
        spTipoAnuncio.setAdapter(adpTipoAnuncio);
        spTipoTrabajo.setAdapter(adpTipoTrabajo);
    }

    private void cargarAnuncio() {

        if (MainActivity.anunciosVisibles && getContext() != null) {
            // The context is cast to Activity to compute the banner size, and the banner is placed
            // in llPubliTop.
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);
        }

    }

    private void botonEnviar() {

        // The checks stop at the first failure, which shows a short toast, focuses the offending
        // field and returns without sending. For example, with both spinners chosen but a blank
        // name, only the name toast appears and nothing is sent.
        btEnviar.setOnClickListener(view -> {

            if (spTipoAnuncio.getSelectedItemPosition() == 0){
                Toast.makeText(getContext(), getString(R.string.toast_seleccionar_tipo_anuncio), Toast.LENGTH_SHORT).show();
                spTipoAnuncio.requestFocus();
                return;
            }

            if (spTipoTrabajo.getSelectedItemPosition() == 0){
                Toast.makeText(getContext(), getString(R.string.toast_seleccionar_puesto_trabajo), Toast.LENGTH_SHORT).show();
                spTipoTrabajo.requestFocus();
                return;
            }

            // Name, email and comment are trimmed, so text made only of spaces counts as empty;
            // phone, web and video are never checked and may be sent empty.
            if (etNombre.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_nombre), Toast.LENGTH_SHORT).show();
                etNombre.requestFocus();
                return;
            }

            if (etEmail.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_email), Toast.LENGTH_SHORT).show();
                etEmail.requestFocus();
                return;
            }
            // Email format is checked only after the field is known to be non-empty, so each case
            // gets its own message.
            if (!Utils.validarEmail(etEmail.getText().toString().trim())) {
                Toast.makeText(getContext(), getString(R.string.toast_tu_email_incorrecto), Toast.LENGTH_SHORT).show();
                etEmail.requestFocus();
                return;
            }

            if (etComentario.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_comentar_anuncio), Toast.LENGTH_SHORT).show();
                etComentario.requestFocus();
                return;
            }

            // Passwords are not trimmed, so spaces count as characters both here and in the match
            // check; on a mismatch, focus goes to the second field.
            if (etPassword1.getText().toString().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_pw_introducir), Toast.LENGTH_SHORT).show();
                etPassword1.requestFocus();
                return;
            }

            if (etPassword2.getText().toString().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_pw_repetir), Toast.LENGTH_SHORT).show();
                etPassword2.requestFocus();
                return;
            }

            if (!etPassword1.getText().toString().equals(etPassword2.getText().toString())) {
                Toast.makeText(getContext(), getString(R.string.toast_pw_no_coinciden), Toast.LENGTH_SHORT).show();
                etPassword2.requestFocus();
                return;
            }

            if (getActivity() != null) {
                Procedimientos.closeKeyboard(getActivity());
            }

            // A new task is created on each click, because an AsyncTask instance can be executed
            // only once.
            new AddAnuncio().execute();

        });

    }

    /**
     * AddAnuncio reads the enclosing fragment's widgets and strings directly, so it depends on the
     * fragment's view still being there.
     */
    class AddAnuncio extends AsyncTask<String, String, String> {

        JSONParser jsonParser = new JSONParser();

        private ProgressDialog pDialog;

        /**
         * These results are set in doInBackground and read in onPostExecute. success stays 0
         * unless the server reply supplies another value.
         */
        String mensajeJSON;
        String sError;
        int success;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The fallback error text is resolved here in onPreExecute, so the background code can
            // use it without calling getString.
            sError = getString(R.string.toast_error);

            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_enviando_anuncio));
            pDialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so the form stays blocked until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // The spinners send their displayed text, not their index.
            String tipoAnuncio = (String) spTipoAnuncio.getSelectedItem();
            String tipoTrabajo = (String) spTipoTrabajo.getSelectedItem();
            String nombre = etNombre.getText().toString().trim();
            String telefono = etTelefono.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            String web = etWeb.getText().toString().trim();
            String video = etVideo.getText().toString().trim();
            String comentario = etComentario.getText().toString().trim();
            String password = etPassword1.getText().toString();

            HashMap<String, String> params = new HashMap<>();
            params.put("Tipo_Anuncio", tipoAnuncio);
            params.put("Tipo_Trabajo", tipoTrabajo);
            params.put("Nombre", nombre);
            params.put("Telefono", telefono);
            params.put("Email", email);
            params.put("Web", web);
            params.put("Video", video);
            params.put("Comentario", comentario);
            params.put("Password", password);
            // ID_Android is left out of the request when the fragment has no context.
            if (getContext() != null) {
                params.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            params.put("Version_Name", Funciones.getVersionName(getActivity()));
            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());
            params.put("Device_Model", Funciones.getDeviceModel());

            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_ANUNCIO_ADD, "POST", params);

            try {
                // A null reply means the request gave no JSON, which is reported with the generic
                // error text and success 0.
                if (json != null) {
                    success = json.getInt("success");
                    mensajeJSON = json.getString("message");
                } else {
                    success = 0;
                    mensajeJSON = sError;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mensajeJSON = sError;
            }

            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // Nothing is shown once the fragment is detached, because the toast and the back
            // navigation both need its context.
            if (getContext() == null) return;
            pDialog.dismiss(); //Cerramos pDialog
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_LONG).show(); //Mostramos mensaje

            if (success == 1 && getActivity() != null) { //Si el alta del anuncio ha ido bien, volvemos atrás
                getActivity().onBackPressed();
            }

        }

    }

}
