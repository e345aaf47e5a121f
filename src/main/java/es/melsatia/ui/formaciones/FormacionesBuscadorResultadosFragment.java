/*
 * Runs a server search for formaciones and shows the results in a list, with an ad shown before
 * the list. onCreateView reads the search filters from the arguments and starts BuscarFormaciones,
 * whose background step fills formacionesList from the JSON reply. With ads on, two flags decide
 * when the ad space gives way to the list: bDatosCargados, set when the search ends, and
 * bTiempoPubli, set when the lanzarThread timer ends. Whichever finishes second makes the change,
 * either at once or through the continue button. Clicking a row opens TabFormacionFragment for
 * that formacion.
 */
package es.melsatia.ui.formaciones;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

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

public class FormacionesBuscadorResultadosFragment extends Fragment {
    // JSON parser class
    JSONParser jParser = new JSONParser();

    private View view;

    /**
     * Raw array of the last successful reply; only read inside doInBackground.
     */
    JSONArray formaciones = null;
    /**
     * One map per formacion, holding the seven keys copied from the JSON. It is filled on the
     * background thread and handed to the adapter afterwards. onCreateView creates it anew, so a
     * new search does not append to old rows.
     */
    ArrayList<HashMap<String, String>> formacionesList;
    ListView lvFormaciones;
    /**
     * Count written into the menu; after doInBackground it equals formacionesList.size(), so it is
     * 0 when the reply failed.
     */
    int resultados;
    Menu menu;
    Button btContinuar;

    /**
     * Set in onPostExecute, and only when ads are on; lanzarThread reads it on the UI thread to
     * know whether the data has already arrived.
     */
    boolean bDatosCargados;
    /**
     * Set on the UI thread by lanzarThread once Parametros.getTiempoPubli() has elapsed.
     */
    boolean bTiempoPubli;

    //Publicidad
    LinearLayout llPubliTop, llEspacioPubli, llPubli;
    LinearLayout llLista;
    ProgressBar adProgress;
    private AdView adView;

    //Parametros busqueda
    String tipoFormacion, nombreFormacion, provincia;

    /**
     * Rebuilt each time mostrarDatosEnLista runs.
     */
    ListAdapterFormaciones adapterFormaciones;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in view because configView looks up every child view from it.
        view = inflater.inflate(R.layout.fragment_formaciones_buscador_resultados, container, false);

        // configView must come first because the task and both listeners use its views.
        // getDatosBundle must run before execute so that doInBackground sends the filters.
        configView();
        getDatosBundle();

        // Reset before the task starts, so flags left from an earlier view cannot trigger the
        // switch early.
        formacionesList = new ArrayList<>();
        bTiempoPubli = false;
        bDatosCargados = false;

        // onPreExecute runs here on the UI thread: it hides the list and, with ads on, starts the
        // ad and the timer.
        new BuscarFormaciones().execute();

        botonContinuar();
        clickEnFormacion();

        return view;
    }

    private void configView() {
        llPubliTop = view.findViewById(R.id.llPubliTop);
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);
        llLista = view.findViewById(R.id.llLista);
        adProgress = view.findViewById(R.id.adProgress);
        btContinuar = view.findViewById(R.id.btContinuar);
        lvFormaciones = view.findViewById(R.id.lvFormaciones);
    }

    /**
     * Without arguments the three filters stay null, and those nulls go into the request params.
     */
    private void getDatosBundle() {
        // Obtener los datos pasados en el Bundle
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            tipoFormacion = bundle.getString("Tipo_Formacion");
            nombreFormacion = bundle.getString("Nombre_Formacion");
            provincia = bundle.getString("Provincia_Formacion");
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the current ad together with the view hierarchy that holds it.
        if (adView != null)
            adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first leaves only the items of menu_resultados, including R.id.resultados,
        // which shows the count.
        menu.clear();
        inflater.inflate(R.menu.menu_resultados, menu);
        // Kept so the result count can be written into R.id.resultados once the search ends.
        this.menu = menu;
    }

    //region ----- BUSCAR FORMACIONES -----
    class BuscarFormaciones extends AsyncTask<String, String, String> {
        /**
         * Kept as a field so onPostExecute can tell a failed request (null) from any reply.
         */
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // With ads on, a medium rectangle goes into llPubli and the timer starts. With ads
            // off, nothing starts and onPostExecute switches to the list directly.
            if (MainActivity.anunciosVisibles) {
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
                lanzarThread();
            }

            // Every search starts with the list hidden behind the ad space, whatever the ad
            // setting.
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();

            //variables GET necesarias en la llamada al server
            params.put("Tipo_Formacion", tipoFormacion);
            params.put("Nombre_Formacion", nombreFormacion);
            params.put("Provincia_Formacion", provincia);
            // getContext() is cast to Activity for getVersionCode, and "" + turns both numbers
            // into strings for the params map.
            params.put("Version_Code", "" + Funciones.getVersionCode((Activity) getContext()));
            params.put("Version_OS", "" + Funciones.getVersionOS());

            //Obtenemos el JSON
            json = jParser.makeHttpRequest(Urls.URL_FORMACIONES_BUSCAR, "GET", params);

            try {
                // A null reply counts as success 0, so nothing is parsed and the list stays empty.
                // A reply without "success" throws a JSONException, which is caught below.
                int success = (json != null) ? json.getInt("success") : 0;

                if (success == 1) {
                    formaciones = json.getJSONArray("formaciones");
                    resultados = formaciones.length();

                    // A missing key in any item throws a JSONException and ends the loop, while
                    // items already added stay. For example, if the fourth item lacks
                    // Color_Fondo_Tipo_Premium_Formacion, three rows are shown.
                    for (int i = 0; i < formaciones.length(); i++) {
                        JSONObject c = formaciones.getJSONObject(i);

                        //variables que almacenan lo obtenido del JSON
                        String ID_Formacion = c.getString("ID_Formacion");
                        String Tipo_Formacion = c.getString("Tipo_Formacion");
                        String Nombre_Formacion = c.getString("Nombre_Formacion");
                        String Provincia_Formacion = c.getString("Provincia_Formacion");
                        String Nombre_Tipo_Premium_Formacion = c.getString("Nombre_Tipo_Premium_Formacion");
                        String Color_Fuente_Tipo_Premium_Formacion = c.getString("Color_Fuente_Tipo_Premium_Formacion");
                        String Color_Fondo_Tipo_Premium_Formacion = c.getString("Color_Fondo_Tipo_Premium_Formacion");

                        //HashMap para almacenar los datos obtenidos del JSON temporalmente, los que despues introduciremos en la lista
                        HashMap<String, String> hmFormacion = new HashMap<>();

                        //almacenamos el resultado del JSON en el HashMap
                        hmFormacion.put("ID_Formacion", ID_Formacion);
                        hmFormacion.put("Tipo_Formacion", Tipo_Formacion);
                        hmFormacion.put("Nombre_Formacion", Nombre_Formacion);
                        hmFormacion.put("Provincia_Formacion", Provincia_Formacion);
                        hmFormacion.put("Nombre_Tipo_Premium_Formacion", Nombre_Tipo_Premium_Formacion);
                        hmFormacion.put("Color_Fuente_Tipo_Premium_Formacion", Color_Fuente_Tipo_Premium_Formacion);
                        hmFormacion.put("Color_Fondo_Tipo_Premium_Formacion", Color_Fondo_Tipo_Premium_Formacion);

                        //introducimos el HashMap recien creado en el ArrayList
                        formacionesList.add(hmFormacion);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Taken from the list, so the count matches the rows actually parsed, not the JSON
            // array length.
            resultados = formacionesList.size();
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Skips all UI work if the fragment was detached while the request ran.
            if (!isAdded()) return;
            if (json == null)
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());

            // With ads on, the switch happens here only if the timer has already ended; otherwise
            // lanzarThread makes it later. Parametros.isBotonPubli chooses between showing the
            // continue button and switching at once.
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

            // The list is filled in every case, even while it is still hidden behind the ad space.
            mostrarDatosEnLista();
        }
    }
    //endregion ----- BUSCAR FORMACIONES -----

    //region ----- MOSTRAR DATOS EN LA LISTA -----
    private void mostrarDatosEnLista() {
        // Actualizar parsed JSON data into ListView
        if (getActivity() != null) {
            // Called from onPostExecute on the UI thread, so runOnUiThread runs the block at once.
            // The inner getActivity check covers a run after detach.
            getActivity().runOnUiThread(() -> {
                if (getActivity() != null) {
                    adapterFormaciones = new ListAdapterFormaciones(getActivity(), formacionesList);

                    // updating list view
                    lvFormaciones.setAdapter(adapterFormaciones);

                    // The menu may not exist yet or may lack the item, and then no count is shown.
                    // For example, resultados 12 becomes the title "12".
                    if (menu != null && menu.findItem(R.id.resultados) != null)
                        menu.findItem(R.id.resultados).setTitle(resultados + "");
                }
            });
        }

    }

    //Al hacer click en una fila
    private void clickEnFormacion() {
        // Inside the lambda, view is the clicked row, not the fragment root, so the three values
        // come from that row's own text views.
        lvFormaciones.setOnItemClickListener((parent, view, position, id) -> {
            //Obtenemos los datos de la formacion desde la fila pulsada
            String ID_Formacion = ((TextView) view.findViewById(R.id.tvIdFormacion)).getText().toString();
            String Tipo_Formacion = ((TextView) view.findViewById(R.id.tvTipoFormacion)).getText().toString();
            String Nombre_Formacion = ((TextView) view.findViewById(R.id.tvNombreFormacion)).getText().toString();

            //Cargamos el Detalle
            Bundle bundle = new Bundle();
            bundle.putString("ID_Formacion", ID_Formacion);
            bundle.putString("Tipo_Formacion", Tipo_Formacion);
            bundle.putString("Nombre_Formacion", Nombre_Formacion);

            Fragment fraTabFormacion = new TabFormacionFragment();
            fraTabFormacion.setArguments(bundle);

            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Added to the back stack so Back returns to these results.
                transaction.addToBackStack(null);
                // The tag and the action bar title are both Tipo + " " + Nombre; for example,
                // "Dúo" and "Ejemplo" give "Dúo Ejemplo".
                transaction.replace(R.id.content_frame, fraTabFormacion, Tipo_Formacion + " " + Nombre_Formacion);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(Tipo_Formacion + " " + Nombre_Formacion);
                }
            }
        });
    }
    //endregion ----- MOSTRAR DATOS EN LA LISTA -----

    //region PUBLICIDAD
    /**
     * Thread que esperara un tiempo una vez este cargada la publi central, para dar opcion a pasar ya al listado
     */
    public void lanzarThread() {
        //Thread que esperara un tiempo una vez cargado todo y la publi central cargada, para quitarla y saltar a la lista
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Waits in 100 ms steps until at least tiempoPubli ms have passed. For
                    // example, 3000 gives 30 sleeps, 250 gives 3 sleeps (300 ms), and 0 or less
                    // gives none. An interrupt only cuts one step short.
                    int tiempoPubli = Parametros.getTiempoPubli();

                    for (int i = 0; i < tiempoPubli; i = i + 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // If the fragment is detached by then, nothing runs and bTiempoPubli stays
                    // false.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // Set on the main thread before the data check, so if the data arrives
                            // later, onPostExecute sees the time as done.
                            bTiempoPubli = true;
                            if (bDatosCargados) {
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();
                                } else {
                                    QuitamosPubliMediumYCargamosTop();
                                }
                            }
                        });
                    }
                }
            };
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void botonContinuar() {
        // The button only appears through VisualizarBTContinuar, and pressing it swaps the ad for
        // the list.
        btContinuar.setOnClickListener(v -> QuitamosPubliMediumYCargamosTop());
    }

    /**
     * Eliminamos la publicidad central y cargamos la publicidad top
     */
    public void QuitamosPubliMediumYCargamosTop() {
        // The central ad is destroyed before adView is reassigned to the new top ad.
        if (adView != null)
            adView.destroy();

        // Without a context no top ad is loaded, but the list is still shown below.
        if (getContext() != null)
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);

        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);
    }

    public void VisualizarBTContinuar() {
        // Swaps the progress bar for the continue button; the list stays hidden until the button
        // is pressed.
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }
    //endregion PUBLICIDAD
}
