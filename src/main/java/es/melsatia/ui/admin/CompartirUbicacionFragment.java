/*
 * Shows a map of a party's location, tracks the device's own position and lets an admin send that
 * position to the server once it is accurate enough. The arguments supply the place name, the
 * party's coordinates and a location type. onMapReady places a marker and moves the camera, while
 * onResume checks the location providers and registers a listener whose fixes feed
 * mostrarPosicion. mostrarPosicion compares accuracy and distance against 50 metre thresholds to
 * choose between the send button and a notice. Tapping send runs EnviarUbicacion, which posts the
 * latest position with stored credentials and, on success, hides panels in TabAdminFragment and
 * navigates back.
 */
package es.melsatia.ui.admin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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

import es.melsatia.Constantes;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.PermisosUtil;
import es.melsatia.R;
import es.melsatia.SolicitarPermiso;
import es.melsatia.Urls;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so getMapAsync in onCreateView can hand the map back through
 * onMapReady; the fields hold the views, the party's coordinates and the latest own fix, which the
 * map, location and upload code all share.
 */
public class CompartirUbicacionFragment extends Fragment implements OnMapReadyCallback {
    View view;
    LinearLayout llTopAyudaCompartirUbicacion, llAyudaCompartirUbicacion, llMsjActivarGPS, llVerUbicacionFiesta;
    LinearLayout llNoCompartirUbicacion, llEnviarUbicacion;
    ImageButton ibCerrarAyudaCompartirUbicacion, ibMostrarAyudaCompartirUbicacion;
    TextView tvLugar, tvPrecision, tvDistancia, tvNoCompartirUbicacion;
    TextView tvMsjActivarGPS;
    Button btActivarGPS, btEnviarUbicacion;

    String sIdFecha, sLugar, sProvincia, sLatitud, sLongitud, sGPSPorCoordenadas;
    /**
     * Fallback party coordinates, used for the camera, the party button and the distance check
     * whenever the argument coordinates are missing or have not been parsed yet.
     */
    Double dLatitudFiesta = 42.771855, dLongitudFiesta = -7.438558;
    /**
     * Own position, null until the first fix is read; mostrarPosicion keeps the send button hidden
     * while either value is null.
     */
    Double dMiLatitud = null, dMiLongitud = null;
    /**
     * Distance in metres from the own position to the party, computed by getDistance and sent
     * truncated to an int.
     */
    double dDistancia;
    Marker markerFiesta;

    public CompartirUbicacionFragment() {
    }

    @SuppressLint("MissingPermission")
    LocationListener locationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_compartir_ubicacion, container, false);

        // configView must run first, because everything below, including the button wiring, uses
        // the views it looks up.
        configView();
        getDatosBundle();

        // The map loads asynchronously and onMapReady runs later, so mMap is still unset when this
        // method returns.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        if (getActivity() != null) {
            // Set here because onResume, which runs after onCreateView, relies on it when calling
            // comprobamosEstadoGPS.
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        }

        tvLugar.setText(sLugar + " (" + sProvincia + ")");

        botonCerrarAyudaCompartirUbicacion();
        botonMostrarAyudaCompartirUbicacion();
        botonActivarGPS();
        verUbicacionFiesta();
        botonEnviarUbicacion();

        return view;
    }

    GoogleMap mMap;

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Without either location permission the map is stored but gets no my-location layer,
        // marker or camera move.
        if (getContext() != null && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        marcamosPuntoActualFiesta();
    }

    private void configView() {
        llTopAyudaCompartirUbicacion = (LinearLayout) view.findViewById(R.id.llTopAyudaCompartirUbicacion);
        llAyudaCompartirUbicacion = (LinearLayout) view.findViewById(R.id.llAyudaCompartirUbicacion);
        llMsjActivarGPS = (LinearLayout) view.findViewById(R.id.llMsjActivarGPS);
        llVerUbicacionFiesta = (LinearLayout) view.findViewById(R.id.llVerUbicacionFiesta);
        llNoCompartirUbicacion = (LinearLayout) view.findViewById(R.id.llNoCompartirUbicacion);
        llEnviarUbicacion = (LinearLayout) view.findViewById(R.id.llEnviarUbicacion);
        ibCerrarAyudaCompartirUbicacion = (ImageButton) view.findViewById(R.id.ibCerrarAyudaCompartirUbicacion);
        ibMostrarAyudaCompartirUbicacion = (ImageButton) view.findViewById(R.id.ibMostrarAyudaCompartirUbicacion);
        tvMsjActivarGPS = (TextView) view.findViewById(R.id.tvMsjActivarGPS);
        tvLugar = (TextView) view.findViewById(R.id.tvLugar);
        tvPrecision = (TextView) view.findViewById(R.id.tvPrecision);
        tvDistancia = (TextView) view.findViewById(R.id.tvDistancia);
        tvNoCompartirUbicacion = (TextView) view.findViewById(R.id.tvNoCompartirUbicacion);
        btActivarGPS = (Button) view.findViewById(R.id.btActivarGPS);
        btEnviarUbicacion = (Button) view.findViewById(R.id.btEnviarUbicacion);

        llNoCompartirUbicacion.setVisibility(View.GONE);
        llEnviarUbicacion.setVisibility(View.GONE);
    }

    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            sIdFecha = bundle.getString("ID_Fecha");
            sLugar = bundle.getString("Lugar");
            sProvincia = bundle.getString("Provincia");
            sLatitud = bundle.getString("Latitud");
            sLongitud = bundle.getString("Longitud");
            sGPSPorCoordenadas = bundle.getString("TipoUbicacionGPS");
        }
    }

    /**
     * dLatitudFiesta and dLongitudFiesta are overwritten only here, so any distance computed
     * before the map is ready with permission uses the field defaults. If either string is null,
     * empty or the literal "null", no marker is added and the camera moves to those defaults.
     */
    private void marcamosPuntoActualFiesta() {
        try {
            if (sLatitud != null && !sLatitud.equals("null") && !sLatitud.equals("") && sLongitud != null && !sLongitud.equals("null") && !sLongitud.equals("")) {
                dLatitudFiesta = Double.parseDouble(sLatitud);
                dLongitudFiesta = Double.parseDouble(sLongitud);

                // Añadimos un marcador en las coordenadas de la ubicación actual de la fiesta
                markerFiesta = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(dLatitudFiesta, dLongitudFiesta))
                        .title(getString(R.string.marker_ubicacion_actual_fiesta))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))); // Color rojo

                // The info window opens at once so the marker's title shows without a tap.
                if (markerFiesta != null) {
                    markerFiesta.showInfoWindow();
                }
            }

            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

            LatLng ubicacion = new LatLng(dLatitudFiesta, dLongitudFiesta);
            // Zoom 14 with a 60 degree tilt and north-up bearing; the party button repeats the
            // same camera position.
            CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(ubicacion).zoom(14).bearing(0).tilt(60).build());
            mMap.animateCamera(camUpd3);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void botonCerrarAyudaCompartirUbicacion() {
        // The close and show buttons swap visibility, so after either click exactly one of them is
        // visible alongside the help panel state.
        ibCerrarAyudaCompartirUbicacion.setOnClickListener(v -> {
            llAyudaCompartirUbicacion.setVisibility(View.GONE);
            ibMostrarAyudaCompartirUbicacion.setVisibility(View.VISIBLE);
            ibCerrarAyudaCompartirUbicacion.setVisibility(View.GONE);
        });
    }

    private void botonMostrarAyudaCompartirUbicacion() {
        ibMostrarAyudaCompartirUbicacion.setOnClickListener(v -> {
            llAyudaCompartirUbicacion.setVisibility(View.VISIBLE);
            ibMostrarAyudaCompartirUbicacion.setVisibility(View.GONE);
            ibCerrarAyudaCompartirUbicacion.setVisibility(View.VISIBLE);
        });
    }

    private void botonActivarGPS() {
        btActivarGPS.setOnClickListener(v -> {
            // Opens the system location settings; on return, onResume checks the providers again.
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(i);
        });
    }

    private void verUbicacionFiesta() {
        llVerUbicacionFiesta.setOnClickListener(v -> {
            if (dLatitudFiesta != null && dLongitudFiesta != null) {
                LatLng ubicacion = new LatLng(dLatitudFiesta, dLongitudFiesta);
                CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(ubicacion).zoom(14).bearing(0).tilt(60).build());
                mMap.animateCamera(camUpd3);
            }
        });
    }


    // COMPARTIR UBICACIÓN
    LocationManager locationManager;
    String providerFine, providerCoarse;
    /**
     * Accuracy radius in metres of the last fix read; 0 until one arrives.
     */
    float fPrecision;
    Criteria criteria;
    /**
     * Latest fix delivered to the listener; mostrarPosicion prefers it over last-known fixes.
     */
    Location ubicacionRecibida;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return, such as from the settings screen or the
        // permission activity, restarting the updates that onStop removed.
        comprobamosEstadoGPS();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops updates while the screen is not visible; onResume registers them again.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    public void comprobamosEstadoGPS() {
        // The banner shows only when both the GPS and network providers are off; either one being
        // enabled is enough to start locating.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            llMsjActivarGPS.setVisibility(View.VISIBLE);
            tvPrecision.setText(R.string.esperar_ubicacion);
            tvDistancia.setVisibility(View.GONE);
            llEnviarUbicacion.setVisibility(View.GONE);
        } else {
            llMsjActivarGPS.setVisibility(View.GONE);
            comenzarLocalizacion();
        }
    }

    private void comenzarLocalizacion() {
        tvPrecision.setText(getString(R.string.esperar_ubicacion));
        try {
            // Without permission the permission activity is launched instead; when it closes,
            // onResume runs this check again.
            if (PermisosUtil.getPermisoAccesoLocalizacion(getContext(), false)) {
                criteria = new Criteria();
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(false);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                criteria.setAccuracy(Criteria.ACCURACY_FINE);

                // The same criteria are queried twice, first for fine and then for coarse
                // accuracy; with enabledOnly true each result is null when no enabled provider
                // matches, and both may name the same provider.
                providerFine = locationManager.getBestProvider(criteria, true);
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                providerCoarse = locationManager.getBestProvider(criteria, true);

                // Removing the old listener before replacing it stops repeated calls from onResume
                // or provider callbacks from leaving several listeners registered.
                if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                }
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        ubicacionRecibida = location;
                        mostrarPosicion();
                    }

                    @SuppressLint("MissingPermission")
                    @Override
                    public void onProviderDisabled(@NonNull String provider) {
                        // A provider being turned off or on reruns the check, which either shows
                        // the banner or restarts locating with a fresh listener.
                        comprobamosEstadoGPS();
                    }

                    @SuppressLint("MissingPermission")
                    @Override
                    public void onProviderEnabled(@NonNull String provider) {
                        comprobamosEstadoGPS();
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }
                };

                if (getContext() != null && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Both providers are asked for updates every 1000 ms with no minimum distance, so
                // a coarse fix can show a distance before GPS settles; every fix goes through the
                // same listener.
                if (providerCoarse != null) {
                    locationManager.requestLocationUpdates(providerCoarse, 1000, 0, locationListener);
                }
                if (providerFine != null) {
                    locationManager.requestLocationUpdates(providerFine, 1000, 0, locationListener);
                }
            } else {
                Intent i = new Intent(getContext(), SolicitarPermiso.class);
                i.putExtra("Permiso", "ACCESS_LOCATION");
                startActivityForResult(i, Constantes.SOLICITUD_PERMISO_LOCALIZACION);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the newest position, shows its accuracy and distance to the party, and decides whether
     * the bottom panel offers the send button or a notice.
     */
    @SuppressLint("MissingPermission")
    private void mostrarPosicion() {
        if (getContext() != null && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = ubicacionRecibida;
        // The fix delivered to the listener is used. Without it, the fine provider's last fix is
        // preferred, with the coarse one as fallback. If neither has a fix, the previous
        // dMiLatitud/dMiLongitud and fPrecision stay in use.
        if (location == null && providerFine != null) {
            location = locationManager.getLastKnownLocation(providerFine);
        }
        if (location == null && providerCoarse != null) {
            location = locationManager.getLastKnownLocation(providerCoarse);
        }
        if (location != null) {
            dMiLatitud = location.getLatitude();
            dMiLongitud = location.getLongitude();
            fPrecision = location.getAccuracy();
        }
        if (dMiLatitud != null && dMiLongitud != null) {
            tvPrecision.setText("Precisión: exacto a " + (int) fPrecision + " metros");
            dDistancia = getDistance(dMiLatitud, dMiLongitud, dLatitudFiesta, dLongitudFiesta);

            if (getActivity() != null) {
                tvDistancia.setText(getString(R.string.distancia_entre_puntos) + " " + (int) dDistancia + " metros");
            }
            tvDistancia.setVisibility(View.VISIBLE);

            // Accuracy worse than 50 m hides sending whatever the distance. For example, accuracy
            // 80 m shows the red wait message; accuracy 20 m with distance 120 m shows the send
            // button; accuracy 12 m with distance 30 m shows the send button unless the location
            // type is "2".
            if (fPrecision > 50) {
                llEnviarUbicacion.setVisibility(View.GONE);
                tvNoCompartirUbicacion.setText(R.string.esperar_precision);
                tvNoCompartirUbicacion.setTextColor(getResources().getColor(R.color.red_light));
                llNoCompartirUbicacion.setVisibility(View.VISIBLE);

            } else if (dDistancia > 50) {
                llNoCompartirUbicacion.setVisibility(View.GONE);
                llEnviarUbicacion.setVisibility(View.VISIBLE);
            } else {
                // La ubicación de la fiesta se obtiene por las coordenadas geográficas
                if (sGPSPorCoordenadas.equals("2")) {
                    llEnviarUbicacion.setVisibility(View.GONE);
                    tvNoCompartirUbicacion.setText(R.string.no_actualizar_ubicacion);
                    tvNoCompartirUbicacion.setTextColor(getResources().getColor(R.color.verde));
                    llNoCompartirUbicacion.setVisibility(View.VISIBLE);
                } else {
                    llNoCompartirUbicacion.setVisibility(View.GONE);
                    llEnviarUbicacion.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // No fix from any source yet, so the screen keeps waiting and sending stays hidden.
            tvPrecision.setText(R.string.esperar_ubicacion);
            tvDistancia.setVisibility(View.GONE);
            llEnviarUbicacion.setVisibility(View.GONE);
        }
    }

    /**
     * Haversine great-circle distance in metres. For example, two points 0.001 degrees of latitude
     * apart on the same longitude give dLat of about 1.745e-5 rad, c of about 1.745e-5, and 6371 ×
     * c × 1000 of about 111 m.
     */
    private static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        int radioTierra = 6371; //radio de la tierra en km

        double dLat = toRad(lat2 - lat1);
        double dLon = toRad(lon2 - lon1);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(toRad(lat1)) * Math.cos(toRad(lat2)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return radioTierra * c * 1000;
    }

    @NonNull
    private static Double toRad(Double value) {
        // Degrees to radians: 180 gives π and 90 gives π/2.
        return value * Math.PI / 180;
    }

    public void botonEnviarUbicacion() {
        btEnviarUbicacion.setOnClickListener(v -> {
            // A new task is created on each tap, since an AsyncTask instance can be executed only
            // once.
            new EnviarUbicacion().execute();
        });
    }

    /**
     * onPreExecute blocks the screen with a dialog on the main thread, doInBackground builds and
     * posts the form, and onPostExecute shows the server message and, on success, closes this
     * screen.
     */
    class EnviarUbicacion extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        int success;
        String mensajeJSON;
        String sError;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resolved on the main thread while the fragment is attached, so doInBackground has a
            // message to fall back on.
            sError = getString(R.string.toast_error);
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.pdialog_compartiendo_ubicacion));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String email = "";
            String password = "";

            if (getActivity() != null) {
                // Credentials default to empty strings when they are not stored or the activity is
                // gone.
                SharedPreferences configuracion = getActivity().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
                email = configuracion.getString("eMail", "");
                password = configuracion.getString("Password", "");
            }

            // Six decimals with a dot separator regardless of device locale; for example
            // 42.7718554 becomes "42.771855" and -7.4385586 becomes "-7.438559".
            DecimalFormat formateador = new DecimalFormat("#.000000");
            DecimalFormatSymbols separadorCaracter = new DecimalFormatSymbols();
            separadorCaracter.setDecimalSeparator('.');
            formateador.setDecimalFormatSymbols(separadorCaracter);

            // dMiLatitud and dMiLongitud are set whenever the send button can be tapped, because
            // mostrarPosicion shows it only after a fix has been read.
            String llat = formateador.format(dMiLatitud);
            String llon = formateador.format(dMiLongitud);

            HashMap<String, String> params = new HashMap<>();
            params.put("Email_Admin", email);
            params.put("Password_Admin", password);
            params.put("Lugar", sLugar);
            params.put("Provincia", sProvincia);
            params.put("Latitud", llat);
            params.put("Longitud", llon);
            // Precision and distance are truncated to whole metres, so 12.9 is sent as "12".
            params.put("Precision", String.valueOf((int) fPrecision));
            params.put("Distancia", String.valueOf((int) dDistancia));

            if (getContext() != null) {
                params.put("ID_Android", Funciones.getIdAndroid(getContext()));
            }
            params.put("Version_Name", Funciones.getVersionName(getActivity()));
            params.put("Version_Code", "" + Funciones.getVersionCode(getActivity()));
            params.put("Version_OS", "" + Funciones.getVersionOS());
            params.put("Device_Model", Funciones.getDeviceModel());

            // A blocking POST on the background thread; a null result is treated as a failure
            // below.
            JSONObject json = jsonParser.makeHttpRequest(Urls.URL_LUGARES_COMPARTIR_UBICACION, "POST", params);

            // If parsing fails, success keeps its previous value, which is 0 on the first attempt,
            // and the generic error message is shown.
            try {
                if (json != null) {
                    success = json.getInt("success");
                    mensajeJSON = json.getString("message");
                } else {
                    success = 0;
                    mensajeJSON = sError;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mensajeJSON = sError;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // If the fragment has been detached meanwhile, all the UI steps below are skipped.
            if (!isAdded()) return;
            pDialog.dismiss();
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_SHORT).show();

            // Any value other than 1, including the 0 set on failure, leaves this screen open with
            // only the toast shown.
            if (success == 1) {
                // On success the share panels in TabAdminFragment are hidden through its static
                // views, the update panel gets 15 pixel margins, and back navigation then closes
                // this screen.
                TabAdminFragment.llAvisoCompartirUbicacion.setVisibility(View.GONE);
                TabAdminFragment.llCompartirUbicacion.setVisibility(View.GONE);

                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                margin.setMargins(15, 15, 15, 15);
                TabAdminFragment.llActualizarFiesta.setLayoutParams(margin);

                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }
    }


}
