/*
 * Runs the admin login screen and the request to regenerate a forgotten password. On creation it
 * fills the email field from the "Preferencias" store and blanks the stored "Password" entry. The
 * Entrar button checks that both trimmed fields are filled, closes the keyboard and starts
 * ComprobarLogin. The register link opens ContactoFragment with a "Registro Admin" contact type.
 * The regenerate link opens a dialog whose checked address goes into sEmailRegPw, which
 * RegenerarPassword sends by POST before showing the server's message as a toast.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Utils;
import es.melsatia.ui.contacto.ContactoFragment;
import es.melsatia.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    //Vistas:
    View view;
    EditText etEmail, etPassword;
    Button btEntrar;
    TextView tvNoTengoCuenta, tvRegenerarPassword;


    //Otros:
    String sEmailRegPw;




    public LoginFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_admin_login, container, false);

        configView();
        // Runs after configView because it writes into etEmail.
        getSharedPreferences();

        botonEntrar();
        labelNoTengoCuenta();
        labelRegenerarPassword();


        return view;
    }



    private void configView() {
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        btEntrar = (Button) view.findViewById(R.id.btEntrar);
        tvNoTengoCuenta = (TextView) view.findViewById(R.id.tvNoTengoCuenta);
        tvRegenerarPassword = (TextView) view.findViewById(R.id.tvRegenerarPassword);
    }




    private void getSharedPreferences() {
        if (getActivity() != null) {
            SharedPreferences sharedPrefs = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
            String sEmail = sharedPrefs.getString("eMail","");
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Each time the view is created the stored password is overwritten with an empty
            // string, while the stored email is kept and shown.
            editor.putString("Password", "");
            editor.apply();
            etEmail.setText(sEmail);
        }
    }




    private void botonEntrar() {
        btEntrar.setOnClickListener((View view) -> {
            // Both values are trimmed, so a field holding only spaces counts as empty and stops
            // the login.
            String sEmail = etEmail.getText().toString().trim();
            String sPassword = etPassword.getText().toString().trim();

            // Comprobamos que el campo email está cubierto:
            if (sEmail.equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_email), Toast.LENGTH_SHORT).show();
                etEmail.requestFocus();
                return;
            }

            // Comprobamos que el campo password está cubierto:
            if (sPassword.equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_pw_introducir), Toast.LENGTH_SHORT).show();
                etPassword.requestFocus();
                return;
            }

            if (getActivity() != null) {
                Procedimientos.closeKeyboard(getActivity());
            }
            new ComprobarLogin(getActivity(), sEmail, sPassword, 2).execute();
        });
    }




    private void labelNoTengoCuenta() {
        tvNoTengoCuenta.setOnClickListener((View view) -> {
                // The contact screen gets "Registro Admin" as its Tipo_Contacto so it knows which
                // kind of contact was requested.
                Bundle datosAEnviar = new Bundle();
                datosAEnviar.putString("Tipo_Contacto", "Registro Admin");

                Fragment fragmentContacto = new ContactoFragment();
                fragmentContacto.setArguments(datosAEnviar);
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // On the back stack, so Back returns to the login screen.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, fragmentContacto, "Contacto");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Contacto");
                }
            }
        });
    }




    private void labelRegenerarPassword() {
        tvRegenerarPassword.setOnClickListener((View view) -> {
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_MelsaTia_Dialog);
            dialog.setContentView(R.layout.dialog_regenerar_pw);
            dialog.setTitle(getString(R.string.dialog_pw_regenerar));

            final EditText etEmailRegPw = (EditText) dialog.findViewById(R.id.etEmailRegPw);
            // The dialog starts with whatever is in the login email field, so a user who already
            // typed it needn't do so again.
            etEmailRegPw.setText(etEmail.getText().toString());
            Button btEnviar = (Button) dialog.findViewById(R.id.btEnviar);
            Button btCancelar = (Button) dialog.findViewById(R.id.btCancelar);

            // Botón Enviar:
            btEnviar.setOnClickListener((View view1) -> {
                // Unlike the login fields this value is not trimmed, so surrounding spaces reach
                // validarEmail and the request.
                sEmailRegPw = etEmailRegPw.getText().toString();

                // Comprobamos que el campo de email está cubierto:
                if (sEmailRegPw.equals("")) {
                    Toast.makeText(getContext(), getString(R.string.toast_introducir_tu_email), Toast.LENGTH_SHORT).show();
                    etEmailRegPw.requestFocus();
                    return;
                }

                // Comprobamos que el campo email está correctamente escrito:
                if (!Utils.validarEmail(sEmailRegPw)) {
                    Toast.makeText(getContext(), getString(R.string.toast_email_incorrecto), Toast.LENGTH_SHORT).show();
                    etEmailRegPw.requestFocus();
                    return;
                }

                // The dialog closes before the request starts; progress is shown by the task's own
                // ProgressDialog.
                dialog.cancel();
                new RegenerarPassword().execute();
            });

            // Botón Cancelar:
            btCancelar.setOnClickListener((View view1) -> dialog.cancel());
            dialog.show();
        });
    }





    /********************************************************/
    /* Envío de email para regenerar la contraseña del APK  */
    /********************************************************/
    class RegenerarPassword extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        /**
         * Read from the response but not used to choose the message; the toast always shows
         * mensajeJSON.
         */
        int success = 0;
        String mensajeJSON = "";
        String sError;
        JSONParser jsonParser = new JSONParser();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Fetched on the main thread, so doInBackground can use this copy when the response is
            // null.
            sError = getString(R.string.toast_error);
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_regenerando_pw));
            pDialog.setIndeterminate(true);
            // Not cancelable, so the user can't dismiss it while the request runs; only
            // onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
            // Default message, kept when a JSONException stops parsing before message is read, so
            // the user still sees an error toast.
            mensajeJSON = getString(R.string.toast_error);
        }


        @Override
        protected String doInBackground(String... args) {

            try {
                // Building Parameters:
                HashMap<String, String> params = new HashMap<>();
                // The address comes from the shared field, not the dialog, which is already closed
                // by now.
                params.put("Email_Admin", sEmailRegPw);
                params.put("Version_Code", Funciones.getVersionCode(getActivity())+"");
                params.put("Version_OS", Funciones.getVersionOS()+"");
                JSONObject json = jsonParser.makeHttpRequest(Urls.URL_USER_REGENERAR_PASSWORD, "POST", params);
                if (json != null) {
                    // Cogemos los string success y message del JSON:
                    success = json.getInt("success");
                    // If success is read but message is missing, the exception leaves the default
                    // error text in place.
                    mensajeJSON = json.getString("message");
                } else {
                    mensajeJSON = sError;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {
            // When detached, the method returns before dismissing the dialog or showing the toast.
            if (!isAdded()) return;
            pDialog.dismiss();
            // The server's own text is shown, whether it reports success or failure.
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_LONG).show();
        }
    }


}
