package es.melsatia.ui.rankings;

import static es.melsatia.ui.componentes.ComponentesTest.ANUNCIO;
import static es.melsatia.ui.componentes.ComponentesTest.abrir;
import static es.melsatia.ui.componentes.ComponentesTest.titulo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import es.melsatia.Anfitrion;
import es.melsatia.R;

/** Rankings of formaciones and componentes: filters of the shown page, the info dialog, rows and the notification. */
// a tall phone, so whole lists and profiles show without scrolling
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    /** Whether a comes before b among the shown texts. */
    private static boolean antes(List<String> t, String a, String b) {
        return t.contains(a) && t.indexOf(a) < t.indexOf(b);
    }

    @Test
    public void filtraLosDosRankingsMuestraLaInformacionYAbreFormacionYComponente() {
        Anfitrion h = abrir("Rankings");
        List<String> t = h.textos();
        assertTrue(t.toString(), t.contains("RANKING GENERAL POR ORQUESTAS") && antes(t, "Estrella del Norte", "Mar de Fondo"));
        // the search button opens the filters of the page on screen: the formaciones' have a type of formación
        h.opcion("Filtrar");
        assertTrue(h.vista("spTipoFormacion").isShown());
        h.elegir("spTipoRanking", "Visitas").pulsar("Aceptar").espera(ANUNCIO);
        t = h.textos();
        assertTrue(t.toString(), t.contains("RANKING VISITAS POR ORQUESTAS") && antes(t, "Mar de Fondo", "Estrella del Norte"));

        h.opcion("Información");
        assertTrue(h.textos().contains("¿Cómo se elaboran los rankings?"));
        h.pulsar("Aceptar").pulsar("Componentes").opcion("Filtrar");
        h.elegir("spTipoRanking", "Fans").pulsar("Aceptar").espera(ANUNCIO);
        t = h.textos();
        assertTrue(t.toString(), t.contains("RANKING FANS DE COMPONENTES") && antes(t, "Nerea Castro Mouriño", "Sara Pereira Núñez"));
        assertFalse(t.contains("Martín Rial Souto"));

        h.pulsarFila("Nerea Castro Mouriño");
        assertEquals("Componente", titulo(h));
        assertTrue(h.textos().contains("Ranking Fans"));

        // back on the rankings, the page the pager restored still answers the search button
        h.atras().espera(ANUNCIO).pulsar("Orquestas").opcion("Filtrar");
        assertTrue(h.vista("spTipoFormacion").isShown());
        h.pulsar("Cancelar").pulsarFila("Gran Vía Show");
        assertEquals("Orquesta Gran Vía Show", titulo(h));
    }

    @Test
    public void laNotificacionDeRankingAbreLaPestanaDeComponentes() {
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar");
        h.push(Collections.singletonMap("ranking", "componentes"), "Rankings", "Ya está el ranking del mes");
        h.tocarNotificacion().espera(ANUNCIO);
        assertTrue(((AppCompatActivity) h.actual()).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof TabRankingsFragment);
        List<String> t = h.textos();
        assertTrue(t.toString(), t.contains("RANKING GENERAL DE COMPONENTES") && t.contains("Lucía Otero Vidal (Lu)"));
        assertFalse(t.contains("RANKING GENERAL POR ORQUESTAS"));
    }
}
