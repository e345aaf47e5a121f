/*
 * Opens Mi Agenda from the drawer for the account picked in the chooser. It checks that cancelling
 * the chooser gives a toast and no agenda. With an account, upcoming entries come soonest first,
 * and Histórico lists past ones most recent first. A past row opens its fiesta with that date's
 * ID.
 */
package es.melsatia.ui.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.R;
import es.melsatia.ui.fiestas.FiestaInfoFragment;

/**
 * Mi Agenda from the drawer: the account chooser first, then the chosen account's upcoming and past
 * fiestas, read from the agenda entries the database holds for it; a row opens its fiesta.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /**
     * The fragment currently in the main content frame, used to tell which screen is showing.
     */
    private static Fragment pantalla(Anfitrion h) {
        return ((FragmentActivity) h.actual()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void miAgendaDeLaCuentaElegida() {
        String cuenta = "bea.agenda@example.com";
        // Llanes in 2 days, Ribeira in 6; Llanes 10 days ago, Ponferrada 30 days ago
        BaseDatos.ejecutar("INSERT INTO agenda (Usuario, ID_Fecha) VALUES (?, 12), (?, 6), (?, 31), (?, 26)",
                cuenta, cuenta, cuenta, cuenta);
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar");

        // Cancelling the chooser gives a toast, and the agenda fragment is never shown.
        h.menu().pulsar("Mi Agenda").cuenta(null);
        assertEquals("Tienes que seleccionar una cuenta de Google", h.textoToast());
        assertFalse(pantalla(h) instanceof TabAgendaPersonalFragment);

        h.menu().pulsar("Mi Agenda").cuenta(cuenta).espera(3500);
        assertTrue(pantalla(h) instanceof TabAgendaPersonalFragment);
        List<String> proximas = h.textos();
        assertTrue(proximas.toString(), proximas.indexOf("Llanes, Asturias") < proximas.indexOf("Ribeira, A Coruña"));
        // An index greater than 0 proves the row is present and that some other text comes before
        // it.
        assertTrue(proximas.indexOf("Llanes, Asturias") > 0);
        assertFalse(proximas.contains("Ponferrada, León"));

        h.pulsar("Histórico");
        List<String> pasadas = h.textos();
        assertTrue(pasadas.toString(), pasadas.indexOf("Llanes, Asturias") < pasadas.indexOf("Ponferrada, León"));
        assertTrue(pasadas.indexOf("Llanes, Asturias") > 0);
        assertFalse(pasadas.contains("Ribeira, A Coruña"));

        h.pulsarFila("Ponferrada, León");
        assertTrue(pantalla(h) instanceof FiestaInfoFragment);
        // The fiesta screen receives the date ID as a string argument: 31 is the past entry
        // inserted above.
        assertEquals("31", pantalla(h).getArguments().getString("ID_Fecha"));
        assertEquals("Información Fiesta", String.valueOf(((AppCompatActivity) h.actual()).getSupportActionBar().getTitle()));
        assertTrue(h.textos().toString(), h.textos().contains("Ponferrada, León"));
    }
}
