/*
 * Loads the latest signings from the server and shows them in a list, optionally behind a
 * medium-rectangle ad. onCreateView starts the CargarUltimosMovimientos task. When ads are
 * visible, the task's onPreExecute loads the ad and starts a timer thread, and the list stays
 * hidden until both the download and the timer have finished. The flags bDatosCargados and
 * bTiempoPubli record those two events. Whichever event finishes second either shows the continue
 * button or swaps the ad for the list, depending on Parametros.isBotonPubli(); without ads,
 * onPostExecute swaps straight away.
 */
package es.melsatia.ui.fichajes;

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

public class UltimosFichajesFragment extends Fragment {

    View view;

    private AdView adView;
    LinearLayout llEspacioPubli, llPubli, llLista;
    ProgressBar adProgress;
    /**
     * Set by the finished download and by the finished ad timer; only the one that finds the other
     * flag already set moves the screen on.
     */
    boolean bDatosCargados, bTiempoPubli;

    Button btContinuar;
    ListView lvFichajes;
    TextView tvNoHayFichajes;

    // Datos para crear la lista
    ArrayList<HashMap<String, String>> fichajesList;

    JSONParser jParser = new JSONParser();
    /**
     * Stays null unless the server answers with success 1; QuitamosPubliMedium treats null like an
     * empty array and shows the no-signings text.
     */
    JSONArray fichajes = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fichajes_lista, container, false);
        configView();

        // Reset before the task starts because the task reads these fields and appends to
        // fichajesList; the button listener only matters once VisualizarBTContinuar makes the
        // button visible.
        fichajesList = new ArrayList<>();
        fichajes = null;
        bDatosCargados = false;
        bTiempoPubli = false;

        new CargarUltimosMovimientos().execute();

        botonContinuar();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the ad along with the view hierarchy; nulling it makes a later
        // QuitamosPubliMedium skip the destroy.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    private void configView() {
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);
        llLista = view.findViewById(R.id.llLista);
        adProgress = view.findViewById(R.id.adProgress);
        btContinuar = view.findViewById(R.id.btContinuar);
        lvFichajes = view.findViewById(R.id.lvFichajes);
        tvNoHayFichajes = view.findViewById(R.id.tvNoHayFichajes);
    }

    /**
     * Builds a new adapter over fichajesList on the UI thread, rechecking the activity inside the
     * posted action because the fragment may detach between posting and running.
     */
    private void mostrarDatosEnLista() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (getActivity() != null) {
                    ListAdapterFichajes fichajes = new ListAdapterFichajes(getActivity(), fichajesList);
                    lvFichajes.setAdapter(fichajes);
                }
            });
        }
    }

    /**
     * Waits Parametros.getTiempoPubli() milliseconds on a plain thread, then marks the ad time as
     * over and, if the data is already loaded, moves on the same way onPostExecute does.
     */
    public void lanzarThread() {
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    int tiempo = Parametros.getTiempoPubli();
                    // Rounds up to whole 100 ms steps: 250 sleeps at i = 0, 100 and 200, about 300
                    // ms, and zero or less skips waiting; an interrupt only cuts the current step
                    // short.
                    for (int i = 0; i < tiempo; i = i + 100) {
                        try {
                            sleep(100); // Sleep for 100 milliSecond
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Set on the UI thread, or here if the fragment has been detached, so a load
                    // that finishes afterwards sees the timer as done.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            bTiempoPubli = true;
                            if (bDatosCargados) {
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();
                                } else {
                                    QuitamosPubliMedium();
                                }
                            }
                        });
                    } else {
                        bTiempoPubli = true;
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void botonContinuar() {
        btContinuar.setOnClickListener(view -> QuitamosPubliMedium());
    }

    /**
     * Reached from the continue button, the timer or onPostExecute; replaces the ad area with the
     * list area and chooses between the list and the no-signings text by the array's size.
     */
    public void QuitamosPubliMedium() {
        if (adView != null) {
            adView.destroy();
        }
        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);

        if (fichajes == null) {
            tvNoHayFichajes.setVisibility(View.VISIBLE);
            lvFichajes.setVisibility(View.GONE);
        } else if (fichajes.length() == 0) {
            tvNoHayFichajes.setVisibility(View.VISIBLE);
            lvFichajes.setVisibility(View.GONE);
        } else {
            tvNoHayFichajes.setVisibility(View.GONE);
            lvFichajes.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when Parametros.isBotonPubli() is true, so the user dismisses the ad with the button
     * instead of it disappearing by itself.
     */
    public void VisualizarBTContinuar() {
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }

    // LLamada asíncrona para cargar el listado de los últimos movimientos
    class CargarUltimosMovimientos extends AsyncTask<String, String, String> {
        private static final String TAG_NOMBRE = "Nombre";

        private static final String TAG_PUESTO = "Puesto";
        private static final String TAG_FORMACION = "Formacion";

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Si los anuncios no están bloqueados, cargamos el anuncio y el hilo
            if (MainActivity.anunciosVisibles) {
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
                lanzarThread();
            }

            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();

            // getting JSON string from URL
            String url_fichajes = Urls.URL_FICHAJES_ULTIMOS_MOV;
            // Runs off the UI thread; a null result leaves success at 0, so nothing is parsed and
            // fichajes stays null.
            json = jParser.makeHttpRequest(url_fichajes, "GET", params);
            try {
                int success = 0;
                if (json != null) {
                    success = json.getInt("success");
                }

                if (success == 1) {
                    // Assigned before the rows are read, so a JSONException on a later row keeps
                    // the rows already added and a non-empty array, and the list still shows them.
                    fichajes = json.getJSONArray("fichajes");
                    for (int i = 0; i < fichajes.length(); i++) {
                        JSONObject c = fichajes.getJSONObject(i);

                        String strFormacion = c.getString(TAG_FORMACION);
                        String strNombre = c.getString(TAG_NOMBRE);
                        String strPuesto = c.getString(TAG_PUESTO);
                        String strMovimiento = c.getString("Movimiento");

                        // Server keys Formacion, Nombre, Puesto and Movimiento are stored under
                        // the keys of the row map handed to ListAdapterFichajes.
                        HashMap<String, String> fichaje = new HashMap<>();
                        fichaje.put("Nombre_Formacion", strFormacion);
                        fichaje.put("Nombre_Componente", strNombre);
                        fichaje.put("Puesto_Componente", strPuesto);
                        fichaje.put("Movimiento", strMovimiento);

                        // Añadimos los datos del fichaje a la lista de fichajes
                        fichajesList.add(fichaje);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The fragment may have been removed while the request ran; in that case no view is
            // touched.
            if (!isAdded()) return;
            // The warning does not stop the flow: fichajes is null, so the no-signings text ends
            // up shown.
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            // If the timer has not finished yet, the timer thread performs the transition later
            // when it sees bDatosCargados.
            if (MainActivity.anunciosVisibles) {
                bDatosCargados = true;
                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar();
                    } else {
                        QuitamosPubliMedium();
                    }
                }
            } else {
                QuitamosPubliMedium();
            }

            // The adapter is set even while the ad still covers the list, so the rows are ready
            // when the list area appears.
            mostrarDatosEnLista();
        }
    }
}
