package es.melsatia.ui.admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Urls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase para comprobar el login introducido
 */
public class ComprobarLogin extends AsyncTask<String, String, String> {

    private final int iOrigen;
    private final String sEmailAdmin;
    private final String sPassword;

    private final Activity activity;

    private ProgressDialog pDialog;

    // Creo un nuevo JSONParser
    JSONParser jsonParser = new JSONParser();

    JSONObject json;

    int success;
    String sMensajeJSON;
    String sIdFormacion;
    String sNombreAdmin;
    String sApellidosAdmin;

    /**
     * Constructor
     *
     * @param activity    la actividad donde se inicia el proceso
     * @param sEmailAdmin email del administrador
     * @param sPassword   contraseña del administrador
     * @param iOrigen     origen de la llamada: 1 o 2
     */
    public ComprobarLogin(Activity activity, String sEmailAdmin, String sPassword, int iOrigen) {
        this.activity = activity;
        this.sEmailAdmin = sEmailAdmin;
        this.sPassword = sPassword;
        this.iOrigen = iOrigen;
    }


    /**
     * Antes de comenzar se muestra un mensaje informativo
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Muestro un mensaje de sesión en proceso
        pDialog = new ProgressDialog(activity);
        pDialog.setMessage(activity.getString(R.string.toast_iniciando_sesion));
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
        pDialog.show();
        sMensajeJSON = activity.getResources().getString(R.string.toast_error);
    }

    /**
     * Envío las credenciales al servidor y recojo su respuesta
     */
    protected String doInBackground(String... args) {
        try {

            // Creo un mapa de datos a pasar al servidor
            HashMap<String, String> map = new HashMap<>();
            map.put("Email_Admin", sEmailAdmin);
            map.put("Password_Admin", sPassword);
            map.put("Version_Name", Funciones.getVersionName(activity));
            map.put("Version_Code", "" + Funciones.getVersionCode(activity));
            map.put("Version_OS", "" + Funciones.getVersionOS());
            map.put("Device_Model", Funciones.getDeviceModel());

            // JSON Object con la respuesta JSON
            json = jsonParser.makeHttpRequest(Urls.URL_USER_LOGIN, "POST", map);

            // Compruebo el resultado
            if (json != null) {
                success = json.getInt("success");
                sMensajeJSON = json.getString("message");
                if (success == 1) {
                    // Guardo los datos recibidos
                    sIdFormacion = json.getString("ID_Formacion");
                    sNombreAdmin = json.getString("Nombre_Admin");
                    sApellidosAdmin = json.getString("Apellidos_Admin");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Una vez cerrado el Dialog informo al usuario
     */
    @Override
    protected void onPostExecute(String file_url) {

        // Cierro el Dialog con el progreso del proceso
        pDialog.dismiss();

        if (json == null) {
            Procedimientos.lanzarAvisoProblemaServidor(activity);
        }

        // Compruebo el resultado del login en el servidor
        if (success == 1) {
            MainActivity.adminViewModel.setSesionIniciada(true);
            MainActivity.adminViewModel.setIdFormacion(sIdFormacion);

            /**
             * Guardo los datos de inicio de sesión usados
             */
            SharedPreferences preferencias = activity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencias.edit();
            // Las credenciales solo se guardan con origen 2
            if (iOrigen == 2) {
                editor.putString("eMail", sEmailAdmin);
                editor.putString("Password", sPassword);
            }
            editor.putString("Nombre", sNombreAdmin);
            editor.putString("Apellidos", sApellidosAdmin);
            editor.apply();

            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", sIdFormacion);

            // Creo la instancia del fragment al que acceder desde este fragment
            TabAdminFragment tabAdminFragment = new TabAdminFragment();
            tabAdminFragment.setArguments(bundle);

            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            // The login form (origin 2) leaves the back stack first, so that going back from the tabs (or closing
            // the session) returns to the screen before it instead of showing that screen over the tabs.
            if (iOrigen == 2) {
                ((AppCompatActivity) activity).getSupportFragmentManager().popBackStack();
            }
            transaction.addToBackStack(null);

            transaction.replace(R.id.content_frame, tabAdminFragment, "Administrador");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();

            // Cambio el nombre del Action Bar
            AppCompatActivity activityCompat = ((AppCompatActivity) activity);
            ActionBar actionBar = activityCompat.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("Administrador");
            }
        } else if (iOrigen == 1) {
            // Cargo el fragmento para hacer login
            LoginFragment loginFragment = new LoginFragment();
            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.content_frame, loginFragment, "Login");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();

            // Cambio el nombre del Action Bar
            AppCompatActivity activityCompat = ((AppCompatActivity) activity);
            ActionBar actionBar = activityCompat.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("Login");
            }
        } else {
            // Informo del error recibido en el login
            Toast.makeText(activity, sMensajeJSON, Toast.LENGTH_SHORT).show();
        }
    }
}
