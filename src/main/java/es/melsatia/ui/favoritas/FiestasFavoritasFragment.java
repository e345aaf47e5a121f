package es.melsatia.ui.favoritas;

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
import androidx.fragment.app.FragmentManager;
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
 * Lists the signed-in user's favourite fiestas, first showing an ad slot. The list is revealed
 * only when both the ad time has run out and the download has finished.
 */
public class FiestasFavoritasFragment extends Fragment {

    View view;
    private AdView adView;
    LinearLayout llEspacioPubli, llPubli, llLista;
    ProgressBar adProgress;
    Button btContinuar;
    ListView lvFechas;
    TextView tvNoHayFechas;
    boolean bTiempoPubli, bDatosCargados;

    JSONParser jParser = new JSONParser();
    // Array para el JSON
    JSONArray fechas = null;

    // ArrayList para los resultados de las fechas
    ArrayList<HashMap<String, String>> fechasList;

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
        view = inflater.inflate(R.layout.fragment_favoritas_fiestas, container, false);

        // Must run before execute(), because onPreExecute runs right away on this thread and uses
        // llLista, llEspacioPubli and llPubli.
        configView();

        // ArrayList para las fechas favoritas
        fechasList = new ArrayList<HashMap<String, String>>();
        // Estado de una carga anterior de la vista
        bTiempoPubli = false;
        bDatosCargados = false;
        fechas = null;
        // Descargamos las fechas
        new CargarFechasFavoritas().execute();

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
        tvNoHayFechas = view.findViewById(R.id.tvNoHayFechas);
    }

    private void clickEnFecha() {
        // The lambda's view is the tapped row, not the fragment root. The id is read back from
        // that row's tvIdFecha.
        lvFechas.setOnItemClickListener((parent, view, position, id) -> {
            // Datos del clic
            String idFecha = ((TextView) view.findViewById(R.id.tvIdFecha)).getText().toString();

            Bundle bundle = new Bundle();
            bundle.putString("ID_Fecha", idFecha);

            Fragment fragment = new FiestaInfoFragment();

            fragment.setArguments(bundle);

            // Comprobamos que el Activity no es null
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Added to the back stack so that Back returns to this list. The tag is the same
                // text as the title.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, fragment, "Información Fiesta");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                // Titulo
                ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (ab != null) {
                    ab.setTitle("Información Fiesta");
                }
            }

        });
    }

    /**
     * Also called from onPostExecute, which is already on the UI thread. getActivity() is checked
     * again inside in case the fragment was detached.
     */
    private void mostrarDatosEnLista() {
        // Comprobamos que el Activity no es null
        if (getActivity() != null) {
            // Habilitamos el hilo secundario
            getActivity().runOnUiThread(() -> {
                if (getActivity() != null) {
                    // update ui elements here
                    ListAdapterFiestas adapter = new ListAdapterFiestas(getActivity(), fechasList);
                    // updating listview
                    lvFechas.setAdapter(adapter);
                }
            });
        }
    }

    /**
     * Waits Parametros.getTiempoPubli() milliseconds in 100 ms steps, rounded up. For example,
     * 2500 gives 25 sleeps and 250 gives 3 sleeps (300 ms). A value of zero or less skips the
     * wait.
     */
    public void lanzarThread() {
        try {
            // Creamos el hilo secundario
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Tiempo que tardará en quitarse el anuncio
                    int tiempoPubli = Parametros.getTiempoPubli();
                    // Bucle donde vamos dando el tiempo de anuncio
                    for (int i = 0; i < tiempoPubli; i = i + 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt only cuts one step short. The loop keeps going until
                            // the full count is reached.
                            e.printStackTrace();
                        }
                    }
                    //Comprobamos que el Activity no es null
                    if (getActivity() != null) {
                        // Habilitamos el hilo secundario
                        getActivity().runOnUiThread(() -> {
                            // Marks the ad time as over. Whichever of this and onPostExecute runs
                            // second is the one that reveals the list.
                            bTiempoPubli = true;
                            // If the download has not finished yet, nothing happens here, and
                            // onPostExecute does the reveal once bTiempoPubli is seen as true.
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

            // Lanzamos el Thread
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Método para el botón "Continuar"
    public void botonContinuar() {
        // The button is made visible only by VisualizarBTContinuar, and tapping it hides the ad
        // slot.
        btContinuar.setOnClickListener(v -> QuitamosPubliMedium());
    }

    /**
     * Destroys the ad, if one was loaded, and swaps the ad slot for the list or the "no dates"
     * text.
     */
    public void QuitamosPubliMedium() {
        // Quitar el anuncio
        if (adView != null) {
            adView.destroy();
        }

        // Quitamos la publi
        llEspacioPubli.setVisibility(LinearLayout.GONE);
        // Y mostramos el resto de las fechas
        llLista.setVisibility(LinearLayout.VISIBLE);

        // fechas stays null when the request fails or success is not 1. Both null and an empty
        // array show the "no dates" text instead of the list.
        if (fechas == null) {
            tvNoHayFechas.setVisibility(TextView.VISIBLE);
            lvFechas.setVisibility(ListView.GONE);
        } else if (fechas.length() == 0) {
            tvNoHayFechas.setVisibility(TextView.VISIBLE);
            lvFechas.setVisibility(ListView.GONE);
        } else {
            tvNoHayFechas.setVisibility(TextView.GONE);
            lvFechas.setVisibility(ListView.VISIBLE);
        }
    }

    /**
     * Leaves the ad in place. The list appears only after the user taps Continuar.
     */
    public void VisualizarBTContinuar() {
        //Quitamos la barra de progreso del anuncio
        adProgress.setVisibility(ProgressBar.GONE);
        //Y visualizamos el botón para continuar;
        btContinuar.setVisibility(Button.VISIBLE);
    }

    /**
     * fechasList must already exist before execute(), because doInBackground adds to it.
     * onPreExecute hides the list and starts the ad and its timer only when ads are visible.
     */
    class CargarFechasFavoritas extends AsyncTask<String, String, String> {
        // Respuesta JSON del servidor
        JSONObject json;

        /**
         * Antes de empzar el background thread
         **/
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Si están visibles los anuncios comenzamos
            if (MainActivity.anunciosVisibles) {
                // Configuración del anuncio
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);

                // Lanzamos el Thread de Fiestas
                lanzarThread();
            }

            // Ocultamos la lista de fechas
            llLista.setVisibility(LinearLayout.GONE);

            // Comenzamos a mostrar el espacio para la publi
            llEspacioPubli.setVisibility(LinearLayout.VISIBLE);
        }

        protected String doInBackground(String... args) {
            String url_fechas_favoritas = Urls.URL_FAVORITAS_FECHAS;

            // Parametros a enviar
            HashMap<String, String> params = new HashMap<>();
            // Usuario is only sent while the fragment is attached.
            if (getActivity() != null) {
                // Añadimos el usuario de Google
                params.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
            }
            // Añadimos el Version_Code
            params.put("Version_Code", ("" + Funciones.getVersionCode(getActivity())));
            // Añadimos el Version_OS
            params.put("Version_OS", "" + Funciones.getVersionOS());

            // Objeto JSON creado mediante una petición HTTP
            json = jParser.makeHttpRequest(url_fechas_favoritas, "GET", params);

            try {
                // Comprobamos la respuesta JSON
                int success = 0;

                if (json != null) {
                    success = json.getInt("success");
                }

                // success starts at 0, so a null response skips parsing and leaves fechas null.
                if (success == 1) {
                    // Conseguimos las fechas favoritas
                    fechas = json.getJSONArray("fechas");

                    TraduccionFecha traduccionFecha = new TraduccionFecha(getContext());
                    ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
                    // SimpleDateFormat para los números del día
                    SimpleDateFormat formatoDelDia = new SimpleDateFormat("d", Locale.getDefault());
                    // SimpleDateFormat para el "Mes" y el "Año"
                    SimpleDateFormat formato = new SimpleDateFormat("MMM yy", Locale.getDefault());

                    // Recorremos todos las fechas y conseguimos los datos
                    for (int i = 0; i < fechas.length(); i++) {
                        JSONObject c = fechas.getJSONObject(i);

                        // Almacenamos en variables cada uno de los datos
                        String id_fecha = c.getString("ID_Fecha");
                        // Each entry must carry Fecha, ID_Fecha, Tipo, Nombre, Lugar, Provincia,
                        // Privada and Suspendida. A missing key ends the loop.
                        Date fechaActual = convertirStringEnDate.getDate(c.getString("Fecha"));
                        String fecha = formato.format(fechaActual);
                        // "d" gives the day number without a leading zero. "MMM yy" gives the
                        // short month name and a two-digit year, both in the device locale.
                        String dia = formatoDelDia.format(fechaActual);
                        String diaSemana = traduccionFecha.getDiaSemana(fechaActual);
                        String tipo = c.getString("Tipo");
                        String nombre = c.getString("Nombre");
                        // Shown as "Lugar, Provincia".
                        String lugar = c.getString("Lugar") + ", " + c.getString("Provincia");
                        String privada = c.getString("Privada");
                        String suspendida = c.getString("Suspendida");

                        // Creamos el objeto del ArrayList para los resutados
                        HashMap<String, String> map = new HashMap<>();

                        // Añadimos los datos anteriores al map
                        map.put("ID_Fecha", id_fecha);
                        map.put("Dia", dia);
                        map.put("Mes", fecha);
                        map.put("DiaSemana", diaSemana);
                        map.put("Tipo", tipo);
                        map.put("Nombre", nombre);
                        map.put("Lugar", lugar);
                        map.put("Privada", privada);
                        map.put("Suspendida", suspendida);

                        // Añadimos el objeto al ArrayList
                        fechasList.add(map);
                    }
                }

            } catch (JSONException e) {
                // fechas is assigned before the entries are read. A bad entry therefore leaves a
                // non-null array and a partial fechasList, so the list is still shown with the
                // rows parsed so far.
                e.printStackTrace();
            }

            // The result is ignored. onPostExecute reads the fields of this task and of the
            // fragment instead.
            return null;
        }

        /**
         * Una vez si ha cargado los datos correctamente quitamos el anuncio.
         **/
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            // Comprobamos si el error es el JSON
            if (json == null) {
                // Lanzamos el aviso del problema con el servidor
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            // Si están los anuncios visibles comenzamos
            if (MainActivity.anunciosVisibles) {
                // Indicamos que ha terminado la carga de los datos
                bDatosCargados = true;

                // If the ad timer is still running, nothing happens here, and the timer's UI
                // callback does the reveal instead.
                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar();
                    } else {
                        QuitamosPubliMedium();
                    }
                }
            } else {
                // Quitamos el anuncio
                QuitamosPubliMedium();
            }

            // Actualizamos los datos en la Lista
            mostrarDatosEnLista();
        }
    }

}
