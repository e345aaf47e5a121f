/*
 * Opens Agencias from the drawer and checks the list order, one agency's detail fields, the share
 * intent it sends, and its formaciones against the database. A second test covers an agency
 * deleted after the list loaded, which must give an error toast and leave the list in place.
 */
package es.melsatia.ui.agencias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.SolicitarPermiso;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Agencias list from the drawer, an agency's contacts, share and formaciones.
 */
@RunWith(RobolectricTestRunner.class)
public class AgenciasTest {

    /**
     * The permission explanation may or may not appear, so "Ahora no" is tapped only when it
     * shows. The 3500 ms wait lets the list finish loading.
     */
    private static Anfitrion abrirAgencias() {
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar").menu().pulsar("Agencias");
        if (h.actual() instanceof SolicitarPermiso) {
            h.pulsar("Ahora no");
        }
        return h.espera(3500);
    }

    /**
     * Reads a TextView looked up by its id name.
     */
    private static String texto(Anfitrion h, String id) {
        return ((TextView) h.vista(id)).getText().toString();
    }

    @Test
    public void agenciaConContactosCompartirYFormaciones() {
        Anfitrion h = abrirAgencias();
        List<String> lista = h.textos();
        // Checks order as well as presence. An index of -1 for a missing row would also break the
        // comparison.
        assertTrue(lista.toString(), lista.indexOf("Espectáculos Meseta") < lista.indexOf("Producciones Atlántico"));
        assertTrue(lista.contains("www.produccionesatlantico.example"));

        h.pulsarFila("Producciones Atlántico");
        assertEquals("Producciones Atlántico", texto(h, "tvNombreAgencia"));
        assertEquals("986000111", texto(h, "tvTelefono"));
        assertEquals("600000111", texto(h, "tvMovil"));
        assertEquals("info@produccionesatlantico.example", texto(h, "tvEmail"));
        assertEquals("36202 Vigo (Pontevedra)", texto(h, "tvPoblacion"));

        h.opcion("Compartir");
        // The share goes through a chooser; the host records started external intents in externos.
        // The last one is the chooser, whose EXTRA_INTENT holds the real send intent.
        Intent compartir = h.externos.get(h.externos.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        String texto = compartir.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(texto, texto.startsWith("Producciones Atlántico\n\nEmail: info@produccionesatlantico.example"));
        assertTrue(texto, texto.contains("Teléfonos: 986000111 600000111"));

        // its formaciones are those of the agency in the database, and one opens its own screen
        assertEquals(((Number) BaseDatos.valor("SELECT COUNT(*) FROM formaciones WHERE ID_Agencia = 2")).intValue(),
                ((ListView) h.vista("lvListaFormaciones")).getCount());
        h.pulsarFila("Mar de Fondo");
        assertEquals("Orquesta Mar de Fondo", ((AppCompatActivity) h.actual()).getSupportActionBar().getTitle());
    }

    @Test
    public void agenciaQueYaNoExisteAvisaYVuelveALaLista() {
        // Inserted before the list loads so that it appears, then deleted before it is tapped. The
        // finally block removes it even when an assertion fails.
        BaseDatos.ejecutar("INSERT INTO agencias (Nombre_Agencia, Web_Agencia) VALUES ('Agencia Efímera', NULL)");
        try {
            Anfitrion h = abrirAgencias();
            BaseDatos.ejecutar("DELETE FROM agencias WHERE Nombre_Agencia = 'Agencia Efímera'");
            h.pulsarFila("Agencia Efímera");
            assertEquals("Se ha producido un error. Inténtalo de nuevo.", h.textoToast());
            assertEquals("Agencias", ((AppCompatActivity) h.actual()).getSupportActionBar().getTitle());
        } finally {
            BaseDatos.ejecutar("DELETE FROM agencias WHERE Nombre_Agencia = 'Agencia Efímera'");
        }
    }
}
