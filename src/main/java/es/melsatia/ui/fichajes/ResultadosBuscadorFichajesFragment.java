package es.melsatia.ui.fichajes;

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

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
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

public class ResultadosBuscadorFichajesFragment extends Fragment {

    // JSON parser class
    JSONParser jParser = new JSONParser();
    // fichajes JSONArray
    JSONArray fichajes = null;
    //ArrayList para la ListView
    ArrayList<HashMap<String, String>> fichajesList;
    private AdView adView;
    View view;
    LinearLayout llPubliTop, llEspacioPubli, llPubli, llLista;
    ProgressBar adProgress;
    Button btContinuar;
    TextView tvNoHayFichajes;
    ListView lvFichajes;

    //Variables para el thread del publi medium
    boolean bTiempoPubli, bDatosCargados;

    String sTipoFormacion, sNombreFormacion, sNombreArtista, sPuestoComponente;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fichajes_lista, container, false);

        configView();

        getDatosBundle();

        // array list para la lista
        fichajesList = new ArrayList<>();

        // carga los datos en background
        new RealizarBusquedaFichajes().execute();

        // calling add listener on button
        botonContinuar();

        return view;
    }

    private void configView() {
        llPubliTop = view.findViewById(R.id.llPubliTop);
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);
        llLista = view.findViewById(R.id.llLista);
        adProgress = view.findViewById(R.id.adProgress);
        btContinuar = view.findViewById(R.id.btContinuar);
        lvFichajes = view.findViewById(R.id.lvFichajes);
        tvNoHayFichajes = view.findViewById(R.id.tvNoHayFichajes);
    }

    private void getDatosBundle() {
        // These are the keys TabFichajesFragment writes when it launches the search. Without
        // arguments all four filters stay null and are sent as such.
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            sTipoFormacion = bundle.getString("Tipo_Formacion");
            sNombreFormacion = bundle.getString("Nombre_Formacion");
            sNombreArtista = bundle.getString("Nombre_Componente");
            sPuestoComponente = bundle.getString("Puesto_Componente");
        }
    }

    private void mostrarDatosEnLista() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                //Vamos a actualizar la lista en el UI thread
                if (getActivity() != null) {
                    ListAdapterFichajes fichajes = new ListAdapterFichajes(getActivity(), fichajesList);
                    lvFichajes.setAdapter(fichajes);
                }
            });
        }
    }

    public void lanzarThread() {
        // we create a new thread
        Thread timerThread;
        try {
            timerThread = new Thread() {
                public void run() {
                    int tiempoPubli = Parametros.getTiempoPubli();
                    // Waits in 100 ms steps, so the total rounds up to a multiple of 100. A
                    // getTiempoPubli of 3000 gives 30 sleeps, and 250 gives 3 sleeps (300 ms). An
                    // interrupt is only logged and the loop carries on.
                    for (int i = 0; i < tiempoPubli; i += 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            //Ha pasado el tiempo de publicidad; si ya hay datos, activamos el botón Continuar o mostramos la lista
                            bTiempoPubli = true;
                            if (bDatosCargados) {
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();
                                } else {//Es el control del Thread si no se quiere mostrar el botón Continuar
                                    QuitamosPubliMediumYCargamosTop();
                                }
                            }
                        });
                    } else {
                        bTiempoPubli = true;
                    }
                }
            };
            timerThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void botonContinuar() {
        btContinuar.setOnClickListener(view -> QuitamosPubliMediumYCargamosTop());
    }

    public void QuitamosPubliMediumYCargamosTop() {
        // Replaces the medium rectangle shown during loading with the top banner in llPubliTop.
        if (adView != null) {
            adView.destroy();
        }
        if (getContext() != null) {
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);
        }
        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);
        // A null array (failed or unsuccessful search) and an empty array both show the no-results
        // message instead of the list.
        if (fichajes == null) {
            tvNoHayFichajes.setVisibility(View.VISIBLE);
            lvFichajes.setVisibility(View.GONE);

        } else {
            if (fichajes.length() == 0) {
                tvNoHayFichajes.setVisibility(View.VISIBLE);
                lvFichajes.setVisibility(View.GONE);
            } else {
                tvNoHayFichajes.setVisibility(View.GONE);
                lvFichajes.setVisibility(View.VISIBLE);
            }
        }
    }

    public void VisualizarBTContinuar() {
        //Se activa el botón Continuar.
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows Fichajes on a list
     */
    class RealizarBusquedaFichajes extends AsyncTask<String, String, String> {

        // JSON Node names
        private static final String TAG_TIPO = "Tipo";
        private static final String TAG_FORMACION = "Formacion";
        private static final String TAG_NOMBRE = "Nombre";
        private static final String TAG_PUESTO = "Puesto";

        //Respuesta del servidor
        JSONObject json;

        /**
         * Before starting background thread show the ad space and create thread to wait in background
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (MainActivity.anunciosVisibles) {
                //Creamos el publisher cuando va a empezar a recibir datos del server
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
                //Lanzamos el Thread para que cuente el tiempo que se muestra la publicidad
                lanzarThread();
            }
            // The list stays hidden behind the ad space until one of the reveal paths runs.
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        /**
         * getting the list of Fichajes in the background
         */
        protected String doInBackground(String... args) {
            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            params.put(TAG_TIPO, sTipoFormacion);
            params.put(TAG_FORMACION, sNombreFormacion);
            params.put(TAG_NOMBRE, sNombreArtista);
            params.put(TAG_PUESTO, sPuestoComponente);

            // getting JSON string from URL
            json = jParser.makeHttpRequest(Urls.URL_FICHAJES_BUSCAR, "GET", params);

            try {
                //fichajes obtenidos? 0 = no fichajes, 1 = fichajes
                int success = 0;
                // success stays 0 when there is no response, so a failed request leaves fichajes
                // null and the list empty. A response without "success" throws and ends the same
                // way.
                if (json != null) {
                    success = json.getInt("success");
                }

                if (success == 1) {
                    // Fichajes encontrados
                    // Getting Array of Fichajes
                    fichajes = json.getJSONArray("fichajes");

                    // looping through All Fichajes
                    for (int i = 0; i < fichajes.length(); i++) {
                        JSONObject c = fichajes.getJSONObject(i);

                        // Storing each json item in variable
                        String formacion = c.getString("Formacion");
                        String nombre = c.getString("Nombre");
                        String puesto = c.getString("Puesto");
                        String movimiento = c.getString("Movimiento");
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<>();

                        // adding each child node to HashMap key => value
                        map.put("Nombre_Formacion", formacion);
                        map.put("Nombre_Componente", nombre);
                        map.put("Puesto_Componente", puesto);
                        map.put("Movimiento", movimiento);

                        // adding HashList to ArrayList
                        fichajesList.add(map);
                    }
                }
            } catch (JSONException e) {
                // Rows parsed before a malformed item stay in fichajesList.
                e.printStackTrace();
            }
            return null;
        }

        /*
          After completing background task warn about server errors and show the list.
         */
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            //Server error
            if (json == null) {
                // A null json means no server response. The warning is shown, and the no-results
                // screen still follows.
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            // Without ads no timer is started, so the results are revealed as soon as the download
            // ends.
            if (MainActivity.anunciosVisibles) {
                bDatosCargados = true;
                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar();
                    } else {
                        QuitamosPubliMediumYCargamosTop();
                    }
                }
            } else {
                QuitamosPubliMediumYCargamosTop();
            }
            mostrarDatosEnLista();
        }
    }
}
