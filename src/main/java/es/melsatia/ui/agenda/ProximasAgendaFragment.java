/*
 * Shows the user's upcoming personal dates fetched from the server, optionally holding them behind
 * a medium-rectangle ad for a set time. onCreateView resets the state and starts
 * CargarProximasFechasPersonales. Its onPreExecute shows the ad area and, when ads are on, loads
 * the ad and starts the timer in lanzarThread, while doInBackground fills fechas and fechasList.
 * Whichever of the download and the timer finishes second, as recorded in bDatosCargados and
 * bTiempoPubli, either shows the continue button or calls QuitamosPubliMedium to swap the ad for
 * the list. Tapping a row opens FiestaInfoFragment for that date's ID.
 */
package es.melsatia.ui.agenda;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Parametros;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.TraduccionFecha;
import es.melsatia.ui.fiestas.FiestaInfoFragment;
import es.melsatia.ui.fiestas.ListAdapterFiestas;
import es.melsatia.Urls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProximasAgendaFragment extends Fragment{
    /** --- CONTENIDO FRAGMENT ---**/
    boolean bDatosCargados;
    /**
     * Together with bDatosCargados, this flag is set only on the UI thread while the fragment is
     * attached. The download and the ad timer can therefore check each other's flag without
     * racing, and whichever finishes last triggers the reveal.
     */
    boolean bTiempoPubli;
    /**
     * llPubli receives the AdView, and llEspacioPubli is the ad area that is swapped with llLista.
     */
    LinearLayout llPubli;
    LinearLayout llEspacioPubli;

    LinearLayout llLista;

    /**
     * Created by AdMob.cargarAnuncioAdMob in onPreExecute and destroyed when the list is revealed
     * or in onDestroyView.
     */
    private AdView adView;
    Button btContinuar;
    ProgressBar adProgress;

    View view;

    /** --- PARTE BD ---**/
    JSONParser jParser = new JSONParser();

    ListView lvFechas;
    TextView tvNoHayFechasPersonales;

    /**
     * Holds one map per date, filled on the background thread in doInBackground and only handed to
     * an adapter afterwards in mostrarDatosEnLista.
     */
    ArrayList<HashMap<String, String>> fechasList;
    // array JSON de fechas
    JSONArray fechas = null;

    public ProximasAgendaFragment() { }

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

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root;
        root = inflater.inflate(R.layout.fragment_agenda_personal_proximas, container, false);

        view = root;

        // -- MODIFICAMOS LAS VISTAS -- //
        configView();

        // -- CARGAMOS LAS FECHAS -- //
        fechasList = new ArrayList<>();
        // Reset here rather than at the fields, so a view recreated from the back stack starts a
        // fresh download with an empty list and both flags false; otherwise new rows would be
        // appended to the old ones.
        fechas = null;
        bDatosCargados = false;
        bTiempoPubli = false;
        // Must come after configView, because execute() runs onPreExecute synchronously on this
        // thread and it uses llLista, llEspacioPubli and llPubli.
        new CargarProximasFechasPersonales().execute();

        // -- LISTENER -- //
        botonContinuar();
        clickEnFecha();

        return root;
    }

    /** ------------------------------------------------------------------------------------ **/
    /** --------------------------------- CONFIGURAMOS LAS VISTAS-------------------------- **/
    private void configView(){
        llEspacioPubli = (LinearLayout) view.findViewById(R.id.llEspacioPubli);
        llPubli = (LinearLayout) view.findViewById(R.id.llPubli);
        llLista = (LinearLayout) view.findViewById(R.id.llLista);

        adProgress = (ProgressBar) view.findViewById(R.id.adProgress);
        btContinuar = (Button) view.findViewById(R.id.btContinuar);

        lvFechas = (ListView) view.findViewById(R.id.lvFechas);
        tvNoHayFechasPersonales = (TextView) view.findViewById(R.id.tvNoHayFechasPersonales);
    }

    /** ------------------------------------------------------------------------------------ **/
    /** ---------------------------------------- BÚSQUEDA DE FECHAS ---------------------------- **/
    private void clickEnFecha(){
        // On selecting single fecha
        // launching Fiesta Info Screen
        lvFechas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // getting values from selected ListItem
                String idFecha = ((TextView) view.findViewById(R.id.tvIdFecha)).getText().toString();

                // Starting single fecha fragment
                Bundle bundle = new Bundle();
                // The ID is read from the row's tvIdFecha text view, not from fechasList, so it
                // relies on the adapter writing it there.
                bundle.putString("ID_Fecha", idFecha);

                Fragment fragment = new FiestaInfoFragment();
                fragment.setArguments(bundle);

                // A tap that arrives after the fragment has been detached does nothing.
                if (getActivity() != null) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Put on the back stack so that Back returns to this list.
                    ft.addToBackStack(null);
                    ft.replace(R.id.content_frame, fragment, "Información Fiesta");
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.commit();

                    ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    if (ab != null) {
                        ab.setTitle("Información Fiesta");
                    }
                }
            }
        });
    }

    /** ---------------------------------------- MOSTRAR LAS FECHAS ---------------------------- **/
    private void mostrarDatosEnLista(){
        if (getActivity() != null) {
            // runOnUiThread runs the block at once when the caller is already on the UI thread, as
            // onPostExecute is. The second getActivity check covers a block that was queued and
            // then runs after detachment.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (getActivity() != null) {
                        // A new adapter is built over fechasList on each call rather than updating
                        // an existing one.
                        ListAdapterFiestas lista_adapter = new ListAdapterFiestas(getActivity(), fechasList);
                        /**
                         * Updating parsed JSON data into ListView
                         * */
                        // Asignamos al listView el adapter creado con los datos
                        lvFechas.setAdapter(lista_adapter);
                    }

                }
            });
        }
    }

    /** ------------------------------------------------------------------------------------ **/
    /** ---------------------------------------- THREAD ---------------------------- **/
    public void lanzarThread(){
        try {
            // Iniciamos un nuevo hilo.
            Thread thread = new Thread(){
                @Override
                public void run() {
                    // Waits in 100 ms steps, so the wait rounds up to the next multiple of 100.
                    // For example, 250 runs i = 0, 100 and 200 and sleeps 300 ms, and zero or less
                    // skips the wait. An interrupt only cuts one step short and the loop carries
                    // on.
                    int tiempo = Parametros.getTiempoPubli();

                    for (int i=0;i<tiempo;i=i+100){
                        try{
                            sleep(100);
                        }catch(InterruptedException e){
                            e.printStackTrace();
                        }
                    }

                    // Set on the UI thread, or here if the fragment is detached, so that if
                    // onPostExecute runs after this point, it sees the time as spent and reveals
                    // the list itself.
                    if (getActivity() != null) {
                        // The flag is set and bDatosCargados is checked in the same UI-thread
                        // block, which keeps them ordered with onPostExecute, since that also runs
                        // on the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                bTiempoPubli = true;
                                if (bDatosCargados) {
                                    if (Parametros.isBotonPubli()) {
                                        VisualizarBTContinuar();
                                    } else {
                                        QuitamosPubliMedium();
                                    }
                                }
                            }
                        });
                    } else {
                        bTiempoPubli = true;
                    }
                }
            };
            thread.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /** ---------------------------------------- CONTINUAR ---------------------------- **/
    public void botonContinuar(){
        btContinuar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // -- SACAR INFORMACIÓN EN LISTA -- //
                QuitamosPubliMedium();
            }
        });
    }

    /**
     * Swaps the ad area for the list area, then picks between the list and the no-dates message.
     * fechas is null when the request failed or success was not 1, and empty when the server sent
     * no dates; both cases show tvNoHayFechasPersonales.
     */
    public void QuitamosPubliMedium(){
        // destruimos adView
        if (adView != null) {
            adView.destroy();
        }

        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);

        if (fechas == null){
            tvNoHayFechasPersonales.setVisibility(View.VISIBLE);
            lvFechas.setVisibility(View.GONE);
        }else if(fechas.length()==0){
            tvNoHayFechasPersonales.setVisibility(View.VISIBLE);
            lvFechas.setVisibility(View.GONE);
        }else{
            tvNoHayFechasPersonales.setVisibility(View.GONE);
            lvFechas.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Used when Parametros.isBotonPubli() is true: instead of the list appearing by itself, the
     * user taps btContinuar, whose listener calls QuitamosPubliMedium.
     */
    public void VisualizarBTContinuar(){
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }

    /** ------------------------------------------------------------------------------------ **/
    /** ---------------------------------------- FECHAS ACTUALES --------------------------------- **/
    class CargarProximasFechasPersonales extends AsyncTask<String, String, String> {
        // respuesta del servidor
        JSONObject json;
        /**
         * Runs on the UI thread before the request. The ad area is shown even when ads are off; in
         * that case onPostExecute reveals the list directly, so the area stays up only while
         * loading.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (MainActivity.anunciosVisibles) {
                /****************************************************************/
                /** -- CÓDIGO PARA AÑADIR LA PUBLICIDAD DE ADMOB --  */
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
                // The timer starts only when an ad is loaded. Without ads, bTiempoPubli stays
                // false and onPostExecute never consults it.
                lanzarThread();
            }

            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);

        }

        /**
         * Runs off the UI thread and only fills fechas and fechasList, leaving every view change
         * to onPostExecute. Usuario is sent only while the fragment is attached, because the
         * account is read through the activity.
         */
        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            HashMap<String, String> params = new HashMap<>();

            if (getActivity() != null) {
                params.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
            }

            // Obtenemos la versión de la APP
            params.put("Version_Code",  ""+Funciones.getVersionCode(getActivity()));
            params.put("Version_OS",  ""+Funciones.getVersionOS());

            // getting JSON string from URL
            json = jParser.makeHttpRequest(Urls.URL_FECHAS_PERSONALES, "POST", params);

            try {
                // Checking for SUCCESS TAG
                int success = 0;
                // A null response leaves success at 0, so the list stays empty and onPostExecute
                // shows the server warning.
                if (json != null){
                    success = json.getInt("success");
                }

                // fechas is assigned before the loop. If an item fails to parse, the JSONException
                // stops the loop, and QuitamosPubliMedium still shows the list with the items
                // added so far.
                if (success == 1) {
                    // fechas found
                    // Getting Array of Fechas
                    fechas = json.getJSONArray("fechas");
                    String idFecha;
                    String mes;
                    String diaSemana;
                    String dia;
                    String tipo;
                    String nombre;
                    String lugar;
                    String privada;
                    String suspendida;

                    TraduccionFecha tf = new TraduccionFecha(getContext());
                    ConvertirStringEnDate csd = new ConvertirStringEnDate();

                    Date date;
                    // Day and month use the device locale: for the fifth of a month, Dia is "5"
                    // and Mes is the short month name followed by a two-digit year. The weekday
                    // comes from TraduccionFecha.
                    SimpleDateFormat formatoDia = new SimpleDateFormat("d",
                            Locale.getDefault());
                    SimpleDateFormat formatoMes = new SimpleDateFormat("MMM yy",
                            Locale.getDefault());

                    // looping through All Fechas
                    for (int i = 0; i < fechas.length(); i++) {
                        JSONObject c = fechas.getJSONObject(i);

                        // Storing each json item in variable
                        idFecha = c.getString("ID_Fecha");
                        date = csd.getDate(c.getString("Fecha"));

                        mes = formatoMes.format(date);
                        dia = formatoDia.format(date);
                        diaSemana = tf.getDiaSemana(date);

                        tipo = c.getString("Tipo");
                        nombre = c.getString("Nombre");
                        // Joins town and province, so Lugar "A" and Provincia "B" give "A, B".
                        lugar = c.getString("Lugar") +", "+c.getString("Provincia");
                        privada = c.getString("Privada");
                        suspendida = c.getString("Suspendida");

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<>();

                        // adding each child node to HashMap key => value
                        map.put("ID_Fecha", idFecha);
                        // These keys are what ListAdapterFiestas receives for each row.
                        map.put("Dia", dia);
                        map.put("Mes", mes);
                        map.put("DiaSemana", diaSemana);
                        map.put("Tipo", tipo);
                        map.put("Nombre", nombre);
                        map.put("Lugar", lugar);
                        map.put("Suspendida", suspendida);
                        map.put("Privada", privada);

                        // adding HashList to ArrayList
                        fechasList.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread and returns at once if the fragment was detached during the
         * request, since its views and activity are no longer usable.
         */
        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            if (json == null){
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            // -- LANZAMOS LA PUBLICIDAD -- //
            if (MainActivity.anunciosVisibles) {
                // Marking the data as loaded and then checking bTiempoPubli mirrors the timer
                // thread's check. If the timer has already finished, this call reveals the list;
                // otherwise the timer's UI-thread block will.
                bDatosCargados = true;

                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar();
                    } else {
                        QuitamosPubliMedium();
                    }
                }
            } else {
                // Without ads there is no timer, so the list is revealed as soon as the data is
                // in.
                QuitamosPubliMedium();
            }
            // -- MOSTRAR FECHAS EN LISTA -- //
            mostrarDatosEnLista();
        }

    }
}
