/*
 * Splash screen: it shows the app version and spins the logo, reads the deep-link values a
 * notification left in the launch intent, starts a subscription check, and registers the device
 * with the server. After a two-second pause it opens MainActivity with those values and closes
 * itself. The fields carry data from getIntentNotify and the billing callback to lanzarMenu. If
 * the network check fails, it finishes before the pause thread starts, so the menu is never
 * opened.
 */
package es.melsatia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Locale;

public class Inicio extends Activity {

    /**
     * Static, so it is shared by every instance in the process. Only the billing callback in
     * comprobarSuscripcion writes it, and lanzarMenu reads it.
     */
    private static boolean bTieneSuscripcion = false;

    /**
     * Each defaults to "", so lanzarMenu always has a non-null string to put in its extras, even
     * with no notification data.
     */
    String idioma = "", sIdNoticia = "", sIdComunicado = "", sIdFormacion = "", sTab = "", sTipoRanking = "",
            sIdFecha = "", sMapaFiestasFecha = "", sURL = "";

    /**
     * getIntentNotify must run before iniciarApp, because the thread started there calls
     * lanzarMenu, which reads the fields getIntentNotify fills. comprobarSuscripcion only starts
     * an asynchronous query.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio);

        // Mostramos la versión de la APP
        TextView tvVersion = findViewById(R.id.tvVersion);
        // getVersionName returns "" when the lookup fails, so the label then shows just the
        // version text and a space.
        tvVersion.setText(getString(R.string.version)+" "+Funciones.getVersionName(this));

        getIntentNotify();
        comprobarSuscripcion();

        iniciarApp();

        ImageView ivLogo = findViewById(R.id.ivLogo);
        // One full turn around the Y axis over 1000 ms, which runs during the two-second pause.
        ivLogo.animate().rotationY(360).setDuration(1000);

    }

    private void getIntentNotify() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                });

        // The keys match the data keys that MyFirebaseMessagingService reads, so a launch from a
        // notification carries the same deep-link values.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Keys not listed in the switch are ignored. The three formación keys share
            // sIdFormacion and also set sTab, so if several are present, the one the loop reaches
            // last wins.
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                switch (key) {
                    case "noticia":
                        sIdNoticia = value.toString();
                        break;
                    case "comunicado":
                        sIdComunicado = value.toString();
                        break;
                    case "fechas_formacion":
                        sIdFormacion = value.toString();
                        sTab = "fechas";
                        break;
                    case "componentes_formacion":
                        sIdFormacion = value.toString();
                        sTab = "componentes";
                        break;
                    case "videos_formacion":
                        sIdFormacion = value.toString();
                        sTab = "videos";
                        break;
                    case "info_actuacion":
                        sIdFecha = value.toString();
                        break;
                    case "mapa_fiestas_fecha":
                        sMapaFiestasFecha = value.toString();
                        break;
                    case "ranking":
                        sTipoRanking = value.toString();
                        break;
                    case "url":
                        sURL = value.toString();
                        break;
                }
            }
        }

    }

    /**
     * Connects to Play Billing and queries subscription purchases. The flag becomes true when any
     * purchase's first product is "usuario_premium", and false when the list is empty. A non-empty
     * list with no match, or any non-OK result, leaves the earlier value in place.
     */
    private void comprobarSuscripcion() {

        BillingClient finalBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {

                }).build();

        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    finalBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (billingResult1, list) -> {

                        if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (list.size() > 0) {
                                for (Purchase purchase : list) {
                                    // Only the first product of each purchase is compared. For
                                    // example, a purchase whose products are ["otro",
                                    // "usuario_premium"] does not set the flag.
                                    if (purchase.getProducts().get(0).equals("usuario_premium")) {
                                        bTieneSuscripcion = true;
                                    }
                                }
                            } else {
                                bTieneSuscripcion = false;
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * The language defaults to "es" when "idioma" is not stored. It is applied before the menu
     * starts, and RegistrarDevice also sends it.
     */
    private void iniciarApp() {
        // Ponemos el Idioma seleccionado
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        idioma = preferences.getString("idioma", "es");

        Procedimientos.setLocale(new Locale(idioma), this);

        // Registramos/Actualizamos el Device
        if (Funciones.getIdAndroid(this) != null) {
            // Finishing and returning here skips the pause thread, so neither lanzarMenu nor the
            // registration runs.
            if (!Funciones.haveNetworkConnection(Inicio.this)) {
                Toast.makeText(Inicio.this, getString(R.string.toast_no_hay_internet), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            new RegistrarDevice().execute();
        }

        // Sleeps 20 times 100 ms, which is 2000 ms. An interruption is only logged and the loop
        // continues. lanzarMenu and finish then run on this background thread.
        new Thread() {
            @Override
            public void run() {
                // Pausa de la pantalla de inicio
                for (int i = 0; i < 2000; i += 100) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                lanzarMenu();
                finish();
            }
        }.start();

    }

    private void lanzarMenu() {
        Intent intent = new Intent(this, MainActivity.class);

        // The flag is read at the moment this runs, so the extra holds whatever the billing query
        // has stored by then. That is false at process start if the query has not finished.
        if (bTieneSuscripcion) {
            intent.putExtra("suscripcion", "1");
        } else {
            intent.putExtra("suscripcion", "0");
        }

        // The extra names differ from the field names: sIdFecha goes out as "ID_Fecha" and
        // sTipoRanking as "Tipo_Ranking". MyFirebaseMessagingService builds its intent with the
        // same names.
        intent.putExtra("ID_Noticia", sIdNoticia);
        intent.putExtra("ID_Comunicado", sIdComunicado);
        intent.putExtra("ID_Formacion", sIdFormacion);
        intent.putExtra("ID_Fecha", sIdFecha);
        intent.putExtra("mapa_fiestas_fecha", sMapaFiestasFecha);
        intent.putExtra("Tipo_Ranking", sTipoRanking);
        intent.putExtra("tab", sTab);
        intent.putExtra("url", sURL);

        startActivity(intent);
    }


    /**
     * Inner class, so it reads idioma from the activity. iniciarApp sets idioma before calling
     * execute.
     */
    class RegistrarDevice extends AsyncTask<String, String, String> {
        JSONParser jsonParser = new JSONParser();
        private static final String URL_REGISTRAR_DEVICE = Urls.URL_DEVICE_REGISTRAR;


        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();

            params.put("ID_Android", Funciones.getIdAndroid(getApplicationContext()));
            params.put("Version_Name",Funciones.getVersionName(Inicio.this));
            // The version code and OS level are numbers turned into strings. A failed version
            // lookup sends "0".
            params.put("Version_Code", ""+Funciones.getVersionCode(Inicio.this));
            params.put("Version_OS", ""+Funciones.getVersionOS());
            params.put("Device_Model",Funciones.getDeviceModel());
            params.put("Idioma",idioma);

            // The response is not read, and the task returns null, so registration has no effect
            // on what the screen does.
            jsonParser.makeHttpRequest(URL_REGISTRAR_DEVICE, "POST", params);

            return null;
        }

    }

}
