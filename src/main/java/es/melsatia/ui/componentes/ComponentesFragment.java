package es.melsatia.ui.componentes;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.AdMob;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Parametros;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.Variables;
import es.melsatia.Urls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists band members matching the search filters fetched from the server. When ads are on, a
 * medium ad fills llEspacioPubli while the search runs. The list is only shown after both the data
 * has loaded and the ad time has passed.
 */
public class ComponentesFragment extends Fragment{
    //String para el klgs de analytics
    private static final String SCREEN_LABEL = "componentes";

    // Creando el JSONParser para hacer las llamadas
    JSONParser jParser = new JSONParser();

    View view;

    Menu menu;

    LinearLayout llEspacioPubli;

    LinearLayout llPubliTop;

    LinearLayout llPubli;

    LinearLayout llCumplen;
    LinearLayout llFiltros;
    LinearLayout llLista;

    ProgressBar adProgress;

    Button btCancelar;
    Button btBuscar;

    Button btContinuar;

    EditText etNombreComponente;
    EditText etApellidosComponente;
    EditText etAliasComponente;
    EditText etFormacion;
    Spinner spPuestoComponente;
    CheckBox chkSinFormacion;

    ListView lvComponentes;
    TextView tvNoHayComponentes;

    /**
     * Filter values sent with each search. onPostExecute resets them to these defaults after every
     * search, so only btBuscar or mostrarHoyCumplen set them for the next one.
     */
    String sNombreComponente = "";
    String sApellidosComponente = "";
    String sAliasComponente = "";
    String sPuestoComponente = "";
    String sFormacion = "";
    /**
     * Flags go to the server as the strings "0" or "1", not as booleans.
     */
    String sSinFormacion = "0";
    String sCumpleaneros = "0";

    // JSON Node names Información Componentes
    private static final String TAG_HAY_CUMPLES = "hayCumples";
    private static final String TAG_CUMPLEANEROS = "Cumpleaneros";

    // JSON Node names Información Componentes
    private static final String TAG_NOMBRE = "Nombre";
    private static final String TAG_APELLIDOS = "Apellidos";
    private static final String TAG_ALIAS = "Alias";
    private static final String TAG_FORMACION = "Formacion";
    private static final String TAG_SIN_FORMACION = "SinFormacion";
    private static final String TAG_PUESTO = "Puesto";
    private static final String TAG_FORMACIONES = "Formaciones";

    // An array of all of our componentes
    JSONArray componentes = null;

    /**
     * Two gates for showing the list: one set when the data arrives, one when the ad timer ends.
     * Whichever is set second triggers the reveal. buscarComponentes clears both.
     */
    boolean bDatosCargados;
    boolean bTiempoPubli;

    // Incremented on every search so an older ad timer does not act on a newer search.
    int iBusqueda;

    /**
     * Replaced with a new list on every search, so results are never appended to the previous
     * ones.
     */
    ArrayList<HashMap<String, String>> componentesList;

    @Override
    public void onCreate(Bundle savedInstanceState){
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_componentes, container, false);

        //Añadimos el menú de opciones a nuestro fragment
        setHasOptionsMenu(true);

        configView();

        cargarSpinners();

        botonesBusqueda();

        // The first search runs with the default empty filters.
        buscarComponentes();

        clickEnListaComponentes();

        botonContinuar();

        //Envío a Firebase que se ha invocado el Fragment
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached, so the event is only logged while
        // attached.
        if(activity != null){
            FirebaseAnalytics.getInstance(activity).logEvent(SCREEN_LABEL, new Bundle());
        }

        return view;
    }

    private void configView(){
        llEspacioPubli = (LinearLayout) view.findViewById(R.id.llEspacioPubli);
        llPubliTop = (LinearLayout) view.findViewById(R.id.llPubliTop);
        llPubli = (LinearLayout) view.findViewById(R.id.llPubli);
        llCumplen = (LinearLayout) view.findViewById(R.id.llCumplen);
        llFiltros = (LinearLayout) view.findViewById(R.id.llFiltros);
        llLista= (LinearLayout) view.findViewById(R.id.llLista);
        adProgress = (ProgressBar) view.findViewById(R.id.adProgress);
        btCancelar = (Button) view.findViewById(R.id.btCancelar);
        btBuscar = (Button) view.findViewById(R.id.btBuscar);
        btContinuar = (Button) view.findViewById(R.id.btContinuar);
        etNombreComponente = (EditText) view.findViewById(R.id.etNombreComponente);
        etApellidosComponente = (EditText) view.findViewById(R.id.etApellidosComponente);
        etAliasComponente = (EditText) view.findViewById(R.id.etAliasComponente);
        etFormacion = (EditText) view.findViewById(R.id.etFormacion);
        spPuestoComponente = (Spinner) view.findViewById(R.id.spPuestoComponente);
        chkSinFormacion = (CheckBox) view.findViewById(R.id.chkSinFormacion);
        lvComponentes = (ListView) view.findViewById(R.id.lvComponentes);
        tvNoHayComponentes = (TextView) view.findViewById(R.id.tvNoHayComponentes);

        // The birthday and filter panels start hidden; only the action bar items open them.
        llCumplen.setVisibility(View.GONE);
        llFiltros.setVisibility(View.GONE);
    }

    /**
     * btBuscar treats spinner position 0 as "no post selected", so the first entry of
     * Variables.arrayPuestos must be that placeholder.
     */
    private void cargarSpinners(){
        //Hemos de dar formato al ArrayAdaptar para el Spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, Variables.arrayPuestos);

        //Especificamos la capa para cuando se desplega en pantalla
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Pasamos el Adaptador al Spinner para mostrar los datos
        spPuestoComponente.setAdapter(dataAdapter);
    }

    //Carga el menú que hemos creado en R.menu.menu_componentes
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        //Limpiamos el menú para poder ser actualizado dependiendo del Fragment
        menu.clear();
        //Cargamos el menú
        inflater.inflate(R.menu.menu_componentes, menu);
        // Kept so onPostExecute can show or hide the birthday item after each search.
        this.menu = menu;
    }

    /*---->Control de los eventos del ActionBar
    * Si se pulsa en el icono de los cumpleañeros se muestra el linear
    * Si se pulsa en la lupa se muestran y ocultan los filtros
    * El resto de items los controla el Main
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two checks are independent. Other items fall through to super so the activity can
        // handle them.
        if (item.getItemId() == R.id.action_cumples) {
            mostrarHoyCumplen();
        }

        if (item.getItemId() == R.id.action_search) {
            mostrarOcultarFiltros();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
    -------->BOTONES DE BÚSQUEDA----------
    */
    private void botonesBusqueda(){
        //---------BOTÓN CANCELAR--------
        btCancelar.setOnClickListener(v -> {
            // Cancel only hides and clears the fields. It does not search again, so the list keeps
            // the last results.
            llFiltros.setVisibility(View.GONE);
            limpiarFiltros();
        });

        //---------BOTÓN BUSCAR--------
        btBuscar.setOnClickListener(v -> {

            //----------Si no ha introducido nada en nombre, apellidos, alias, puesto y formación mostramos un Toast
            if(etNombreComponente.getText().toString().trim().equals("") && etApellidosComponente.getText().toString().trim().equals("")
                    && etAliasComponente.getText().toString().trim().equals("")
                    && spPuestoComponente.getSelectedItemPosition() == 0
                    && etFormacion.getText().toString().trim().equals("") && !chkSinFormacion.isChecked()){
                // The search is refused only when every text field is blank after trimming, the
                // spinner is on position 0, and the checkbox is unchecked. Any single filter is
                // enough to search.
                Toast.makeText(getContext(), R.string.toast_sin_filtros, Toast.LENGTH_SHORT).show();
            } else { //-----Si ha introducido algún texto

                //------Primero incluimos los campos de texto en nuestros String
                sNombreComponente = etNombreComponente.getText().toString();
                // The emptiness check above trims, but the raw text is what gets stored and sent.
                sApellidosComponente = etApellidosComponente.getText().toString();
                sAliasComponente = etAliasComponente.getText().toString();

                //------En el caso del spinner de tipo
                if(spPuestoComponente.getSelectedItemPosition() == 0){
                    // The placeholder label is never sent; position 0 becomes an empty filter.
                    sPuestoComponente = "";
                } else {
                    sPuestoComponente = (String) spPuestoComponente.getSelectedItem();
                }

                //------En el caso del campo de formación
                sFormacion = etFormacion.getText().toString();
                if(chkSinFormacion.isChecked()){
                    sSinFormacion = "1";
                } else {
                    sSinFormacion = "0";
                }

                //--------Cerramos el teclado
                if(getActivity() != null) {
                    // Closing the keyboard needs an attached activity.
                    Procedimientos.closeKeyboard(getActivity());
                }

                //---------Lanzamos la búsqueda
                buscarComponentes();
            }
        });
    }

    private void limpiarFiltros(){
        etNombreComponente.setText("");
        etApellidosComponente.setText("");
        etAliasComponente.setText("");
        spPuestoComponente.setSelection(0);
        etFormacion.setText("");
        chkSinFormacion.setChecked(false);
    }

    //Muestra el LinearLayout con los cumpleañeros y lanza la búsqueda
    public void mostrarHoyCumplen(){
        llCumplen.setVisibility(View.VISIBLE);
        // Makes only the next request ask for birthdays; onPostExecute sets it back to "0".
        sCumpleaneros = "1";

        //Buscamos los componentes que cumplen años hoy
        buscarComponentes();
    }

    private void mostrarOcultarFiltros(){
        // Opening the filters hides the birthday panel, so only one of the two is shown at a time.
        // A state other than GONE or VISIBLE is left unchanged.
        switch(llFiltros.getVisibility()){
            case View.GONE:
                llCumplen.setVisibility(View.GONE);
                llFiltros.setVisibility(View.VISIBLE);
                break;
            case View.VISIBLE:
                llFiltros.setVisibility(View.GONE);
                break;
        }
    }

    private void clickEnListaComponentes(){
        // The row's values are read back from the TextViews filled in
        // ListAdapterComponentes.getView, including the hidden id and update number. The lambda's
        // view is the clicked row, not the fragment's view field.
        lvComponentes.setOnItemClickListener((parent, view, position, id) -> {
            // cogemos los valores del componentente pulsado
            String sIdComponente = ((TextView) view.findViewById(R.id.tvIdComponente)).getText().toString();
            String sNombreComponente = ((TextView) view.findViewById(R.id.tvNombreComponente)).getText().toString();
            String sPuestoComponente = ((TextView) view.findViewById(R.id.tvPuestoComponente)).getText().toString();
            String sNumeroUpdate = ((TextView) view.findViewById(R.id.tvNumeroUpdate)).getText().toString();

            // Cramos el Bundle para mandarlo como parametro
            Bundle bundle = new Bundle();
            bundle.putString("ID_Componente", sIdComponente);
            bundle.putString("Nombre_Componente", sNombreComponente);
            bundle.putString("Puesto_Componente", sPuestoComponente);
            bundle.putString("Numero_Update", sNumeroUpdate);

            //Iniciamos el Fragment de información del componente
            ComponenteInfoFragment componenteInfoFragment = new ComponenteInfoFragment();
            componenteInfoFragment.setArguments(bundle);

            //Cargamos el Fragment de componentes
            FragmentActivity activity = getActivity();
            if(activity != null) {
                //Creamos la transición
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // Added to the back stack so Back returns to this list.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, componenteInfoFragment, "Componente");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();

                //Cambiamos el título del Fragment
                ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
                if(supportActionBar != null) {
                    supportActionBar.setTitle("Componente");
                }
            }
        });
    }


    /*---->Buscamos componentes mandando los valores como parámetros

    We first declare our AsyncTask itself, as AsycnTask<A,B,C>. In this declaration:

    A is the type of data that is entered into the task.
    B is the type of data entered as progress.
    C is the type of data that is returend once the task is complete

     */
    private void buscarComponentes(){
        // Each search starts with both gates closed and no results.
        iBusqueda++;
        bTiempoPubli=false;
        bDatosCargados=false;
        componentes = null;
        componentesList = new ArrayList<>();
        new CargarComponentes().execute();
    }

    private void mostrarDatosEnLista(){
        Activity activity = getActivity();
        if(activity != null) {
            //Mostramos los resultados
            getActivity().runOnUiThread(() -> {
                if (getActivity() != null) {
                    ListAdapterComponentes adapter = new ListAdapterComponentes(ComponentesFragment.this.getActivity(), componentesList);
                    lvComponentes.setAdapter(adapter);
                }
            });
        }
    }

    //------Quitamos el anuncio del top y realizamos las acciones asociadas
    private void QuitamosAnuncioTop(){
        // adView is null before the first ad. Removing it from the layout and destroying it frees
        // the slot for the medium ad loaded next.
        if(adView != null){
            llPubliTop.removeView(adView);
            adView.destroy();
        }
        llPubliTop.setVisibility(View.GONE);
    }

    private AdView adView;

    /**
     * Waits Parametros.getTiempoPubli() ms in 100 ms steps, so the time rounds up to the next 100.
     * For example, 250 gives 3 steps (300 ms), and 0 or less means no wait. Interrupts are
     * swallowed and counting continues.
     */
    public void lanzarThread(){
        final int busqueda = iBusqueda;
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    int waited = 0;
                    int tiempoPubli = Parametros.getTiempoPubli();
                    while(waited < tiempoPubli) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        waited += 100;
                    }
                    // If the data is not loaded yet, onPostExecute does the reveal when it
                    // arrives.
                    Activity activity = getActivity();
                    if(activity != null) {
                        getActivity().runOnUiThread(() -> {
                            if(busqueda != iBusqueda) {
                                return;
                            }
                            bTiempoPubli = true;
                            if(bDatosCargados) {
                                // With the button option the user must tap Continuar; otherwise
                                // the list appears straight away.
                                if(Parametros.isBotonPubli()) {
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
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public void botonContinuar(){
        btContinuar.setOnClickListener(view -> QuitamosPubliMediumYCargamosTop());
    }

    /**
     * Swaps the medium ad for a top banner and shows the results. adView holds whichever ad is
     * current, so the medium one is destroyed before its field is reused.
     */
    public void QuitamosPubliMediumYCargamosTop(){
        if(adView != null){
            llPubli.removeView(adView);
            adView.destroy();
        }

        // We set the New adView
        Context context = getContext();
        if(context != null) {
            // The cast relies on the fragment's context being its host Activity.
            adView = AdMob.cargarAnuncioAdMob(context, adView, AdMob.getAdSize((Activity) context), llPubliTop);
        }

        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);

        //-------- Si no hay componentes mostramos el textview avisando  de esta pooasibilidad
        if (componentes == null) {
            tvNoHayComponentes.setVisibility(View.VISIBLE);
            lvComponentes.setVisibility(View.GONE);
        } else if (componentes.length() == 0) {
            tvNoHayComponentes.setVisibility(View.VISIBLE);
            lvComponentes.setVisibility(View.GONE);
        } else {
            tvNoHayComponentes.setVisibility(View.GONE);
            lvComponentes.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces the spinner with the Continuar button; the list stays hidden until it is tapped.
     */
    public void VisualizarBTContinuar(){
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread.
     */
    class CargarComponentes extends AsyncTask<String, String, String> {

        /**
         * Default 0, so a missing or malformed response counts as failure and hides the birthday
         * item.
         */
        int success = 0;
        int hayCumples = 0;
        JSONObject json;
        // The list of the search that created this task.
        final ArrayList<HashMap<String, String>> lista = componentesList;

        //--Before starting background thread prepare the ad and hide the list
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Iniciamos la carga de la publicidad de google
            if(MainActivity.anunciosVisibles) {
                QuitamosAnuncioTop();

                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);

                btContinuar.setVisibility(View.GONE);

                //Creamos un nuevo thread que nos servirá para calcular el tiempo para el botón continuar
                lanzarThread();
            }

            llFiltros.setVisibility(View.GONE);

            // The list stays hidden behind the ad space and progress bar until the reveal.
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);

            adProgress.setVisibility(View.VISIBLE);
        }

        //Getting All Componentes From URL
        @Override
        protected String doInBackground(String... args) {
            // Building Parameters
            HashMap<String, String> params = new HashMap<>();
            // Request keys reuse the response tag names.
            params.put(TAG_NOMBRE, sNombreComponente);
            params.put(TAG_APELLIDOS, sApellidosComponente);
            params.put(TAG_ALIAS, sAliasComponente);
            params.put(TAG_PUESTO, sPuestoComponente);
            params.put(TAG_FORMACION, sFormacion);
            params.put(TAG_SIN_FORMACION, sSinFormacion);
            params.put(TAG_CUMPLEANEROS, sCumpleaneros);

            Activity activity = getActivity();
            if(activity != null) {
                // The user account is only sent while the fragment is attached.
                params.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
            }

            //Getting JSON string from URL
            json = jParser.makeHttpRequest(Urls.URL_COMPONENTES_BUSCAR, "GET", params);

            if(json != null) { //Si todo ha ido bien sigue procesando los datos y pasándolos a la lista
                try {
                    success = json.getInt("success");
                    // getInt throws if "hayCumples" is missing, so such a response is dropped
                    // whole, even with success == 1.
                    hayCumples = json.getInt(TAG_HAY_CUMPLES);

                    if(success == 1) {
                        // ComponenteDisponibles = array de todos los componentes, obtenemos este array
                        componentes = json.getJSONArray("componentes");

                        // looping through All Components
                        for (int i = 0; i < componentes.length(); i++) {
                            JSONObject c = componentes.getJSONObject(i);

                            // Storing each json component in variable
                            String sIdComponente = c.getString("ID_Componente");
                            String sNombreComp = c.getString(TAG_NOMBRE);
                            String sApellidosComp = c.getString(TAG_APELLIDOS);
                            String sAliasComp = c.getString(TAG_ALIAS);
                            String sPuestoComp = c.getString(TAG_PUESTO);
                            String sFormacionesComp = c.getString(TAG_FORMACIONES);
                            String sNumeroUpdate = c.getString("Numero_Update");

                            //Componemos el nombre con apellidos y alias si los hay
                            if(sApellidosComp.equals("") || sApellidosComp.equals("null")){
                                if(!sAliasComp.equals("") && !sAliasComp.equals("null")){
                                    sNombreComp = sNombreComp + " (" + sAliasComp + ")";
                                }
                            } else {
                                if(sAliasComp.equals("") || sAliasComp.equals("null")){
                                    sNombreComp = sNombreComp + " " + sApellidosComp;
                                } else {
                                    sNombreComp = sNombreComp + " " + sApellidosComp + " (" + sAliasComp + ")";
                                }
                            }

                            if(sFormacionesComp.equals("") || sFormacionesComp.equals("null")){
                                // An empty formation shows the localized "no formation" text
                                // instead.
                                sFormacionesComp = view.getContext().getString(R.string.sin_formacion);
                            }

                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<>();

                            // adding each child node to HashMap key => value
                            map.put("ID_Componente", sIdComponente);
                            // These keys must match the ones read in
                            // ListAdapterComponentes.getView.
                            map.put("Nombre_Componente", sNombreComp);
                            map.put("Puesto_Componente", sPuestoComp);
                            map.put(TAG_FORMACIONES, sFormacionesComp);
                            map.put("Numero_Update", sNumeroUpdate);

                            // adding HashList to ArrayList
                            lista.add(map);
                        }
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                }
            }

            return null;
        }

        //--After completing background task show the results
        @Override
        protected void onPostExecute(String file_url) {
            // A search started since then owns the screen, and a detached fragment has no resources.
            if(lista != componentesList || !isAdded()) {
                return;
            }
            if(json == null){
                // A null response means the request failed. The user is warned, and the screen
                // still goes on to show the empty state.
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            JSONArray componentes = ComponentesFragment.this.componentes;

            //Borramos los datos que habíamos puesto a la hora de buscar
            sNombreComponente = "";
            sApellidosComponente = "";
            sAliasComponente = "";
            sPuestoComponente = "";
            sFormacion = "";
            sSinFormacion = "0";
            sCumpleaneros = "0";

            if(hayCumples == 1){
                // The birthday action is only offered when the server reports hayCumples == 1.
                menu.findItem(R.id.action_cumples).setVisible(true);
            } else {
                menu.findItem(R.id.action_cumples).setVisible(false);
            }

            if(MainActivity.anunciosVisibles) {
                // Marks the data as ready. If the timer already finished, the reveal happens here;
                // otherwise the timer thread does it.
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
            // The adapter is set even for an empty result; QuitamosPubliMediumYCargamosTop decides
            // whether the list or the empty text is visible.
            mostrarDatosEnLista();
        }
    }
}
