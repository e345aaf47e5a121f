/*
 * Background check that asks the server whether this device or Google account is banned. If it is,
 * the check opens the Baneo screen with the ban's id, start date, duration and reason. The request
 * goes out by GET in doInBackground. onPostExecute acts only when success equals 1 and does
 * nothing otherwise.
 */
package es.melsatia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ComprobarSiHayBaneo extends AsyncTask<String, String, String> {

    private final Activity activity;
    private final Context context;

    JSONParser jsonParser = new JSONParser();

    /**
     * Defaults to 0, so a JSONException thrown before success is read counts as no ban.
     */
    int success;

    String idBaneo;
    String fechaDesde;
    String durante;
    String motivo;

    public ComprobarSiHayBaneo(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            // Construir los parámetros
            HashMap<String, String> params = new HashMap<>();
            params.put("ID_Android", Funciones.getIdAndroid(context));
            // The activity supplies the account and version code, while context supplies only the
            // device id.
            params.put("Cuenta_Google", Funciones.getCuentaGoogleDeSharedPreference (activity));
            params.put("Version_Code", "" + Funciones.getVersionCode (activity));
            params.put("Version_OS", "" + Funciones.getVersionOS());

            // Mandar petición HTTP
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_GET_BANEO,
                    "GET", params);

            // Check del json éxito
            if (json != null) {
                // Checking for SUCCESS TAG
                success = json.getInt("success");
                if (success == 1) {
                    idBaneo = json.getString("ID_Baneo");
                    fechaDesde = json.getString("Fecha_Desde");
                    durante = json.getString("Durante");
                    motivo = json.getString("Motivo");

                }
            } else {
                // No response is treated like no ban, so nothing is opened.
                success = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
        if (success == 1) {
            Intent i = new Intent(activity, Baneo.class);
            i.putExtra("ID_Baneo", idBaneo);
            i.putExtra("Fecha_Desde", fechaDesde);
            i.putExtra("Durante", durante);
            i.putExtra("Motivo", motivo);
            // Started from the calling activity, so Baneo opens on top of it.
            activity.startActivity(i);
        }
    }
}
