/*
 * Shows a monthly ranking of performer groups, chosen by four spinners (ranking type, group type,
 * month, year), which default to the previous month and start a search at once. Each search sends
 * the spinner values to the ranking endpoint in a background task and turns the JSON reply into
 * row maps for the list adapter. When ads are on, a medium ad covers the list until two things
 * have both happened: the data has loaded and a minimum ad time has passed. Whichever comes second
 * either reveals a continue button or removes the ad and shows the list, depending on a parameter.
 */
package es.melsatia.ui.rankings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import es.melsatia.ui.formaciones.TabFormacionFragment;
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

public class RankingFormacionesFragment extends Fragment {

    View view;

    ProgressBar adProgress;

    /**
     * bDatosCargados is set when the reply has arrived and bTiempoPubli when the ad timer has
     * finished; both are reset by each search, and the ad is dismissed only once both are true.
     */
    boolean bDatosCargados, bTiempoPubli;

    // Counts the searches, so a timer from an earlier search is ignored.
    int nBusqueda;

    JSONParser jParser = new JSONParser();
    /**
     * Left null on a failed request or parse error, so QuitamosPubliMedium can show the
     * no-rankings message both for that case and for an empty array.
     */
    JSONArray rankings = null;
    /**
     * One map per ranking row, keyed Posicion, Variacion, ID_Formacion, Tipo_Formacion,
     * Nombre_Formacion and Porcentaje; replaced, not cleared, on each search.
     */
    ArrayList<HashMap<String, String>> rankingList;
    ArrayAdapter<String> adaptadorTiposRanking, adaptadorTiposFormacion;
    ArrayAdapter<String> adaptadorMeses, adaptadorAnos;

    /**
     * Four-digit current year; it is the last year entry in the year spinner and the year
     * limpiarFiltros selects.
     */
    String sAnoActual;

    LinearLayout llTitulo, llEspacioPubli, llPubli, llLista, llFiltros;
    TextView tvTituloRanking, tvMesAno, tvNoHayRankings;
    Spinner spTipoRanking, spTipoFormacion, spMes, spAno;
    Button btContinuar, btCancelar, btAceptar;

    ListView lvListaRankings;

    private AdView adView;

    public RankingFormacionesFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // Destroys the ad along with the view and clears the reference, so a later cargarAnuncio
        // does not remove or destroy it again.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_ranking_formaciones, container, false);

        // The order matters: views must be found before adapters are set, adapters must exist
        // before limpiarFiltros selects positions, and buscarRanking reads the selected items,
        // which it cannot do until a selection exists.
        configView();

        cargarSpinners();

        limpiarFiltros();

        buscarRanking();

        botonContinuar();

        clickEnFormacion();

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
        spTipoFormacion = view.findViewById(R.id.spTipoFormacion);
        spMes = view.findViewById(R.id.spMes);
        spAno = view.findViewById(R.id.spAno);
        btContinuar = view.findViewById(R.id.btContinuar);
        btCancelar = view.findViewById(R.id.btCancelar);
        btAceptar = view.findViewById(R.id.btAceptar);
        lvListaRankings = view.findViewById(R.id.lvListaRankings);
        tvNoHayRankings = view.findViewById(R.id.tvNoHayRankings);

    }

    private void cargarSpinners() {

        // These texts are shown in the spinner, sent unchanged to the server as Tipo_Ranking and
        // Tipo_Formacion, and upper-cased into the title.
        String[] arrayTipoRanking = {"General", "Visitas", "Favoritas", "Fechas"};
        String[] arrayTipoFormacion = {"Orquestas", "Grupos", "Tríos", "Dúos", "Solistas", "Charangas", "Discos Móviles"};
        String[] arrayMeses = getResources().getStringArray(R.array.meses);

        Calendar calendar = Calendar.getInstance();

        sAnoActual = new SimpleDateFormat("yyyy", Locale.getDefault()).format(calendar.getTime());

        List<String> arrayAnos = new ArrayList<>();
        int iAnoActual = Integer.parseInt(sAnoActual);
        // One entry per year from 2013 through the current year inclusive, in ascending order, so
        // the current year is the last position.
        for (int i = 2013; i <= iAnoActual; i++){
            arrayAnos.add(String.valueOf(i));
        }

        adaptadorTiposRanking = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, arrayTipoRanking);
        adaptadorTiposRanking.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptadorTiposFormacion = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, arrayTipoFormacion);
        adaptadorTiposFormacion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptadorMeses = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, arrayMeses);
        adaptadorMeses.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adaptadorAnos = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, arrayAnos);
        adaptadorAnos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spTipoRanking.setAdapter(adaptadorTiposRanking);
        spTipoFormacion.setAdapter(adaptadorTiposFormacion);
        spMes.setAdapter(adaptadorMeses);
        spAno.setAdapter(adaptadorAnos);

    }


    // § ANUNCIOS

    private void cargarAnuncio() {

        // The previous ad is taken out of the container and destroyed before a new one is
        // requested, so repeated searches do not stack ads in llPubli.
        if (adView != null) {
            llPubli.removeView(adView);
            adView.destroy();
        }

        adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);

    }

    // § FILTROS

    public void mostrarFiltros() {

        // Mostrar/Ocultar Filtros
        switch (llFiltros.getVisibility()) {
            // Toggles the filter panel for the toolbar search action; a panel that is INVISIBLE
            // matches neither case and is left unchanged.
            case View.VISIBLE:
                llFiltros.setVisibility(View.GONE);
                break;
            case View.GONE:
                llFiltros.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void botonCancelarBusqueda() {

        btCancelar.setOnClickListener(view -> {

            // Cancelling hides the panel and resets the spinners to their defaults, but it does
            // not search again, so the list still shows the last query.
            llFiltros.setVisibility(View.GONE);

            limpiarFiltros();

        });

    }

    private void limpiarFiltros() {

        int iMesFiltros;
        Calendar calendar = Calendar.getInstance();

        String m = new SimpleDateFormat("MM", Locale.getDefault()).format(calendar.getTime());
        iMesFiltros = Integer.parseInt(m)-1; // Si es enero (01) se carga diciembre,
        //Si es cualquier otro mes se realiza el filtro del mes anterior

        if (iMesFiltros == 0) {
            // Es enero
            spMes.setSelection(11); // Diciembre
            // In January the filter moves back one year; for example, a current year of 2020 looks
            // up the position of "2019".
            int posicionAno = adaptadorAnos.getPosition(String.valueOf(Integer.parseInt(sAnoActual)-1));
            spAno.setSelection(posicionAno); // Año anterior
        } else {
            // iMesFiltros is the previous month as a 1-based number, so subtracting one gives its
            // spinner position; for example, in March MM is 03, iMesFiltros is 2 and position 1 is
            // selected.
            spMes.setSelection(iMesFiltros - 1);
            int posicionAno = adaptadorAnos.getPosition(sAnoActual);
            spAno.setSelection(posicionAno); // Año actual
        }

        // Position 0 in each type array is General and Orquestas.
        spTipoRanking.setSelection(0); // General
        spTipoFormacion.setSelection(0); // Orquestas

    }

    private void botonConsultarRanking() {

        btAceptar.setOnClickListener(view -> {

            buscarRanking();

        });

    }

    // § BUSCAR

    private void buscarRanking() {

        // MOSTRAMOS ANUNCIO
        bTiempoPubli = false;
        bDatosCargados = false;
        // nBusqueda is incremented before the task starts, because onPreExecute launches the ad
        // timer, which captures this value to recognise whether it still belongs to the latest
        // search.
        nBusqueda++;

        String sTipoRanking = spTipoRanking.getSelectedItem().toString();
        String sTipoFormacion = spTipoFormacion.getSelectedItem().toString();
        String sMesRanking = spMes.getSelectedItem().toString();
        String sAnoRanking = spAno.getSelectedItem().toString();

        // For example, General and Orquestas give "RANKING GENERAL POR ORQUESTAS", and the month
        // text and year go on the line below.
        String sTitulo = "RANKING " + sTipoRanking.toUpperCase() + " POR " + sTipoFormacion.toUpperCase();
        String sMesAno = sMesRanking + " " + sAnoRanking;

        tvTituloRanking.setText(sTitulo);
        tvMesAno.setText(sMesAno);

        // The background task assigns its own list afterwards; this gives the adapter an empty
        // list until then.
        rankingList = new ArrayList<>();

        new CargarRankingFormaciones().execute();

    }

    class CargarRankingFormaciones extends AsyncTask<String, String, String> {

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Title, filters and list stay hidden while loading; only the ad area is visible, and
            // with ads off it stays empty until onPostExecute calls QuitamosPubliMedium.
            llTitulo.setVisibility(View.GONE);
            llFiltros.setVisibility(View.GONE);

            if (MainActivity.anunciosVisibles) {

                // Shows the progress bar instead of the continue button until both the data and
                // the ad timer are done.
                adProgress.setVisibility(View.VISIBLE);
                btContinuar.setVisibility(View.GONE);

                cargarAnuncio();
                lanzarThread();

            }

            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... strings) {

            HashMap<String, String> params = new HashMap<>();

            String sTipoRanking = (String) spTipoRanking.getSelectedItem();
            String sTipoFormacion = (String) spTipoFormacion.getSelectedItem();
            // The month is sent as its 1-based spinner position, for example position 0 sends "1",
            // rather than as the month text.
            String sMesRanking = String.valueOf(spMes.getSelectedItemPosition() + 1);
            String sAnoRanking = (String) spAno.getSelectedItem();

            params.put("Tipo_Ranking", sTipoRanking);
            params.put("Tipo_Formacion", sTipoFormacion);
            params.put("Mes", sMesRanking);
            params.put("Ano", sAnoRanking);

            // The app version code and OS version are sent with every request alongside the filter
            // values.
            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());

            json = jParser.makeHttpRequest(Urls.URL_GET_RANKING_FORMACIONES, "GET", params);

            try {

                // A null reply counts as success 0, so the rankings stay null and the empty
                // message is shown.
                int success = (json != null) ? json.getInt("success") : 0;

                rankings = null;
                rankingList = new ArrayList<>();

                if (success == 1) {

                    // Any row missing one of the six keys makes getString throw, and the catch
                    // below discards every row, including ones already read.
                    rankings = json.getJSONArray("ranking");

                    for (int i = 0; i < rankings.length(); i++) {

                        JSONObject c = rankings.getJSONObject(i);

                        String Posicion = c.getString("Posicion");
                        String Variacion = c.getString("Variacion");
                        String ID_Formacion = c.getString("ID_Formacion");
                        String Tipo_Formacion = c.getString("Tipo");
                        String Nombre_Formacion = c.getString("Nombre");
                        String Porcentaje = c.getString("Porcentaje");

                        HashMap<String, String> map = new HashMap<>();

                        map.put("Posicion", Posicion);
                        map.put("Variacion", Variacion);
                        map.put("ID_Formacion", ID_Formacion);
                        map.put("Tipo_Formacion", Tipo_Formacion);
                        map.put("Nombre_Formacion", Nombre_Formacion);
                        map.put("Porcentaje", Porcentaje);

                        rankingList.add(map);

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Resetting both fields makes a partly parsed reply look the same as a failed one.
                rankings = null;
                rankingList = new ArrayList<>();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String file_url) {
            // Stops if the fragment has been detached during the request, since all the work below
            // touches its views and activity.
            if (!isAdded()) return;

            if (json == null) {
                // A null reply warns about a server problem but still carries on, so the empty
                // list and message are shown as well.
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            if (MainActivity.anunciosVisibles) {

                bDatosCargados = true;

                // The data arrived after the timer, so this side dismisses the ad; if the timer is
                // still running, lanzarThread does it when it finishes.
                if (bTiempoPubli) {
                    //ANUNCIO TIEMPO COMPLETO
                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar();
                    } else {
                        QuitamosPubliMedium();
                    }
                }

            } else {
                // With ads off there is nothing to wait for, so the results are shown at once.
                QuitamosPubliMedium();
            }

            // Called in every case, so the adapter is refreshed even while the ad still covers the
            // list.
            mostrarDatosEnLista();

        }

    }

    private void mostrarDatosEnLista() {

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {

                // The activity is checked again inside the posted block, because the fragment may
                // detach before the block runs.
                if (getActivity() != null) {

                    ListAdapterRankingFormacion adapter = new ListAdapterRankingFormacion(getActivity(), rankingList);
                    lvListaRankings.setAdapter(adapter);

                }

            });
        }


    }

    private void clickEnFormacion() {

        lvListaRankings.setOnItemClickListener((adapterView, view, i, l) -> {

            // The target group's id, type and name are read back from the clicked row's TextViews,
            // not from rankingList.
            TextView tvIdFormacion = view.findViewById(R.id.tvIdFormacion);
            TextView tvTipoFormacion = view.findViewById(R.id.tvTipoFormacion);
            TextView tvNombreFormacion = view.findViewById(R.id.tvNombreFormacion);

            String Id_Formacion = tvIdFormacion.getText().toString();
            String Tipo_Formacion = tvTipoFormacion.getText().toString();
            String Nombre_Formacion = tvNombreFormacion.getText().toString();

            Bundle arguments = new Bundle();
            arguments.putString("ID_Formacion", Id_Formacion);
            arguments.putString("Tipo_Formacion", Tipo_Formacion);
            arguments.putString("Nombre_Formacion", Nombre_Formacion);

            TabFormacionFragment tabFormacionFragment = new TabFormacionFragment();
            tabFormacionFragment.setArguments(arguments);

            if (getActivity() != null) {

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Adding to the back stack lets the back button return to this ranking.
                transaction.addToBackStack(null);
                // The fragment tag and the action bar title both use the type and name joined by a
                // space.
                transaction.replace(R.id.content_frame, tabFormacionFragment, Tipo_Formacion + " " + Nombre_Formacion);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                // Title
                AppCompatActivity activity = ((AppCompatActivity) getActivity());
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null)
                    actionBar.setTitle(Tipo_Formacion + " " + Nombre_Formacion);

            }

        });

    }


    // § ------------------- ANUNCIO -----------------------



    public void lanzarThread() {

        // Captured on the UI thread when the timer starts, then compared with the live counter
        // once it ends.
        final int nBusquedaLanzada = nBusqueda;
        try {
            Thread th = new Thread() {
                public void run() {

                    int iContador = 0;
                    // Waits in 100 ms steps until the counter reaches getTiempoPubli; for example,
                    // 250 takes three steps, or 300 ms, because the loop runs while the counter is
                    // below the limit. An interrupt is logged and the count still advances.
                    int iTiempo = Parametros.getTiempoPubli();

                    // Espera el tiempo mínimo de publicidad en pasos de 100 ms
                    while (iContador < iTiempo) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        iContador = iContador + 100;
                    }

                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {

                            // A newer search has started since this timer was launched, so the new
                            // search's own timer and task decide when to dismiss its ad.
                            if (nBusquedaLanzada != nBusqueda) return;

                            bTiempoPubli = true;

                            // The timer finished after the data, so this side ends the ad wait;
                            // otherwise onPostExecute does it when the reply arrives.
                            if (bDatosCargados) {
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();
                                } else {
                                    QuitamosPubliMedium();
                                }
                            }

                        });

                }
            };

            th.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void botonContinuar() {

        // Lets the user dismiss the ad once the button is shown, which happens only when
        // Parametros.isBotonPubli is true.
        btContinuar.setOnClickListener(v -> QuitamosPubliMedium());

    }

    public void QuitamosPubliMedium() {

        // The ad is removed and destroyed but the field is kept, so the next cargarAnuncio still
        // finds the same instance.
        if (adView != null) {
            llPubli.removeView(adView);
            adView.destroy();
        }

        llTitulo.setVisibility(View.VISIBLE);
        llEspacioPubli.setVisibility(View.GONE);

        llLista.setVisibility(View.VISIBLE);
        // Both a null array, from a failed or unparsed reply, and an empty one show the
        // no-rankings message in place of the list.
        if (rankings == null) {
            tvNoHayRankings.setVisibility(View.VISIBLE);
            lvListaRankings.setVisibility(View.GONE);
        } else {
            if (rankings.length() == 0) {
                tvNoHayRankings.setVisibility(View.VISIBLE);
                lvListaRankings.setVisibility(View.GONE);
            } else {
                tvNoHayRankings.setVisibility(View.GONE);
                lvListaRankings.setVisibility(View.VISIBLE);
            }
        }

    }


    public void VisualizarBTContinuar() {

        // Replaces the progress bar with the continue button; the ad stays until the user taps it.
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);

    }

}
