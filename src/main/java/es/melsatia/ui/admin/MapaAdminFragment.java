/*
 * Lets an admin choose a place and province for a festival and see it on a map. onCreateView fills
 * the province spinner, applies any Lugar and Provincia arguments, adds place suggestions and asks
 * for the map. When the map is ready, and each time Buscar is pressed, buscarLugar geocodes
 * "place, province" on a background thread and marks the first result on the main thread. Aceptar
 * writes the chosen place and province into static fields of AddFiestaAdminFragment and goes back.
 */
package es.melsatia.ui.admin;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.melsatia.MainActivity;
import es.melsatia.Procedimientos;
import es.melsatia.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapaAdminFragment extends Fragment implements OnMapReadyCallback {

    //Views:
    View view;
    Button btBuscar, btAceptar;
    AutoCompleteTextView etLugar;
    Spinner spProvincia;


    //Adaptadores:
    ArrayAdapter<String> adaptadorProvincias;


    //Mapa:
    GoogleMap mMap;
    /**
     * Null until onMapReady runs; every search goes through it, so a search before then fails and
     * is caught in buscarLugar.
     */
    Marker marker;



    public MapaAdminFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_admin_mapa, container, false);

        configView();
        // Must run before getDatosBundle, which looks up the province in the adapter made here.
        cargarSpinners();
        getDatosBundle();
        prepararWatcherEtLugar();

        // The map fragment sits inside this fragment's layout, so it is found through the child
        // fragment manager.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        botonBuscarLugar();
        botonAceptar();


        return view;
    }




    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(false);

        // The first search uses the values set from the arguments, so the map opens on the place
        // being edited.
        buscarLugar();
    }




    private void configView() {
        etLugar = (AutoCompleteTextView) view.findViewById(R.id.etLugar);
        spProvincia = (Spinner) view.findViewById(R.id.spProvincia);
        btBuscar = (Button) view.findViewById(R.id.btBuscar);
        btAceptar = (Button) view.findViewById(R.id.btAceptar);
    }



    private void cargarSpinners() {

        // Array de Provincias:
        String[] provincias = {"A Coruña", "Lugo", "Ourense", "Pontevedra",
                "Asturias", "León", "Zamora", "Portugal", "Álava", "Albacete", "Alicante", "Almería", "Ávila", "Badajoz", "Baleares", "Barcelona", "Burgos", "Cáceres", "Cádiz",
                "Cantabria", "Castellón", "Ceuta", "Ciudad Real", "Córdoba", "Cuenca", "Girona", "Granada", "Guadalajara", "Guipúzcoa", "Huelva", "Huesca", "Jaén", "La Rioja",
                "Las Palmas", "Lleida", "Madrid", "Málaga", "Melilla", "Murcia", "Navarra", "Palencia", "Salamanca", "Segovia", "Sevilla", "Soria", "Tarragona", "Tenerife",
                "Teruel", "Toledo", "Valencia", "Valladolid", "Vizcaya", "Zaragoza"};
        // The spinner always has items, so getSelectedItem returns a province when building the
        // query or accepting.
        adaptadorProvincias = new ArrayAdapter<>(getContext(), R.layout.spinner_item_white, provincias);
        adaptadorProvincias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProvincia.setAdapter(adaptadorProvincias);
    }



    private void getDatosBundle() {
        if (getArguments() != null) {
            Bundle bundle = this.getArguments();
            String sLugar = bundle.getString("Lugar");
            String sProvincia = bundle.getString("Provincia");

            etLugar.setText(sLugar);
            // getPosition returns -1 when the province is not among the list entries.
            int spinnerPosition = adaptadorProvincias.getPosition(sProvincia); //Cogemos la posición del dato que queremos seleccionar:
            spProvincia.setSelection(spinnerPosition); //Seleccionamos la posición anteriormente cogida:
        }
    }



    private void prepararWatcherEtLugar() {
        // Watcher para etLugar:
        etLugar.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Adaptador para etLugar:
        ArrayAdapter<String> adaptadorLugares = new ArrayAdapter<>(getContext(), R.layout.fila_autocompletar, R.id.tvItem, MainActivity.adminViewModel.getListLugares());
        etLugar.setAdapter(adaptadorLugares);
    }



    private void botonBuscarLugar() {
        btBuscar.setOnClickListener ((View v) -> {
            // Comprobamos que hemos escrito algún lugar:
            if (etLugar.getText().toString().equals("")) {
                Toast.makeText(getContext(), getString(R.string.toast_introducir_lugar), Toast.LENGTH_SHORT).show();
                etLugar.requestFocus();
                return;
            }


            if (getActivity() != null) {
                // Ocultamos el teclado:
                Procedimientos.closeKeyboard(getActivity());
            }

            // Same search as on map load, using the current text and spinner selection.
            buscarLugar();
        });
    }





    private void buscarLugar() {

        // Geocoder uses the default locale, so results follow the device language.
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());

        try {
            // Clears earlier markers at once; if mMap is still null this throws and the catch
            // below ends the search.
            mMap.clear(); //Limpiamos el mapa con cada búsqueda para que no vaya acumulando Markers.
            // Place and province joined with a comma, e.g. "Centro" and "Madrid" give "Centro,
            // Madrid".
            final String sQuery = etLugar.getText().toString() + ", " + spProvincia.getSelectedItem().toString();
            // The lookup runs on a background thread; the map is updated on the main thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            List<Address> address = null;
            try {
                // At most one result is asked for; an IOException leaves address null.
                address = geocoder.getFromLocationName(sQuery, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            final List<Address> fAddress = address;
            // Map calls must happen on the main thread, so the result is posted to the fragment's
            // view.
            view.post(() -> {
            // Cleared again before drawing, so markers from another search that finished meanwhile
            // are removed.
            mMap.clear();
            // With a null result (lookup failed) the map stays cleared and the camera does not
            // move.
            if (fAddress != null) {
                double dLat, dLong;
                // An empty list means no match: the camera goes to fixed coordinates and no marker
                // is added.
                if (fAddress.size() > 0) {
                    dLat = fAddress.get(0).getLatitude();
                    dLong = fAddress.get(0).getLongitude();
                    marker = mMap.addMarker(new MarkerOptions().position(new LatLng(dLat, dLong)).title(etLugar.getText().toString()));
                } else {
                    // Coordenadas por defecto si no se encuentra el lugar:
                    dLat = 42.771855;
                    dLong = -7.438558;
                }

                LatLng ubicacion = new LatLng(dLat, dLong);
                // Zoom 12 with a 60 degree tilt and north up, animated so the move is visible.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(ubicacion)
                        .zoom(12)
                        .bearing(0)
                        .tilt(60)
                        .build();

                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                mMap.animateCamera(cameraUpdate);
            }
            });
            });
        } catch (NullPointerException e) {
           e.printStackTrace();
        }
    }



    private void botonAceptar() {
        btAceptar.setOnClickListener ((View v) -> {
            // Results go back through static fields of AddFiestaAdminFragment, set before leaving
            // this screen.
            AddFiestaAdminFragment.sLugar = etLugar.getText().toString();
            AddFiestaAdminFragment.sProvincia = spProvincia.getSelectedItem().toString();

            // Retornamos a la pantalla anterior:
            if (getActivity() != null) {
                // Back is triggered from code so the previous screen returns from the back stack.
                getActivity().onBackPressed();
            }
        });
    }

}
