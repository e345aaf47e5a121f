/*
 * Fetches the most recent fiestas from the server and shows them as a list. While they load, a
 * medium-rectangle ad may fill the screen. The fetch runs in CargarUltimasFechas: onPreExecute
 * loads the ad and starts a timer thread, doInBackground turns each JSON item into a map of
 * display strings, and onPostExecute decides when to swap the ad space for the list. The list is
 * revealed only once both the data and the ad timer are done; when ads are off, it is revealed as
 * soon as the data arrives. Tapping a row opens FiestaInfoFragment for that row's ID_Fecha.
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

public class UltimasFiestasFragment extends Fragment {
    View view;
    ListView lvFechas;
    LinearLayout llEspacioPubli, llPubli, llLista;
    Button btContinuar;
    ProgressBar adProgress;
    private AdView adView;
    /**
     * One parser is kept per fragment and used by every task this fragment starts.
     */
    JSONParser jParser = new JSONParser();
    JSONArray fechas = null;
    /**
     * doInBackground fills this list on the worker thread, and mostrarDatosEnLista then hands it
     * to the adapter, so it is read on the UI thread only after the task has finished.
     */
    ArrayList<HashMap<String, String>> fechasList;
    /**
     * The two halves of the reveal condition: the timer sets bTiempoPubli on the UI thread and
     * onPostExecute sets bDatosCargados. Whichever finishes second reveals the list.
     */
    boolean bDatosCargados, bTiempoPubli;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Destroying and clearing the ad here stops it from outliving the view it was placed in; a
        // later QuitamosPubliMedium then finds null and skips the destroy.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fiestas_ultimas, container, false);
        configView();
        // Coming back from the back stack builds a new view, so the list, the fetched array and
        // both reveal flags are reset before a new task starts; stale true flags would reveal the
        // list at once.
        fechasList = new ArrayList<>();
        fechas = null;
        bTiempoPubli = false;
        bDatosCargados = false;
        new CargarUltimasFechas().execute();
        botonContinuar();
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
    }

    private void clickEnFecha() {
        lvFechas.setOnItemClickListener((parent, view, position, id) -> {
            // The row's hidden tvIdFecha holds the ID_Fecha that doInBackground put into the row's
            // map, so the id is read from the view rather than looked up by position.
            String idFecha = ((TextView) view.findViewById(R.id.tvIdFecha)).getText().toString();
            Bundle bundleFiesta = new Bundle();
            bundleFiesta.putString("ID_Fecha", idFecha);
            FiestaInfoFragment fiestaInfoFragment = new FiestaInfoFragment();
            fiestaInfoFragment.setArguments(bundleFiesta);
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Adding to the back stack lets Back return here, which recreates this view and
                // fetches the list again.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, fiestaInfoFragment, "Información Fiesta");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                ActionBar actionBar = (((AppCompatActivity) getActivity()).getSupportActionBar());
                if (actionBar != null) {
                    actionBar.setTitle("Información Fiesta");
                }
            }
        });
    }

    /**
     * The adapter is built over fechasList itself, so it shows whatever rows doInBackground
     * managed to add, possibly none.
     */
    private void mostrarDatosEnLista() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (getActivity() != null) {
                    ListAdapterFiestas fiestas = new ListAdapterFiestas(getActivity(), fechasList);
                    lvFechas.setAdapter(fiestas);
                }
            });
        }
    }

    public void lanzarThread() {
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // The wait runs in 100 ms steps and rounds up to the next whole step: 3000
                    // gives 30 sleeps, and 250 gives 3 sleeps (300 ms). A value of zero or below
                    // skips the wait.
                    int tiempoPubli = Parametros.getTiempoPubli();
                    for (int i = 0; i < tiempoPubli; i = i + 100) {
                        try {
                            // An interrupt is only logged and the loop goes on, so the full ad
                            // time still passes.
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Set on the UI thread, or here if the fragment has been detached, so an
                    // onPostExecute that runs later sees the ad time as already over and does the
                    // reveal itself.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // Setting the flag on the UI thread keeps it in step with
                            // onPostExecute, which reads and writes bDatosCargados on the same
                            // thread.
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
        // This button only appears through VisualizarBTContinuar; tapping it does the same reveal
        // the timer path does.
        btContinuar.setOnClickListener(view -> QuitamosPubliMedium());
    }

    public void QuitamosPubliMedium() {
        // Closes the ad before hiding its container and showing the list. Both the button and the
        // automatic reveal end here.
        if (adView != null) adView.destroy();
        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);
    }

    /**
     * The ad stays on screen; the list only appears when the user taps Continuar.
     */
    public void VisualizarBTContinuar() {
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }

    class CargarUltimasFechas extends AsyncTask<String, String, String> {
        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With ads off, no timer starts and bTiempoPubli stays false, so onPostExecute takes
            // its other branch and reveals the list directly.
            if (MainActivity.anunciosVisibles) {
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
                lanzarThread();
            }
            // The ad space is shown even when ads are off, so the list stays hidden until
            // onPostExecute runs.
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();
            JSONObject json = jParser.makeHttpRequest(Urls.URL_FECHAS_ULTIMAS, "GET", params);
            this.json = json;
            // check for success tag
            try {
                // A missing response counts as a failure, so fechas stays null and no rows are
                // added.
                int success = json != null ? json.getInt("success") : 0;
                if (success == 1) {
                    // Getting Array of Fechas
                    fechas = json.getJSONArray("fechas");
                    // looping through All Fechas
                    TraduccionFecha traduccionFecha = new TraduccionFecha(getContext());
                    ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
                    // With an English default locale, a date on the 5th of March 2024 gives "5"
                    // from the day pattern and "Mar 24" from the month pattern.
                    SimpleDateFormat formatDia = new SimpleDateFormat("d", Locale.getDefault());
                    SimpleDateFormat formatMes = new SimpleDateFormat("MMM yy", Locale.getDefault());

                    for (int i = 0; i < fechas.length(); i++) {
                        // The local json is reused for each item; the field this.json still holds
                        // the top-level response that onPostExecute tests.
                        json = fechas.getJSONObject(i);
                        // Recibo y Almaceno la Fecha //
                        String idFecha = json.getString("ID_Fecha");
                        Date date = convertirStringEnDate.getDate(json.getString("Fecha"));
                        String mes = formatMes.format(date);
                        String dia = formatDia.format(date);
                        String diaSemana = traduccionFecha.getDiaSemana(date);
                        String tipo = json.getString("Tipo");
                        String nombre = json.getString("Nombre");
                        // Place and province are joined into one display string, e.g. "Lugar,
                        // Provincia".
                        String lugar = json.getString("Lugar")+", "+json.getString("Provincia");
                        String privada = json.getString("Privada");
                        String suspendida = json.getString("Suspendida");

                        // Añadir hijo Nodo //
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ID_Fecha", idFecha);
                        map.put("Dia", dia);
                        map.put("Mes", mes);
                        map.put("DiaSemana", diaSemana);
                        map.put("Tipo", tipo);
                        map.put("Nombre", nombre);
                        map.put("Lugar", lugar);
                        map.put("Privada", privada);
                        map.put("Suspendida", suspendida);

                        // adding HashList to ArrayList
                        fechasList.add(map);
                    }
                }
            } catch (JSONException e) {
                // A missing key or bad item stops the loop at that point; rows added before it
                // stay in fechasList and are still shown.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The fragment may have been removed while the request ran; touching its views or
            // activity then would fail.
            if (!isAdded()) return;
            // After the error notice the method carries on, so the ad space still closes and an
            // empty list is shown.
            if (json == null) { // Lanzamos Mensaje de Error //
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            if (MainActivity.anunciosVisibles) {
                // Marks the data as ready; if the timer has already set bTiempoPubli, the reveal
                // happens here, and otherwise the timer thread does it later.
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
            mostrarDatosEnLista();
        }
    }
}
