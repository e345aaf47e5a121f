/*
 * Contact form for a banned user, with fields for name, surnames, email and comment. The email is
 * prefilled from the Google account kept in shared preferences. The Enviar button checks the
 * fields in order; once they pass, it closes the keyboard and runs enviarComentario. That task
 * POSTs the form with the ban id from the Intent and device details, then shows the server's
 * message. The screen closes only when the server reports success.
 */
package es.melsatia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaneoContacto extends Activity {

    String idBaneo;
    String cuentaGoogle;
    EditText etNombre;
    EditText etApellidos;
    EditText etEmail;
    EditText etComentario;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.baneo_contacto);

        // Also sent as Cuenta_Google with the form, whatever the user types in the email field.
        cuentaGoogle = Funciones.getCuentaGoogleDeSharedPreference(this);

        etNombre = findViewById(R.id.etNombre);
        etApellidos = findViewById(R.id.etApellidos);
        etEmail = findViewById(R.id.etEmail);
        etComentario = findViewById(R.id.etComentario);

        //Me guardo el id del baneo que me han pasado
        getDatosIntent();

        //Meto la dirección de correo de la cuenta Google del Smartphone
        etEmail.setText(cuentaGoogle);

        //Boton para enviar
        botonEnviar();

    }

    private void getDatosIntent () {
        Intent i = getIntent();
        idBaneo = i.getStringExtra("ID_Baneo");
    }

    public void botonEnviar () {
        Button btEnviar = findViewById(R.id.btEnviar);
        btEnviar.setOnClickListener(view -> {
            // Checks run in a fixed order and stop at the first failure, which gets a toast and
            // the focus: name, empty email, email format, then comment. Surnames may be left
            // empty.
            if (etNombre.getText().toString().equals("")) {
                Toast.makeText(this, getString(R.string.toast_introducir_tu_nombre), Toast.LENGTH_SHORT).show();
                etNombre.requestFocus();
            } else if (etEmail.getText().toString().equals("")) {
                Toast.makeText(this, getString(R.string.toast_introducir_tu_email), Toast.LENGTH_SHORT).show();
                etEmail.requestFocus();
            }
            else if (!Utils.validarEmail(etEmail.getText().toString())) {
                Toast.makeText(this, getString(R.string.toast_tu_email_incorrecto), Toast.LENGTH_SHORT).show();
                etEmail.requestFocus();
            }
            else if (etComentario.getText().toString().equals("")) {
                Toast.makeText(this, getString(R.string.toast_introducir_comentario), Toast.LENGTH_SHORT).show();
                etComentario.requestFocus();
            }
            else {

                // The keyboard is hidden before the task shows its progress dialog.
                Procedimientos.closeKeyboard (BaneoContacto.this);

                new enviarComentario().execute();
            }
        });
    }

    /******************************************************************************************************
     *  Enviar comentario en la pestaña de contacto
     ******************************************************************************************************/
    class enviarComentario extends AsyncTask<String, String, String> {

        JSONParser jsonParser = new JSONParser();
        private ProgressDialog pDialog;
        /**
         * Stays 0 when there is no response or the JSON lacks success, which keeps the screen open
         * in onPostExecute.
         */
        int success;
        String mensajeJSON;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BaneoContacto.this);
            pDialog.setMessage(getString(R.string.pdialog_enviando));
            pDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it or tap the form again while the
            // request is in progress.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            // Values are trimmed before sending, so leading and trailing spaces never reach the
            // server.
            String nombre = etNombre.getText().toString().trim();
            String apellidos = etApellidos.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            String comentario = etComentario.getText().toString().trim();

            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("ID_Baneo", idBaneo);
            params.put("Cuenta_Google", cuentaGoogle);
            params.put("Nombre_Remitente", nombre);
            params.put("Apellidos_Remitente", apellidos);
            params.put("Email_Remitente", email);
            params.put("Comentario", comentario);
            params.put("ID_Android", Funciones.getIdAndroid(getApplicationContext()));
            params.put("Version_Name", Funciones.getVersionName(BaneoContacto.this));
            params.put("Version_Code", "" + Funciones.getVersionCode(BaneoContacto.this));
            params.put("Version_OS", "" + Funciones.getVersionOS());
            params.put("Device_Model", Funciones.getDeviceModel());

            // sending data through http request (POST)
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_BANEO_ENVIAR_CONTACTO,
                    "POST", params);

            // check json success tag
            if (json != null) {
                // If either key is missing, the exception is printed and any value read before it
                // is kept. A missing message leaves mensajeJSON null.
                try {
                    success = json.getInt("success");
                    mensajeJSON = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // A null message, from no response or a missing key, falls back to the generic error
            // text.
            Toast.makeText(BaneoContacto.this, mensajeJSON != null ? mensajeJSON : getString(R.string.toast_error), Toast.LENGTH_LONG).show();
            // Any value other than 1 keeps the form and its contents on screen so the user can
            // send again.
            if (success == 1)
                finish();
        }
    }

}
