/*
 * Shows a ranking of componentes fetched from a server for a ranking type, month and year chosen
 * in three spinners, and lets the user open a row's detail. Each search hides the list, shows the
 * ad space and runs CargarRankingComponentes, which builds request parameters from the spinners
 * and parses the JSON reply into rankings and rankingList. When ads are on, a timer thread runs at
 * the same time, and the flags bTiempoPubli and bDatosCargados let whichever of the two finishes
 * second reveal the list or a continue button. nBusqueda makes timers left over from an earlier
 * search do nothing. Tapping a row opens ComponenteInfoFragment with that row's values.
 */
package es.melsatia.ui.rankings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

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
import es.melsatia.ui.componentes.ComponenteInfoFragment;
import es.melsatia.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingComponentesFragment extends Fragment {

    /**
     * Visibility of these containers switches the screen between the ad space, and the title with
     * the list; llFiltros is shown or hidden on its own.
     */
    LinearLayout llTitulo, llEspacioPubli, llPubli, llLista, llFiltros;

    Button btContinuar, btCancelar, btAceptar;
    /**
     * bTiempoPubli is set when the ad timer ends and bDatosCargados when the load ends;
     * buscarRanking clears both, so each search starts a new rendezvous.
     */
    boolean bTiempoPubli, bDatosCargados;
    // Counts the searches, so a timer from an earlier search is ignored.
    int nBusqueda;

    /**
     * The current ad; cargarAnuncio replaces it and onDestroyView releases it.
     */
    private AdView adView;

    ProgressBar adProgress;

    TextView tvTituloRanking, tvMesAno, tvNoHayRankings;

    Spinner spTipoRanking, spMes, spAno;

    /**
     * Set by cargarSpinners and read by limpiarFiltros, so cargarSpinners has to run first.
     */
    String sAnoActual;

    ArrayAdapter adaptadorTiposRanking, adaptadorMeses, adaptadorAnos;

    // JSON parser class
    JSONParser jParser = new JSONParser();

    // JSON Nodes
    private static final String TAG_ALIAS = "Alias";
    private static final String TAG_PUESTO = "Puesto";
    private static final String TAG_NOMBRE = "Nombre";
    private static final String TAG_APELLIDOS = "Apellidos";

    // rankings JSONArray
    JSONArray rankings = null;

    // ArrayList para la lista
    ArrayList<HashMap<String, String>> rankingList;

    ListView lvListaRankings;

    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases the ad along with the view so it is not kept past the view's lifetime.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_ranking_componentes, container,false);

        // configView fills the widget fields every later step uses, so it must come first.
        configView();

        cargarSpinners();

        // limpiarFiltros needs sAnoActual and the year adapter from cargarSpinners, and it runs
        // before buscarRanking so the first search uses the default month and type.
        limpiarFiltros();

        buscarRanking();

        botonContinuar();

        clickEnComponente();

        botonCancelarBusqueda();

        botonConsultarRanking();

        return view;
    }

    private void configView() {
        llTitulo = view.findViewById(R.id.llTitulo);
        tvTituloRanking = view.findViewById(R.id.tvTituloRanking);
        tvMesAno = view.findViewById(R.id.tvMesAno);
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);
        adProgress = view.findViewById(R.id.adProgress);
        llLista = view.findViewById(R.id.llLista);
        llFiltros = view.findViewById(R.id.llFiltros);
        spTipoRanking = view.findViewById(R.id.spTipoRanking);
        spMes = view.findViewById(R.id.spMes);
        spAno = view.findViewById(R.id.spAno);
        btContinuar = view.findViewById(R.id.btContinuar);
        btCancelar = view.findViewById(R.id.btCancelar);
        btAceptar = view.findViewById(R.id.btAceptar);
        lvListaRankings = view.findViewById(R.id.lvListaRankings);
        tvNoHayRankings = view.findViewById(R.id.tvNoHayRankings);
    }

    /**
     * The year list always starts at 2013 and ends at the current year, inclusive, so the current
     * year is always the last entry.
     */
    private void cargarSpinners() {

        // The selected text is sent to the server as Tipo_Ranking and also shown upper-cased in
        // the title, so these strings must match what the server expects.
        String[] tiposRanking = {"General","Visitas","Fans"};

        String[] meses = getResources().getStringArray(R.array.meses);

        Calendar c = Calendar.getInstance();

        SimpleDateFormat ano = new SimpleDateFormat("yyyy", Locale.getDefault());
        sAnoActual = ano.format(c.getTime());
        int iAnoActual = Integer.parseInt(sAnoActual);

        List<String> anos = new ArrayList<String>();

        for (int i = 2013; i <= iAnoActual; i++){
            anos.add(String.valueOf(i));
        }

        adaptadorTiposRanking = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item, tiposRanking);
        adaptadorTiposRanking.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptadorMeses = new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_item, meses);
        adaptadorMeses.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptadorAnos = new ArrayAdapter(getContext(),android.R.layout.simple_spinner_item, anos);
        adaptadorAnos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spTipoRanking.setAdapter(adaptadorTiposRanking);
        spMes.setAdapter(adaptadorMeses);
        spAno.setAdapter(adaptadorAnos);
    }

    /**
     * The old ad view is taken out of llPubli and destroyed before a new one is loaded, so
     * repeated searches do not stack ads.
     */
    private void cargarAnuncio() {
        if (adView != null){
            llPubli.removeView(adView);
            adView.destroy();
        }

        adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
    }

    /**
     * Toggles only between VISIBLE and GONE; a filter panel that is INVISIBLE is left as it is.
     */
    public void mostrarFiltros() {
        switch (llFiltros.getVisibility()){
            case View.VISIBLE: llFiltros.setVisibility(View.GONE); break;
            case View.GONE: llFiltros.setVisibility(View.VISIBLE); break;
        }
    }

    private void botonCancelarBusqueda() {
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llFiltros.setVisibility(View.GONE);
                limpiarFiltros();
            }
        });
    }

    /**
     * Resets the filters to the month before the current one and to the first ranking type.
     */
    private void limpiarFiltros() {
        Calendar c = Calendar.getInstance();

        SimpleDateFormat mes = new SimpleDateFormat("MM", Locale.getDefault());
        // The "MM" pattern gives 1 to 12, while the spinner index is month minus one, so the
        // previous month is at month minus two: in March (3) index 1 is selected, which is
        // February.
        int iMesActual = Integer.parseInt(mes.format(c.getTime()));

        // Se selecciona el mes anterior al actual
        if (iMesActual == 1) {
            // In January the previous month is December, index 11, and it belongs to the previous
            // year, so the year spinner moves back one entry too.
            spMes.setSelection(11);
            int iAnoAnterior = Integer.parseInt(sAnoActual)-1;
            int iPosicionAnoAnterior = adaptadorAnos.getPosition(String.valueOf(iAnoAnterior));
            spAno.setSelection(iPosicionAnoAnterior);
        } else {
            spMes.setSelection(iMesActual-2);
            int iPosicionAnoActual = adaptadorAnos.getPosition(sAnoActual);
            spAno.setSelection(iPosicionAnoActual);
        }

        spTipoRanking.setSelection(0);
    }

    private void botonConsultarRanking() {
        btAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buscarRanking();
            }
        });
    }

    /**
     * Raising nBusqueda before the task starts is what makes a still-running timer from an earlier
     * search skip its work.
     */
    private void buscarRanking() {
        bTiempoPubli = false;
        bDatosCargados = false;
        nBusqueda++;
        tvTituloRanking.setText("RANKING " + spTipoRanking.getSelectedItem().toString().toUpperCase() + " DE COMPONENTES");
        tvMesAno.setText(spMes.getSelectedItem().toString() + " " + spAno.getSelectedItem().toString());
        // A fresh list is assigned so the adapter is never built on a list from an earlier search.
        rankingList = new ArrayList<>();
        new CargarRankingComponentes().execute();
    }

    private void clickEnComponente() {
        lvListaRankings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The values are read back from the tapped row's TextViews, not from rankingList,
                // so the row layout used by ListAdapterRankingComponentesRank must contain these
                // four ids.
                String ID_Componente = ((TextView) view.findViewById(R.id.tvIdComponente)).getText().toString();
                String Nombre_Componente = ((TextView) view.findViewById(R.id.tvNombreComponente)).getText().toString();
                String Puesto_Componente = ((TextView) view.findViewById(R.id.tvPuestoComponente)).getText().toString();
                String Numero_Update = ((TextView) view.findViewById(R.id.tvNumeroUpdate)).getText().toString();

                Bundle bundle = new Bundle();
                bundle.putString("ID_Componente", ID_Componente);
                bundle.putString("Nombre_Componente", Nombre_Componente);
                bundle.putString("Puesto_Componente", Puesto_Componente);
                bundle.putString("Numero_Update", Numero_Update);

                ComponenteInfoFragment infoComp = new ComponenteInfoFragment();
                infoComp.setArguments(bundle);

                if (getActivity() != null) {
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Added to the back stack so Back brings the ranking back into content_frame.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.replace(R.id.content_frame, infoComp, "Componente");
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();

                    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

                    if (actionBar != null){
                        actionBar.setTitle("Componente");
                    }
                }
            }
        });
    }

    /**
     * Posts the adapter change to the UI thread; the activity is checked again inside because the
     * runnable runs later and the fragment may be detached by then.
     */
    private void mostrarDatosEnLista() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (getActivity() != null) {
                        ListAdapterRankingComponentesRank adaptador = new ListAdapterRankingComponentesRank(getActivity(), rankingList);
                        lvListaRankings.setAdapter(adaptador);
                    }
                }
            });
        }
    }

    /**
     * Starts a timer for the ad's minimum display time and captures the current search number so
     * the result can be checked on arrival.
     */
    public void lanzarThread() {
        final int nBusquedaLanzada = nBusqueda;
        try {
            Thread nuevoThread = new Thread() {
                @Override
                public void run() {
                    int tiempoPubli = Parametros.getTiempoPubli();

                    // Sleeps in 100 ms steps until tiempoPubli is reached, rounding up: 2500 gives
                    // 25 sleeps, 2550 gives 26 (2600 ms), and zero or less gives none.
                    for (int i = 0; i < tiempoPubli; i = i + 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // A newer search has started since this timer began, so its flags
                            // belong to that search and are left untouched.
                            if (nBusquedaLanzada != nBusqueda) return;

                            // Two flags make a rendezvous between the ad timer and the data load.
                            // Whichever finishes second reveals the list or the continue button.
                            // This flag is set on the UI thread so that onPostExecute sees it if
                            // the timer ends first.
                            bTiempoPubli = true;

                            if (bDatosCargados) {
                                // If the data is already in, Parametros decides whether the user
                                // must tap the continue button or the ad is taken away at once.
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();
                                } else {
                                    QuitamosPubliMedium();
                                }
                            }
                        });
                    }
                }
            };
            nuevoThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void botonContinuar() {
        btContinuar.setOnClickListener(view -> QuitamosPubliMedium());
    }

    /**
     * Removes the ad and shows the title and the list area. A null rankings (no reply, success
     * other than 1, or a parse error) and an empty array both show the no-rankings text instead of
     * the list.
     */
    public void QuitamosPubliMedium() {
        if (this.adView != null) {
            llPubli.removeView(this.adView);
            this.adView.destroy();
        }

        llTitulo.setVisibility(View.VISIBLE);
        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);

        if (rankings == null) {
            tvNoHayRankings.setVisibility(View.VISIBLE);
            lvListaRankings.setVisibility(View.GONE);
        } else if (rankings.length() == 0){
            tvNoHayRankings.setVisibility(View.VISIBLE);
            lvListaRankings.setVisibility(View.GONE);
        } else {
            tvNoHayRankings.setVisibility(View.GONE);
            lvListaRankings.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the ad's progress bar with the continue button; tapping it calls
     * QuitamosPubliMedium through botonContinuar.
     */
    public void VisualizarBTContinuar() {
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so the fields it writes are read only after onPostExecute starts.
     */
    class CargarRankingComponentes extends AsyncTask<String, String, String> {

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            llTitulo.setVisibility(View.GONE);
            llFiltros.setVisibility(View.GONE);

            // With ads off, no ad is loaded and no timer runs, and onPostExecute goes straight to
            // QuitamosPubliMedium.
            if (MainActivity.anunciosVisibles) {
                adProgress.setVisibility(View.VISIBLE);
                btContinuar.setVisibility(View.GONE);

                cargarAnuncio();
                lanzarThread();
            }

            // The ad space is shown even without ads, so the list stays hidden until the load
            // ends.
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {

            // Building parameters
            HashMap<String, String> params = new HashMap<>();

            String sTipoRanking = (String) spTipoRanking.getSelectedItem();
            // The spinner index is zero based and the server gets a one-based month: index 0 is
            // sent as "1".
            String sMes = String.valueOf(spMes.getSelectedItemPosition() +1);
            String sAno = (String) spAno.getSelectedItem();

            params.put("Tipo_Ranking", sTipoRanking);
            params.put("Mes", sMes);
            params.put("Ano", sAno);

            params.put("Version_Code", Funciones.getVersionCode(getActivity())+"");
            params.put("Version_OS", Funciones.getVersionOS()+"");

            // Getting JSON Object
            json = jParser.makeHttpRequest(Urls.URL_GET_RANKING_COMPONENTES, "GET", params);

            try {

                // Checking for SUCCESS TAG
                int success = 0;

                // With no reply, success stays 0, so no rows are built and onPostExecute shows the
                // server warning.
                if (json != null) {
                    success = json.getInt("success");
                }

                // Cleared before parsing so results from an earlier search cannot remain if this
                // reply fails.
                rankings = null;
                rankingList = new ArrayList<>();

                if (success == 1) {

                    // Getting Array of rankings
                    rankings = json.getJSONArray("ranking");

                    // looping through all rankings
                    for (int i = 0; i < rankings.length(); i++) {
                        JSONObject c = rankings.getJSONObject(i);

                        // Storing each json item in variable

                        String Componente = c.getString("ID_Componente");
                        String itemNombre = c.getString(TAG_NOMBRE);
                        String itemApellidos = c.getString(TAG_APELLIDOS);
                        String itemAlias = c.getString(TAG_ALIAS);

                        // The literal "null" counts as empty alongside "" because getString turns
                        // a JSON null into that text. The display name adds surname and alias when
                        // present: Nombre "A", Apellidos "B", Alias "C" gives "A B (C)", and with
                        // an empty surname "A (C)".
                        if (itemApellidos.equals("") || itemApellidos.equals("null")) {
                            if (itemAlias.equals("") || itemAlias.equals("null")){
                                // Ninguno
                            } else {
                                itemNombre = itemNombre + " (" + itemAlias + ")";
                            }
                        } else {
                            if (itemAlias.equals("") || itemAlias.equals("null")){
                                itemNombre = itemNombre + " " + itemApellidos;
                            } else {
                                itemNombre = itemNombre + " " + itemApellidos + " (" + itemAlias + ")";
                            }
                        }

                        String PuestoComp = c.getString(TAG_PUESTO);
                        String sFormaciones = c.getString("Formaciones");

                        // An empty or null Formaciones is replaced by the sin_formacion text so
                        // the row never shows it blank.
                        if ((sFormaciones.equals("") || sFormaciones.equals("null"))){
                            sFormaciones = view.getContext().getString(R.string.sin_formacion);
                        }

                        String sPosicion = c.getString("Posicion");
                        String sVariacion = c.getString("Variacion");
                        String sPuntos = c.getString("Puntos");
                        String sNumeroUpdate = c.getString("Numero_Update");

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<>();

                        // adding each child node to HashMap key => value
                        map.put("ID_Componente", Componente);
                        map.put("Nombre_Componente", itemNombre);
                        map.put("Puesto_Componente", PuestoComp);
                        map.put("Formaciones", sFormaciones);
                        map.put("Posicion", sPosicion);
                        map.put("Variacion", sVariacion);
                        map.put("Puntos", sPuntos);
                        map.put("Numero_Update", sNumeroUpdate);

                        // adding HashList to ArrayList
                        rankingList.add(map);
                    }
                }

            } catch (JSONException e) {
                // A single bad entry drops the whole result, so the screen shows the no-rankings
                // text rather than a partial list.
                e.printStackTrace();
                rankings = null;
                rankingList = new ArrayList<>();
            }

            return null;
        }

        /**
         * Returns early if the fragment is no longer added, since the views and activity it
         * touches may be gone.
         */
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            if (MainActivity.anunciosVisibles) {
                // Marks the load as done; if the timer already set bTiempoPubli, this call reveals
                // the result, otherwise the timer does it when it ends.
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

            // The adapter is set even while the ad still covers the screen; QuitamosPubliMedium
            // alone controls when the list becomes visible.
            mostrarDatosEnLista();
        }
    }
}
