/*
 * Shows an ad panel while the upcoming dates are downloaded in the background, then swaps that
 * panel for the list of dates or a no-dates message. CargarProximasFechas fetches the JSON, turns
 * each date into a map of display strings in fechasList, and in onPostExecute attaches a
 * ListAdapterFiestas. When ads are on, a timer thread and the download each raise a flag,
 * bTiempoPubli or bDatosCargados, and whichever finishes second either shows the Continue button
 * or removes the ad at once. Tapping a row opens FiestaInfoFragment with that row's date id.
 */
package es.melsatia.ui.fiestas;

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

import es.melsatia.AdMob;
import es.melsatia.ConvertirStringEnDate;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Parametros;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.TraduccionFecha;
import es.melsatia.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("FieldCanBeLocal")
public class ProximasFiestasFragment extends Fragment {

    View view;

    private static final String URL = Urls.URL_FECHAS_PROXIMAS;

    LinearLayout llEspacioPubli;
    LinearLayout llPubli;
    LinearLayout llLista;
    ProgressBar adProgress;
    Button btContinuar;
    ListView lvFechas;
    TextView tvNoHayFechas;
    private AdView adView;

    JSONParser jParser = new JSONParser();

    /**
     * Stays null when there is no response or success is not 1; QuitamosPubliMedium treats null
     * and an empty array alike as no dates.
     */
    JSONArray fechas = null;
    /**
     * Filled on the background thread in doInBackground and only handed to an adapter afterwards,
     * in onPostExecute.
     */
    ArrayList<HashMap<String, String>> fechasList;

    /**
     * Set on the UI thread once the ad timer has passed the ad time.
     */
    boolean bTiempoPubli;
    /**
     * Set in onPostExecute once data are in; paired with bTiempoPubli so the ad swap happens only
     * when both are true.
     */
    boolean bDatosCargados;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            // The reference is cleared so that a QuitamosPubliMedium call after the view is gone
            // skips the destroy.
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Hacemos referencia a la vista que nos permite acceder a los controles del fragment
        view = inflater.inflate(R.layout.fragment_fiestas_proximas, container, false);

        // Obtención de los controles de la Vista
        configView();

        // Creamos e inicializamos la Hash
        fechasList = new ArrayList<>();
        fechas = null;
        bTiempoPubli = false;
        // The state is reset on every view creation, including a return from the back stack, so
        // old rows are not added twice. It must be ready before the task starts, because execute
        // runs onPreExecute at once on this thread, and that touches the views found by configView
        // and may start the ad timer.
        bDatosCargados = false;

        // Carga de datos a través de PHP
        new CargarProximasFechas().execute();

        // Linstener para el evento click del boton continuar
        botonContinuar();

        // Listener para marcar el item de la Lista sobre el que hacemos click
        clickEnFecha();

        return view;
    }

    private void configView() {
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);
        llLista = view.findViewById(R.id.llLista);
        adProgress = view.findViewById(R.id.adProgress);
        btContinuar = view.findViewById(R.id.btContinuar);
        lvFechas = view.findViewById(R.id.lvFechas);
        tvNoHayFechas = view.findViewById(R.id.tvNoHayFechas);

    }

    private void clickEnFecha() {
        lvFechas.setOnItemClickListener((parent, vista, position, id) -> {
            // The id is read from the tapped row's tvIdFecha, so it depends on the adapter having
            // written ID_Fecha into that view.
            TextView tvIdFecha = vista.findViewById(R.id.tvIdFecha);
            String sIdFecha = tvIdFecha.getText().toString();

            FragmentTransaction ft;

            Bundle args = new Bundle();
            args.putString("ID_Fecha", sIdFecha);
            Fragment fragment = new FiestaInfoFragment();
            fragment.setArguments(args);
            if (getActivity() != null) {
                ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Added to the back stack so Back returns here, which recreates this view and
                // reloads the dates.
                ft.addToBackStack(null);
                ft.replace(R.id.content_frame, fragment, "Información Fiesta");
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null)
                    actionBar.setTitle("Información Fiesta");
            }
        });
    }

    // Método que muestras los datos en la lista
    private void mostrarDatosEnLista() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Checked again inside the posted action because the fragment can lose its
                // activity between posting and running.
                if (getActivity() != null) {
                    // Actualizar datos en lista
                    ListAdapterFiestas adaptador = new ListAdapterFiestas(getActivity(), fechasList);
                    lvFechas.setAdapter(adaptador);
                }
            });

        }
    }

    public void lanzarThread() {
        Thread thread;

        try {
            thread = new Thread() {
                @Override
                public void run() {
                    int i;
                    // Treated as milliseconds and rounded up to whole 100 ms steps. For example,
                    // 250 gives sleeps at i = 0, 100 and 200, about 300 ms in total, and a value
                    // of 0 or less skips the wait.
                    final int tiempoPubli = Parametros.getTiempoPubli();

                    // Bucle para la duración de la pubicidad
                    for (i = 0; i < tiempoPubli; i += 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt only ends the current sleep; the loop goes on counting
                            // the remaining steps.
                            e.printStackTrace();
                        }
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            bTiempoPubli = true;
                            // If the data are already loaded, the timer is the second to finish
                            // and does the swap itself; otherwise onPostExecute will do it when it
                            // sees bTiempoPubli.
                            if (bDatosCargados) {
                                // The parameter chooses between waiting for the user to press
                                // Continue and removing the ad straight away.
                                if (Parametros.isBotonPubli())
                                    VisualizarBTContinuar();
                                else
                                    QuitamosPubliMedium();
                            }
                        });
                    } else {
                        // With no activity the flag is set from the timer thread, since there is
                        // no UI thread to post to.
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
        btContinuar.setOnClickListener(v -> QuitamosPubliMedium());
    }

    public void QuitamosPubliMedium() {
        // Ocultar AdView (Publicidad)
        if (adView != null)
            adView.destroy();

        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);

        // A failed load and an empty result both show tvNoHayFechas and hide the list.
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
        }
    }

    public void VisualizarBTContinuar() {
        // Only the progress indicator gives way to the button here; the list stays hidden until
        // Continue calls QuitamosPubliMedium.
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }

    // --------------------------------------------------------------------------------------------------------------------------------
    // Obtenemos los datos mediante PHP
    // --------------------------------------------------------------------------------------------------------------------------------

    class CargarProximasFechas extends AsyncTask<String, String, String> {

        /**
         * Kept as a field so onPostExecute can tell that the server gave no response.
         */
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cargar AdView (Publicidad)
            if (MainActivity.anunciosVisibles) {
                // The ad and its timer start only when ads are on; otherwise bTiempoPubli never
                // becomes true and onPostExecute removes the ad panel directly.
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
                lanzarThread();
            }

            // The list stays hidden behind the ad space until QuitamosPubliMedium runs, whether or
            // not an ad was loaded.
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();

            // Getting JSON from URL
            json = jParser.makeHttpRequest(URL, "GET", params);

            int success;
            try {
                // A null response counts as success 0, so nothing is parsed; a response without a
                // success key throws JSONException, caught below.
                success = json != null ? json.getInt("success") : 0;

                if (success == 1) {
                    fechas = json.getJSONArray("fechas");

                    TraduccionFecha trd = new TraduccionFecha(getContext());

                    // Inicializamos variables formateo fecha
                    ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
                    // "d" gives the day without a leading zero (5, not 05), and "MMM yy" gives the
                    // short month name and two-digit year in the device locale.
                    SimpleDateFormat sdfDia = new SimpleDateFormat("d", Locale.getDefault());
                    SimpleDateFormat sdfMes = new SimpleDateFormat("MMM yy", Locale.getDefault());

                    String dia;
                    String mes;
                    String fecha;
                    Date date;
                    String tipo;
                    String nombre;
                    String lugar;
                    String privada;
                    String suspendida;
                    String idFecha;
                    String diaSemana;

                    // Bucle para obtener todas las fechas
                    for (int i = 0; i < fechas.length(); i++) {
                        // Any missing key makes getString throw, which ends the loop; rows added
                        // before that entry remain in fechasList.
                        JSONObject c = fechas.getJSONObject(i);

                        idFecha = c.getString("ID_Fecha");

                        // Obenemos la fecha y la formateamos
                        fecha = c.getString("Fecha");
                        date = convertirStringEnDate.getDate(fecha);
                        mes = sdfMes.format(date);
                        dia = sdfDia.format(date);

                        diaSemana = trd.getDiaSemana(date);
                        tipo = c.getString("Tipo");
                        nombre = c.getString("Nombre");
                        // The shown place combines town and province, for example "Lugar,
                        // Provincia" values "Tarazona" and "Zaragoza" give "Tarazona, Zaragoza".
                        lugar = c.getString("Lugar") + ", " + c.getString("Provincia");
                        privada = c.getString("Privada");
                        suspendida = c.getString("Suspendida");

                        // Creamos Hash
                        HashMap<String, String> map = new HashMap<>();

                        // Añadimos los datos
                        map.put("ID_Fecha", idFecha);
                        map.put("Dia", dia);
                        map.put("Mes", mes);
                        map.put("DiaSemana", diaSemana);
                        map.put("Tipo", tipo);
                        map.put("Nombre", nombre);
                        map.put("Lugar", lugar);
                        // Privada and Suspendida are stored as the server's strings; the adapter
                        // shows each notice only for "1".
                        map.put("Privada", privada);
                        map.put("Suspendida", suspendida);

                        // Añadimos todos los datos en lista
                        fechasList.add(map);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The result is not used; onPostExecute reads json, fechas and fechasList instead.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Skips all UI work if the fragment was removed while the download ran.
            if (!isAdded()) return;
            // Si el servidor no responde
            if (json == null) {
                // After this warning the code still goes on to the ad swap, where the null fechas
                // shows the no-dates message.
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            // Quitamos los banners si no hay publicidad
            if (MainActivity.anunciosVisibles) {
                // If the timer has already finished, the data are the second to arrive, so the
                // swap happens here; otherwise the timer thread does it.
                bDatosCargados = true;
                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli())
                        VisualizarBTContinuar();
                    else
                        QuitamosPubliMedium();
                }
            } else {
                QuitamosPubliMedium();
            }
            // The adapter is attached whether or not the list is visible yet, so it is ready when
            // Continue reveals it.
            mostrarDatosEnLista();
        }

    }



}
