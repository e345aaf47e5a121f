package es.melsatia.ui.agenda;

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

/**
 * Shows the user's past personal dates. It uses the same ad gating as the agency list: the list
 * appears only when the ad time has passed and the data has loaded. Tapping a row opens
 * FiestaInfoFragment.
 */
public class HistoricoAgendaFragment extends Fragment {

    View view;
    LinearLayout llEspacioPubli, llPubli, llLista;
    TextView tvNoHayFechasPersonales;
    ProgressBar adProgress;
    Button btContinuar;
    /**
     * The timer's UI callback sets bTiempoPubli and onPostExecute sets bDatosCargados. Each
     * checks the other, so whichever finishes last reveals the list.
     */
    boolean bTiempoPubli, bDatosCargados;
    private AdView adView;

    ListView lvFechas;
    JSONParser jParser = new JSONParser();
    JSONArray fechas = null;

    ArrayList<HashMap<String, String>> fechasList; // lista de información obtenida de la BD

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

        view = inflater.inflate(R.layout.fragment_agenda_personal_historico, container, false);

        // Must run before execute(), because onPreExecute runs at once and uses these views.
        configView();

        // Created before the task, which appends to it in the background.
        fechasList = new ArrayList<>();
        fechas = null;
        bTiempoPubli = false;
        bDatosCargados = false;
        // Obtengo la lista con los datos del servidor
        new HistoricoAgendaFragment.CargarHistoricoFechasPersonales().execute();

        // Botón que nos lleva hasta el listado de fiestas
        botonContinuar();

        // Al hacer click sobre cualquier fila del listado
        clickEnFecha();

        return view;
    }

    /**
     * Método para hacer referencia a los controles de la vista
     */
    private void configView(){
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);
        llLista = view.findViewById(R.id.llLista);
        adProgress = view.findViewById(R.id.adProgress);
        btContinuar = view.findViewById(R.id.btContinuar);
        lvFechas = view.findViewById(R.id.lvFechas);
        tvNoHayFechasPersonales = view.findViewById(R.id.tvNoHayFechasPersonales);
    }

    // Acción al hacer click en cualquier fecha
    private void clickEnFecha() {
        lvFechas.setOnItemClickListener((parent, view, position, id) -> {
            // The id is read from the tapped row's tvIdFecha view, so the row layout used for this
            // list must contain it.
            String idFecha = ((TextView) view.findViewById(R.id.tvIdFecha)).getText().toString();

            Bundle bundle = new Bundle();
            bundle.putString("ID_Fecha", idFecha);

            // Creo un fragment
            FiestaInfoFragment fiestaInfoFragment = new FiestaInfoFragment();
            // Añado al fragment los datos
            fiestaInfoFragment.setArguments(bundle);

            if(getActivity() != null){
                // Creamos transacción
                FragmentTransaction transaction;
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Añado la transacción al back stack
                transaction.addToBackStack(null);
                // Lanzamos el nuevo fragmento en la posición del primero
                transaction.replace(R.id.content_frame, fiestaInfoFragment, "Información Fiesta");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                // The cast needs an AppCompatActivity host.
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if(actionBar != null){
                    // Cambiamos el título del toolbar
                    actionBar.setTitle("Información Fiesta");
                }
            }
        });
    }

    /**
     * Cargo todas las fechas con el ListAdapterFiestas
     */
    private void mostrarDatosEnLista(){
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Checked again because the runnable runs later, by which time the fragment may
                // have been detached.
                if (getActivity() != null) {
                    // Instanciamos el ListAdapter para rellenar la lista de resultados
                    ListAdapterFiestas resultados = new ListAdapterFiestas(getActivity(), fechasList);
                    // Rellenamos el listView con el objeto ListAdapter
                    lvFechas.setAdapter(resultados);
                }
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

                    // Waits tiempoPubli ms in 100 ms steps, rounding up: 250 gives 300 ms, and
                    // zero waits not at all. An interrupt is logged and the wait continues.
                    for (int i = 0; i < tiempoPubli; i += 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Set on the UI thread, or here if the fragment is detached, so
                    // onPostExecute still sees it.
                    if(getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            bTiempoPubli = true;
                            if (bDatosCargados) {
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();
                                } else {
                                    // This screen has no top banner, so the ad area is only
                                    // hidden.
                                    QuitamosPubliMedium();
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
        btContinuar.setOnClickListener(v -> {
            QuitamosPubliMedium();
        });
    }

    /**
     * Método para quitar el espacio reservado al banner medium
     */
    public void QuitamosPubliMedium(){
        // Only reached once the task has finished, so fechas already reflects the server answer.
        if(adView != null){
            adView.destroy(); // publi
        }

        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);

        // fechas stays null when the request failed or success was not 1. Both that case and an
        // empty array show the "no dates" text instead of the list.
        if(fechas == null){
            tvNoHayFechasPersonales.setVisibility(View.VISIBLE);
            lvFechas.setVisibility(View.GONE);
        }else if(fechas.length() == 0){
            tvNoHayFechasPersonales.setVisibility(View.VISIBLE);
            lvFechas.setVisibility(View.GONE);
        }else{
            tvNoHayFechasPersonales.setVisibility(View.GONE);
            lvFechas.setVisibility(View.VISIBLE);
        }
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
     * Clase AsyncTask para obtener el histórico de fechas personales
     */
    class CargarHistoricoFechasPersonales extends AsyncTask<String, String, String> {

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // With ads off there is no timer. onPostExecute then calls QuitamosPubliMedium
            // directly.
            if(MainActivity.anunciosVisibles){
                // Rellenamos el espacio de publicidad MEDIUM disponible
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);

                // Empieza el tiempo de visualización de publicidad obligatoria
                lanzarThread();
            }

            // Dejamos invisible la lista por ahora y mostramos el espacio de publicidad
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Construimos los parametros que necesitamos pasarle al php
            HashMap<String, String> params = new HashMap<>();
            // The user is sent only while the fragment is attached. Otherwise the request goes out
            // without Usuario.
            if(getActivity() != null){
                String usuario = Funciones.getCuentaGoogleDeSharedPreference(getActivity());
                params.put("Usuario", usuario);
            }
            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());

            // Sent as POST, unlike the agency list, because it carries the user.
            json = jParser.makeHttpRequest(Urls.URL_FECHAS_PERSONALES_HISTORICO, "POST", params);

            try {
                if(json != null){
                    // Any other success value leaves fechas null and the list empty.
                    int success = json.getInt("success");
                    if (success == 1)
                    {
                        // Obtenemos todas las fechas
                        fechas = json.getJSONArray("fechas");

                        // Transformamos las fechas
                        TraduccionFecha traduccionFecha = new TraduccionFecha(getContext());
                        ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();

                        // Establecemos formato de fecha a la salida en función del idioma
                        SimpleDateFormat formatoDia = new SimpleDateFormat("d", Locale.getDefault());
                        SimpleDateFormat formatoMes = new SimpleDateFormat("MMM yy", Locale.getDefault());
                        Date fecha;

                        // Recorremos todas las fechas y las añadimos
                        for (int i = 0; i < fechas.length(); i++)
                        {
                            JSONObject fecha_JO = fechas.getJSONObject(i);

                            // Guardamos cada dato en una variable
                            String id = fecha_JO.getString("ID_Fecha");
                            String strFecha = fecha_JO.getString("Fecha");
                            fecha = convertirStringEnDate.getDate(strFecha);
                            String mes = formatoMes.format(fecha);
                            String dia = formatoDia.format(fecha);
                            String diaSemana = traduccionFecha.getDiaSemana(fecha);
                            String tipo = fecha_JO.getString("Tipo");
                            String nombre = fecha_JO.getString("Nombre");
                            // Place and province are joined as "Lugar, Provincia".
                            String lugar = (fecha_JO.getString("Lugar") + ", " + fecha_JO.getString("Provincia"));
                            String privada = fecha_JO.getString("Privada");
                            String suspendida = fecha_JO.getString("Suspendida");

                            // Creamos nuevo HashMap
                            HashMap<String, String> map = new HashMap<>();

                            // Añadimos cada uno de los datos al array
                            map.put("ID_Fecha", id);
                            map.put("Dia", dia);
                            map.put("Mes", mes);
                            map.put("DiaSemana", diaSemana);
                            map.put("Tipo", tipo);
                            map.put("Nombre", nombre);
                            map.put("Lugar", lugar);
                            map.put("Privada", privada);
                            map.put("Suspendida", suspendida);

                            // Añadimos el HashMap
                            fechasList.add(map);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Una vez se terminan las tareas en el AsyncTask cargamos el ListView con todas las fechas
         **/
        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            // After the warning the flow continues, and the "no dates" text is shown because
            // fechas is null.
            if(json == null){
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            if(MainActivity.anunciosVisibles){
                // Hemos cargado los datos del servidor
                bDatosCargados = true;

                // If the ad time is already over, the reveal happens here. Otherwise the timer
                // thread does it.
                if(bTiempoPubli){
                    // With isBotonPubli the user must press 'Continuar'. Otherwise the ad area is
                    // hidden at once.
                    if(Parametros.isBotonPubli()){
                        VisualizarBTContinuar();
                    }else{
                        QuitamosPubliMedium();
                    }
                }
            }else{
                QuitamosPubliMedium();
            }

            // Rellenamos el ListView
            mostrarDatosEnLista();
        }
    }
}
