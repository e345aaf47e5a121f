package es.melsatia.ui.mapa;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.melsatia.AdMob;
import es.melsatia.ConvertirStringEnDate;
import es.melsatia.DatePickerFragment;
import es.melsatia.Fecha;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.Parametros;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.ui.fiestas.FiestaInfoFragment;
import es.melsatia.Urls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map of the fiestas for the date in etFecha. Each load fetches the dates from the server and
 * draws one marker per entry; when ads are visible, a medium ad fills the screen until the data
 * and a minimum ad time are both done.
 */
public class MapaFiestasFragment extends Fragment implements OnMapReadyCallback {

    View view;
    ImageButton ibAlternarVistaMaps;
    EditText etFecha;
    Button btBuscar, btContinuar;
    //Definimos la variable para cargar el anuncio
    private AdView adView;

    LinearLayout llPubliTop, llEspacioPubli, llPubli, llFiltros;
    RelativeLayout rlMapa;
    ProgressBar adProgress;

    /**
     * bDatosCargados is set when the fetch ends, and bTiempoPubli when the minimum ad time has
     * passed. Whichever finishes second replaces the ad space with the map.
     */
    boolean bDatosCargados, bTiempoPubli;
    // Incremented on every load so an older ad timer does not act on a newer load.
    int iCarga;

    /**
     * Goes 0 to 3 in the order hybrid, normal, satellite, terrain, matching the switch in
     * alternarVistaMaps.
     */
    int iVista = 0; //Inicializamos desde la vista híbrida
    int iResultados = 0; // Indicara el total de resultados

    GoogleMap mMap;
    TextView tvFiestasEncontradas;
    ArrayList<HashMap<String, String>> fechasList;

    //Coordenadas centro España, Galicia
    Double GlLatitud = 42.771855, GlLongitud = -7.438558;

    Marker marker;
    Map<Marker, Fecha> markersMap;

    // Creamos el JSONParser
    JSONParser jParser = new JSONParser();
    // JSONArray de fechas
    JSONArray fechas = null;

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
        view = inflater.inflate(R.layout.fragment_mapa_fiestas, container, false);

        configView();

        // Obtain the SupportMapFragment and get notified when the map is ready to be used
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        Fecha FECHA = new Fecha();
        // Today's date is only the default. getDatosBundle overwrites it when arguments exist, and
        // leaves the field empty if they lack "mapa_fiestas_fecha".
        etFecha.setText(FECHA.getFechaActual());

        getDatosBundle();

        mostrarDialogFecha();

        alternarVistaMaps();

        botonBuscar();

        botonContinuar();

        if (getActivity() != null) {
            // Obtain the FirebaseAnalytics instance
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            // Registramos la apertura del mapa de fiestas
            mFirebaseAnalytics.logEvent("mapa_fiestas", new Bundle());
        }

        return view;
    }

    private void configView() {
        llPubliTop = view.findViewById(R.id.llPubliTop);
        llEspacioPubli = view.findViewById(R.id.llEspacioPubli);
        llPubli = view.findViewById(R.id.llPubli);
        llFiltros = view.findViewById(R.id.llFiltros);
        rlMapa = view.findViewById(R.id.llMapa);
        adProgress = view.findViewById(R.id.adProgress);
        btContinuar = view.findViewById(R.id.btContinuar);
        ibAlternarVistaMaps = view.findViewById(R.id.ibAlternarVistaMaps);
        etFecha = view.findViewById(R.id.etFecha);
        btBuscar = view.findViewById(R.id.btBuscar);
        tvFiestasEncontradas = view.findViewById(R.id.tvFiestasEncontradas);
    }

    private void getDatosBundle() {
        if (this.getArguments() != null) {
            //Cogemos la fecha recibida en los argumentos
            Bundle args = getArguments();
            etFecha.setText(args.getString("mapa_fiestas_fecha"));
        }
    }

    private void mostrarDialogFecha() {
        etFecha.setOnClickListener(view -> {
            // Mostralos un datepickerdialog con la fecha que tenemos puesta en el textview de la fecha
            //Convertimos un String a Date
            ConvertirStringEnDate convertirStringEnDate = new ConvertirStringEnDate();
            // The picker opens on the date currently in the field. "dd/MM/yyyy" must match the
            // text written back below and the parse in doInBackground.
            Date date = convertirStringEnDate.getDate(etFecha.getText().toString(), "dd/MM/yyyy");

            DatePickerFragment newFragment = DatePickerFragment.newInstance((picker, year, month, day) -> {
                //Formateamos los dias y meses con 2 digitos
                String dayString = String.format(Locale.getDefault(), "%02d", day);
                // Example: day 5 with month index 2 gives "05/03/" followed by the year.
                month = month + 1; //El calendario empieza en el 0 por eso sumamos 1
                String monthString = String.format(Locale.getDefault(), "%02d", month);

                //Ponemos las fechas en el textview
                String fecha = dayString + "/" + monthString + "/" + year;
                etFecha.setText(fecha);
            }, date);

            if (getActivity() != null) {
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });
    }

    private void alternarVistaMaps() {
        //Modificamos el tipo de mapa al pulsar sobre el imagenboton
        ibAlternarVistaMaps.setOnClickListener(view -> {
            // Example: from 3 the next click wraps to 0 (hybrid). Since the map starts hybrid, the
            // first click shows the normal type.
            iVista = (iVista + 1) % 4;

            switch (iVista) {
                case 0:
                    try {
                        // mMap is null until onMapReady runs. A click before that only logs the
                        // trace.
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned first because configurarMapa and cargarMapa both use mMap.
        mMap = googleMap;

        //Desactivamos la brujula
        googleMap.getUiSettings().setCompassEnabled(false);
        //Activamos los botones de zoom
        mMap.getUiSettings().setZoomControlsEnabled(true);
        configurarMapa();
        // The first load waits for the map so the markers have somewhere to go. Later loads come
        // from btBuscar.
        cargarMapa();
    }

    private void configurarMapa() {
        try {
            //Modificamos el tipo de mapa al cargarlo por primera vez
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

            //Establecemos un listener en las burbujas de los markers
            mMap.setOnInfoWindowClickListener((GoogleMap.OnInfoWindowClickListener) marker -> {
                this.onInfoWindowClick(marker);
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void onInfoWindowClick(Marker marker) {
        //Creamos el Bundle con el idFecha y lo enviamos
        Bundle args = new Bundle();
        // markersMap is rebuilt on every display together with the markers, so only current
        // markers are found. requireNonNull throws for a marker that is not in it.
        Fecha fecha = markersMap.get(marker);
        args.putString("ID_Fecha", Objects.requireNonNull(fecha).getIdFecha());

        FiestaInfoFragment fiestaInfoFragment;
        fiestaInfoFragment = new FiestaInfoFragment();
        fiestaInfoFragment.setArguments(args);

        if (getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // On the back stack, so going back returns to the map.
            transaction.addToBackStack(null);
            transaction.replace(R.id.content_frame, fiestaInfoFragment, "Información Fiesta");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();

            //Cambiamos el tituloSecundario en la barra
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                ab.setTitle("Información Fiesta");
            }
        }
    }

    private void botonBuscar() {
        //Establecemos el onclicklistener al boton
        btBuscar.setOnClickListener(view -> cargarMapa());
    }

    private void cargarMapa() {
        // Both flags are reset so the ad/map handshake starts over. fechasList is replaced so
        // earlier results are not drawn again.
        iCarga++;
        bTiempoPubli = false;
        bDatosCargados = false;
        //Aqui cargaremos los marcadores
        fechasList = new ArrayList<>();
        new CargarFechas().execute();
    }

    // Recuperamos las fechas para añadirlas como markres en el mapa
    class CargarFechas extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread show the ad space and hide the map
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // With ads, the top ad gives way to a medium ad and the minimum-time thread starts.
            // Without ads, the loading space still shows until onPostExecute switches to the map.
            if (MainActivity.anunciosVisibles) {

                QuitamosAnuncioTop();

                //Cargamos el anuncio
                // Definimos la variable para cargar el adView
                adView = AdMob.cargarAnuncioAdMob(getContext(), adView, com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, llPubli);

                // Hidden until both data and minimum time are done, and only shown if
                // Parametros.isBotonPubli().
                btContinuar.setVisibility(View.GONE);

                lanzarThread();
            }

            llFiltros.setVisibility(View.GONE);
            rlMapa.setVisibility(View.GONE);

            llEspacioPubli.setVisibility(View.VISIBLE);
            adProgress.setVisibility(View.VISIBLE);
        }

        /**
         * getting All fechas from url
         */
        private static final String TAG_NOMBRE = "Nombre";
        private static final String TAG_LUGAR = "Lugar";
        String sFecha;
        JSONObject json;
        // The list of the load that created this task.
        final ArrayList<HashMap<String, String>> lista = fechasList;

        protected String doInBackground(String... args) {
            SimpleDateFormat inFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Non-lenient, so an impossible day such as 32 fails to parse instead of rolling into
            // the next month.
            inFormat.setLenient(false);
            // The request takes the date as year-month-day. For example, day 05 and month 03 end
            // as "-03-05".
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                // On a parse failure sFecha stays null, because each load uses a new CargarFechas,
                // and it is sent that way in params.
                sFecha = outFormat.format(Objects.requireNonNull(inFormat.parse(etFecha.getText().toString())));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Check for success tag
            int success;
            //PARA BUSCAR CON FECHA
            HashMap<String, String> params = new HashMap<>();
            params.put("Fecha", sFecha);

            // make a request to get the fechas
            json = jParser.makeHttpRequest(Urls.URL_FECHAS_MAPA, "GET", params);

            try {
                // A null response (failed request) counts as no success: zero results, and
                // onPostExecute shows the server warning.
                success = json != null ? json.getInt("success") : 0;

                // Reset so a failed load reports 0 instead of the previous count.
                iResultados = 0;

                if (success == 1) {
                    // fechas with this id found
                    // Getting Array of fechas
                    fechas = json.getJSONArray("fechas");

                    // Counts every entry the server returned, set before any entry is parsed.
                    iResultados = fechas.length();

                    // Looping through fechas
                    for (int i = 0; i < fechas.length(); i++) {
                        JSONObject c = fechas.getJSONObject(i);

                        // Storing each JSON item in variable
                        String ID_Fecha = c.getString("ID_Fecha");
                        String Nombre_Formacion = c.getString(TAG_NOMBRE);
                        String Lugar = c.getString(TAG_LUGAR);
                        String Latitud = c.getString("Latitud");
                        String Longitud = c.getString("Longitud");
                        String Nombre_Tipo_Premium_Formacion = c.getString("Nombre_Tipo_Premium_Formacion");
                        String Color_Marca_Android_Tipo_Premium_Formacion = c.getString("Color_Marca_Android_Tipo_Premium_Formacion");

                        // Creamos un nuevo HashMap
                        HashMap<String, String> map = new HashMap<>();

                        // Adding each child node to HashMap key => value
                        map.put("ID_Fecha", ID_Fecha);
                        map.put("Nombre_Formacion", Nombre_Formacion);
                        // mostrarFechasEnMapa reads these exact keys, so the place is stored under
                        // "Lugar" and the name under "Nombre_Formacion".
                        map.put(TAG_LUGAR, Lugar);
                        map.put("Latitud", Latitud);
                        map.put("Longitud", Longitud);
                        map.put("Nombre_Tipo_Premium_Formacion", Nombre_Tipo_Premium_Formacion);
                        map.put("Color_Marca_Android_Tipo_Premium_Formacion", Color_Marca_Android_Tipo_Premium_Formacion);

                        // Añadirmos el HashList al ArrayList
                        lista.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            // A load started since then owns the screen, and a detached fragment has no resources.
            if (lista != fechasList || !isAdded()) {
                return;
            }
            // Only a warning. The rest still runs, so the map shows with zero results.
            if (json == null) {
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }

            if (MainActivity.anunciosVisibles) {
                //Indicamos que ya se ha cargado todo
                bDatosCargados = true;

                // The data arrived after the minimum time, so this side makes the switch.
                // Otherwise the timer thread does it.
                if (bTiempoPubli) { //Si ya ha pasado el tiempo minimo de publi

                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar();
                    } else {
                        QuitamosPubliMediumYCargamosTop();
                    }
                }
            } else {
                // Without ads the map shows as soon as the data arrives.
                QuitamosPubliMediumYCargamosTop();
            }

            tvFiestasEncontradas.setText(iResultados + " " + getResources().getString(R.string.fiestas_encontradas));

            mostrarFechasEnMapa();
        }
    }

    private void mostrarFechasEnMapa() {
        if (getActivity() != null) {
            //runOnUiThread te sirve para que todo lo que esté en su interior sea lanzado al subproceso UI
            //en el caso de Android, el subproceso UI es el principal, ya que dentro de este se manipulan los elementos de la
            //UI sin poder hacerlo fuera de ella.
            getActivity().runOnUiThread(() -> {
                try {
                    //Borramos todos los markers existentes
                    mMap.clear();

                    markersMap = new HashMap<>();

                    // Declared outside the loop, so an entry with a null coordinate reuses the
                    // previous entry's value, or 0 for the first.
                    double dLatitud = 0, dLongitud = 0;

                    for (HashMap<String, String> fecha : fechasList) {
                        // Hue 0 is the default marker colour when the stored colour is missing,
                        // "null" or empty. defaultMarker expects a hue in [0, 360).
                        float fColor = 0;
                        String ID_Fecha = fecha.get("ID_Fecha");
                        String Nombre_Formacion = fecha.get("Nombre_Formacion");
                        String Lugar = fecha.get("Lugar");
                        String Latitud = fecha.get("Latitud");
                        String Longitud = fecha.get("Longitud");
                        String Color_Marca_Android_Tipo_Premium_Formacion = fecha.get("Color_Marca_Android_Tipo_Premium_Formacion");

                        //Comprobamos que la Latitud, Longitud y Color no sean nulos y los pasamos a double
                        // "null" is a JSON null, as for the colour below.
                        if (Latitud != null && !Latitud.equals("null")) {
                            dLatitud = Double.parseDouble(Latitud);
                        }
                        if (Longitud != null && !Longitud.equals("null")) {
                            dLongitud = Double.parseDouble(Longitud);
                        }
                        // "null" covers JSON nulls, which getString returns as the text "null".
                        if (Color_Marca_Android_Tipo_Premium_Formacion != null && !Color_Marca_Android_Tipo_Premium_Formacion.equals("null") & !(Color_Marca_Android_Tipo_Premium_Formacion.equals(""))) {
                            fColor = Float.parseFloat(Color_Marca_Android_Tipo_Premium_Formacion);
                        }

                        marker = mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(dLatitud, dLongitud))
                                .title(Nombre_Formacion)
                                .snippet(Lugar)
                                .icon(BitmapDescriptorFactory.defaultMarker(fColor)));
                        Fecha FECHA = new Fecha();
                        FECHA.setIdFecha(ID_Fecha);
                        FECHA.setLugar(Lugar);
                        markersMap.put(marker, FECHA);
                    }

                    LatLng galicia = new LatLng(GlLatitud, GlLongitud);
                    // The camera always centres on the fixed Galicia point at zoom 7 with a 60°
                    // tilt, whatever markers were drawn.
                    CameraUpdate center = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(galicia).zoom(7).bearing(0).tilt(60).build());

                    mMap.animateCamera(center);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * adView holds one ad at a time, so the top ad is removed and destroyed before the medium ad
     * is loaded into it.
     */
    private void QuitamosAnuncioTop() {
        //Quitamos Anuncio Top
        if (adView != null) {
            llPubliTop.removeView(adView);
            adView.destroy();
        }
        llPubliTop.setVisibility(View.GONE);
    }

    //Daremos tiempo a que se vea la publi
    public void lanzarThread() {
        final int carga = iCarga;
        // Waits Parametros.getTiempoPubli() milliseconds in 100 ms sleeps. For example, 2500 gives
        // 25 sleeps and 2550 gives 26 (2600 ms). An interrupt is logged and the waiting continues.
        try {
            Thread th = new Thread() {
                @Override
                public void run() {
                    int tiempoPubli;

                    tiempoPubli = Parametros.getTiempoPubli();
                    for (int tiempo = 0; tiempo < tiempoPubli; tiempo += 100) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // The fragment may have been detached by the time the wait ends; nothing is
                    // switched then.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            if (carga != iCarga) {
                                return;
                            }
                            //Indicamos que ya ha cumplido el minimo de tiempo
                            bTiempoPubli = true;
                            // If the data is not loaded yet, onPostExecute makes the switch when
                            // it sees bTiempoPubli.
                            if (bDatosCargados) { //Si ya se han cargado los datos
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
            th.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void botonContinuar() {
        //Establecemos el onclicklistener al boton Continuar
        btContinuar.setOnClickListener(view -> QuitamosPubliMediumYCargamosTop()
        );
    }

    /**
     * Called from the Continuar button, the timer thread or onPostExecute. The medium ad is
     * removed from llPubli before adView is reused for the top ad in llPubliTop.
     */
    public void QuitamosPubliMediumYCargamosTop() {
        //Quitamos Anuncio Medium
        if (adView != null) {
            llPubli.removeView(adView);
            adView.destroy();
        }
        //Cargamos anuncio Top
        if (getContext() != null) {
            // The cast assumes the context is an Activity.
            this.adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdMob.getAdSize((Activity) getContext()), llPubliTop);
        }

        //Le damos visualizacion a todo y le quitamos la visualizacion del anuncio central
        llEspacioPubli.setVisibility(View.GONE);
        llFiltros.setVisibility(View.VISIBLE);
        rlMapa.setVisibility(View.VISIBLE);
    }

    public void VisualizarBTContinuar() {
        // The map stays hidden until the user taps Continuar.
        adProgress.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }
}
