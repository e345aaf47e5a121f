package es.melsatia.ui.favoritas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
import es.melsatia.ui.agenda.TabAgendaPersonalFragment;
import es.melsatia.ui.formaciones.TabFormacionFragment;

/**
 * Favoritas from the drawer: the account chooser first, then the four lists of the chosen account, read
 * from the favourites and fan marks the database holds for it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritasTest {

    /** The ad slot covers each list for the server's ad time (3 s). */
    private static final long PUBLI = 3500;

    static Fragment pantalla(Anfitrion h) {
        return ((FragmentActivity) h.actual()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String titulo(Anfitrion h) {
        return String.valueOf(((AppCompatActivity) h.actual()).getSupportActionBar().getTitle());
    }

    static String cuentaGuardada(Anfitrion h) {
        return h.actual().getSharedPreferences("Preferencias", Context.MODE_PRIVATE).getString("Email_Usuario", "");
    }

    @Test
    public void favoritasDeLaCuentaElegida() {
        String cuenta = "ana.favoritas@example.com";
        BaseDatos.ejecutar("INSERT INTO favoritas (Usuario, ID_Formacion) VALUES (?, 2), (?, 4)", cuenta, cuenta);
        BaseDatos.ejecutar("INSERT INTO fans (Usuario, ID_Componente) VALUES (?, 13), (?, 6)", cuenta, cuenta);
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar");

        h.menu().pulsar("Favoritas").cuenta(null);
        assertEquals("Tienes que seleccionar una cuenta de Google", h.textoToast());
        assertEquals("", cuentaGuardada(h));
        assertFalse(pantalla(h) instanceof TabFavoritasFragment);

        h.menu().pulsar("Favoritas").cuenta(cuenta).espera(PUBLI);
        assertEquals(cuenta, cuentaGuardada(h));
        assertTrue(pantalla(h) instanceof TabFavoritasFragment);
        assertEquals("Favoritas", titulo(h));
        List<String> formaciones = h.textos();
        assertTrue(formaciones.toString(), formaciones.indexOf("Los Faros") < formaciones.indexOf("Mar de Fondo"));
        assertTrue(formaciones.indexOf("Los Faros") > 0);
        assertFalse(formaciones.contains("Estrella del Norte"));

        h.pulsarFila("Los Faros");
        assertTrue(pantalla(h) instanceof TabFormacionFragment);
        assertEquals("4", pantalla(h).getArguments().getString("ID_Formacion"));
        assertEquals("Grupo Los Faros", titulo(h));
        h.atras();

        h.pulsar("Componentes").espera(PUBLI);
        List<String> componentes = h.textos();
        assertTrue(componentes.toString(), componentes.containsAll(List.of("Pablo Menéndez Álvarez", "Los Faros",
                "Sara Pereira Núñez", "Mar de Fondo")));

        // upcoming fiestas of Mar de Fondo and Los Faros: today's in Betanzos first, not the hidden one in Sanxenxo
        h.pulsar("Fiestas").espera(PUBLI);
        List<String> fiestas = h.textos();
        assertTrue(fiestas.toString(), fiestas.indexOf("Betanzos, A Coruña") < fiestas.indexOf("Llanes, Asturias"));
        assertTrue(fiestas.indexOf("Betanzos, A Coruña") > 0);
        assertFalse(fiestas.contains("Sanxenxo, Pontevedra"));

        h.pulsar("Noticias");
        assertTrue(h.textos().toString(), h.textos().contains("¡Esta noche en Betanzos! Os esperamos a todos en la plaza."));
    }

    /**
     * Another account sees only its own rows, in Favoritas and in Mi Agenda: a fan of a componente with no current
     * formación reads "Sin formación"; no scheduled or pending noticia; today's fiesta is still upcoming.
     */
    @Test
    public void otraCuentaVeSusListas() {
        String cuenta = "carlos.otra@example.com";
        BaseDatos.ejecutar("INSERT INTO favoritas (Usuario, ID_Formacion) VALUES (?, 1)", cuenta);
        BaseDatos.ejecutar("INSERT INTO fans (Usuario, ID_Componente) VALUES (?, 25)", cuenta);
        BaseDatos.ejecutar("INSERT INTO agenda (Usuario, ID_Fecha) VALUES (?, 3), (?, 27)", cuenta, cuenta);
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar");

        h.menu().pulsar("Favoritas").cuenta(cuenta).espera(PUBLI);
        assertTrue(h.textos().contains("Estrella del Norte"));
        assertFalse(h.textos().contains("Trío Brisa"));
        h.pulsar("Componentes");
        assertTrue(h.textos().toString(), h.textos().containsAll(List.of("Begoña Souto Carballo", "Sin formación")));
        assertFalse(h.textos().contains("Iria Gómez Feijoo"));
        h.pulsar("Noticias").espera(PUBLI);
        List<String> noticias = h.textos();
        assertTrue(noticias.toString(), noticias.contains("Estrella del Norte estrena escenario para la temporada"));
        assertFalse(noticias.contains("Gira de otoño de Estrella del Norte"));
        assertFalse(noticias.contains("Nuevo single de la orquesta"));

        // the stored account opens Mi Agenda without the chooser (the second screen asks for notifications first)
        h.menu().pulsar("Mi Agenda").pulsar("Ahora no").espera(PUBLI);
        assertTrue(pantalla(h) instanceof TabAgendaPersonalFragment);
        assertTrue(h.textos().toString(), h.textos().contains("Monforte de Lemos, Lugo"));
        assertFalse(h.textos().contains("Cangas, Pontevedra"));
        h.pulsar("Histórico");
        assertTrue(h.textos().toString(), h.textos().contains("Viveiro, Lugo"));
        assertFalse(h.textos().contains("Betanzos, A Coruña"));
    }
}
