/*
 * Finds fiesta dates near the device's current location and shows them in a list, sorted by
 * distance, while an ad panel covers the screen during loading. onCreateView binds the views,
 * fills the filter spinners and the date field, loads an ad, and with location permission either
 * requests location updates or searches at once. The location listener feeds obtenerCoordenadas,
 * which starts buscarFiestasCercanas once a location accurate to 1000 metres arrives and then
 * stops listening. Each search runs a CargarFechas task that queries the server with the date, day
 * range and vermouth-session flag, keeps the dates inside the chosen radius and fills fechasList.
 * The results are revealed only after both the ad timer from lanzarThread and the task have
 * finished, matched by the search counter iBusqueda.
 */
package es.melsatia.ui.fiestas;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import es.melsatia.AdMob;
import es.melsatia.Constantes;
import es.melsatia.ConvertirStringEnDate;
import es.melsatia.DatePickerFragment;
import es.melsatia.Fecha;
import es.melsatia.JSONParser;
import es.melsatia.MainActivity;
import es.melsatia.MapStringComparator;
import es.melsatia.Parametros;
import es.melsatia.PermisosUtil;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.SolicitarPermiso;
import es.melsatia.TraduccionFecha;
import es.melsatia.Urls;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.lang.Math.PI;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class FiestasMasCercanasFragment extends Fragment {

    /**
     * Device position from the last accepted location reading; null until obtenerCoordenadas first
     * reads one, and used as the origin of every distance computed in doInBackground.
     */
    Double miLatitud = null,miLongitud = null;
    /**
     * Accuracy radius in metres from Location.getAccuracy; a value above 1000 makes onResume look
     * for a new position and keeps obtenerCoordenadas from starting a search.
     */
    float precision;
    Button btActivarGPS, btPermitir, btContinuar, btCancelar, btBuscar;
    LinearLayout llMsjActivarGPS, llMsjDarPermisos, llFiltros, llEspacioPubli, llPubli, llMensaje, llLista;
    EditText etFecha;
    Spinner spKilometros, spRangoDias;
    CheckBox ckSesionVermu;
    /**
     * Set by the ad timer on the UI thread (bTiempoPubli) and by onPostExecute (bDatosCargados).
     * Whichever of the two finishes second is the one that reveals the results.
     */
    boolean bDatosCargados, bTiempoPubli;
    /**
     * radioKm is copied from the kilometre spinner when each search starts, so changing the
     * spinner during a download does not alter that search; iResultados holds the count kept by
     * the last finished task and is read by QuitamosPubliMedium.
     */
    int radioKm, iResultados;
    // Incremented on every search so an older ad timer does not act on a newer search.
    int iBusqueda;

    /**
     * Built once per instance in getLocationListener, so its callbacks act on this fragment.
     */
    LocationListener mLocationListener;
    LocationManager locationManager;
    /**
     * Names returned by getBestProvider for fine and coarse accuracy; either is null when no
     * enabled provider matches, and a null one is skipped both when registering and when reading
     * the last location.
     */
    String providerFine;
    String providerCoarse;
    Criteria criteria;

    TextView tvNoHayFechas, tvMensaje;
    ListView lvFechas;
    /**
     * One map per kept date, keyed by ID_Fecha, Distancia, Dia, Mes and the other row fields; each
     * search replaces it with a new empty list.
     */
    ArrayList<HashMap<String, String>> fechasList;
    /**
     * The task of the latest search, kept so that the next search can cancel it.
     */
    CargarFechas cargarFechas;

    private AdView adView;

    // JSON parser
    JSONParser jParser = new JSONParser();

    // JSON array fechas
    JSONArray fechas = null;


    View view;

    public FiestasMasCercanasFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new location request happens only when no position is held yet or the held one is less
        // accurate than 1000 metres; with a good position already held, nothing is requested
        // again.
        if(PermisosUtil.getPermisoAccesoLocalizacion(getContext(), false)) {
            if (miLatitud == null || miLongitud == null) {
                comprobamosEstadoGPS();
            } else if (precision > 1000){
                comprobamosEstadoGPS();
            }
        } else{
            // Shows the panel whose button opens the permission screen.
            llMsjDarPermisos.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getContext is null while the fragment is not attached, and the check keeps the
        // permission screen from being launched then.
        if (isVisibleToUser && getContext()!=null) {
            if (!PermisosUtil.getPermisoAccesoLocalizacion(getContext(), false)) {
                llMsjDarPermisos.setVisibility(View.VISIBLE);
                Intent solicitarPermiso = new Intent(getContext(), SolicitarPermiso.class);
                solicitarPermiso.putExtra("Permiso", "ACCESS_LOCATION");
                // The answer comes back through onActivityResult under the same request code.
                startActivityForResult(solicitarPermiso, Constantes.SOLICITUD_PERMISO_LOCALIZACION);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // deregister mLocationListener to stop listening
        if (mLocationListener != null) {
            // Stops this fragment's listener while it is not visible. onResume registers it
            // again if needed.
            locationManager.removeUpdates(mLocationListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // The ad is destroyed before the view goes away and the field cleared, so cargarAnuncio on
        // the next view does not try to remove it from the old layout.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_fiestas_mas_cercanas, container, false);

        configView();

        cargarSpinners();

        setFechaActual();

        mostrarDialogFecha();

        cargarAnuncio();

        // Without location permission nothing is loaded here; onResume shows the permission panel.
        if(PermisosUtil.getPermisoAccesoLocalizacion(getContext(),false)) {
            llMsjDarPermisos.setVisibility(View.GONE);

            fechas = null;
            fechasList = new ArrayList<>();

            // Coordinates survive on this instance when the view is rebuilt after returning from
            // the back stack, so a search can start at once without waiting for a new location.
            if (miLatitud == null || miLongitud == null) {
                obtenemosUbicacion(); //o pedimos el permiso de localización si no se tiene.
            } else {
                buscarFiestasCercanas();
            }
        }

        // The listeners are attached whatever the permission state, so the buttons already work
        // when permission is granted later.
        botonActivarGPS();

        botonPermitirPermisoLocalizacion();

        botonContinuar();

        clickEnFecha();

        botonCancelarBuscador();

        botonBuscarFiestas();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the location permission request is handled; a result code equal to the same
        // constant is taken as granted.
        switch (requestCode){
            case Constantes.SOLICITUD_PERMISO_LOCALIZACION: {
                switch (resultCode) {
                    case Constantes.SOLICITUD_PERMISO_LOCALIZACION: {
                        llMsjDarPermisos.setVisibility(View.GONE);

                        fechas = null;
                        fechasList = new ArrayList<>();

                        if (miLatitud == null || miLongitud == null) {
                            obtenemosUbicacion(); //o pedimos el permiso de localización si no se tiene.
                        } else {
                            buscarFiestasCercanas();
                        }
                        break;
                    }
                    // Any other result, including the user leaving the permission screen, only
                    // shows a toast.
                    default: {
                        Toast.makeText(getContext(), R.string.tienes_que_dar_permisos_ubicacion, Toast.LENGTH_LONG).show();
                        break;
                    }
                }

                break;
            }
        }
    }

    private LocationListener getLocationListener(){
        if(mLocationListener == null) {
            // A single listener object is registered with both providers, so one removeUpdates
            // call stops both.
            mLocationListener = new LocationListener()
            {
                @Override
                public void onLocationChanged(Location location)
                {
                    // The passed location is ignored; obtenerCoordenadas reads the last known
                    // location itself, preferring the fine provider.
                    obtenerCoordenadas();
                }

                @Override
                public void onProviderDisabled(String provider)
                {
                    // Switching a provider off or on re-runs the check, which shows or hides the
                    // enable-location panel and requests updates again when a source is available.
                    comprobamosEstadoGPS();
                }

                @Override
                public void onProviderEnabled(String provider)
                {
                    comprobamosEstadoGPS();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras)
                {

                }
            };
        }
        return mLocationListener;
    }

    private void configView(){
        llMsjActivarGPS = (LinearLayout) view.findViewById(R.id.llMsjActivarGPS);
        llMsjDarPermisos = (LinearLayout) view.findViewById(R.id.llMsjDarPermisos);
        llFiltros = (LinearLayout) view.findViewById(R.id.llFiltros);
        llEspacioPubli = (LinearLayout) view.findViewById(R.id.llEspacioPubli);
        llPubli = (LinearLayout) view.findViewById(R.id.llPubli);
        llMensaje = (LinearLayout) view.findViewById(R.id.llMensaje);
        llLista = (LinearLayout) view.findViewById(R.id.llLista);
        etFecha = (EditText) view.findViewById(R.id.etFecha);
        spKilometros = (Spinner) view.findViewById(R.id.spKilometros);
        spRangoDias = (Spinner) view.findViewById(R.id.spRangoDias);
        btContinuar = (Button) view.findViewById(R.id.btContinuar);
        btActivarGPS = (Button) view.findViewById(R.id.btActivarGPS);
        btPermitir = (Button) view.findViewById(R.id.btPermitir);
        btCancelar = (Button) view.findViewById(R.id.btCancelar);
        btBuscar = (Button) view.findViewById(R.id.btBuscar);
        lvFechas = (ListView)view.findViewById(R.id.lvFechas);
        tvMensaje = (TextView)view.findViewById(R.id.tvMensaje);
        tvNoHayFechas = (TextView)view.findViewById(R.id.tvNoHayFechas);
        ckSesionVermu = (CheckBox)view.findViewById(R.id.ckSesionVermu);

        // Hidden at start; comprobamosEstadoGPS shows it when neither GPS nor network location is
        // enabled.
        llMsjActivarGPS.setVisibility(View.GONE);
    }

    private void cargarSpinners(){
        // Kept as strings; buscarFiestasCercanas parses the kilometre value with parseInt, and the
        // day range is sent to the server as text.
        String[] valoresKilometros = {"5","10","15","20","25","30","40","50","75","100"};
        String[] valoresRangoDias = {"1","2","3","4","5","6","7","10","15"};

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, valoresKilometros);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, valoresRangoDias);
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spKilometros.setAdapter(spinnerArrayAdapter);
        // Index 7 selects "50" kilometres and index 2 below selects "3" days.
        spKilometros.setSelection(7);

        spRangoDias.setAdapter(spinnerArrayAdapter2);
        spRangoDias.setSelection(2);
    }

    private void setFechaActual(){
        Fecha f = new Fecha();
        etFecha.setText(f.getFechaActual());
    }

    private void mostrarDialogFecha(){
        etFecha.setOnClickListener(view -> {
            ConvertirStringEnDate csed = new ConvertirStringEnDate();
            // The current text is parsed so the picker opens on the date already chosen.
            Date fecha = csed.getDate(etFecha.getText().toString(), "dd/MM/yyyy");

            DatePickerFragment newFragment = DatePickerFragment.newInstance((datePicker, year, month, day) -> {
                // The picker's month is zero-based, hence the +1; with zero padding, day 5 and
                // month index 2 give "05/03/" followed by the year, the dd/MM/yyyy form that
                // doInBackground parses.
                String strFechaActual = String.format(Locale.getDefault(), "%02d", day) + "/" + String.format(Locale.getDefault(), "%02d", (month+1)) + "/" + year;
                etFecha.setText(strFechaActual);
            }, fecha);

            if(getActivity()!=null){
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }

        });
    }

    public void mostrarFiltros(){
        // Toggles between GONE and VISIBLE only. onPreExecute hides the filters, so when
        // QuitamosPubliMedium finds no results this call opens them again.
        switch(llFiltros.getVisibility()){
            case View.GONE:{
                llFiltros.setVisibility(View.VISIBLE);
                break;
            }
            case View.VISIBLE:{
                llFiltros.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void cargarAnuncio(){
        // The previous ad is removed from the layout and destroyed first, so llPubli holds only
        // one ad view at a time.
        if(adView!=null){
            llPubli.removeView(adView);
            adView.destroy();
        }

        // The returned view is kept so that later calls can remove and destroy it.
        adView = AdMob.cargarAnuncioAdMob(getContext(), adView, AdSize.MEDIUM_RECTANGLE, llPubli);
    }

    private void botonCancelarBuscador(){
        btCancelar.setOnClickListener(view -> {
            llFiltros.setVisibility(View.GONE);
        });
    }

    private void botonBuscarFiestas(){
        btBuscar.setOnClickListener(view -> {
            // Every search loads a fresh ad for the panel shown during loading.
            cargarAnuncio();
            if (miLatitud == null || miLongitud == null) {
                obtenemosUbicacion(); //o pedimos el permiso de localización si no se tiene.
            } else {
                buscarFiestasCercanas();
            }
        });
    }

    private void clickEnFecha(){
        lvFechas.setOnItemClickListener((adapterView, view, i, l) -> {
            // The date id is read from the row's tvIdFecha text and passed on under ID_Fecha.
            String idFecha = ((TextView) view.findViewById(R.id.tvIdFecha)).getText().toString();

            Bundle args = new Bundle();
            args.putString("ID_Fecha", idFecha);

            FiestaInfoFragment fragment = new FiestaInfoFragment();
            fragment.setArguments(args);

            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                // Added to the back stack so the back button returns to this list, rebuilding its
                // view through onCreateView.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, fragment, "Información Fiesta");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                transaction.commit();

                AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
                ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Información Fiesta");
                }
            }
        });
    }

    /**
     * Without permission, this opens the permission screen. With it, picks the best enabled fine
     * and coarse providers and registers this fragment's listener on each. Updates come every 1000 ms
     * with no minimum distance.
     */
    public void obtenemosUbicacion() {
        // This message appears in the loading panel while waiting for a location.
        tvMensaje.setText(getString(R.string.esperar_ubicacion));
        //vamos a obtener la ubicación actual
        if (getActivity() != null) {
            // The manager is fetched only while attached; if it was never set, the calls below
            // throw NullPointerException, which the catch at the end prints and ignores.
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        }

        try {
            if(!PermisosUtil.getPermisoAccesoLocalizacion(getContext(),false)){
                Intent solicitarPermiso = new Intent(getContext(), SolicitarPermiso.class);
                solicitarPermiso.putExtra("Permiso","ACCESS_LOCATION");
                startActivityForResult(solicitarPermiso, Constantes.SOLICITUD_PERMISO_LOCALIZACION);
            } else {
                // One Criteria object serves both queries; only its accuracy changes between them.
                criteria = new Criteria();
                criteria.setAltitudeRequired(false);   // no necesito altitud
                criteria.setBearingRequired(false);    // no necesito rumbo
                criteria.setCostAllowed(false);     // uso tarifaria no permitida
                criteria.setPowerRequirement(Criteria.POWER_LOW);// si necesitas ahorrar energía
                criteria.setAccuracy(Criteria.ACCURACY_FINE);       // ¿cuanta precisión necesitas?

                // The true argument limits the choice to enabled providers, so the result can be
                // null.
                providerFine = locationManager.getBestProvider(criteria, true);

                criteria.setAccuracy(Criteria.ACCURACY_COARSE);     // ¿cuanta precisión necesitas?

                providerCoarse = locationManager.getBestProvider(criteria, true);

                //Lanzamos la petición de actualización de la ubicación
                mLocationListener = getLocationListener();
                // requestLocationUpdates needs this explicit check; with neither fine nor coarse
                // permission granted the method returns without registering.
                if (getContext() != null && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                if(providerCoarse != null) {
                    // Both providers report every 1000 ms with no minimum distance, and whichever
                    // answers first drives obtenerCoordenadas.
                    locationManager.requestLocationUpdates(providerCoarse, 1000, 0, mLocationListener);
                }

                if(providerFine != null){
                    locationManager.requestLocationUpdates(providerFine, 1000, 0, mLocationListener);
                }

            }

        }catch (NullPointerException ex) {
            // Printed and ignored; no message is shown to the user.
            ex.printStackTrace();
        }
    }

    public void obtenerCoordenadas(){
        if (getContext() != null && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        Location location = null;

        // The fine provider's last location is tried first and the coarse one only when the fine
        // gives nothing.
        if(providerFine!=null) {
            location = locationManager.getLastKnownLocation(providerFine);
        }

        if(location == null){
            if(providerCoarse!=null) {
                location = locationManager.getLastKnownLocation(providerCoarse);
            }
        }

        // When both providers return null, the previous coordinates and precision stay as they
        // were.
        if(location!=null){
            miLatitud = location.getLatitude();
            miLongitud = location.getLongitude();
            precision = location.getAccuracy();
        }

        // A search starts only with a location accurate within 1000 metres: a reading of 1500
        // metres is stored but updates keep coming until a better one. Updates then stop, so later
        // readings do not start new searches.
        if (miLatitud != null && miLongitud != null && precision <= 1000) {
            buscarFiestasCercanas();
            if (mLocationListener != null) {
                locationManager.removeUpdates(mLocationListener);
            }
        }

    }

    public void comprobamosEstadoGPS() {
        // The manager may not exist yet when this runs from onResume before any location request.
        if (locationManager == null && getActivity() != null) {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        }
        // Either an enabled GPS or an enabled network provider is enough to go on.
        if ((locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) || (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            llMsjActivarGPS.setVisibility(View.GONE);
            obtenemosUbicacion();
        } else {
            // This panel's button opens the system location settings.
            llMsjActivarGPS.setVisibility(View.VISIBLE);
        }
    }

    public void buscarFiestasCercanas(){
        llMsjActivarGPS.setVisibility(View.GONE);

        // Tags this search so that an ad timer started for an earlier search ignores it.
        iBusqueda++;
        // Both flags restart false so the handshake between timer and task begins anew.
        bTiempoPubli = false;
        bDatosCargados = false;
        iResultados = 0;

        // The spinner text becomes the radius, e.g. "50" gives 50.
        radioKm = Integer.parseInt((String) spKilometros.getSelectedItem());

        fechas = null;
        fechasList = new ArrayList<>();

        if (cargarFechas != null) {
            // cancel(false) does not interrupt a running download, but a cancelled AsyncTask gets
            // onCancelled instead of onPostExecute, so its results never reach the screen.
            cargarFechas.cancel(false);
        }
        // An AsyncTask instance runs only once, so each search needs a new one.
        cargarFechas = new CargarFechas();
        cargarFechas.execute();
    }

    private void mostrarDatosEnLista(){
        if(getActivity()!=null) {
            // Adapter creation is posted to the UI thread; the adapter shows fechasList in its
            // current order.
            getActivity().runOnUiThread(() -> {
                // updating listview
                if (getActivity() != null) {
                    ListAdapter adapter = new ListAdapterFiestasKm(getActivity(), fechasList);

                    lvFechas.setAdapter(adapter);
                }
            });
        }
    }

    public void lanzarThread(){
        // Captures the search number this timer belongs to.
        final int busqueda = iBusqueda;
        try{
            new Thread() {
                public void run() {
                    // The loop sleeps 100 ms per step, about ceil(t/100) steps: a value of 2500
                    // gives 25 sleeps, roughly 2.5 seconds, and a value of zero or less gives no
                    // wait.
                    int tiempoPubli = Parametros.getTiempoPubli();
                    for (int i = 0; i < tiempoPubli; i+=100){

                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt is printed and the loop carries on counting.
                            e.printStackTrace();
                        }

                    }

                    // Set on the UI thread before the check. If the download ends later,
                    // onPostExecute sees this flag and reveals the results itself.
                    if(getActivity()!=null) {
                        getActivity().runOnUiThread(() -> {
                            // A newer search started meanwhile, so this timer does nothing.
                            if(busqueda != iBusqueda) {
                                return;
                            }
                            bTiempoPubli = true;
                            if(bDatosCargados) {

                                // isBotonPubli decides between showing the continue button, which
                                // lets the user dismiss the ad, and dismissing it straight away.
                                if (Parametros.isBotonPubli()) {
                                    VisualizarBTContinuar();
                                } else {
                                    QuitamosPubliMedium();
                                }

                            }
                        });
                    }
                }
            }.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void botonActivarGPS(){
        // Opens the system location settings; on returning, onResume checks the location state
        // again.
        btActivarGPS.setOnClickListener(view -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }

    private void botonPermitirPermisoLocalizacion(){
        btPermitir.setOnClickListener(view -> {
            Intent solicitarPermiso = new Intent(getContext(), SolicitarPermiso.class);
            solicitarPermiso.putExtra("Permiso","ACCESS_LOCATION");
            startActivityForResult(solicitarPermiso, Constantes.SOLICITUD_PERMISO_LOCALIZACION);
        });
    }

    public void botonContinuar(){
        btContinuar.setOnClickListener(view -> {
            // The button becomes visible through VisualizarBTContinuar.
            QuitamosPubliMedium();
        });
    }
    public void QuitamosPubliMedium(){
        // The ad is destroyed but the field keeps its reference; cargarAnuncio replaces it on the
        // next search.
        if(adView!=null) {
            adView.destroy();
        }
        llEspacioPubli.setVisibility(View.GONE);
        llLista.setVisibility(View.VISIBLE);

        // Zero kept dates shows the no-results text, whose wording onPreExecute set with the
        // radius.
        if(iResultados == 0){
            tvNoHayFechas.setVisibility(View.VISIBLE);
            lvFechas.setVisibility(View.GONE);
            mostrarFiltros();
        } else {
            tvNoHayFechas.setVisibility(View.GONE);
            lvFechas.setVisibility(View.VISIBLE);
        }

    }
    public void VisualizarBTContinuar(){
        // The waiting message is swapped for the continue button; the list stays hidden until it
        // is pressed.
        llMensaje.setVisibility(View.GONE);
        btContinuar.setVisibility(View.VISIBLE);
    }

    //Calcular distancia entre dos coordenadas
    public static double getDistance(double latitude, double longitude, double lat, double lon) {
        // Haversine great-circle distance with a mean Earth radius in kilometres, so the result is
        // in kilometres.
        double radioTierra = 6371; //en kilómetros
        double dLat = toRad(lat-latitude);
        double dLng = toRad(lon-longitude);
        // a is the squared half-chord between the two points, from the latitude and longitude
        // differences in radians.
        double a = sin(dLat/2) * sin(dLat/2) + cos(toRad(latitude)) * cos(toRad(lat)) * sin(dLng/2) * sin(dLng/2);
        double c = 2 * atan2(sqrt(a), sqrt(1-a));
        // Example: one degree of latitude at equal longitude gives dLat 0.017453, a about
        // 0.0000762, c about 0.017453 and a distance of about 111.19 km.
        double distancia = radioTierra * c;

        return distancia;
    }

    private static Double toRad(Double x) {
        // Degrees to radians: 180 gives PI and 90 gives PI/2.
        return x * PI / 180;
    }

    /**
     * Runs one search: onPreExecute shows the loading panel, doInBackground queries the server and
     * keeps dates inside radioKm, and onPostExecute reveals the results, sorts them and fills the
     * list.
     */
    class CargarFechas extends AsyncTask<String, String, String> {

        JSONObject json;
        String sFecha;
        /**
         * Captures fechasList when the task is built, which is the fresh list made by
         * buscarFiestasCercanas just before.
         */
        ArrayList<HashMap<String, String>> lista = fechasList;
        /**
         * Per-task count of kept dates, copied to iResultados in onPostExecute.
         */
        int resultados;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tvMensaje.setText("");
            // The no-results text embeds the radius in kilometres.
            tvNoHayFechas.setText(getString(R.string.no_hay_fiestas_cercanas1) + " " + radioKm + " " + getString(R.string.no_hay_fiestas_cercanas2));

            llMensaje.setVisibility(View.VISIBLE);
            llFiltros.setVisibility(View.GONE);
            // With ads turned off no timer runs, and onPostExecute reveals the results directly.
            if(MainActivity.anunciosVisibles) {
                btContinuar.setVisibility(View.GONE);
                lanzarThread();
            }
            llLista.setVisibility(View.GONE);
            llEspacioPubli.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            SimpleDateFormat sdfNormal = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            //this will cause a ParseException for invalid dates like 31/02/2013
            sdfNormal.setLenient(false);
            // Locale.US keeps the yyyy-MM-dd text in ASCII digits whatever the device locale.
            SimpleDateFormat sdfSQL = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                // Turns the field's dd/MM/yyyy text into yyyy-MM-dd, e.g. "05/03/" plus year
                // becomes year plus "-03-05"; on ParseException sFecha stays null and is sent as
                // such.
                sFecha = sdfSQL.format(sdfNormal.parse(etFecha.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String sRangoDias = (String) spRangoDias.getSelectedItem();
            // The vermouth-session flag is sent as "1" when checked and "0" otherwise.
            String sSesion_Vermu = "0";

            if(ckSesionVermu.isChecked()){
                sSesion_Vermu="1";
            }

            HashMap<String,String> parametros = new HashMap<>();
            parametros.put("Fecha", sFecha);
            parametros.put("RangoDias", sRangoDias);
            parametros.put("Sesion_Vermu", sSesion_Vermu);

            // getting JSON string from URL
            json = jParser.makeHttpRequest(Urls.URL_FECHAS_CERCANAS, "GET", parametros);
            // Comprobamos el éxito de la consulta
            try {
                // success stays 0 when no response came, so no rows are added and onPostExecute
                // shows the server warning.
                int success = 0;
                if(json != null) {
                    success = json.getInt("success");
                }

                if (success == 1) {
                    // fechas found
                    // Getting Array of Fechas
                    fechas = json.getJSONArray("fechas");

                    TraduccionFecha tf = new TraduccionFecha(getContext());

                    //Conversor de texto a fecha
                    ConvertirStringEnDate csed = new ConvertirStringEnDate();

                    SimpleDateFormat formatoD = new SimpleDateFormat("d",Locale.getDefault());
                    String sDia;

                    SimpleDateFormat formatoMMM = new SimpleDateFormat("MMM yy",Locale.getDefault());
                    String sMes;

                    String strDiaSemana, strID_Fecha, strFecha, strTipo, strNombre, strLugar, strPrivada, strSuspendida;
                    String strLatitud, strLongitud;
                    double latitud, longitud;

                    double distancia;

                    // One decimal with a point separator whatever the locale: 12.34 is written as
                    // "12.3".
                    DecimalFormat df = new DecimalFormat("0.0");
                    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                    dfs.setDecimalSeparator('.');
                    df.setDecimalFormatSymbols(dfs);

                    // looping through All Fechas
                    for (int i = 0; i < fechas.length(); i++) {
                        JSONObject c = fechas.getJSONObject(i);

                        // storing each json item in variable
                        strID_Fecha = c.getString("ID_Fecha");

                        strFecha = c.getString("Fecha");
                        Date fecha = csed.getDate(strFecha);

                        // Month as abbreviated name plus two-digit year and day without leading
                        // zero, both in the device locale.
                        sMes = formatoMMM.format(fecha);

                        sDia = formatoD.format(fecha);

                        strDiaSemana = tf.getDiaSemana(fecha);
                        strTipo = c.getString("Tipo");
                        strNombre =  c.getString("Nombre");
                        strLugar = c.getString("Lugar")+ ", " + c.getString("Provincia");
                        strPrivada = c.getString("Privada");
                        strSuspendida = c.getString("Suspendida");

                        strLatitud = c.getString("Latitud");
                        strLongitud = c.getString("Longitud");

                        latitud = Double.parseDouble(strLatitud);
                        longitud = Double.parseDouble(strLongitud);

                        // Distance in kilometres from the device to this date's coordinates.
                        distancia = getDistance(miLatitud,miLongitud, latitud, longitud);

                        // Strict comparison: with radioKm 50, a date at exactly 50 km is dropped
                        // while one at 49.96 km is kept and shown as "50.0".
                        if(distancia < radioKm) {

                            resultados++;

                            // creating new HashMap
                            HashMap<String, String> map = new HashMap<>();

                            // adding each child node to HashMap key => value
                            map.put("ID_Fecha", strID_Fecha);
                            map.put("Distancia", df.format(distancia));
                            map.put("Dia", sDia);
                            map.put("Mes", sMes);
                            map.put("DiaSemana", strDiaSemana);
                            map.put("Tipo", strTipo);
                            map.put("Nombre", strNombre);
                            map.put("Lugar", strLugar);
                            map.put("Privada", strPrivada);
                            map.put("Suspendida", strSuspendida);

                            // adding HashList to ArrayList
                            lista.add(map);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The view is gone, so nothing is touched.
            if (!isAdded()) return;
            // Copied before any reveal so QuitamosPubliMedium sees this search's count.
            iResultados = resultados;
            if(json==null){
                // A null response means the server gave nothing; the warning is shown and the
                // reveal below still runs with zero results.
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            if(MainActivity.anunciosVisibles) {
                // If the timer has not finished yet, the reveal waits for it in lanzarThread.
                bDatosCargados = true;
                if (bTiempoPubli) {


                    if (Parametros.isBotonPubli()) {
                        VisualizarBTContinuar();
                    } else {
                        QuitamosPubliMedium();
                    }
                }
            } else {
                // Ads are off, so the results are revealed at once.
                QuitamosPubliMedium();
            }

            // Rows are sorted by their Distancia text with MapStringComparator before the adapter
            // is built.
            Collections.sort(fechasList, new MapStringComparator("Distancia" ));

            mostrarDatosEnLista();
        }

    }
}
