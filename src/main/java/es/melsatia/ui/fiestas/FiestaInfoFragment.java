/*
 * Loads one fiesta date from the server, using the ID passed in the fragment arguments, and shows
 * it: day and date, place, band, warnings, schedule, ground type, extras and a map position.
 * onCreateView wires the views and click listeners. GetDatosFiesta then fetches the record in the
 * background, stores each value in the String fields, and on the UI thread calls mostrarDatosEnUI,
 * mostrarDatosEnMapa and clickEnFecha in that order. For dates not yet past,
 * ObtenerSiEstaEnAgendaPersonal asks the server whether the date is in the user's personal agenda,
 * keyed by a saved Google account. The add and delete tasks flip that state through the shared
 * sEsFechaPersonal flag. Other actions share the fiesta link, open the place in a maps or
 * navigation app, prefill a calendar event, and open the band's own tab fragment.
 */
package es.melsatia.ui.fiestas;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.melsatia.AdMob;
import es.melsatia.Constantes;
import es.melsatia.ConvertirStringEnDate;
import es.melsatia.ConvertirStringEnDateHour;
import es.melsatia.Funciones;
import es.melsatia.JSONParser;
import es.melsatia.Procedimientos;
import es.melsatia.R;
import es.melsatia.TraduccionFecha;
import es.melsatia.ui.formaciones.TabFormacionFragment;
import es.melsatia.Urls;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the map child fragment hands its GoogleMap to onMapReady;
 * markers and camera are applied only once the fiesta data has also arrived.
 */
public class FiestaInfoFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Root view inflated in onCreateView; configView looks up every child through it, so it must
     * be assigned first.
     */
    View view;
    /**
     * Null until onMapReady runs; mostrarDatosEnMapa checks it, and the view-type listener catches
     * the NullPointerException while it is still missing.
     */
    GoogleMap mMap;
    /**
     * Index into the four map types cycled by alternarVistaMaps; it starts at 0 because
     * mostrarDatosEnMapa sets the hybrid type.
     */
    int iVista=0; //0--->Hibrido, 1--->Normal, 2--->Satelite, 3--->Relieve

    //VistaMain
    Button btGoogleCalendar, btMapa, btGPS;
    ImageButton ibAlternarVistaMaps;
    ProgressBar adProgress;
    LinearLayout llAddDelFecha, llFormacion, llPubliTop, llUbicacionDirecta;
    LinearLayout llHorario, llTipoTerreno, llInfoAdicional;
    ImageView ivIconoFormacion;
    TextView tvDiaSemana, tvFechaLarga, tvLugar, tvNombreFormacion, tvTipoFormacion, tvUbicacionDirecta;
    TextView tvHorario, tvAddDelFecha, tvAvisoPrivada, tvAvisoSuspendida, tvDescripcion, tvTipoTerreno, tvInfoAdicional;
    private AdView adView;

    //Recibidos en los argumentos u obtenidos del JSON
    String sIdFecha; //El primero, el que se recibe en los argumentos
    String sFechaID; //Fecha del JSON formateada como yyyy-MM-dd
    String sDiaSemana, sFechaLarga, sIdFormacion, sTipoFormacion, sNombreFormacion, sLugar, sDescripcion, sEnlace;
    String sVermu, sTarde, sNoche, sHoraVermu, sHoraTarde, sHoraNoche, sCarpa, sAparcamiento, sBocateria, sAtracciones;
    /**
     * sSuspendida and sPrivada hold "1" when set; sEsFechaPersonal is "1" when the date is in the
     * personal agenda and "0" otherwise, written by the three agenda tasks and read by
     * clickEnFecha.
     */
    String sSuspendida, sPrivada, sIdTerreno, sEsFechaPersonal="0";
    /**
     * sGpsPorCoordenadas is a numeric string: any value above 0 makes the map and navigation
     * buttons search by latitude and longitude, and "2" also shows the direct-location banner
     * dated with sFechaModificacion.
     */
    String sLatitud, sLongitud, sGpsPorCoordenadas, sFechaModificacion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Releases the banner before the view is torn down; nulling the field lets a later
        // onCreateView load a fresh one.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fiesta_info, container, false);
        setHasOptionsMenu(true);
        // configView must run before anything else here, because every listener method below
        // dereferences the view fields it fills.
        configView();
        // Must run before GetDatosFiesta starts, since that task sends sIdFecha as its only
        // request parameter.
        getDatosBundle();
        // The map is a child fragment inside the inflated layout, so it is found through the child
        // fragment manager; getMapAsync delivers the map later through onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }

        // Cargar Banner de AdMob
        if(getContext()!=null) {
            // The returned AdView is kept so onDestroyView can destroy it; the context is cast to
            // Activity to compute the ad size.
            adView = AdMob.cargarAnuncioAdMob(this.getContext(), adView, AdMob.getAdSize((Activity)getContext()), llPubliTop);
        }

        //Iniciar Procesos
        new GetDatosFiesta().execute();
        // These listeners read the fiesta fields only when clicked, and GetDatosFiesta fills those
        // fields when its reply arrives; the agenda toggle listener is attached later by
        // clickEnFecha, once the data is shown.
        botonGuardarGoogleCalendar();
        clickEnFormacion();
        alternarVistaMaps();
        botonLanzarMapa();
        botonLanzarGps();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already placed in the menu, so after inflating it holds only
        // the share resource's items.
        menu.clear();
        inflater.inflate(R.menu.menu_share, menu);
        menu.findItem(R.id.action_share).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Share is handled here, but the method still returns the superclass result for every
            // item.
            case R.id.action_share:
                lanzarCompartir();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up every view the fragment uses in the inflated fiesta layout and keeps it in a field
     * for the other methods.
     */
    private void configView() {
        adProgress= (ProgressBar)view.findViewById(R.id.adProgress);
        llPubliTop= (LinearLayout)view.findViewById(R.id.llPubliTop);
        llAddDelFecha= (LinearLayout)view.findViewById(R.id.llAddDelFecha);
        llFormacion= (LinearLayout)view.findViewById(R.id.llFormacion);
        llUbicacionDirecta= (LinearLayout)view.findViewById(R.id.llUbicacionDirecta);
        llHorario= (LinearLayout)view.findViewById(R.id.llHorario);
        llTipoTerreno= (LinearLayout)view.findViewById(R.id.llTipoTerreno);
        llInfoAdicional= (LinearLayout)view.findViewById(R.id.llInfoAdicional);
        ivIconoFormacion= (ImageView)view.findViewById(R.id.ivIconoFormacion);
        ibAlternarVistaMaps= (ImageButton)view.findViewById(R.id.ibAlternarVistaMaps);
        btGoogleCalendar= (Button)view.findViewById(R.id.btGoogleCalendar);
        btMapa= (Button)view.findViewById(R.id.btMapa);
        btGPS= (Button)view.findViewById(R.id.btGPS);
        tvDiaSemana= (TextView)view.findViewById(R.id.tvDiaSemana);
        tvFechaLarga= (TextView)view.findViewById(R.id.tvFechaLarga);
        tvLugar= (TextView)view.findViewById(R.id.tvLugar);
        tvNombreFormacion= (TextView)view.findViewById(R.id.tvNombreFormacion);
        tvTipoFormacion= (TextView)view.findViewById(R.id.tvTipoFormacion);
        tvUbicacionDirecta= (TextView)view.findViewById(R.id.tvUbicacionDirecta);
        tvHorario= (TextView)view.findViewById(R.id.tvHorario);
        tvAddDelFecha= (TextView)view.findViewById(R.id.tvAddDelFecha);
        tvAvisoSuspendida= (TextView)view.findViewById(R.id.tvAvisoSuspendida);
        tvAvisoPrivada= (TextView)view.findViewById(R.id.tvAvisoPrivada);
        tvDescripcion= (TextView)view.findViewById(R.id.tvDescripcion);
        tvTipoTerreno= (TextView)view.findViewById(R.id.tvTipoTerreno);
        tvInfoAdicional= (TextView)view.findViewById(R.id.tvInfoAdicional);
    }

    /**
     * Reads only the date ID; all other fields come from the server reply. Without arguments
     * sIdFecha stays null.
     */
    private void getDatosBundle(){
        //Obtenemos los datos enviados en el Bundle
        if (getArguments() != null) {
            //Primer elemento de todos los recogidos. Los demas motivados por el resultado del AsynTask
            sIdFecha = getArguments().getString("ID_Fecha"); //El que recibimos es el ID_FECHA
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only stores the map; markers, map type and camera are applied in mostrarDatosEnMapa
        // after GetDatosFiesta finishes.
        mMap=googleMap;
    }

    /**
     * Fills the views from the fields set by GetDatosFiesta, so it is called only from that task's
     * onPostExecute after a successful reply. It also decides whether the agenda toggle can be
     * used, starting ObtenerSiEstaEnAgendaPersonal for current and future dates.
     */
    private void mostrarDatosEnUI() {
        //Mostrar datos en la vista
        Procedimientos.setIconTipoFormacion(sTipoFormacion, ivIconoFormacion);
        //Desactivar si fiesta pasada
        Date date = new ConvertirStringEnDate().getDate(sFechaID);
        // The current time is taken before cal is moved to the fiesta date, giving the reference
        // moment for the past check.
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        cal.setTime(date);
        int numberYear = cal.get(Calendar.YEAR);    // The fiesta's own year, read before moving to the next day
        cal.add(Calendar.DATE, 1);
        // Minutes, seconds and milliseconds are zeroed too, so the cutoff is exactly 06:00:00.000
        // of the day after; a fiesta on day D still counts as current at 03:00 on D+1.
        cal.set(Calendar.HOUR_OF_DAY, 6);   //La fiesta se considera pasada a partir de las 06:00 del siguiente dia
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (cal.getTime().before(currentLocalTime)) {   //Fecha pasada
            // Past dates get the off background and no click, and tvAddDelFecha is left untouched;
            // clickEnFecha uses that label's visibility to tell past dates from current ones.
            llAddDelFecha.setBackgroundResource(R.drawable.selectable_off);
            llAddDelFecha.setClickable(false);
        }
        else {
            //Fecha actual o futura Comprobamos si esta en la Agenda Personal
            new ObtenerSiEstaEnAgendaPersonal().execute();
        }
        tvDiaSemana.setText(sDiaSemana);
        // The year read from the fiesta date is appended after a space to the long date text.
        tvFechaLarga.setText(sFechaLarga + " " + numberYear);
        tvLugar.setText(sLugar);
        tvNombreFormacion.setText(sNombreFormacion);
        tvTipoFormacion.setText(sTipoFormacion);
        //Aviso Suspendida
        if (sSuspendida.equals("1")) {
            tvAvisoSuspendida.setVisibility(View.VISIBLE);
        } else {
            tvAvisoSuspendida.setVisibility(View.GONE);
        }
        //Aviso Privada
        if (sPrivada.equals("1")) {
            // With both flags at "1" the private warning reads just "PRIVADA"; with only the
            // private flag it is the uppercase fiesta string followed by " PRIVADA".
            if (sSuspendida.equals("1")) { //Si esta suspendida, la palabra FIESTA no la colocamos
                tvAvisoPrivada.setText("PRIVADA");
            } else {
                tvAvisoPrivada.setText(getString(R.string.fiestaMayus) + " PRIVADA");
            }
            tvAvisoPrivada.setVisibility(View.VISIBLE);
        } else {
            tvAvisoPrivada.setVisibility(View.GONE);
        }

        //Descripcion
        if (sDescripcion.equals("") || sDescripcion.equals("null")) {
            tvDescripcion.setText(getString(R.string.toast_no_hay_descripcion));
            //Una vez avisado, dejamos sDescripcion Limpio
            sDescripcion = "";
        } else {
            tvDescripcion.setText(sDescripcion);
        }

        //Horario
        if (sVermu != null && sTarde != null && sNoche != null) {
            // Shown only when at least one of the three slots is "1"; when any flag is null the
            // whole block is skipped and llHorario keeps its current visibility.
            if (sVermu.equals("1") || sTarde.equals("1") || sNoche.equals("1")) {
                llHorario.setVisibility(View.VISIBLE);
                // Null and the JSON "null" text both become "", so the checks below only need to
                // test for an empty hour.
                if (sHoraVermu == null) {
                    sHoraVermu = "";
                }
                if (sHoraTarde == null) {
                    sHoraTarde = "";
                }
                if (sHoraNoche == null) {
                    sHoraNoche = "";
                }
                if (sHoraVermu.equals("null")) {
                    sHoraVermu = "";
                }
                if (sHoraTarde.equals("null")) {
                    sHoraTarde = "";
                }
                if (sHoraNoche.equals("null")) {
                    sHoraNoche = "";
                }
                // Builds the text slot by slot. A slot's hour is appended whenever it is
                // non-empty, even if that slot's flag is not "1".
                String SpanHorario = "";
                if (sVermu.equals("1")) {
                    SpanHorario += "Vermú";
                }
                if (!sHoraVermu.equals("")) {
                    SpanHorario += " (" + sHoraVermu + ")";
                }
                if (!SpanHorario.equals("")) {
                    SpanHorario += " - ";
                }
                if (sTarde.equals("1")) {
                    SpanHorario += "Tarde";
                }
                if (!sHoraTarde.equals("")) {
                    SpanHorario += " (" + sHoraTarde + ")";
                }
                // The endsWith test stops a second separator. Example: Vermu "1" at "13:00", Tarde
                // "0", Noche "1" at "23:30" gives "Vermú (13:00) - ", which stays unchanged here,
                // and then ends as "Vermú (13:00) - Noche (23:30)".
                if (!SpanHorario.equals("") && !SpanHorario.endsWith("- ")) {
                    SpanHorario += " - ";
                }
                if (sNoche.equals("1")) {
                    SpanHorario += "Noche";
                }
                if (!sHoraNoche.equals("")) {
                    SpanHorario += " (" + sHoraNoche + ")";
                }
                // A separator left at the end, as in "Vermú - " when only the vermouth slot is
                // set, is cut to "Vermú " and then trimmed to "Vermú".
                if (SpanHorario.endsWith("- ")) {
                    SpanHorario = SpanHorario.substring(0, SpanHorario.length() - 2);   //Quitamos el ultimo separador
                }
                tvHorario.setText(SpanHorario.trim());
            } else {
                llHorario.setVisibility(View.GONE);
            }
        }

        //Tipo Terreno
        if (sIdTerreno != null) {
            // "0", empty and "null" all mean no ground type and hide the row.
            if (sIdTerreno.equals("0") || sIdTerreno.equals("") || sIdTerreno.equals("null")) {
                llTipoTerreno.setVisibility(View.GONE);
            } else {
                llTipoTerreno.setVisibility(View.VISIBLE);
                // The two arrays are parallel: the name at index i belongs to ID i+1, so "4" shows
                // "Gravilla". An ID outside "1" to "6" shows the row with its text unchanged.
                String[] arrayNombresTerrenos = new String[]{"Arena", "Asfalto", "Cemento", "Gravilla", "Hierba", "Tierra"};
                String[] arrayIdsTerrenos = new String[]{"1", "2", "3", "4", "5", "6"};
                for (int i = 0; i < 6; i++) {
                    if (arrayIdsTerrenos[i].equals(sIdTerreno)) {
                        tvTipoTerreno.setText(arrayNombresTerrenos[i]);
                    }
                }
            }
        }

        //Informacion Adicional
        if (sCarpa != null && sAparcamiento != null && sBocateria != null && sAtracciones != null) {
            // As with the schedule, the block is skipped entirely if any flag is null, and the row
            // is shown when at least one flag is "1".
            if (sCarpa.equals("1") || sAparcamiento.equals("1") ||
                    sBocateria.equals("1") || sAtracciones.equals("1")) {
                llInfoAdicional.setVisibility(View.VISIBLE);

                String infoAdicional = "Hay: ";
                if (sCarpa.equals("1")) {
                    infoAdicional += "Carpa, ";
                }
                if (sAparcamiento.equals("1")) {
                    infoAdicional += "Aparcamiento, ";
                }
                if (sBocateria.equals("1")) {
                    infoAdicional += "Bocateria, ";
                }
                if (sAtracciones.equals("1")) {
                    infoAdicional += "Atracciones, ";
                }

                // Each item adds ", " and at least one item is always present here, so cutting two
                // characters removes the trailing separator: Carpa and Bocateria give "Hay: Carpa,
                // Bocateria".
                infoAdicional = infoAdicional.substring(0, infoAdicional.length() - 2);
                tvInfoAdicional.setText(infoAdicional);

            } else {
                llInfoAdicional.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws on the map only if onMapReady has already stored it; the direct-location banner below
     * is set either way.
     */
    private void mostrarDatosEnMapa() {
        //Mostrar datos del Maps
        try{
            // A marker is added only when both coordinates are non-null, non-empty and not "null";
            // otherwise the camera centers on the default point without a marker.
            if(mMap!=null){
                // Añadir marcadores
                double lat = 42.771855, lon=-7.438558;  // Valor por defecto
                //Comprobamos si hay Latitud y Longitud
                if(sLatitud!=null && !sLatitud.equals("null") && !sLatitud.equals("")  &&
                        sLongitud!=null && !sLongitud.equals("null") && !sLongitud.equals("")) {
                    lat = Double.parseDouble(sLatitud);
                    lon = Double.parseDouble(sLongitud);
                    LatLng coord = new LatLng(lat, lon);
                    mMap.addMarker(new MarkerOptions()
                            .position(coord)
                            .title(""));
                }
                //Definimos el tipo de mapa
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                mMap.getUiSettings().setZoomControlsEnabled(true);    //Botones para acercar o alejar mas el zoom
                LatLng coor = new LatLng(lat, lon);
                // Zoom 8, facing north, tilted 60 degrees; animateCamera moves there from the
                // current view.
                CameraPosition camPos = new CameraPosition.Builder()
                        .target(coor)   //Center Set
                        .zoom(8F)         //Zoom
                        .bearing(0F)    //Orientation of the camera to north
                        .tilt(60F)      //Tilt of the camera to 60 degrees
                        .build();
                CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(camPos);
                mMap.animateCamera(camUpd3);
            }
        }catch(NullPointerException e){
            e.printStackTrace();
        }

        //Si gpsPorCoordenadas = 2, entonces hay Ubicacion Directa
        if(sGpsPorCoordenadas.equals("2")){
            // Only for location type "2": sFechaModificacion is parsed as date and hour and shown
            // as day/month/year with an unpadded hour, for example 9:05 rather than 09:05.
            ConvertirStringEnDateHour cdh= new ConvertirStringEnDateHour();
            SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy H:mm", Locale.getDefault());
            Date d= cdh.getDate(sFechaModificacion);
            tvUbicacionDirecta.setText(getString(R.string.ubicacion_directa_fiesta)+" "+sdf.format(d));
            llUbicacionDirecta.setVisibility(View.VISIBLE);
            if(mMap!=null) {
                mMap.setPadding(0,0,0,90);  //para que la leyenda de google maps no se esconda por el llUbicacionDirecta
            }
        }
        else{
            // Any other location type hides the banner.
            llUbicacionDirecta.setVisibility(View.GONE);
        }


    }

    /**
     * Attached only after the fiesta data is shown. The listener acts only while tvAddDelFecha is
     * visible, and only ObtenerSiEstaEnAgendaPersonal makes it visible, which never runs for past
     * dates. It then adds or deletes based on sEsFechaPersonal.
     */
    private void clickEnFecha(){
        //Al clickar en la fecha (o añadirla o borrarla en agenda personal)
        llAddDelFecha.setOnClickListener(v->{
            if(tvAddDelFecha.getVisibility()==View.VISIBLE) { //Quiere decir que no es fecha pasada
                if (getActivity() != null) {
                    String cuenta = Funciones.getCuentaGoogleDeSharedPreference(getActivity());
                    // With no saved account, a picker limited to Google accounts opens. The choice
                    // returns in onActivityResult, which saves it and rechecks the agenda, so the
                    // user taps again to add or delete.
                    if (cuenta.equals("")) {    //Si no hay una cuenta de usuario
                        String[] allowableAccountTypes = new String[]{"com.google"};
                        Intent intent = AccountPicker.newChooseAccountIntent(null, null, allowableAccountTypes,
                                false, null, null, null, null);
                        startActivityForResult(intent, Constantes.REQUEST_CODE_CUENTA_AGENDA_PERSONAL);
                    } else {
                        //Si hay una cuenta de Usuario, comprobamos...
                        if (sEsFechaPersonal.equals("1")) { //...si esta en la agenda personal...
                            new DeleteFechaAgendaPersonal().execute();  //... borrar de agenda
                        } else {                              //...si no esta en la agenda personal...
                            new AddFechaAgendaPersonal().execute();  //... incluir en agenda
                        }
                    }
                }
            }
        });
    }

    private void alternarVistaMaps(){
        // Each tap advances iVista modulo 4, so from the initial hybrid view the taps give normal,
        // satellite, terrain and back to hybrid. A missing map is caught in each case, and the
        // index still advances.
        ibAlternarVistaMaps.setOnClickListener(v -> {
            //Sucesivo
            iVista=(iVista+1)%4;
            switch (iVista){
                case 0:
                    try{
                        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    }catch(NullPointerException e){
                        e.printStackTrace();
                    }break;
                case 1:
                    try{
                        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }catch(NullPointerException e){
                        e.printStackTrace();
                    }break;
                case 2:
                    try{
                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }catch(NullPointerException e){
                        e.printStackTrace();
                    }break;
                case 3:
                    try{
                        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    }catch(NullPointerException e){
                        e.printStackTrace();
                    }break;
            }
        });
    }

    /**
     * Shares sEnlace as plain text through a chooser titled with a fixed string.
     */
    public void lanzarCompartir(){
        Intent intent= new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, sEnlace);
        startActivity(Intent.createChooser(intent, "Orquestas de Galicia"));
    }

    /**
     * Spaces in the place become %20 for the geo URI, where geo:0,0?q= asks a maps app to search
     * the text. A "null" or empty location type is replaced by "0" in the shared field itself, so
     * parseInt succeeds and later clicks see "0". A type of "1" searches "latitude,longitude"
     * instead.
     */
    public void botonLanzarMapa(){
        btMapa.setOnClickListener(v->{
            String lugar= sLugar.replace(" ", "%20");
            if(sGpsPorCoordenadas.equals("null") || sGpsPorCoordenadas.equals("")){
                sGpsPorCoordenadas="0";
            }
            if (Integer.parseInt(sGpsPorCoordenadas)>0){
                lugar= sLatitud+","+sLongitud;
            }
            Intent i= new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+lugar));
            startActivity(i);
        });
    }

    /**
     * Chooses the target the same way as botonLanzarMapa, but the google.navigation:q= URI asks
     * Google Maps for turn-by-turn navigation to it.
     */
    public void botonLanzarGps(){
        btGPS.setOnClickListener(v->{
            String lugar= sLugar.replace(" ", "%20");
            if(sGpsPorCoordenadas.equals("null") || sGpsPorCoordenadas.equals("")){
                sGpsPorCoordenadas="0";
            }
            if (Integer.parseInt(sGpsPorCoordenadas)>0){
                lugar= sLatitud+","+sLongitud;
            }
            Intent i= new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+lugar));
            startActivity(i);
        });
    }

    /**
     * Prefills a new event in a calendar app through ACTION_EDIT on the event item type; the user
     * still confirms it there.
     */
    public void botonGuardarGoogleCalendar(){
        btGoogleCalendar.setOnClickListener(v->{    //Pulsando en el boton Google Calendar
            Date date= new ConvertirStringEnDate().getDate(sFechaID);   //La fecha que tenemos
            Calendar cal= Calendar.getInstance();
            cal.setTime(date);
            // Calendar months are zero-based; the value is taken and passed back to set unchanged,
            // so no adjustment is needed.
            int year=cal.get(Calendar.YEAR);
            int month=cal.get(Calendar.MONTH);
            int day=cal.get(Calendar.DAY_OF_MONTH);

            Calendar beginTime = Calendar.getInstance();
            if(sVermu.equals("1")) { //Si acude la orquesta al vermu a esa fecha, la hora de inicio empieza a las 13:00
                beginTime.set(year, month, day, 13, 0);
            }else{ //Si la orquesta no acude al vermu, la hora de inicio empieza a las 22:00
                beginTime.set(year, month, day, 22, 0);
            }
            //Ponemos la hora final (no es obligatorio, el intent requiere 1 hora (posteriormente lo cierra usuario) pero bueno)
            Calendar endTime = Calendar.getInstance();
            // day + 1 relies on Calendar's default lenient mode, so day 31 of a 31-day month rolls
            // to the 1st of the next month. Example: with the vermouth slot the event runs from
            // 13:00 to 05:00 the next day, 16 hours.
            endTime.set(year, month, day + 1, 5, 0);
            try {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");

                intent.putExtra("title", sTipoFormacion + " " + sNombreFormacion);  //Título
                intent.putExtra("description", sDescripcion);    //Descripcion
                intent.putExtra("eventLocation", sLugar);       //Lugar
                intent.putExtra("beginTime", beginTime.getTimeInMillis());  //Inicio
                intent.putExtra("endTime", endTime.getTimeInMillis());      //Final
                intent.putExtra("allDay", false);
                // Any failure to start the activity, such as no app handling the intent, ends in
                // the catch and shows the error toast.
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.toast_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Opens TabFormacionFragment with the band's ID, type and name, replacing content_frame in the
     * activity's fragment manager. It is added to the back stack so Back returns to this fiesta,
     * and the same "type name" text is used as the tag and the action bar title.
     */
    private void clickEnFormacion(){
        //Al clickar en la formacion
        llFormacion.setOnClickListener(v->{
            Bundle b= new Bundle();
            b.putString("ID_Formacion", sIdFormacion);
            b.putString("Tipo_Formacion", sTipoFormacion);
            b.putString("Nombre_Formacion", sNombreFormacion);
            TabFormacionFragment tff= new TabFormacionFragment();
            tff.setArguments(b);
            if(getActivity()!=null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.addToBackStack(null);
                ft.replace(R.id.content_frame, tff, sTipoFormacion + " " + sNombreFormacion);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commit();
                // The host activity is cast to AppCompatActivity to reach its support action bar.
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(sTipoFormacion + " " + sNombreFormacion);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the account-picker request is handled here.
        if (requestCode == Constantes.REQUEST_CODE_CUENTA_AGENDA_PERSONAL) {    //Obtener la cuenta Google
            if (resultCode == Activity.RESULT_OK) {  //La seleccionó
                if (getActivity() != null) {
                    // The chosen account name is saved before the agenda check, because that task
                    // reads it back from preferences.
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    Funciones.setCuentaGoogleASharedPreference(getActivity(), accountName);
                    //Una vez la tenemos, hacer comprobaciones
                    new ObtenerSiEstaEnAgendaPersonal().execute();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) { //No la selecciono
                // Cancelling leaves no account saved, so the next tap on the toggle opens the
                // picker again.
                Toast.makeText(getContext(), R.string.tienes_que_seleccionar_cuenta, Toast.LENGTH_LONG).show();
            }
        }
    }


    //------------------------------------------------------------------------------------------------------------------

    class DeleteFechaAgendaPersonal extends AsyncTask<String, String, String> {
        /**
         * Removes this date from the user's personal agenda on the server. success stays 0 unless
         * the reply reports otherwise, and mensajeJSON holds the server message or the error text.
         */
        int success=0;
        String mensajeJSON="";
        String sError;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The error text is read on the UI thread before the background work, which falls back
            // to it when there is no reply or the reply cannot be parsed.
            sError=getString(R.string.toast_error);
            // Mostrar el dialogo mientras se envian los datos
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(getString(R.string.pdialog_espere));
            mProgressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot tap the toggle again while the request runs.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                JSONParser jsonParser = new JSONParser();
                // Url a la cual accedemos
                String URL_FechaPersonal_Add_FromAgenda = Urls.URL_FECHA_PERSONAL_DELETE;
                // Creamos un HashMap con los parametros
                HashMap<String, String> params = new HashMap<>();
                // Definimos cada valor que se mandara al PHP
                params.put("ID_Fecha", sIdFecha);
                // Usuario is the saved account name; it is added only while an activity is
                // attached.
                if(getActivity()!=null){
                    params.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
                }
                JSONObject json= jsonParser.makeHttpRequest(URL_FechaPersonal_Add_FromAgenda, "POST", params);  // Enviamos y obtenemos un JSON
                // Reset to 0 so that a missing reply counts as failure.
                success=0;
                if(json!=null) {
                    success = json.getInt("success");
                    mensajeJSON = json.getString("message");
                }else{
                    mensajeJSON=sError;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mensajeJSON=sError;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // If the fragment is no longer attached, the result is dropped without touching the
            // views.
            if (!isAdded()) return;
            mProgressDialog.dismiss();
            // Only on success do the background, label and sEsFechaPersonal switch to the
            // not-in-agenda state, so the next tap adds the date again; the server message is
            // shown either way.
            if (success == 1) { // Si el hilo retorna que la fecha se elimino correctamente
                //Actualizamos UI
                llAddDelFecha.setBackgroundResource(R.drawable.selectable_background);
                tvAddDelFecha.setText(getString(R.string.add_a_mi_agenda));
                sEsFechaPersonal="0";
            }
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_LONG).show();    //Mostramos el mensaje recibido en el JSON
        }
    }

    /**
     * Mirror of DeleteFechaAgendaPersonal that posts the same parameters to the add URL. On
     * success the toggle turns green, the label offers removal, and sEsFechaPersonal becomes "1".
     */
    class AddFechaAgendaPersonal extends AsyncTask<String, String, String> {
        int success=0;
        String mensajeJSON="";
        String sError;
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sError=getString(R.string.toast_error);
            // Mostrar el dialogo mientras se envian los datos
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(getString(R.string.pdialog_espere));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                JSONParser jsonParser = new JSONParser();
                // Url a la cual accedemos
                String URL_FechaPersonal_Add_FromFecha = Urls.URL_FECHA_PERSONAL_ADD;
                // Creamos un HashMap con los parametros
                HashMap<String, String> params = new HashMap<>();
                // Definimos cada valor que se mandara al PHP
                params.put("ID_Fecha", sIdFecha);
                if(getActivity()!=null){
                    params.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
                }
                JSONObject json = jsonParser.makeHttpRequest(URL_FechaPersonal_Add_FromFecha, "POST", params);  // Enviamos y obtenemos un JSON
                // Reset to 0 so that a missing reply or a parse error counts as failure and the
                // toggle keeps its state.
                success=0;
                if(json!=null) {
                    success=json.getInt("success");
                    mensajeJSON=json.getString("message");
                }
                else{
                    mensajeJSON=sError;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mensajeJSON=sError;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            mProgressDialog.dismiss();
            if (success == 1) { // Si el hilo retorna que se añadio la fecha correctamente
                llAddDelFecha.setBackgroundResource(R.drawable.selectable_verde);
                tvAddDelFecha.setText(getString(R.string.del_de_mi_agenda));
                sEsFechaPersonal="1";
            }
            Toast.makeText(getContext(), mensajeJSON, Toast.LENGTH_LONG).show();    //Mostramos el mensaje recibido en el JSON
        }
    }

    /**
     * Asks the server whether this date is in the user's agenda, where a success of 1 means yes.
     * It writes sEsFechaPersonal from the background thread, and onPostExecute reads it to style
     * the toggle.
     */
    class ObtenerSiEstaEnAgendaPersonal extends AsyncTask<String, String, String> {
        int success=0;
        String mensajeJSON="";
        JSONParser jsonParser = new JSONParser();

        @Override
        protected void onPreExecute() {
            // adProgress stays visible until onPostExecute hides it.
            super.onPreExecute();
            // Mostrar la progress bar mientras se comprueba la Agenda
            adProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Creamos un HashMap con los parametros
            HashMap<String, String> params = new HashMap<>();
            // Definimos cada valor que se mandara al PHP
            params.put("ID_Fecha", sIdFecha);
            if(getActivity()!=null) {
                params.put("Usuario", Funciones.getCuentaGoogleDeSharedPreference(getActivity()));
            }
            JSONObject getDatosMostrarFechas= jsonParser.makeHttpRequest(Urls.URL_FECHA_ES_PERSONAL, "POST", params);
            try {
                // With no reply or a parse error, sEsFechaPersonal keeps its prior value, so the
                // toggle shows the last known state.
                if(getDatosMostrarFechas!=null) {
                    success=getDatosMostrarFechas.getInt("success");
                    mensajeJSON=getDatosMostrarFechas.getString("message");
                    if (success == 1) { // Si esta en la agenda personal
                        sEsFechaPersonal="1";
                    } else {
                        sEsFechaPersonal="0";
                    }
                } else{
                    success=0;
                    mensajeJSON=getString(R.string.toast_error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            if(sEsFechaPersonal.equals("1")) {
                llAddDelFecha.setBackgroundResource(R.drawable.selectable_verde);
                tvAddDelFecha.setText(getString(R.string.del_de_mi_agenda));
            }else{
                llAddDelFecha.setBackgroundResource(R.drawable.selectable_background);
                tvAddDelFecha.setText(getString(R.string.add_a_mi_agenda));
            }
            //Finalmente actualizamos la UI
            llAddDelFecha.setClickable(true);
            adProgress.setVisibility(View.GONE); //Se quita la progress bar
            tvAddDelFecha.setVisibility(View.VISIBLE);      //Se hace visible cuando ya esta cargado
            btGoogleCalendar.setVisibility(View.VISIBLE);   //Se hace visible solo cuando ya esta cargado

        }
    }

    /**
     * Fetches the fiesta record for sIdFecha with a GET request and copies the first element of
     * its fechas array into the fragment fields.
     */
    class GetDatosFiesta extends AsyncTask<String, String, String> {
        // Progress Dialog
        private ProgressDialog pDialog;
        /**
         * Stays 0 unless the reply carries a success of 1; a JSON error resets it to 0.
         */
        int success;
        // Creating JSON Parser object
        JSONParser jParser = new JSONParser();
        // fechas JSONArray
        JSONArray fechas = null;
        JSONObject json=null;   //Inicializo el json a null, para despues comprobar si hay o no internet

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Mostrar el dialogo mientras se envian los datos
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage(getString(R.string.toast_cargando_datos_fiesta));
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Getting the fiesta data from url
         */
        @Override
        protected String doInBackground(String... args) {
            // Creamos un HashMap con los parametros
            HashMap<String, String> params = new HashMap<>();
            // Definimos cada valor que se mandara al PHP
            params.put("ID_Fecha", sIdFecha);   // Metemos el ID de la fecha para hacer la busqueda en el php
            // Getting JSON from URL
            json = jParser.makeHttpRequest(Urls.URL_FECHA_DATOS, "GET", params);
            try {
                success=0;
                if(json!=null){
                    success = json.getInt("success");
                }
                if (success == 1) { // Significa que se encontro alguna fecha que coincide
                    // Getting Array of fechas
                    fechas = json.getJSONArray("fechas");
                    TraduccionFecha tf= new TraduccionFecha(getContext());
                    ConvertirStringEnDate cs= new ConvertirStringEnDate() ;
                    SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // Almaceno los valores que recibo en los campos del fragment
                    JSONObject fecha = fechas.getJSONObject(0);
                    // The server date is parsed and rewritten as yyyy-MM-dd into sFechaID, the
                    // form later parsed again for the past check and the calendar event.
                    // sFechaLarga and sDiaSemana are TraduccionFecha texts for the same date.
                    Date date= cs.getDate(fecha.getString("Fecha"));
                    sFechaID=sdf.format(date);
                    sFechaLarga=tf.getFechaFull(date, false);
                    sDiaSemana=tf.getDiaSemana(date);
                    sIdFormacion=fecha.getString("ID_Orquesta");
                    sTipoFormacion=fecha.getString("Tipo");
                    sNombreFormacion=fecha.getString("Nombre");
                    // The place shown and used for maps and the calendar is "Lugar, Provincia".
                    sLugar= fecha.getString("Lugar")+", "+fecha.getString("Provincia");
                    sDescripcion= fecha.getString("Descripcion");
                    sEnlace= fecha.getString("Enlace");
                    // Each value is kept as the string getString returns, so JSON nulls arrive as
                    // "null" and flags are later compared with "1".
                    sVermu= fecha.getString("Vermu");
                    sTarde= fecha.getString("Tarde");
                    sNoche= fecha.getString("Noche");
                    sHoraVermu= fecha.getString("Hora_Vermu");
                    sHoraTarde= fecha.getString("Hora_Tarde");
                    sHoraNoche= fecha.getString("Hora_Noche");
                    sIdTerreno=fecha.getString("ID_Tipo_Terreno");
                    sCarpa=fecha.getString("Carpa");
                    sAparcamiento=fecha.getString("Aparcamiento");
                    sBocateria=fecha.getString("Bocateria");
                    sAtracciones=fecha.getString("Atracciones");
                    sSuspendida=fecha.getString("Suspendida");
                    sPrivada=fecha.getString("Privada");
                    sLatitud=fecha.getString("Latitud");
                    sLongitud=fecha.getString("Longitud");
                    sGpsPorCoordenadas=fecha.getString("TipoUbicacionGPS");
                    sFechaModificacion=fecha.getString("Fecha_Mod");
                }
            }catch (JSONException e) {
                // A missing key makes getString throw, so a partial record fails as a whole and
                // onPostExecute goes back.
                success=0;
                e.printStackTrace();
            }
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            if (!isAdded()) return;
            // Dismiss the progress dialog after getting the data
            pDialog.dismiss();
            //Si NO HAY INTERNET
            if(json==null){
                // A null reply shows the server-problem notice and then also falls into the
                // failure branch below, since success is still 0.
                Procedimientos.lanzarAvisoProblemaServidor(getActivity());
            }
            // Without the fiesta's data (no reply, or no such fiesta) there is nothing to show: back to the list.
            if(success!=1){
                Toast.makeText(getContext(), R.string.toast_error, Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
                return;
            }
            // Reached only with all fields filled. The agenda toggle listener is attached last,
            // after the UI pass has styled the toggle and started the agenda check.
            mostrarDatosEnUI();
            mostrarDatosEnMapa();
            clickEnFecha();
        }
    }

}
