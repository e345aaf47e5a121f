/*
 * Tests the Fichajes section, opened through helpers shared from ComponentesTest, against the data
 * in BaseDatos. The first test walks from the list by formación into a formación screen, back past
 * the ad to the latest moves, through a name search, and finally sends a fichaje, checking the
 * stored row column by column and that the app returns to the Fichajes tabs. The second checks the
 * search's empty-filter toast and that the send form reports its missing or wrong fields one at a
 * time in a fixed order, saving nothing.
 */
package es.melsatia.ui.fichajes;

import static es.melsatia.ui.componentes.ComponentesTest.ANUNCIO;
import static es.melsatia.ui.componentes.ComponentesTest.abrir;
import static es.melsatia.ui.componentes.ComponentesTest.texto;
import static es.melsatia.ui.componentes.ComponentesTest.titulo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.R;

/** Fichajes: by formación, latest moves, the search and the form that reports one. */
// a tall phone, so whole lists and profiles show without scrolling
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class FichajesTest {

    @Test
    public void listaPorFormacionYUltimosBuscaUnMusicoYEnviaUnFichaje() {
        Anfitrion h = abrir("Fichajes");
        List<String> t = h.textos();
        // this season's moves by formación; last season's are not there
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Orquesta Estrella del Norte",
                "Iago Domínguez Rey (Bateria)", "Tomás Ferreiro Lamas (Gaiteiro)")));
        assertFalse(t.contains("Nuria Baamonde Pardo (Saxofonista)"));
        h.pulsarFila("Orquesta Estrella del Norte");
        assertEquals("Orquesta Estrella del Norte", titulo(h));
        // Coming back, the ad slot covers the list again, so the test waits ANUNCIO before
        // pressing the tab.
        h.atras().espera(ANUNCIO).pulsar("Últimos movimientos");
        t = h.textos();
        assertTrue(t.toString(), t.contains("Mikel Arana Sáez") && t.contains("Trío Brisa"));

        // The results open as their own screen behind an ad, hence the wait before reading titles
        // and rows.
        h.opcion("Buscar").escribir("etNombreArtista", "diego").pulsar("Buscar").espera(ANUNCIO);
        t = h.textos();
        assertEquals("Resultados Búsqueda", titulo(h));
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Orquesta Mar de Fondo", "Charanga El Zapato", "Alta", "Baja")));
        // A move that does not match the searched name must be absent, so the results are filtered
        // and not the whole list.
        assertFalse(t.contains("Mikel Arana Sáez"));

        h.atras().opcion("Enviar fichaje");
        h.escribir("etNombreRemitente", "Rosa Paz").escribir("etEmailRemitente", "rosa@example.com")
                .escribir("etNombreMusico", "Paula Vidal").elegir("spAltaBaja", "Alta")
                .elegir("spPuestoComponente", "Teclista").elegir("spTipoFormacion", "Grupo")
                .escribir("etNombreFormacion", "Los Faros");
        // The terms box is ticked by its view id, not by its label.
        h.tocar("ckAceptoTerminos").pulsar("Enviar");
        // get(0) throws when no row was inserted, so a failed send stops the test here before any
        // field is compared.
        Map<String, Object> f = BaseDatos.filas("SELECT * FROM fichajes_enviados WHERE Nombre_Componente = 'Paula Vidal'").get(0);
        assertEquals(Arrays.asList("Rosa Paz", "rosa@example.com", "Alta", "Teclista", "Grupo", "Los Faros"),
                Arrays.asList(f.get("NOMBRE_REMITENTE"), f.get("EMAIL_REMITENTE"), f.get("MOVIMIENTO"),
                        f.get("PUESTO_COMPONENTE"), f.get("TIPO_FORMACION"), f.get("NOMBRE_FORMACION")));
        // Only the start of the toast is fixed by the test.
        assertTrue(h.textoToast(), h.textoToast().startsWith("Fichaje enviado"));
        // After sending, the content frame holds TabFichajesFragment again, so the form has closed
        // back to the tabs.
        assertTrue(((AppCompatActivity) h.actual()).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof TabFichajesFragment);
    }

    @Test
    public void elBuscadorPideUnFiltroYElFormularioCompruebaCadaCampoEnOrden() {
        Anfitrion h = abrir("Fichajes");
        // With no filter the search refuses to run: the toast shows and the title stays
        // "Fichajes", so no results screen opened.
        h.opcion("Buscar").pulsar("Buscar");
        assertEquals(texto(R.string.toast_sin_filtros), h.textoToast());
        assertEquals("Fichajes", titulo(h));

        h.opcion("Enviar fichaje");
        // Counting the whole table before and after ignores whatever rows it already held.
        Object antes = BaseDatos.valor("SELECT COUNT(*) FROM fichajes_enviados");
        String[][] pasos = {
                {"etNombreRemitente", "Rosa"}, {"etEmailRemitente", "rosa@"},
                {"etEmailRemitente", "rosa@example.com"}, {"etNombreMusico", "Paula"},
                {"spAltaBaja", "Baja"}, {"spPuestoComponente", "Bajista"},
                {"spTipoFormacion", "Orquesta"}, {"etNombreFormacion", "Mar de Fondo"}};
        // There is one more warning than steps: press i expects avisos[i], then step i is filled.
        // Press 0 expects the name, press 2 the wrong-email toast after "rosa@", and press 8, with
        // all fields filled, only the terms toast.
        int[] avisos = {R.string.toast_introducir_tu_nombre, R.string.toast_introducir_tu_email,
                R.string.toast_tu_email_incorrecto, R.string.toast_introducir_nombre_musico,
                R.string.toast_seleccionar_alta_baja, R.string.toast_seleccionar_puesto_trabajo,
                R.string.toast_seleccionar_tipo_formacion, R.string.toast_introducir_nombre_formacion,
                R.string.debes_leer_terminos};
        for (int i = 0; i < avisos.length; i++) {
            h.pulsar("Enviar");
            assertEquals(texto(avisos[i]), h.textoToast());
            // The last warning has no step after it, so nothing is filled on the final press.
            if (i < pasos.length) {
                if (pasos[i][0].startsWith("sp")) {
                    h.elegir(pasos[i][0], pasos[i][1]);
                } else {
                    h.escribir(pasos[i][0], pasos[i][1]);
                }
            }
        }
        // Nine presses, none with the terms ticked, must leave the table count unchanged.
        assertEquals(antes, BaseDatos.valor("SELECT COUNT(*) FROM fichajes_enviados"));
        // The title shows the form is still open after every refused send.
        assertEquals("Enviar Fichaje", titulo(h));
    }
}
