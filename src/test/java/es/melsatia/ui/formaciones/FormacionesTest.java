package es.melsatia.ui.formaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import es.melsatia.Anfitrion;
import es.melsatia.R;

/**
 * The formaciones list by type tab and the buscador with its results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1000dp")
public class FormacionesTest {

    /** From the launcher to the Formaciones tabs, as a person gets there the first time. */
    static Anfitrion abrirFormaciones() {
        Anfitrion h = new Anfitrion().iniciar();
        // legal notice, then the second screen opened asks for the notifications permission
        h.pulsar("Aceptar").pulsar("Formaciones").pulsar("Ahora no");
        // the ad shown before the list
        return h.espera(3200);
    }

    @Test
    public void listaPorTipoYBuscador() {
        Anfitrion h = abrirFormaciones();
        List<String> orquestas = h.textos();
        assertTrue(orquestas.containsAll(List.of("Estrella del Norte", "Mar de Fondo", "Gran Vía Show", "Oro")));
        assertFalse(orquestas.contains("Los Faros"));

        h.pulsar("Grupos");
        assertTrue(h.textos().contains("Los Faros"));
        assertFalse(h.textos().contains("Mar de Fondo"));

        // a search by part of the name, the count shown in the results menu
        h.opcion("Buscar").escribir("etFormacion", "mar").pulsar("Buscar").espera(3200);
        assertTrue(h.textos().contains("Mar de Fondo"));
        assertFalse(h.textos().contains("Estrella del Norte"));
        assertEquals("1", resultados(h));

        h.atras().opcion("Buscar").elegir("spTipoFormacion", "Grupo").elegir("spProvincia", "Lugo").pulsar("Buscar");
        assertEquals("0", resultados(h));
    }

    @Test
    public void buscarSinFiltrosLoDice() {
        Anfitrion h = abrirFormaciones();
        h.opcion("Buscar").pulsar("Buscar");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_sin_filtros), h.textoToast());
        assertTrue(h.textos().contains("Cancelar"));
    }

    private static String resultados(Anfitrion h) {
        return String.valueOf(shadowOf(h.actual()).getOptionsMenu().findItem(R.id.resultados).getTitle());
    }
}
