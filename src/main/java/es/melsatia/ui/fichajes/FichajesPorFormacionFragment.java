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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Parametros;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.ui.formaciones.TabFormacionFragment;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of formations with their altas and bajas. While ads are enabled, a medium ad covers the
 * list until both the data has loaded and Parametros.getTiempoPubli() has elapsed.
 */
public class FichajesPorFormacionFragment extends Fragment{

    View view;

    //******************Elementos a inicializar en configView()************/
    private AdView adView;
    LinearLayout llEspacioPubli;
    LinearLayout llPubli;
    LinearLayout llLista;
    ProgressBar adProgress;
    Button btContinuar;
    ListView lvFichajes;
    TextView tvNoHayFichajes;


    //Creacion del objeto jSONParser
    JSONParser jParser = new JSONParser();

    ArrayList<HashMap<String, String>> fichajesList;

    // JSONArray para los fichajes//
    JSONArray fichajes = null;

    /**
     * These two flags are set from different sides. The timer sets bTiempoPubli on the UI thread
     * and onPostExecute sets bDatosCargados. Whichever finishes last reveals the results or the
     * Continuar button.
     */
    boolean bTiempoPubli;//Para saber si ha acabado el tiempo de la publi
    boolean bDatosCargados;//Para saber si se han cargado los datos


    public FichajesPorFormacionFragment(){}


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

        view = inflater.inflate(R.layout.fragment_fichajes_lista, container, false);

        configView();

        // Hashmap para listview
        fichajesList = new ArrayList<>();
        fichajes = null;
        bTiempoPubli = false;
        bDatosCargados = false;

        // Lanzamos la consulta de fichajes en un hilo en background
        new CargarFichajesPorFormacion().execute();

        botonContinuar();
        clickEnFormacion();

        return view;
    }//FIN onCreateView


    private void configView(){
        llEspacioPubli = (LinearLayout) view.findViewById(R.id.llEspacioPubli);
        llPubli = (LinearLayout) view.findViewById(R.id.llPubli);
        llLista = (LinearLayout) view.findViewById(R.id.llLista);
        adProgress = (ProgressBar) view.findViewById(R.id.adProgress);
        btContinuar = (Button) view.findViewById(R.id.btContinuar);
        lvFichajes = (ListView) view.findViewById(R.id.lvFichajes);
        tvNoHayFichajes = (TextView) view.findViewById(R.id.tvNoHayFichajes);
    }


    private void clickEnFormacion() {
        // The values are read back from the tapped row's views, so fila_fichajes_fr must keep
        // these ids bound in the adapter.
        lvFichajes.setOnItemClickListener((parent, view, position, id) -> {

            //Guardamos en variables el ID, Tipo y Nombre de la formación pulsada
            String ID_Formacion = ((TextView) view.findViewById(R.id.tvIdFormacion)).getText().toString();
            String Tipo_Formacion = ((TextView) view.findViewById(R.id.tvTipoFormacion)).getText().toString();
            String Formacion = ((TextView) view.findViewById(R.id.tvFormacion)).getText().toString();
            // The type is stripped from the displayed text to get the name. For example, "Orquesta
            // Example" with type "Orquesta" gives "Example". Only the first occurrence of the type
            // is removed.
            String Nombre_Formacion = Formacion.replaceFirst(Pattern.quote(Tipo_Formacion), "").trim();

            Bundle fragmentBundle = new Bundle();
            fragmentBundle.putString("ID_Formacion", ID_Formacion);
            fragmentBundle.putString("Tipo_Formacion", Tipo_Formacion);
            fragmentBundle.putString("Nombre_Formacion", Nombre_Formacion);

            TabFormacionFragment fragment = new TabFormacionFragment();
            fragment.setArguments(fragmentBundle);

            if (getActivity()!=null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, fragment, Tipo_Formacion + " " + Nombre_Formacion).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
                ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (supportActionBar!=null) {
                    supportActionBar.setTitle(Tipo_Formacion + " " + Nombre_Formacion);
                }
            }

            });
    } //Fin clickEnFormacion()






    //**********************Se Lanza a Traves de Asynctask***********************//
    //LANZAMOS EL HILO CON EL TIEMPO_PUBLI//
    public void lanzarThread() {

        try {
            new Thread() {
                @Override
                public void run() {
                    // Waits in 100 ms steps, so the wait rounds up to the next multiple of 100.
                    // For example, 2500 gives 25 sleeps and 2550 gives 26 sleeps, which is 2600
                    // ms. A value of 0 or less gives no wait. An interrupt only skips the rest of
                    // one step.
                    int tiempo = Parametros.getTiempoPubli();
                    //Thread ejecutándose mientras no acabe el tiempo
                    for (int i = 0; i < tiempo; i = i + 100) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (getActivity()!=null) {
                        getActivity().runOnUiThread(() -> {
                            //Variable para que el OnPostExecute sepa que ha acabado el tiempo de la publi
                            bTiempoPubli = true;
                            if (bDatosCargados) {
                                // With the button option the user must press Continuar. Without
                                // it, the ad is removed automatically.
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();//Los datos ya habían cargado
                                } else {
                                    QuitamosPubliMedium();//Si no hay botón Continuar
                                }
                            }
                        });
                    } else {
                        bTiempoPubli = true;
                    }
                }
            }.start(); //Lanzamos el thread
        } catch (Exception e) { e.printStackTrace(); }
    }//************************FIN lanzarThread*************************//


    public void botonContinuar(){
        //Configuramos el Botón Continuar para eliminar la publi y visualizar los resultados
        btContinuar.setOnClickListener(view -> QuitamosPubliMedium());
    }//<-btContinuar.setOnClickListener



    //Método para Quitar el anuncio central
    public void QuitamosPubliMedium(){
        //Quitamos la publi y visualizamos el linearLayout Lista y el listview o el aviso de que no hay fichajes
        if (adView != null) { adView.destroy(); }//Acabamos los anuncios
        // Ends the ad and shows the list area. A null fichajes, which comes from a failed request
        // or a success other than 1, shows the empty notice just like an empty array does.
        llEspacioPubli.setVisibility(LinearLayout.GONE);//Eliminamos la PUBLI
        llLista.setVisibility(LinearLayout.VISIBLE);//Visualizamos la lista
        if (fichajes == null) {
            tvNoHayFichajes.setVisibility(TextView.VISIBLE);
            lvFichajes.setVisibility(ListView.GONE);
        }else if(fichajes.length() == 0){
            tvNoHayFichajes.setVisibility(TextView.VISIBLE);
            lvFichajes.setVisibility(ListView.GONE);
        }
        else {
            tvNoHayFichajes.setVisibility(TextView.GONE);
            lvFichajes.setVisibility(ListView.VISIBLE);
        }
    }//<--QuitamosPubli


    //*******Visualizamos el Botón de Continuar******//
    public void VisualizarBTContinuar(){
        adProgress.setVisibility(ProgressBar.GONE);//eliminamos el progress de la publi
        btContinuar.setVisibility(Button.VISIBLE);//Visualizamos el botón de continuar
    }//FIN VisualizarBTContinuar



    //Proceso Asíncrono que se lanza a parte y con un thread propio
    class CargarFichajesPorFormacion extends AsyncTask<String, String, String> {

        JSONObject json;
        String sNoHayAltas;
        String sNoHayBajas;

        //Creacion de los tags del array
        private static final String TAG_ID_FORMACION = "ID_Orquesta";
        private static final String TAG_TIPO_FORMACION = "Tipo_Orquesta";
        private static final String TAG_FORMACION = "Formacion";
        private static final String TAG_ALTAS = "Altas";
        private static final String TAG_BAJAS = "Bajas";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sNoHayAltas = getString(R.string.toast_no_hay_altas);
            sNoHayBajas = getString(R.string.toast_no_hay_bajas);

            //*******Condicionamos qué mostrar durante la carga***********//
            //************Si hay anuncios cargamos el Medium y lanzamos el hilo*************//
            if (MainActivity.anunciosVisibles) {
                // The ad and the timer run only while ads are enabled. Otherwise onPostExecute
                // reveals the list straight away.
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
                lanzarThread();//lanzamos el hilo con el tiempo de Anuncio	
            }
            //**********Ocultamos la lista y mostramos el espacio de la publi**********//
            llLista.setVisibility(LinearLayout.GONE);
            llEspacioPubli.setVisibility(LinearLayout.VISIBLE);

        }//<--onPreExecute

        @Override
        protected String doInBackground(String... args) {

            // Creacion del hashmap
            HashMap<String, String> params = new HashMap<>();

            // Lanzamiento de la solicitud HTTP
            json = jParser.makeHttpRequest(Urls.URL_FICHAJES_POR_FORMACION, "GET", params);

            try {
                // Chequeamos si se ha obtenido algo
                int success = 0;
                // success starts at 0, so a null reply leaves fichajes null and the list empty.
                if (json != null) {
                    // Leemos el indicador de éxito
                    success = json.getInt("success");
                }

                if (success == 1) {
                    // Coger el array de string del JSON
                    fichajes = json.getJSONArray("fichajes");

                    // bucle a traves de todos los fichajes
                    for (int i = 0; i < fichajes.length(); i++) {
                        JSONObject c = fichajes.getJSONObject(i);

                        // Almacenamos cada json item en variables temporales
                        String ID_Formacion = c.getString(TAG_ID_FORMACION);
                        String Tipo_Formacion = c.getString(TAG_TIPO_FORMACION);
                        String Formacion = c.getString(TAG_FORMACION);
                        String Altas = c.getString(TAG_ALTAS);
                        String Bajas = c.getString(TAG_BAJAS);

                        // Asignamos los datos a HashMap key => value
                        HashMap<String, String> map = new HashMap<>();
                        map.put(TAG_ID_FORMACION, ID_Formacion);
                        map.put(TAG_TIPO_FORMACION, Tipo_Formacion);
                        map.put(TAG_FORMACION, Formacion);

                        // A JSON null comes back from getString as the text "null", so it is
                        // treated the same as empty.
                        if (Altas.equals("null") || Altas.equals(""))
                            map.put(TAG_ALTAS, sNoHayAltas);
                        else
                            map.put(TAG_ALTAS, Altas);

                        if (Bajas.equals("null") || Bajas.equals(""))
                            map.put(TAG_BAJAS, sNoHayBajas);
                        else
                            map.put(TAG_BAJAS, Bajas);

                        // Agregamos HashList en fichajesList
                        fichajesList.add(map);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            //Ante problemas en la conexión al servidor
            if (json == null){
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            //***************Condicionamos qué mostrar después de la carga****************//
            if (MainActivity.anunciosVisibles) {
                //Con este Boolean marcamos que hemos cargado los datos
                bDatosCargados = true;
                //**************Comprobamos si tiempoPubli ha terminado              
                if (bTiempoPubli) {
                    if (Parametros.isBotonPubli()) {//si hay botón
                        VisualizarBTContinuar();//Visualizamos el botón de Continuar
                    } else {
                        QuitamosPubliMedium();//Quitamos la publi
                    }
                }
            }else {
                QuitamosPubliMedium();
            }

            // actualizamos el fichajesList y visualizamos los datos
            if (getActivity()!=null) {
                getActivity().runOnUiThread(() -> {
                    // updating listview
                    SimpleAdapter adapter = new SimpleAdapter(
                            getContext(), fichajesList,
                            R.layout.fila_fichajes_fr, new String[]{TAG_ID_FORMACION, TAG_TIPO_FORMACION, TAG_FORMACION, TAG_ALTAS, TAG_BAJAS},
                            new int[]{R.id.tvIdFormacion, R.id.tvTipoFormacion, R.id.tvFormacion, R.id.tvAltas, R.id.tvBajas});
                    lvFichajes.setAdapter(adapter);
                });
            }
        }//<--onPostExecute
    }//<--Asynctask

}//FIN FichajesPorFormacionFragment
