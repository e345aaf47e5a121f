/*
 * A dialog lets the signed-in administrator change their password. When the view is built, it
 * looks up its widgets, shows the admin's name from the "Preferencias" store, and wires the two
 * buttons. Save checks the three fields on the UI thread and copies them into fragment fields. It
 * then starts a background task, which posts those values with the admin e-mail to the
 * password-change URL. On a reply with success 1, the task writes the new password back to the
 * same preferences and closes the dialog.
 */
package es.melsatia.ui.admin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CambiarPwFragment extends DialogFragment {

    View view;
    TextView tvNombreUsuario;
    EditText etAntiguaPw, etNuevaPw, etNuevaPw2;
    Button btCancelar, btGuardar;

    /**
     * Filled by presentarCabecera and by the Save click, then read by the background task, so the
     * request sends the values from the most recent valid click.
     */
    String sNombreAdmin, sApellidosAdmin, sUsuarioAdmin, sPasswordOld, sPasswordNew1, sPasswordNew2;

    @Override
    public void onResume() {
        // getDialog() is null when the fragment is not shown as a dialog; the width is reapplied
        // on every resume so the dialog spans the screen.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_cambiar_pw, container, false);

        // eliminar el título del dialogFragment, y poder quitar margenes
        final Dialog dialog = getDialog();
        // requestWindowFeature only takes effect before the dialog's content is set, which is why
        // it runs here, before the inflated view is returned.
        if ( dialog != null ) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // configView must come first: the other three calls use the widget fields it assigns.
        configView();
        presentarCabecera();
        botonCancelar();
        botonGuardar();

        return view;
    }

    private void configView() {

        tvNombreUsuario = view.findViewById(R.id.tvNombreUsuario);
        etAntiguaPw = view.findViewById(R.id.etAntiguaPw);
        etNuevaPw = view.findViewById(R.id.etNuevaPw);
        etNuevaPw2 = view.findViewById(R.id.etNuevaPw2);
        btCancelar = view.findViewById(R.id.btCancelar);
        btGuardar = view.findViewById(R.id.btGuardar);

    }

    private void presentarCabecera() {

        // Without an activity, the header stays blank and sUsuarioAdmin stays null, so that null
        // is what the request later sends as Email_Admin.
        if (getActivity() != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
            // Missing keys fall back to "", so the header then shows just a single space.
            sUsuarioAdmin = preferences.getString("eMail", ""); // e-mail del administrador
            sNombreAdmin = preferences.getString("Nombre", "");
            sApellidosAdmin = preferences.getString("Apellidos", "");

            tvNombreUsuario.setText(sNombreAdmin + " " + sApellidosAdmin);
        }
    }

    private void botonCancelar() {

        btCancelar.setOnClickListener(view -> dismiss());

    }

    private void botonGuardar() {

        btGuardar.setOnClickListener(view -> {

            sPasswordOld = etAntiguaPw.getText().toString();
            sPasswordNew1 = etNuevaPw.getText().toString();
            sPasswordNew2 = etNuevaPw2.getText().toString();

            // The first failing check wins and focuses its field. For example, old "a", new "abc",
            // repeat "abd" passes the three empty checks and fails the match. Spaces count as
            // content, since only "" is rejected.
            if (sPasswordOld.equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_pw_introducir_antigua), Toast.LENGTH_SHORT).show();
                etAntiguaPw.requestFocus();
                return;
            } else if (sPasswordNew1.equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_pw_introducir_nueva), Toast.LENGTH_SHORT).show();
                etNuevaPw.requestFocus();
                return;
            } else if (sPasswordNew2.equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_pw_introducir_nueva2), Toast.LENGTH_SHORT).show();
                etNuevaPw2.requestFocus();
                return;
            } else if (!sPasswordNew1.equals(sPasswordNew2)) {
                Toast.makeText(getContext(), getString(R.string.toast_pw_nueva_no_coinciden), Toast.LENGTH_SHORT).show();
                etNuevaPw.requestFocus();
                return;
            }

            if (getActivity() != null) {
                Procedimientos.closeKeyboard(getActivity());
            }

            // A fresh task per click, because an AsyncTask instance can be executed only once.
            new CambiarPassword().execute();
        });
    }

    class CambiarPassword extends AsyncTask<String, String, String> {

        /**
         * Stays 0 unless the server reply sets it; onPostExecute treats only 1 as success.
         */
        int success;
        JSONParser jsonParser = new JSONParser();
        String mensajeJSON;
        String sError;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The error text is read here on the UI thread, so doInBackground can reuse it without
            // touching resources.
            sError = getString(R.string.toast_error);
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_cambiando_pw));
            pDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss the progress dialog while the request is
            // running.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Runs off the UI thread; the returned null is ignored by onPostExecute.
         */
        protected String doInBackground(String... args) {
            try {
                // Parametros
                HashMap params = new HashMap();
                params.put("Email_Admin", sUsuarioAdmin);
                params.put("Password_Old_Admin", sPasswordOld);
                params.put("Password_Admin", sPasswordNew1);
                // The "" + prefix turns the numeric values into strings for the parameter map.
                params.put("Version_Code", "" + Funciones.getVersionCode(getActivity())); // versionCode actual
                params.put("Version_OS", "" + Funciones.getVersionOS()); // versión del SO

                // cambio de contraseña con JSONParser
                String sURL = Urls.URL_USER_CAMBIO_PASSWORD;
                JSONObject json = jsonParser.makeHttpRequest(sURL, "POST", params);

                // A null reply counts as failure and shows the generic error text.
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

        protected void onPostExecute(String file_url) {
            // Without a context the password cannot be saved either, as it needs the activity.
            if (getContext() == null) return;
            pDialog.dismiss();
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_SHORT).show();
            // On failure the dialog stays open with the typed fields intact, so the user can
            // correct them and retry.
            if (success == 1) {

                if(getActivity() != null) {
                    // cambiar en SharedPreferences aún sin encriptar
                    SharedPreferences preferences = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Stores the first new-password field, which the click handler already
                    // confirmed equals the repeat field.
                    editor.putString("Password", sPasswordNew1);
                    editor.apply();
                }
                dismiss();
            }
        }
    }


}
