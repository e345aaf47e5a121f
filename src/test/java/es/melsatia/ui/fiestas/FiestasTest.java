/*
 * Tests the Fiestas lists, search, detail, send form and map on a phone-sized screen, comparing
 * what is shown with direct queries to BaseDatos. Each test starts in abrirApp, which zeroes the
 * server's ad time and grants notifications, and ends in cerrarApp, which closes the app and
 * restores the saved ad time, so no screen or parameter change carries into the next test. The
 * helpers at the end find the visible ListView by walking the top window, read fiesta ids from the
 * rows laid out on screen, and reach the GoogleMap through the visible SupportMapFragment,
 * searching nested fragment managers.
 */
package es.melsatia.ui.fiestas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.R;

/**
 * Fiestas and the map of fiestas, run from the launcher on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FiestasTest {

    /**
     * Account chosen when a fiesta is added to Mi Agenda; the agenda rows are counted for it.
     */
    private static final String CUENTA = "usuario.prueba@example.com";
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /**
     * Opened anew in abrirApp for each test and closed in cerrarApp.
     */
    private Anfitrion h;
    /**
     * Held as Object so the value goes back into parametros in whatever type the query returned
     * it.
     */
    private Object tiempoPubli;

    @Before
    public void abrirApp() {
        // the ad in front of each list shows for no time (the server's parameter 1), so no test waits it out
        tiempoPubli = BaseDatos.valor("SELECT Valor FROM parametros WHERE ID = 1");
        // The old value must be read first: after this update it exists only in tiempoPubli until
        // cerrarApp writes it back.
        BaseDatos.ejecutar("UPDATE parametros SET Valor = '0' WHERE ID = 1");
        // notifications already allowed, so the app does not ask for them between screens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        h = new Anfitrion().iniciar().pulsar("Aceptar");
    }

    @After
    public void cerrarApp() {
        // the person leaves the app: its screens close, as before the next start of a real phone
        h.cerrar();
        // @After also runs when a test fails, so a failure never leaves the ad time at zero for
        // the tests after it.
        BaseDatos.ejecutar("UPDATE parametros SET Valor = ? WHERE ID = 1", tiempoPubli);
    }

    @Test
    public void proximasUltimasYMasCercanasListanLasFiestasDelServidor() {
        h.menu().pulsar("Fiestas");
        // The row count must equal the non-hidden fiestas dated today or later.
        ListView proximas = lista();
        assertEquals(((Number) BaseDatos.valor("SELECT COUNT(*) FROM fechas WHERE Oculta = 0 AND Fecha >= CURRENT_DATE")).intValue(),
                proximas.getAdapter().getCount());
        // Each visible row's date must not be before the one above it, starting from today: today,
        // today, next week passes; a past date fails on the first row. Only rows laid out on
        // screen are checked.
        LocalDate anterior = LocalDate.now();
        for (String id : idsVisibles(proximas)) {
            LocalDate fecha = ((java.sql.Date) BaseDatos.valor("SELECT Fecha FROM fechas WHERE ID_Fecha = ?", Integer.valueOf(id))).toLocalDate();
            assertFalse("upcoming and by date: " + id, fecha.isBefore(anterior));
            anterior = fecha;
        }

        h.pulsar("Últimas");
        // Only the top row is compared: it must be the non-hidden fiesta with the latest
        // Fecha_Alta.
        assertEquals(BaseDatos.valor("SELECT ID_Fecha FROM fechas WHERE Oculta = 0 ORDER BY Fecha_Alta DESC LIMIT 1").toString(),
                idsVisibles(lista()).get(0));

        // The app's own prompt is accepted, the system permission granted, then a location fix is
        // fed in.
        h.pulsar("Más cercanas").pulsar("Permitir").permiso(true).ubicacion(41.5, -5.75);
        List<String> t = h.textos();
        int toro = t.indexOf("Toro, Zamora");
        int villalpando = t.indexOf("Villalpando, Zamora");
        assertTrue(t.toString(), toro >= 0 && villalpando > toro);
        // Each place is followed in the text list by its distance, so index + 1 reads it; Toro
        // shows "9.5" above Villalpando's "10.0", nearest first.
        assertEquals("9.5", t.get(toro + 1));
        assertEquals("10.0", t.get(villalpando + 1));
        assertFalse(t.contains("Benavente, Zamora"));
    }

    @Test
    public void buscarUnaFiestaVerSuInfoYApuntarlaEnMiAgenda() {
        h.menu().pulsar("Fiestas").opcion("Buscar").escribir("etLugar", "toro").pulsar("Buscar");
        // The lowercase "toro" finds exactly one fiesta.
        assertEquals(1, lista().getAdapter().getCount());

        h.pulsarFila("Toro, Zamora");
        List<String> t = h.textos();
        assertTrue(t.toString(), t.containsAll(List.of("Toro, Zamora", "Dúo", "Dúo Alborada", "Fiestas de San Agustín.",
                "Noche (0:00)", "Asfalto")));
        // The detail screen's map marker must sit at the fiesta's coordinates, within 1e-6
        // degrees.
        Marker marcador = mapa().getMarkers().get(0);
        assertEquals(41.585436, marcador.getPosition().latitude, 1e-6);
        assertEquals(-5.75, marcador.getPosition().longitude, 1e-6);

        String agenda = "SELECT COUNT(*) FROM agenda WHERE Usuario = ? AND ID_Fecha = 102";
        // The account is chosen between the two presses; afterwards exactly one agenda row exists
        // for this account and fiesta.
        h.pulsar("Añadir a mi agenda").cuenta(CUENTA).pulsar("Añadir a mi agenda");
        assertEquals(1L, ((Number) BaseDatos.valor(agenda, CUENTA)).longValue());
        assertEquals("Fiesta añadida a tu agenda", h.textoToast());
        // Removing deletes the row and the button goes back to offering the add.
        h.pulsar("Quitar de mi agenda");
        assertEquals(0L, ((Number) BaseDatos.valor(agenda, CUENTA)).longValue());
        assertTrue(h.textos().contains("Añadir a mi agenda"));
    }

    @Test
    public void enviarUnaFiestaLaGuardaEnElServidor() {
        // Two months ahead keeps the date in the future whenever the test runs.
        LocalDate dia = LocalDate.now().plusMonths(2);
        h.menu().pulsar("Fiestas").opcion("Enviar fiesta")
                .escribir("etNombreRemitente", "Marta Souto").escribir("etEmailRemitente", "marta@example.com")
                .tocar("etFecha").fecha(dia.getYear(), dia.getMonthValue(), dia.getDayOfMonth())
                .elegir("spTipoFormacion", "Orquesta").escribir("etNombreFormacion", "Orquesta Ría Azul")
                .escribir("etLugar", "Bueu").elegir("spProvincia", "Pontevedra")
                .tocar("etHoraNoche").hora(23, 45).elegir("spTipoTerreno", "Hierba")
                .pulsar("Carpa").pulsar("Enviar otra fiesta").pulsar("Enviar");

        Map<String, Object> fila = BaseDatos.filas("SELECT * FROM fechas_enviadas WHERE Nombre_Formacion = ?",
                "Orquesta Ría Azul").get(0);
        assertEquals("marta@example.com", fila.get("EMAIL_REMITENTE"));
        // Both sides are compared as ISO text, yyyy-mm-dd.
        assertEquals(dia.toString(), fila.get("FECHA").toString());
        assertEquals("Bueu", fila.get("LUGAR"));
        assertEquals("Pontevedra", fila.get("PROVINCIA"));
        // The night hour set NOCHE to 1 and stored as "23:45"; no vermú was given, so VERMU stays
        // 0; pressing Carpa set CARPA to 1.
        assertEquals(1, fila.get("NOCHE"));
        assertEquals("23:45", fila.get("HORA_NOCHE"));
        assertEquals(0, fila.get("VERMU"));
        assertEquals(5, fila.get("ID_TIPO_TERRENO"));
        assertEquals(1, fila.get("CARPA"));
        // "otra fiesta": the form is cleared for the next one
        assertEquals("", texto("etFecha"));
        assertEquals("", texto("etLugar"));
    }

    @Test
    public void mapaDeFiestasMuestraLasDelDiaYAbreLaPulsada() {
        h.menu().pulsar("Mapa de Fiestas");
        // The map screen's date field, read as dd/MM/yyyy, picks the day; the query keeps only
        // that day's non-hidden fiestas with a latitude, as only those can have a marker.
        LocalDate dia = LocalDate.parse(texto("etFecha"), DMY);
        List<Map<String, Object>> filas = BaseDatos.filas("SELECT f.Nombre_Formacion, d.Lugar FROM fechas d "
                + "JOIN formaciones f ON f.ID_Formacion = d.ID_Formacion WHERE d.Fecha = ? AND d.Oculta = 0 "
                + "AND d.Latitud IS NOT NULL", java.sql.Date.valueOf(dia));
        assertTrue(h.textos().contains(filas.size() + " fiestas encontradas"));

        GoogleMap mapa = mapa();
        Map<String, Marker> porLugar = new HashMap<>();
        for (Marker m : mapa.getMarkers()) {
            // Markers are keyed by their snippet, the place; two fiestas in one place would
            // collapse into one entry and the size check below would fail.
            porLugar.put(m.getSnippet(), m);
        }
        assertEquals(filas.size(), porLugar.size());
        for (Map<String, Object> f : filas) {
            assertEquals(f.get("NOMBRE_FORMACION"), porLugar.get(f.get("LUGAR")).getTitle());
        }

        Map<String, Object> primera = filas.get(0);
        // Clicking the first fiesta's info window opens its detail; esperar lets the new screen
        // settle before its texts are read.
        mapa.performInfoWindowClick(porLugar.get(primera.get("LUGAR")));
        h.esperar();
        List<String> t = h.textos();
        assertTrue(t.toString(), t.contains("Información Fiesta") && t.contains(primera.get("NOMBRE_FORMACION")));
    }

    @Test
    public void buscadorPideUnFiltroYAvisaSiNoEncuentraNada() {
        h.menu().pulsar("Fiestas").opcion("Buscar").pulsar("Buscar");
        assertEquals(texto(R.string.toast_sin_filtros), h.textoToast());
        // A date filter alone is refused with the toast asking for a formación or place.
        h.escribir("etFechaDesde", "01/01/2020").pulsar("Buscar");
        assertEquals(texto(R.string.toast_introducir_formacion_lugar_historico), h.textoToast());

        // with a formación, the past counts too
        h.escribir("etFormacion", "gran vía").pulsar("Buscar");
        // The expected count is that formación's non-hidden fiestas from the given date on, past
        // ones included.
        assertEquals(((Number) BaseDatos.valor("SELECT COUNT(*) FROM fechas WHERE ID_Formacion = 3 AND Oculta = 0 "
                + "AND Fecha >= '2020-01-01'")).intValue(), lista().getAdapter().getCount());

        h.atras().opcion("Buscar").escribir("etFormacion", "Nadie Toca Aquí").pulsar("Buscar");
        // With no results the empty message shows instead of the list.
        assertTrue(h.vista("tvNoHayFechas").isShown());
        assertFalse(h.vista("lvFechas").isShown());
    }

    @Test
    public void enviarFiestasCompruebaSusCamposEnOrden() {
        h.menu().pulsar("Fiestas").opcion("Enviar fiesta");
        // Each row is field, value and the name of the string resource expected. "31/02/2027" is
        // not a real day, so it gets the same format toast as an empty date; "25:10" is an
        // impossible hour.
        String[][] pasos = {
                {null, null, "toast_introducir_tu_nombre"},
                {"etNombreRemitente", "Marta", "toast_introducir_tu_email"},
                {"etEmailRemitente", "marta@", "toast_tu_email_incorrecto"},
                {"etEmailRemitente", "marta@example.com", "toast_fecha_error_formato"},
                {"etFecha", "31/02/2027", "toast_fecha_error_formato"},
                {"etFecha", "28/02/2027", "toast_seleccionar_tipo_formacion"},
                {"spTipoFormacion", "Grupo", "toast_introducir_nombre_formacion"},
                {"etNombreFormacion", "Los Faros", "toast_introducir_lugar"},
                {"etLugar", "Llanes", "toast_seleccionar_provincia"},
                {"spProvincia", "Asturias", "toast_responder_enviar_mas_actuaciones"},
                {"etHoraTarde", "25:10", "toast_hora_incorrecta"},
        };
        for (String[] paso : pasos) {
            if (paso[0] != null && paso[0].startsWith("sp")) {
                h.elegir(paso[0], paso[1]);
            } else if (paso[0] != null) {
                h.escribir(paso[0], paso[1]);
            }
            // For the afternoon hour the Tarde option is also pressed before Enviar.
            if (paso[0] != null && paso[0].equals("etHoraTarde")) {
                h.pulsar("Tarde");
            }
            h.pulsar("Enviar");
            // The string is looked up by resource name; a misspelt name gives id 0, and
            // getString(0) throws instead of comparing.
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(paso[2], "string", "es.melsatia");
            // The field id is the assertion message, so a failure names the step it stopped at.
            assertEquals(paso[0], texto(id), h.textoToast());
        }
        // The form never reached a valid state, so no row may exist for this formación.
        assertEquals(0L, ((Number) BaseDatos.valor("SELECT COUNT(*) FROM fechas_enviadas WHERE Nombre_Formacion = 'Los Faros'")).longValue());
    }

    @Test
    public void fiestaDel31DeDiciembreMuestraSuPropioAno() {
        // Next year's 31 December is inserted hidden, so it stays out of every list and is reached
        // only through the push whose info_actuacion carries its id; the detail must show year now
        // + 1, not the current one.
        int ano = LocalDate.now().getYear() + 1;
        BaseDatos.ejecutar("INSERT INTO fechas (ID_Formacion, Fecha, Lugar, Provincia, Oculta, Descripcion) "
                + "VALUES (4, ?, 'Llanes', 'Asturias', 1, 'Nochevieja de prueba')", java.sql.Date.valueOf(ano + "-12-31"));
        Object id = BaseDatos.valor("SELECT ID_Fecha FROM fechas WHERE Descripcion = 'Nochevieja de prueba'");
        Map<String, String> datos = new HashMap<>();
        datos.put("info_actuacion", id.toString());
        h.push(datos, "Nochevieja", "Los Faros despiden el año").tocarNotificacion();
        assertTrue(h.textos().toString(), h.textos().contains("31 diciembre " + ano));
    }

    @Test
    public void masCercanasHechaDeNuevoAlGirarAtiendeSuUbicacion() {
        h.menu().pulsar("Fiestas").pulsar("Más cercanas").pulsar("Permitir").permiso(true).ubicacion(41.5, -5.75);
        assertTrue(h.textos().contains("Toro, Zamora"));

        // the screen is made again (its fragments too): the new one follows the next fix
        h.girar().atras().atras();
        // A fix near Sanxenxo must replace the Zamora list, so the remade screen follows the new
        // location.
        h.ubicacion(42.40, -8.80);
        List<String> t = h.textos();
        assertTrue(t.toString(), t.contains("Sanxenxo, Pontevedra") && !t.contains("Toro, Zamora"));
    }

    // --- what the tests read ---

    private String texto(String idNombre) {
        // Reads a field's text by its view id name; the overload below reads an app string by
        // resource id.
        return ((TextView) h.vista(idNombre)).getText().toString();
    }

    private static String texto(int idString) {
        return RuntimeEnvironment.getApplication().getString(idString);
    }

    /** The list a person sees on the top window. */
    private ListView lista() {
        // Null when the top window shows no ListView.
        return visible(h.arriba());
    }

    private static ListView visible(View v) {
        // A view that is not shown or has no visible area on screen is skipped with all its
        // children, so lists on hidden tabs are never picked.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // Depth-first: the first visible ListView in child order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = visible(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The fiesta ids of the rows on screen, top first. */
    private static List<String> idsVisibles(ListView lista) {
        List<String> ids = new ArrayList<>();
        // getChildCount counts only rows laid out on screen, not every adapter item.
        for (int i = 0; i < lista.getChildCount(); i++) {
            ids.add(((TextView) lista.getChildAt(i).findViewById(R.id.tvIdFecha)).getText().toString());
        }
        return ids;
    }

    /** The map of the shown screen, through its SupportMapFragment (the stand-in hands back its one map). */
    private GoogleMap mapa() {
        SupportMapFragment f = fragmentoMapa(((FragmentActivity) h.actual()).getSupportFragmentManager());
        // The one-slot array lets the lambda hand the map out; esperar runs the pending callback,
        // else the slot would still be null.
        GoogleMap[] mapa = new GoogleMap[1];
        f.getMapAsync(m -> mapa[0] = m);
        h.esperar();
        return mapa[0];
    }

    private static SupportMapFragment fragmentoMapa(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // Only a visible map fragment counts, so maps of screens behind the top one are passed
            // over.
            if (f instanceof SupportMapFragment && f.isVisible()) {
                return (SupportMapFragment) f;
            }
            // Child managers are searched only for added fragments.
            SupportMapFragment m = f.isAdded() ? fragmentoMapa(f.getChildFragmentManager()) : null;
            if (m != null) {
                return m;
            }
        }
        // Null when no visible map fragment exists at any depth.
        return null;
    }
}
