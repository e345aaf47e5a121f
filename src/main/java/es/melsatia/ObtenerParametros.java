/*
 * Fetches server-side settings in the background by posting the app version code and OS level.
 * Each returned entry is routed by its numeric ID into static holders (Parametros, Variables and
 * MainActivity). Then, on the UI thread, it warns if the installed version is older than the last
 * working one, and shows or hides the QR generator menu item.
 */
package es.melsatia;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ObtenerParametros extends AsyncTask<String, String, String> {
    private static final String TAG_PARAMETROS = "parametros";
    /**
     * Stays 0 unless the response parses. Only 1 leads to the parameters being read.
     */
    int success;
    JSONParser jsonParser = new JSONParser();
    JSONArray datosParametros = null;
    /**
     * Used for the version-code lookup and as the context for the outdated-version warning.
     */
    private final Activity activity;
    private final NavigationView navigationView;

    public ObtenerParametros(Activity activity, NavigationView navigationView) {
        this.activity = activity;
        this.navigationView = navigationView;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            HashMap<String, String> params = new HashMap<>();

            params.put("Version_Code", ""+ Funciones.getVersionCode(activity));
            params.put("Version_OS", ""+ Funciones.getVersionOS());

            // A null response skips all assignments, so the holders keep their earlier values.
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_GET_PARAMETROS, "POST", params);
            if (json != null) {
                success = json.getInt("success");
                if (success == 1) {
                    datosParametros = json.getJSONArray(TAG_PARAMETROS);

                    for (int i = 0; i < datosParametros.length(); i++) {

                        JSONObject datosJSONParametro = datosParametros.getJSONObject(i);

                        String sIdParametro = datosJSONParametro.getString("ID");
                        String sValorParametro = datosJSONParametro.getString("Valor");

                        // IDs not listed, such as 3 or 7, are ignored. For IDs 2 and 5, a value
                        // other than "0" or "1" leaves the setting unchanged. For 12 and 13,
                        // anything but "1" gives false.
                        switch (Integer.parseInt(sIdParametro)) {
                            case 1: // Tiempo Publicidad
                                // For example, {"ID":"1","Valor":"8000"} sets the advertising time
                                // to 8000.
                                Parametros.setTiempoPubli(Integer.parseInt(sValorParametro));
                                break;

                            case 2: // Se muestra el botón de la publicidad o no
                                if (sValorParametro.equals("0")) {
                                    Parametros.setBotonPubli(false);
                                } else if (sValorParametro.equals("1")) {
                                    Parametros.setBotonPubli(true);
                                }
                                break;

                            case 4: // Última versión operativa para tema avisos versiones anticuadas
                                Variables.ultimaVersionOperativa = sValorParametro;
                                break;

                            case 5: // Se muestran los InterstitialAd de AdMob o no
                                if (sValorParametro.equals("0")) {
                                    MainActivity.adInterstitial = false;
                                } else if (sValorParametro.equals("1")) {
                                    MainActivity.adInterstitial = true;
                                }
                                break;

                            case 6: // URL_ACTUALIZACION
                                Variables.urlActualizacion = sValorParametro;
                                break;

                            case 12: // Mostrar los datos del usuario en el código QR
                                Variables.bMostrarDatosUsuarioEnQR = sValorParametro.equals("1");
                                break;

                            case 13: // Mostrar el apartado del Generador QR
                                Variables.bMostrarApartadoGeneradorQR = sValorParametro.equals("1");
                                break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String resultado) {
        try {
            // For example, version code 40 against "42" shows the warning. If the parse throws,
            // the catch also skips the menu line below.
            if (Funciones.getVersionCode(activity) < Integer.parseInt(Variables.ultimaVersionOperativa)) {
                Procedimientos.lanzarAvisoVersionAnticuada(activity);
            }

            // Set after every run, so if the server never sent ID 13, the item takes whatever
            // Variables already holds.
            navigationView.getMenu().findItem(R.id.nav_generador_qr).setVisible(Variables.bMostrarApartadoGeneradorQR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
