package es.melsatia.ui.agencias;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.AdMob;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Parametros;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the list of agencies from the server. When ads are visible, a medium ad fills the screen
 * first, and the list appears only once both the minimum ad time has passed and the data has
 * loaded.
 */
public class AgenciasFragment extends Fragment {

    View view;

    LinearLayout llEspacioPubli, llPubliTop, llPubli, llLista;
    ProgressBar adProgress;
    Button btContinuar;
    /**
     * Each side sets its own flag and then checks the other: the timer sets bTiempoPubli on the UI thread
     * and onPostExecute sets bDatosCargados. Whichever finishes last reveals the list, so it is
     * never revealed twice from these two paths.
     */
    boolean bTiempoPubli, bDatosCargados;
    private AdView adView;

    ListView lvAgencias;
    JSONParser jParser = new JSONParser();
    JSONArray agencias = null;
    ArrayList<HashMap<String, String>> agenciasList; // lista de información obtenida de la BD

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_agencias, container, false);

        // Must run before the task starts, because execute() calls onPreExecute at once on this
        // thread and that method uses the bound views.
        configView();

        // Created before the task runs because doInBackground appends to this list, and the
        // adapter later shows it directly.
        agenciasList = new ArrayList<>();
        bTiempoPubli = false;
        bDatosCargados = false;
        new CargarAgencias().execute();

        clickEnListaAgencias();
        botonContinuar();

        // Obtain the FirebaseAnalytics instance.
        if(getActivity() != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("agencias", params);
        }

        return view;
    }

    /**
     * Método para hacer referencia a los controles de la vista
     */
    private void configView(){
        llEspacioPubli      = view.findViewById(R.id.llEspacioPubli);
        llPubliTop          = view.findViewById(R.id.llPubliTop);
        llPubli             = view.findViewById(R.id.llPubli);
        llLista             = view.findViewById(R.id.llLista);
        adProgress          = view.findViewById(R.id.adProgress);
        btContinuar         = view.findViewById(R.id.btContinuar);
        lvAgencias          = view.findViewById(R.id.lvAgencias);
    }

    // Al hacer click en cualquier agencia de la lista
    private void clickEnListaAgencias() {
        lvAgencias.setOnItemClickListener((parent, view, position, id) -> {
            // The id and name are read back from the tapped row's views, so the row layout must
            // keep tvIDAgencia and tvNombreAgencia filled.
            String idAgencia = ((TextView) view.findViewById(R.id.tvIDAgencia)).getText().toString();
            String nombreAgencia = ((TextView) view.findViewById(R.id.tvNombreAgencia)).getText().toString();

            Bundle bundle = new Bundle();
            bundle.putString("ID_Agencia", idAgencia);
            bundle.putString("Nombre_Agencia", nombreAgencia);

            // Creo un fragment
            AgenciaInfoFragment agenciaInfoFragment = new AgenciaInfoFragment();
            // Añado al fragment los datos
            agenciaInfoFragment.setArguments(bundle);

            if(getActivity() != null){
                // Creamos transacción
                FragmentTransaction transaction;
                // The back stack entry lets the back button return to this list instead of leaving
                // the screen.
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Añado la transacción al back stack
                transaction.addToBackStack(null);
                // Lanzamos el nuevo fragmento en la posición del primero
                transaction.replace(R.id.content_frame, agenciaInfoFragment, "Agencia");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                // Only an AppCompatActivity host works here, because of this cast.
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if(actionBar != null){
                    // Cambiamos el título del toolbar
                    actionBar.setTitle("Agencia"); //Agencia
                }
            }
        });
    }

    /**
     * Cargo todas los resultados de la agencia con el ListAdapterAgencias
     */
    private void mostrarDatosEnLista(){
        if(getActivity() != null){
            // The adapter wraps agenciasList itself, so rows reflect whatever the task added
            // before this runs.
            getActivity().runOnUiThread(() -> {
                // Instanciamos el ListAdapter para rellenar la lista de resultados
                ListAdapterAgencias ListAdapterAgencias = new ListAdapterAgencias(getActivity(), agenciasList);
                // Rellenamos el listView con el objeto ListAdapter
                lvAgencias.setAdapter(ListAdapterAgencias);
            });
        }
    }

    /**
     * Método Thread para lanzar el mensaje de cargando e ir probando si ya se ha cumplido el tiempo de anuncio
     */
    public void lanzarThread() {
        try {
            Thread th = new Thread() {
                public void run() {
                    final int tiempoPubli = Parametros.getTiempoPubli();

                    // Waits tiempoPubli ms in 100 ms steps, rounding up: 250 gives three sleeps,
                    // or 300 ms. A zero or negative value waits not at all. An interrupt is only
                    // logged and the loop carries on.
                    for (int i = 0; i < tiempoPubli; i += 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Set on the UI thread, or here if the fragment has been detached, so
                    // onPostExecute still sees the finished time.
                    if(getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            bTiempoPubli = true;
                            // If the data is not loaded yet, onPostExecute does the reveal when it
                            // arrives.
                            if (bDatosCargados) {
                                // With isBotonPubli the user must press 'Continuar'. Otherwise the
                                // list replaces the ad straight away.
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();
                                } else {
                                    QuitamosPubliMediumYCargamosTop();
                                }
                            }
                        });
                    } else {
                        bTiempoPubli = true;
                    }
                }
            };
            th.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Método para establecer el botón 'Continuar'
     */
    public void botonContinuar()
    {
        btContinuar.setOnClickListener(v ->
                QuitamosPubliMediumYCargamosTop()
        );
    }

    /**
     * Método para quitar el espacio reservado al banner medium y poner el banner tipo banner
     */
    public void QuitamosPubliMediumYCargamosTop(){
        // The medium ad is taken out of llPubli and destroyed before adView is replaced by the top
        // banner.
        if (adView != null) {
            llPubli.removeView(adView);
            adView.destroy();
        }
        if(getContext() != null){
            // The context is cast to Activity, so the fragment must be attached to an Activity at
            // this point.
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity)getContext()), llPubliTop);
        }

        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);
    }

    /**
     * Método para sacar el botón 'Continuar' al acabar el tiempo de anuncio
     */
    public void VisualizarBTContinuar()
    {
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }

    /**
     * Clase AsyncTask para obtener todas las agencias con sus datos
     */
    class CargarAgencias extends AsyncTask<String, String, String> {

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // With ads off there is no timer and no medium ad. onPostExecute then goes straight to
            // QuitamosPubliMediumYCargamosTop.
            if(MainActivity.anunciosVisibles){
                // Preparamos el layout para un anuncio MEDIUM
                llPubliTop.setVisibility(View.GONE);
                // Rellenamos el espacio de publicidad MEDIUM disponible
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
                // Que no aparezca todavía el botón de 'Continuar'
                btContinuar.setVisibility(View.GONE);

                // Empieza el tiempo de visualización de publicidad obligatoria
                lanzarThread();
            }
            // Dejamos invisible la lista por ahora
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Construimos los parametros que necesitamos pasarle al php
            HashMap<String, String> params = new HashMap<>();
            // The empty string prefix turns the numbers into strings for the request map.
            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());

            // A null result means the request failed. onPostExecute reads the json field to warn
            // the user.
            json = jParser.makeHttpRequest(Urls.URL_AGENCIAS, "GET", params);

            try {
                if (json != null) {
                    int success = json.getInt("success");
                    // Any other success value leaves the list empty and shows no warning.
                    if (success == 1) {
                        // Obtenemos todas las agencias
                        agencias = json.getJSONArray("agencias");

                        // Recorremos todas las agencias y las añadimos
                        for (int i = 0; i < agencias.length(); i++) {
                            JSONObject agencia = agencias.getJSONObject(i);

                            // Guardamos cada dato en una variable
                            String id = agencia.getString("ID_Agencia");
                            String nombreAgencia = agencia.getString("Nombre_Agencia");
                            String webAgencia = agencia.getString("Web_Agencia");
                            // A JSON null read with getString comes back as the text "null". It is
                            // turned into an empty string so the row shows no web address.
                            if(webAgencia.equals("null")){
                                webAgencia = "";
                            }

                            // Creamos nuevo HashMap
                            HashMap<String, String> map = new HashMap<>();

                            // Añadimos cada uno de los datos al array
                            map.put("ID_Agencia", id);
                            map.put("Nombre_Agencia", nombreAgencia);
                            map.put("Web_Agencia", webAgencia);

                            // Añadimos el HashMap
                            agenciasList.add(map);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The result is unused. onPostExecute works from the json field and agenciasList.
            return null;
        }

        /**
         * Una vez se termina la tarea se muestran todas las agencias en la lista
         **/
        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            // After the warning the flow still goes on, so the screen is revealed with an empty
            // list.
            if(json == null){
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            if (MainActivity.anunciosVisibles) {
                // Hemos cargado los datos del servidor
                bDatosCargados = true;

                // If the ad time has already passed, the reveal happens here. Otherwise the timer
                // thread does it.
                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar();
                    } else {
                        QuitamosPubliMediumYCargamosTop();
                    }
                }
            }else{
                // Hay que quitar el espacio reservado al banner medium y poner el banner tipo banner
                QuitamosPubliMediumYCargamosTop();
            }

            // Rellenamos el ListView
            mostrarDatosEnLista();
        }
    }
}
