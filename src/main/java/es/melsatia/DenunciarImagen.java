/*
 * Shows a form to report an image, checks its fields on the UI thread, and posts the report to the
 * server in a background task. The reported content description and URL come from the fragment
 * arguments read in onCreateView. The button listener validates the form in a fixed order and
 * starts enviarDenuncia only when every check passes. That task reads the fields again, adds
 * device and app-version data, sends a POST through JSONParser and keeps success and the server
 * message in its own fields. onPostExecute shows the message in a toast and goes back a screen on
 * success.
 */
package es.melsatia;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DenunciarImagen extends Fragment {

    // Declaración de variables
    EditText etNombre, etNombreEmpresa, etNumeroTelefono, etCorreoElectronico, etConfirmaCorreoElectronico, etMotivoDenuncia;
    CheckBox ckAceptoFacilitarInfoContacto, ckAceptoAvisoLegal;
    Button btEnviar;
    /**
     * Both stay null when the fragment has no arguments and are then put into the request map as
     * null values.
     */
    String contenidoDenunciado, urlDenunciada;

    // Constructor publico
    public DenunciarImagen() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.denunciar_imagen, container, false);
        setHasOptionsMenu(true);

        configView(rootView);

        if (getArguments() != null){
            Bundle recogerDatos = getArguments();

            contenidoDenunciado = recogerDatos.getString("Descripcion_Contenido");
            urlDenunciada = recogerDatos.getString("URL_Denunciada");
        }

        // Checks run top to bottom and stop at the first failure, each showing one toast. Name and
        // reason are trimmed before the empty test, but the email fields are not, so an email made
        // only of spaces passes the empty test and is left to Utils.validarEmail.
        btEnviar.setOnClickListener(v -> {
            // Comprobamos que se verifican los campos necesarios para enviar la informacion
            if (etNombre.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_nombre), Toast.LENGTH_SHORT).show();
                etNombre.requestFocus();
            } else if (etCorreoElectronico.getText().toString().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_email), Toast.LENGTH_SHORT).show();
                etCorreoElectronico.requestFocus();
            } else if (!Utils.validarEmail(etCorreoElectronico.getText().toString())) {
                Toast.makeText(getContext(), getString(R.string.toast_tu_email_incorrecto), Toast.LENGTH_SHORT).show();
                etCorreoElectronico.requestFocus();
            } else if (etConfirmaCorreoElectronico.getText().toString().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_confirmar_tu_email), Toast.LENGTH_SHORT).show();
                etConfirmaCorreoElectronico.requestFocus();
            } else if (!etCorreoElectronico.getText().toString().equals(etConfirmaCorreoElectronico.getText().toString())) {
                Toast.makeText(getContext(), getString(R.string.toast_emails_no_coincide), Toast.LENGTH_SHORT).show();
                etConfirmaCorreoElectronico.requestFocus();
            } else if (etMotivoDenuncia.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_motivo_denuncia), Toast.LENGTH_SHORT).show();
                etMotivoDenuncia.requestFocus();
            } else if (!ckAceptoFacilitarInfoContacto.isChecked()) {
                Toast.makeText(getContext(), getString(R.string.debes_aceptar_condiciones_denuncia), Toast.LENGTH_SHORT).show();
            } else if (!ckAceptoAvisoLegal.isChecked()) {
                Toast.makeText(getContext(), getString(R.string.debes_leer_terminos), Toast.LENGTH_SHORT).show();
                ckAceptoAvisoLegal.requestFocus();
            } else {
                // A new task object is created for each send, since an AsyncTask instance can
                // execute only once; its non-cancelable progress dialog stays over the form until
                // the reply arrives.
                new enviarDenuncia().execute();
            }
        });
        return rootView;
    }

    // Metodo utilizado para asociar los componentes graficos a las variables.
    private void configView(View rootView) {
        etNombre = rootView.findViewById(R.id.etNombre);
        etNombreEmpresa = rootView.findViewById(R.id.etNombreEmpresa);
        etNumeroTelefono = rootView.findViewById(R.id.etNumeroTelefono);
        etCorreoElectronico = rootView.findViewById(R.id.etCorreoElectronico);
        etConfirmaCorreoElectronico = rootView.findViewById(R.id.etConfirmaCorreoElectronico);
        etMotivoDenuncia = rootView.findViewById(R.id.etMotivoDenuncia);
        ckAceptoFacilitarInfoContacto = rootView.findViewById(R.id.ckAceptoFacilitarInfoContacto);
        ckAceptoAvisoLegal = rootView.findViewById(R.id.ckAceptoAvisoLegal);
        btEnviar = rootView.findViewById(R.id.btEnviar);
    }

    // Tarea asincrona que envia los datos de la denuncia al servidor.
    class enviarDenuncia extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        /**
         * success starts at 0, so it counts as failure unless the server reply sets it to 1.
         */
        int success = 0;
        String mensajeJSON = "";
        String sError;

        // Antes de realizar la llamada, mostramos el dialogo de progreso.
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The error text is read here on the UI thread while the fragment is attached, so
            // doInBackground can fall back to it without calling getString.
            sError = getString(R.string.toast_error);
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_enviando));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        // Creacion de la llamada al archivo php que sube la informacion al hosting.
        @Override
        protected String doInBackground(String... args) {

            // Obtenemos información introducida en los campos.
            String nombre = etNombre.getText().toString().trim();
            // Fields are read again at send time and trimmed, so the values sent can differ from
            // the checked ones by surrounding spaces.
            String nombreEmpresa = etNombreEmpresa.getText().toString().trim();
            String numeroTelefono = etNumeroTelefono.getText().toString().trim();
            String correoElectronico = etCorreoElectronico.getText().toString().trim();
            String motivoDenuncia = etMotivoDenuncia.getText().toString().trim();

            // Parametros de la llamada.
            HashMap<String, String> parametros = new HashMap<>();
            parametros.put("Tipo_Denuncia", "");
            parametros.put("URL_Denunciada", urlDenunciada);
            parametros.put("Contenido_Denunciado", contenidoDenunciado);
            parametros.put("Nombre", nombre);
            parametros.put("Nombre_Empresa", nombreEmpresa);
            parametros.put("Telefono", numeroTelefono);
            parametros.put("Email", correoElectronico);
            parametros.put("Motivo_Denuncia", motivoDenuncia);
            // ID_Android is added only while a Context is available; the version and device
            // entries below are added in every case.
            if (getContext() != null) parametros.put("ID_Android", Funciones.getIdAndroid(getContext()));
            parametros.put("Version_Name", Funciones.getVersionName(getActivity()));
            parametros.put("Version_Code", Funciones.getVersionCode(getActivity()) + "");
            parametros.put("Version_OS", Funciones.getVersionOS() + "");
            parametros.put("Device_Model", Funciones.getDeviceModel());

            //Ejecutamos el metodo para realizar la llamada http al servidor
            JSONParser jsonParser = new JSONParser();
            // A null response is treated as failure: success stays 0 and the message is the generic
            // error text.
            JSONObject jsonObject = jsonParser.makeHttpRequest(Urls.URL_DENUNCIA_ENVIAR, "POST", parametros);

            // Asignamos los valores recibidos a las variables
            try {
                if (jsonObject != null) {
                    // If "message" is missing after "success" has been read, success can be 1
                    // while the toast shows the generic error text.
                    success = jsonObject.getInt("success");
                    mensajeJSON = jsonObject.getString("message");
                } else {
                    success = 0;
                    mensajeJSON = sError;
                }
            } catch (JSONException e) {
                // When getInt itself fails, success keeps its starting value of 0.
                e.printStackTrace();
                mensajeJSON = sError;
            }

            return null;
        }

        // Despues de la ejecucion del php, mostramos un mensaje como tostada y si el php se ejecuto correctamente volvemos a la pantalla anterior.
        @Override
        protected void onPostExecute(String file_url) {

            // Dismissing can throw IllegalArgumentException when the dialog's window is no longer
            // attached, for example after the activity was destroyed. It is caught so the rest of
            // the result handling still runs.
            try {
                pDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // If the fragment has been detached by the time the reply arrives, no toast is shown
            // and no navigation happens.
            if (getContext() == null) return;
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_LONG).show();

            // Only a success value of exactly 1 closes the form through the activity's back
            // handling. Any other value, including 0 from a failed request, leaves the form filled
            // in for another try.
            if (success == 1) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }
    }
}
