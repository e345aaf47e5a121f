/*
 * Shows the results of a fiesta search. It reads the search criteria from the arguments, queries
 * the server in an AsyncTask and fills a ListView with one map per result; tapping a row opens
 * FiestaInfoFragment. When ads are visible, a medium rectangle ad is shown while the list stays
 * hidden, and a timer thread and the request run in parallel. The results appear only after both
 * have finished, tracked by bTiempoPubli and bDatosCargados. At that point either a Continue
 * button appears, or the medium ad is swapped for a top banner and the list or a no-results
 * message is shown.
 */
package es.melsatia.ui.fiestas;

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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.ConvertirStringEnDate;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Parametros;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.TraduccionFecha;
import es.melsatia.Urls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultadosBuscadorFiestasFragment extends Fragment {

    //region DECLARACION DE VARIABLES
    JSONParser jParser = new JSONParser();
    /**
     * Holds the raw result array only when the server answered success 1; it stays null otherwise,
     * and the reveal step treats null as no results.
     */
    JSONArray fechas = null;
    /**
     * Search criteria copied from the arguments; sFechaDesde and sFechaHasta are rewritten in the
     * background from dd/MM/yyyy to yyyy-MM-dd before being sent.
     */
    String sFechaDesde, sFechaHasta, sTipoFormacion, sNombreFormacion, sLugar, sProvincia, sSesionVermu;

    //Array que contendrá toda la lista.
    ArrayList<HashMap<String, String>> fechasList;

    //Contexto vista.
    View view;

    //Elementos de la vista.
    Menu menu;
    ListView lvFechas;
    TextView tvNoHayFechas;
    LinearLayout llPubliTop, llEspacioPubli, llPubli, llLista;
    Button btContinuar;

    //AdMob
    ProgressBar adProgress;
    private AdView adView;
    /**
     * Both flags are set on the UI thread, so whichever of the timer or the request finishes
     * second finds the other flag already true and performs the reveal.
     */
    boolean bTiempoPubli, bDatosCargados;
    //endregion

    //region METODOS INICIALES (onCreate, onCreateView, configView, getDatosBundle, onCreateOptionsMenu, clickEnFecha, mostrarDatosEnLista)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases the ad together with the view and nulls the field, so later null checks on adView
     * skip it.
     */
    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_fiestas_resultados_buscador, container, false);
        setHasOptionsMenu (true);

        configView();
        getDatosBundle();
        // Reset on every view creation so a recreated view does not reuse rows, results or flags
        // from an earlier search.
        fechasList = new ArrayList<>();
        fechas = null;
        bTiempoPubli = false;
        bDatosCargados = false;

        // Must run after configView and getDatosBundle, since onPreExecute touches the layouts and
        // doInBackground reads the criteria.
        new RealizarBusquedaFechas().execute();

        botonContinuar();

        clickEnFecha();

        return view;
    }

    private void configView (){

        //LinearLayout para el anuncio superior.
        llPubliTop = view.findViewById(R.id.llPubliTop);

        //LinearLayout para el espacio del anuncio mediano.
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);

        llLista = view.findViewById(R.id.llLista);

        //ProgressBar
        adProgress = view.findViewById(R.id.adProgress);

        //Boton Continuar
        btContinuar = view.findViewById(R.id.btContinuar);

        //ListView fechas.
        lvFechas = view.findViewById(R.id.lvFechas);
        tvNoHayFechas = view.findViewById(R.id.tvNoHayFechas);

    }

    /**
     * Without arguments every criterion stays null and is still put into the request map as null.
     */
    private void getDatosBundle (){

        if (getArguments() != null) {

            Bundle datosLlegada = getArguments();

            sFechaDesde = datosLlegada.getString("Fecha_Desde");
            sFechaHasta = datosLlegada.getString("Fecha_Hasta");
            sTipoFormacion = datosLlegada.getString("Tipo");
            sNombreFormacion = datosLlegada.getString("Nombre");
            sLugar = datosLlegada.getString("Lugar");
            sProvincia = datosLlegada.getString("Provincia");
            sSesionVermu = datosLlegada.getString("Vermu");

        }
    }

    /**
     * Keeps the menu so the result count can be written into the R.id.resultados item later; if
     * the reveal happens before the menu exists, no count is set.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_resultados, menu);

        this.menu = menu;
    }

    private void clickEnFecha (){

        lvFechas.setOnItemClickListener((parent, view1, position, id) -> {

            // The ID is read from the tvIdFecha view inside the tapped row, not from the list
            // data, so the row layout used by ListAdapterFiestas must contain that view.
            String idFecha = ((TextView) view1.findViewById(R.id.tvIdFecha)).getText().toString();

            //Bundle de datos.
            Bundle bundle = new Bundle();
            bundle.putString("ID_Fecha", idFecha);

            FiestaInfoFragment llFrag = new FiestaInfoFragment();
            llFrag.setArguments(bundle);

            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Added to the back stack so Back returns to these results.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, llFrag, "Información Fiesta");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Información Fiesta");
                }
            }

        });

    }

    /**
     * Builds a ListAdapterFiestas over fechasList, which doInBackground has already filled by the
     * time onPostExecute calls this.
     */
    private void mostrarDatosEnLista() {

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {

                if (getActivity() != null) {
                    ListAdapterFiestas adapter = new ListAdapterFiestas(getActivity(), fechasList);
                    lvFechas.setAdapter(adapter);
                }
            });
        }
    }
    //endregion

    //region METODOS ADMOB (lanzarThread, botonContinuar, QuitamosPubliMediumYCargamosTop, VisualizarBTContinuar, RealizarBusquedaFechas)
    public void lanzarThread (){

        try {

            // Waits out the minimum ad display time off the UI thread, then marks it as elapsed on
            // the UI thread.
            Thread tiempoPubli = new Thread() {
                @Override
                public void run() {

                    int iSegundos = Parametros.getTiempoPubli();

                    // The counter grows by 100 for each 100 ms sleep, so iSegundos is counted in
                    // milliseconds: a value of 3000 gives 30 sleeps, about three seconds. An
                    // interrupt only cuts one sleep short, and the loop carries on.
                    for (int i = 0 ; i < iSegundos; i += 100){
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {

                            // Set on the UI thread. If data is not loaded yet, onPostExecute does
                            // the reveal instead.
                            bTiempoPubli = true;

                            if (bDatosCargados){
                                // With the Continue button enabled, the user must tap it to see
                                // the list; otherwise the list appears straight away.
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
            tiempoPubli.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void botonContinuar (){

        btContinuar.setOnClickListener((view) -> QuitamosPubliMediumYCargamosTop());
    }

    /**
     * Swaps the medium ad for a top banner sized by AdMob.getAdSize and shows the list area. The
     * context is cast to Activity, so the fragment must be hosted by one.
     */
    public void QuitamosPubliMediumYCargamosTop (){

        if (adView != null) {
            adView.destroy();
        }

        if (getContext() != null){
            adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);
        }

        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);

        // Null results and an empty array both show the no-results message; the menu count is set
        // only when an array was received, so zero results show "0".
        if (fechas == null) {
            tvNoHayFechas.setVisibility(View.VISIBLE);
            lvFechas.setVisibility(View.GONE);
        } else {

            if (fechas.length() == 0) {
                tvNoHayFechas.setVisibility(View.VISIBLE);
                lvFechas.setVisibility(View.GONE);
            } else {
                tvNoHayFechas.setVisibility(View.GONE);
                lvFechas.setVisibility(View.VISIBLE);
            }

            if (menu != null) {
                if (menu.findItem(R.id.resultados) != null) {
                    menu.findItem(R.id.resultados).setTitle(fechas.length() + "");
                }
            }
        }
    }

    /**
     * Replaces the loading spinner with the Continue button; the click listener set in
     * botonContinuar does the actual reveal.
     */
    public void VisualizarBTContinuar (){

        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);

    }

    /**
     * Runs the search: onPreExecute shows the ad area, doInBackground sends the request and builds
     * fechasList, and onPostExecute decides when to reveal the results.
     */
    class RealizarBusquedaFechas extends AsyncTask<String, String, String> {

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // With ads hidden no timer starts and bTiempoPubli never becomes true, so
            // onPostExecute reveals the results directly.
            if (MainActivity.anunciosVisibles) {

                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
                lanzarThread();
            }

            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Non-lenient parsing rejects impossible values such as day 32 instead of rolling them
            // into the next month. A failed parse stops the conversion, and any date not yet
            // converted is sent as entered.
            sdf.setLenient(false);
            // Locale.US keeps the sent date in ASCII digits whatever the device locale.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {

                sFechaDesde = sdf2.format(Objects.requireNonNull(sdf.parse(sFechaDesde)));
                sFechaHasta = sdf2.format(Objects.requireNonNull(sdf.parse(sFechaHasta)));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            params.put("Fecha_Desde", sFechaDesde);
            params.put("Fecha_Hasta", sFechaHasta);
            params.put("Tipo", sTipoFormacion);
            params.put("Orquesta", sNombreFormacion);
            params.put("Lugar", sLugar);
            params.put("Provincia", sProvincia);
            params.put("Sesion_Vermu", sSesionVermu);
            // The user account is added only while the fragment is attached to an activity.
            if (getActivity() != null) {
                params.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
            }

            // getting JSON string from URL
            json = jParser.makeHttpRequest(Urls.URL_FECHAS_BUSCAR, "GET", params);

            try {

                // Checking for SUCCESS TAG
                int success = 0;
                // A null response leaves success at 0, so no rows are built; a response without a
                // success key throws JSONException, which is caught below.
                if (json != null) {
                    success = json.getInt("success");
                }

                if (success == 1) {

                    fechas = json.getJSONArray("fechas");

                    TraduccionFecha traduccionFecha = new TraduccionFecha(getContext());
                    ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
                    // "d" gives the day without padding and "MMM yy" gives the short month name
                    // and two-digit year, both in the device language.
                    SimpleDateFormat format1 = new SimpleDateFormat("d", Locale.getDefault());
                    SimpleDateFormat format2 = new SimpleDateFormat("MMM yy", Locale.getDefault());

                    // looping through all dates
                    for (int i = 0; i < fechas.length(); i++) {
                        // A JSONException from any row ends the loop, and the rows already added
                        // to fechasList are kept.
                        JSONObject c = fechas.getJSONObject(i);

                        // Storing each json item in variable
                        String sId = c.getString("ID_Fecha");
                        String dataAux = c.getString("Fecha");

                        Date date = convertirStringEnDate.getDate(dataAux);

                        String sMes = format2.format(date);
                        String sDia = format1.format(date);
                        String sDiaSemana = traduccionFecha.getDiaSemana(date);
                        String sTipo = c.getString("Tipo");
                        String sNombre = c.getString("Nombre");
                        // Place and province are joined into one display string: values "X" and
                        // "Y" become "X, Y".
                        String sLugar = c.getString("Lugar") + ", " + c.getString("Provincia");
                        String sPrivada = c.getString("Privada");
                        String sSuspendida = c.getString("Suspendida");

                        // creating new HashMap.
                        HashMap<String, String> map = new HashMap<>();

                        // adding each child node to HashMap key => value
                        map.put("ID_Fecha", sId);
                        map.put("Dia", sDia);
                        map.put("Mes", sMes);
                        map.put("DiaSemana", sDiaSemana);
                        map.put("Tipo", sTipo);
                        map.put("Nombre", sNombre);
                        map.put("Lugar", sLugar);
                        map.put("Privada", sPrivada);
                        map.put("Suspendida", sSuspendida);

                        // adding HashList to ArrayList
                        fechasList.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The task can finish after the fragment is detached; returning here avoids touching
            // its views and activity.
            if (!isAdded()) return;

            // A missing response shows a server problem notice but carries on, so the no-results
            // message still appears.
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            if (MainActivity.anunciosVisibles) {

                // Marks the data as ready; the timer thread checks this flag when it finishes.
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
    //endregion

}
