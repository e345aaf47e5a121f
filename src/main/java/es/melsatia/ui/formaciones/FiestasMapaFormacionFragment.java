/*
 * Shows the fiestas of one formación as markers on a Google map, using the fechas list from the
 * arguments. onCreateView reads the arguments and asks the child SupportMapFragment for the map.
 * onMapReady then sets the map type and the info-window click listener, and cargarMapa adds one
 * marker for each item with coordinates. Each marker is paired with a Fecha in markersMap, which
 * an info-window click uses to open FiestaInfoFragment for that fecha. cargarMapa needs mMap from
 * onMapReady and fechasList from getDatosBundle before it runs.
 */
package es.melsatia.ui.formaciones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import es.melsatia.Fecha;
import es.melsatia.R;
import es.melsatia.ui.fiestas.FiestaInfoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FiestasMapaFormacionFragment extends Fragment implements OnMapReadyCallback {

    View view;
    /**
     * Links each added marker to the Fecha built from its item; cargarMapa rebuilds it on each
     * call.
     */
    Map<Marker, Fecha> markersMap;
    /**
     * Holds the marker just added while cargarMapa pairs it with its Fecha.
     */
    Marker marker;
    GoogleMap mMap;

    /**
     * Fixed camera target used by cargarMapa, whatever the markers' positions.
     */
    Double GlLatitud = 42.771855;
    Double GlLongitud = -7.438558;

    String idFormacion;
    ArrayList<HashMap<String, String>> fechasList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_formacion_fiestas_mapa, container, false);

        getDatosBundle();

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // When the child manager has no fragment with id map, getMapAsync is not called and
        // onMapReady never runs, so no markers are added.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        return view;
    }

    private void configurarMapa() {

        // Any NullPointerException in these calls is caught and printed, and the settings after it
        // are not applied.
        try {
            //iniciar infoWindowClick
            GoogleMap.OnInfoWindowClickListener infoWindowClick = this::onInfoWindowClick;

            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

            mMap.setOnInfoWindowClickListener(infoWindowClick);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void onInfoWindowClick(Marker marker) {

        Bundle bundle = new Bundle();
        // Looks up the Fecha stored for this marker in cargarMapa to get the ID passed to
        // FiestaInfoFragment.
        String idFecha = markersMap.get(marker).getIdFecha();
        bundle.putString("ID_Fecha", idFecha );

        // Abrir Fragment
        FiestaInfoFragment fragmentInfoConcierto = new FiestaInfoFragment();
        fragmentInfoConcierto.setArguments(bundle);

        if (getActivity() != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // Same navigation as the listado tab: the info fragment replaces content_frame, and
            // Back returns to the map.
            ft.addToBackStack(null);
            ft.replace(R.id.content_frame, fragmentInfoConcierto, "Información Fiesta");
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commit();

            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("Información Fiesta");
            }
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // Stored before configurarMapa and cargarMapa run, because both use mMap.
        mMap = googleMap;

        configurarMapa();
        cargarMapa();
    }

    private void getDatosBundle() {

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            idFormacion = bundle.getString("ID_Formacion");
            fechasList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("fechas");
        }
    }

    public void cargarMapa() {

        try {

            // Removes earlier markers so a repeated call does not add duplicates; markersMap is
            // replaced just below for the same reason.
            mMap.clear();

            // Añadir un marcador con la ubicación de la fecha y mover la vista

            markersMap = new HashMap<>();
            LatLng latLng;

            for (HashMap<String, String> item : fechasList) {

                // Items whose Latitud or Longitud is the text null get no marker. For example,
                // Latitud "null" skips the item, while Latitud "43.1" with Longitud "-8.2" adds a
                // marker at that point.
                if (!item.get("Latitud").equals("null") && !Objects.requireNonNull(item.get("Longitud")).equals("null")) {

                    String idFecha = item.get("ID_Fecha");
                    String fechaId = item.get("Fecha_ID");
                    String fechaLarga = item.get("Fecha_Larga");
                    String lugar = item.get("Lugar");
                    String provincia = item.get("Provincia");
                    // Both values go through Double.parseDouble, so they must be decimal text such
                    // as 42.5.
                    Double latitud = Double.parseDouble(Objects.requireNonNull(item.get("Latitud")));
                    Double longitud = Double.parseDouble(Objects.requireNonNull(item.get("Longitud")));

                    // The info window shows Fecha_Larga as its title and a snippet built from the
                    // place; for example, lugar A with provincia B gives "A (B)".
                    marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(latitud, longitud))
                            .title(fechaLarga)
                            .snippet(lugar + " " + "(" + provincia + ")")
                    );

                    // The Fecha keeps the IDs, date and place for the info-window click; latitud
                    // and longitud are not stored in it.
                    Fecha fecha = new Fecha();
                    fecha.setIdFecha(idFecha);
                    fecha.setIdFormacion(idFormacion);
                    fecha.setFecha(fechaId);
                    fecha.setLugar(lugar);
                    fecha.setProvincia(provincia);

                    markersMap.put(marker, fecha);
                }
            }

            latLng = new LatLng(GlLatitud, GlLongitud);
            // Moves the camera to the fixed point at zoom 7, facing north with a 60 degree tilt,
            // animating rather than jumping.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(7)
                            .bearing(0)
                            .tilt(60)
                            .build());
            mMap.animateCamera(cameraUpdate);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
