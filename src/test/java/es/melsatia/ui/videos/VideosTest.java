/*
 * Robolectric tests open Vídeos from the drawer and narrow the list through the Buscar options, by
 * a formación's name or by a date range. They check order, counts, the empty-result views and the
 * player. The expected count for the date range is read from the videos table with the same
 * bounds.
 */
package es.melsatia.ui.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerView;

import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.SolicitarPermiso;
import es.melsatia.VideoPlayer;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Vídeos from the drawer, narrowed by a formación's name or by dates, and played.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private static Anfitrion abrirVideos() {
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar").menu().pulsar("Vídeos");
        // The permission screen does not always appear, so it is dismissed only when it is
        // current.
        if (h.actual() instanceof SolicitarPermiso) {
            h.pulsar("Ahora no");
        }
        return h.espera(3500);
    }

    @Test
    public void filtrosPorFormacionYFechasYReproducir() {
        Anfitrion h = abrirVideos();
        List<String> todos = h.textos();
        // newest first: added 3 hours ago, then 180 hours ago
        assertTrue(todos.toString(), todos.indexOf("Gran Vía Show - Avance del espectáculo")
                < todos.indexOf("Los Faros - Canción para Llanes"));

        // The lowercase query still finds Mar de Fondo's titles.
        h.opcion("Buscar").escribir("etBuscador", "mar de fondo").pulsar("Buscar").espera(3500);
        List<String> deMarDeFondo = h.textos();
        assertTrue(deMarDeFondo.contains("Mar de Fondo - Directo en Betanzos"));
        assertTrue(deMarDeFondo.contains("Mar de Fondo - Muiñeira de verbena"));
        // A count of 2 shows that only these two videos match.
        assertEquals(2, ((ListView) h.vista("lvVideos")).getCount());

        // videos added from 30 to 5 days ago
        LocalDate desde = LocalDate.now().minusDays(30);
        // The bounds are relative to today, so the same videos fall inside the range whatever day
        // the test runs.
        LocalDate hasta = LocalDate.now().minusDays(5);
        // Clearing etBuscador drops the earlier text filter so only the dates apply; months are
        // passed 1-based from getMonthValue.
        h.opcion("Buscar").escribir("etBuscador", "").pulsar("Desde")
                .fecha(desde.getYear(), desde.getMonthValue(), desde.getDayOfMonth())
                .pulsar("Hasta").fecha(hasta.getYear(), hasta.getMonthValue(), hasta.getDayOfMonth())
                .pulsar("Buscar").espera(3500);
        List<String> porFechas = h.textos();
        assertTrue(porFechas.contains("Los Faros - Canción para Llanes"));
        assertTrue(porFechas.contains("Mar de Fondo - Directo en Betanzos"));
        // Gran Vía Show's video, added 3 hours ago, falls after hasta.
        assertFalse(porFechas.contains("Gran Vía Show - Avance del espectáculo"));
        // The cast to DATE compares whole days and BETWEEN includes both ends, so videos from
        // exactly 30 or 5 days ago are counted.
        assertEquals(((Number) BaseDatos.valor("SELECT COUNT(*) FROM videos WHERE CAST(Fecha_Publicacion AS DATE) "
                + "BETWEEN ? AND ?", desde, hasta)).intValue(), ((ListView) h.vista("lvVideos")).getCount());

        h.pulsarFila("Los Faros - Canción para Llanes");
        assertTrue(h.actual() instanceof VideoPlayer);
        // Tapping the row opens VideoPlayer with that video's ID.
        assertEquals("Lm4nB7vCx1Z", ((YouTubePlayerView) h.vista("youtubeView")).getVideoId());
    }

    @Test
    public void sinResultadosMuestraElAvisoYLosFiltros() {
        Anfitrion h = abrirVideos();
        h.opcion("Buscar").escribir("etBuscador", "ningún vídeo se llama así").pulsar("Buscar").espera(3500);
        // With no match, the notice and the filter panel show and the list is hidden.
        assertEquals(View.VISIBLE, h.vista("tvNoHayVideos").getVisibility());
        assertEquals(View.VISIBLE, h.vista("llFiltros").getVisibility());
        assertEquals(View.GONE, h.vista("lvVideos").getVisibility());
    }
}
