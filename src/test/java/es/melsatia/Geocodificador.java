package es.melsatia;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoder under Robolectric (registered in robolectric.properties): it knows the places the test host
 * gives it ({@link Anfitrion#lugar}) and finds nothing else, at once (the framework's own would wait for a service
 * that is not there).
 */
@Implements(Geocoder.class)
public class Geocodificador {

    static final Map<String, double[]> LUGARES = new HashMap<>();

    @Implementation
    protected List<Address> getFromLocationName(String nombre, int maximo) {
        List<Address> out = new ArrayList<>();
        double[] ll = LUGARES.get(nombre);
        if (ll != null && maximo > 0) {
            Address a = new Address(Locale.getDefault());
            a.setFeatureName(nombre);
            a.setLatitude(ll[0]);
            a.setLongitude(ll[1]);
            out.add(a);
        }
        return out;
    }
}
