/*
 * Background check of the latest published app version. It POSTs this build's version name,
 * version code and OS version. In onPostExecute it warns of a server problem if no response came
 * back, or offers an update if the server's version code is higher than the local one.
 */
package es.melsatia;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ComprobarVersion extends AsyncTask<String, String, String> {

    private final Activity activity;

    JSONParser jsonParser = new JSONParser();

    int success;

    int ultimaVersionCode = 0;
    String ultimaVersionName;

    public ComprobarVersion(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            // Construir los parámetros
            HashMap<String, String> params = new HashMap<>();
            params.put("App", "apk");
            params.put("Version_Name", Funciones.getVersionName (activity));
            params.put("Version_Code", "" + Funciones.getVersionCode (activity));
            params.put("Version_OS", "" + Funciones.getVersionOS());

            // Mandar petición HTTP
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_GET_ULTIMA_VERSION, "POST", params);

            // Check del json éxito
            if (json != null) {
                // Checking for SUCCESS TAG
                success = json.getInt("success");
                if (success == 1) {
                    ultimaVersionCode = json.getInt("Version_Code");
                    ultimaVersionName = json.getString("Version_Name");
                }
            } else {
                // -1 marks an empty response, so onPostExecute can tell it apart from a server
                // answer other than 1, which is ignored.
                success = -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
        if (success == -1) {
            Procedimientos.lanzarAvisoProblemaServidor (activity);
        }

        //Si la versión de la app del smartphone es inferior a la última publicada, lanzo el aviso de actualización
        if (success == 1) {
            // With a local code of 10 and a server code of 12, the update prompt opens. An equal
            // or higher local code shows nothing.
            if ((Funciones.getVersionCode(activity)) < ultimaVersionCode)
                Procedimientos.lanzarActualizacion(activity);
        }
    }
}
