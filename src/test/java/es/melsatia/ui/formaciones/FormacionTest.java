/*
 * Robolectric tests drive a formación's screens through Anfitrion, starting from the list that
 * FormacionesTest.abrirFormaciones opens or from a push notification. They check on-screen texts,
 * toasts, the fragment in content_frame and rows read with BaseDatos. favoritas() counts the rows
 * stored for CUENTA and formación 1, so each star tap can be checked against stored state.
 * pantalla returns the fragment in content_frame, and buscar searches nested fragment managers to
 * reach the map fragment inside the fiestas tab.
 */
package es.melsatia.ui.formaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import es.melsatia.AmpliarImagen;
import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.R;
import es.melsatia.ui.agencias.AgenciaInfoFragment;

/**
 * A formación's info tab (afiche zoom, favourite with the account, agency) and its noticias, fiestas
 * (list and map), componentes, fichajes and vídeos tabs; a formación notification opens the tab it names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
public class FormacionTest {

    /**
     * The account given on the first star tap; favoritas() filters by it, so the counts reflect
     * only this test's taps.
     */
    private static final String CUENTA = "fan.formacion@example.com";

    @Test
    public void infoAficheFavoritaYAgencia() {
        // This formación's star is the one that changes the favoritas rows with ID_Formacion 1, so
        // its ID is 1 in favoritas() and in the map query.
        Anfitrion h = FormacionesTest.abrirFormaciones().pulsarFila("Estrella del Norte");
        List<String> info = h.textos();
        assertTrue(info.containsAll(List.of("Producciones Atlántico", "Pontevedra", "Año de fundación: 1998",
                "www.estrelladelnorte.example", "estrella del norte")));

        // the afiche zooms once it has loaded
        for (int i = 0; i < 50 && !"1".equals(h.vista("ivAfiche").getTag()); i++) {
            // Runs up to 50 rounds of espera(100) until the afiche's tag reads "1"; the bound ends
            // the loop if the tag never changes, and the tap and instanceof check below then fail.
            h.espera(100);
        }
        h.tocar("ivAfiche");
        // AmpliarImagen is looked up in content_frame, so the zoom replaces the formación in the
        // same activity and atras() returns to it.
        assertTrue(pantalla(h) instanceof AmpliarImagen);
        h.atras();

        // favourite: the first tap asks for the account, then on and off
        h.tocar("ivEstrella").cuenta(CUENTA);
        // The first tap only chose the account, so this second tap stores the favourite; the toast
        // and a count of 1 confirm it.
        h.tocar("ivEstrella");
        assertEquals("Estrella del Norte añadida a favoritas", h.textoToast());
        assertEquals(1L, favoritas());
        // A third tap deletes the same row, bringing the count back to 0.
        h.tocar("ivEstrella");
        assertEquals("Estrella del Norte quitada de favoritas", h.textoToast());
        assertEquals(0L, favoritas());

        h.pulsar("Producciones Atlántico");
        Fragment agencia = pantalla(h);
        assertTrue(agencia instanceof AgenciaInfoFragment);
        // The agency arrives as a String argument, "2", not as an int.
        assertEquals("2", agencia.getArguments().getString("ID_Agencia"));
    }

    @Test
    public void infoSinCuentaNiAgencia() {
        // Los Faros is only listed under the Grupos tab.
        Anfitrion h = FormacionesTest.abrirFormaciones().pulsar("Grupos").pulsarFila("Los Faros");
        // With no account chosen, the star stops at the tienes_que_seleccionar_cuenta toast and
        // nothing is stored.
        h.tocar("ivEstrella").cuenta(null);
        assertEquals(texto(R.string.tienes_que_seleccionar_cuenta), h.textoToast());

        // ID_Agencia 1: the agency is not available
        h.pulsar(texto(R.string.toast_agencia_no_disponible));
        assertEquals(texto(R.string.toast_agencia_no_disponible), h.textoToast());
        // The label's tap only shows its toast: content_frame still holds TabFormacionFragment.
        assertTrue(pantalla(h) instanceof TabFormacionFragment);
    }

    @Test
    public void pestanasConLasFilasDeLaFormacion() {
        Anfitrion h = FormacionesTest.abrirFormaciones().pulsarFila("Estrella del Norte");

        h.pulsar("Noticias");
        assertTrue(h.textos().containsAll(List.of("Estrella del Norte estrena escenario para la temporada",
                "Martín Rial: «Vuelvo con más ganas que nunca»")));
        assertFalse(h.textos().contains("Comunicado pendiente"));

        h.pulsar("Fiestas");
        assertTrue(h.textos().containsAll(List.of("Sanxenxo", "Cangas", "Ribeira")));
        h.pulsar("Mapa");
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // keep the map that getMapAsync delivers.
        GoogleMap[] mapa = new GoogleMap[1];
        buscar(((FragmentActivity) h.actual()).getSupportFragmentManager(), SupportMapFragment.class)
                .getMapAsync(m -> mapa[0] = m);
        // mapa[0] stays null until the callback has run, so esperar() must come before reading it.
        h.esperar();
        List<Marker> marcas = mapa[0].getMarkers();
        // The expected count applies the same filters the map should: formación 1, not hidden,
        // dated today or later, with a latitude.
        assertEquals(((Number) BaseDatos.valor("SELECT COUNT(*) FROM fechas WHERE ID_Formacion = 1 AND Oculta = 0 "
                + "AND Fecha >= CURRENT_DATE AND Latitud IS NOT NULL")).intValue(), marcas.size());
        assertTrue(marcas.stream().anyMatch(m -> "Sanxenxo (Pontevedra)".equals(m.getSnippet())));

        h.pulsar("Componentes");
        assertTrue(h.textos().containsAll(List.of("Lucía Otero Vidal (Lu)", "Martín Rial Souto")));
        // Tomás Ferreiro Lamas is missing from Componentes but shows under Fichajes as a Baja.
        assertFalse(h.textos().contains("Tomás Ferreiro Lamas"));

        h.pulsar("Fichajes");
        assertTrue(h.textos().containsAll(List.of("Tomás Ferreiro Lamas", "Baja", "Iago Domínguez Rey", "Alta")));
        // last season's alta is not listed
        assertFalse(h.textos().contains("Andrea Castro Pazos"));

        h.pulsar("Vídeos");
        assertTrue(h.textos().containsAll(List.of("Estrella del Norte - Presentación de temporada",
                "Estrella del Norte - Popurrí verbena")));
    }

    @Test
    public void notificacionAbreSuPestana() {
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar");
        // The data key videos_formacion with "4" selects Los Faros's vídeos tab.
        h.push(Map.of("videos_formacion", "4"), "Los Faros", "Nuevo vídeo").tocarNotificacion();
        // The pager must end on index 5, with Los Faros's name and vídeo on screen.
        assertEquals(5, ((ViewPager) h.vista("view_pager")).getCurrentItem());
        assertTrue(h.textos().containsAll(List.of("Grupo Los Faros", "Los Faros - Canción para Llanes")));
    }

    /**
     * COUNT(*) is read through Number, so the comparison with 1L and 0L does not depend on the
     * driver's numeric type.
     */
    private static long favoritas() {
        return ((Number) BaseDatos.valor("SELECT COUNT(*) FROM favoritas WHERE Usuario = ? AND ID_Formacion = 1",
                CUENTA)).longValue();
    }

    /**
     * Returns null if content_frame holds no fragment.
     */
    private static Fragment pantalla(Anfitrion h) {
        return ((FragmentActivity) h.actual()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String texto(int id) {
        return ((Context) RuntimeEnvironment.getApplication()).getString(id);
    }

    /**
     * Depth-first: each fragment is checked, then its child manager; the first match wins, and
     * null means none was found.
     */
    private static <T> T buscar(FragmentManager fm, Class<T> tipo) {
        for (Fragment f : fm.getFragments()) {
            T t = tipo.isInstance(f) ? tipo.cast(f) : buscar(f.getChildFragmentManager(), tipo);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
