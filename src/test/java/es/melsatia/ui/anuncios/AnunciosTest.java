/*
 * Opens Anuncios from the drawer and tests its two filters, the ad screen and the publish form.
 * Opening an ad adds one visit, and cancelling it needs its password, which is stored as a hex
 * SHA-256 hash. The filters live in a static of MainActivity, so a new start in the same process
 * keeps them, and procesoNuevo clears them before each test. The publish form shows its errors one
 * at a time in a fixed order, and inserts the ad only once every check passes.
 */
package es.melsatia.ui.anuncios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.MainActivity;
import es.melsatia.SolicitarPermiso;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Anuncios with its filters, an ad's screen (visit counted, cancel with its password), and the rules that
 * lead to the form that publishes an ad.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnunciosTest {

    /**
     * Skips the permission explanation when it shows, then waits 3500 ms for the list to load.
     */
    private static Anfitrion abrirAnuncios() {
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar").menu().pulsar("Anuncios");
        if (h.actual() instanceof SolicitarPermiso) {
            h.pulsar("Ahora no");
        }
        return h.espera(3500);
    }

    @Before
    public void procesoNuevo() {
        // the filters live in a static of MainActivity: a new process starts without them
        MainActivity.anunciosViewModel = null;
    }

    /**
     * Queries return different numeric types, such as a long for COUNT, so intValue gives one int
     * to compare.
     */
    private static int numero(String sql, Object... valores) {
        return ((Number) BaseDatos.valor(sql, valores)).intValue();
    }

    @Test
    public void filtrosVisitaYCancelarConContrasena() {
        // The password is hashed in the database the way the app checks it: a hex SHA-256 digest.
        BaseDatos.ejecutar("INSERT INTO anuncios (Tipo, Tipo_Trabajo, Nombre, eMail, Comentario, Visitas, Password) "
                + "VALUES ('Se ofrece', 'Trompetista', 'Iago Trompeta', 'iago@example.com', 'Trompeta y fliscorno.', 5, "
                + "RAWTOHEX(HASH('SHA-256', 'buena1')))");
        int id = numero("SELECT ID_Anuncio FROM anuncios WHERE Nombre = 'Iago Trompeta'");
        Anfitrion h = abrirAnuncios();
        // With no filter, the list shows every ad that is not cancelled.
        assertEquals(numero("SELECT COUNT(*) FROM anuncios WHERE Cancelado = 0"), ((ListView) h.vista("lvAnuncios")).getCount());

        h.elegir("spTipoAnuncio", "Se ofrece").espera(3500);
        assertEquals(numero("SELECT COUNT(*) FROM anuncios WHERE Cancelado = 0 AND Tipo = 'Se ofrece'"),
                ((ListView) h.vista("lvAnuncios")).getCount());
        h.elegir("spTipoTrabajo", "Trompetista").espera(3500);
        // Only the inserted ad matches both filters.
        assertEquals(1, ((ListView) h.vista("lvAnuncios")).getCount());

        h.pulsarFila("Iago Trompeta");
        assertEquals("Información Anuncio", ((AppCompatActivity) h.actual()).getSupportActionBar().getTitle());
        // Opening the ad counts a visit: the seeded 5 becomes 6, both on screen and in the row.
        assertEquals("6 Visitas", ((TextView) h.vista("tvVisitasAnuncio")).getText().toString());
        assertEquals("iago@example.com", ((TextView) h.vista("tvEmailAnuncio")).getText().toString());
        assertEquals(6, numero("SELECT Visitas FROM anuncios WHERE ID_Anuncio = ?", id));

        // A wrong password leaves the ad open and not cancelled.
        h.pulsar("Cancelar anuncio").escribir("etPassword", "mala").pulsar("Aceptar");
        assertEquals("Contraseña incorrecta", h.textoToast());
        assertEquals("Información Anuncio", ((AppCompatActivity) h.actual()).getSupportActionBar().getTitle());
        assertEquals(0, numero("SELECT Cancelado FROM anuncios WHERE ID_Anuncio = ?", id));

        // The right password sets Cancelado to 1 and returns to the list. The list is still
        // filtered, so it is now empty.
        h.pulsar("Cancelar anuncio").escribir("etPassword", "buena1").pulsar("Aceptar").espera(3500);
        assertEquals("Anuncio cancelado", h.textoToast());
        assertEquals(1, numero("SELECT Cancelado FROM anuncios WHERE ID_Anuncio = ?", id));
        assertEquals("Anuncios", ((AppCompatActivity) h.actual()).getSupportActionBar().getTitle());
        assertTrue(h.textos().contains("No hay anuncios"));
        // after a new start in the same process the filter is kept, and its spinners show it
        h.reiniciar().menu().pulsar("Anuncios").espera(3500);
        assertTrue(h.textos().contains("No hay anuncios"));
        assertEquals("Se ofrece", ((Spinner) h.vista("spTipoAnuncio")).getSelectedItem());
        assertEquals("Trompetista", ((Spinner) h.vista("spTipoTrabajo")).getSelectedItem());
    }

    @Test
    public void reglasLlevanAlFormularioQueCompruebaEnOrdenYPublica() {
        Anfitrion h = abrirAnuncios().opcion("Publicar anuncio");
        // Index 1: the rules text is the second visible text of the dialog.
        assertTrue(h.textos().toString(), h.textos().get(1).startsWith("Normas para publicar un anuncio:"));
        h.pulsar("Aceptar");
        assertEquals("Registrar Anuncio", ((AppCompatActivity) h.actual()).getSupportActionBar().getTitle());

        // Each step fills one field, or none, then Enviar must give the next message. The email
        // with spaces around it is accepted, and it is stored trimmed.
        String[][] pasos = {
                {null, null, "Selecciona el tipo de anuncio"},
                {"spTipoAnuncio", "Se busca", "Selecciona el puesto"},
                {"spTipoTrabajo", "Teclista", "Introduce tu nombre"},
                {"etNombre", "Orquesta Mar de Fondo", "Introduce tu correo electrónico"},
                {"etEmail", "info@mardefondo", "Tu correo electrónico no es correcto"},
                {"etEmail", " info@mardefondo.example ", "Escribe un comentario para el anuncio"},
                {"etComentario", "Buscamos teclista para el verano.", "Introduce la contraseña"},
                {"etPassword1", "clave 9", "Repite la contraseña"},
                {"etPassword2", "clave9", "Las contraseñas no coinciden"},
        };
        for (String[] paso : pasos) {
            // Ids starting with sp are spinners and take an item; the others are text fields.
            if (paso[0] != null && paso[0].startsWith("sp")) {
                h.elegir(paso[0], paso[1]);
            } else if (paso[0] != null) {
                h.escribir(paso[0], paso[1]);
            }
            h.pulsar("Enviar");
            assertEquals(paso[2], h.textoToast());
        }
        // No step of the failed sequence inserted an ad.
        assertEquals(0, numero("SELECT COUNT(*) FROM anuncios WHERE Comentario = 'Buscamos teclista para el verano.'"));

        // The repeat now matches the first password, space included. The video title stored comes
        // from the link.
        h.escribir("etVideo", "https://www.youtube.com/watch?v=pQ8wE3rTy6U").escribir("etPassword2", "clave 9")
                .pulsar("Enviar").espera(3500);
        List<Map<String, Object>> filas = BaseDatos.filas("SELECT * FROM anuncios WHERE Comentario = ?",
                "Buscamos teclista para el verano.");
        assertEquals(1, filas.size());
        Map<String, Object> fila = filas.get(0);
        assertEquals("Se busca", fila.get("TIPO"));
        assertEquals("Teclista", fila.get("TIPO_TRABAJO"));
        assertEquals("info@mardefondo.example", fila.get("EMAIL"));
        assertEquals("Mar de Fondo - Muiñeira de verbena", fila.get("TITULO_VIDEO"));
        // The password is stored as the hex SHA-256 of exactly what was typed, inner space kept.
        assertEquals(BaseDatos.valor("SELECT RAWTOHEX(HASH('SHA-256', 'clave 9'))"), fila.get("PASSWORD"));

        // back on the list (the form stays nowhere behind it), with the new ad first
        assertEquals("Anuncios", ((AppCompatActivity) h.actual()).getSupportActionBar().getTitle());
        assertFalse(h.textos().contains("Elige una contraseña; la necesitarás para cancelar el anuncio."));
        List<String> textos = h.textos();
        // The newest ad's name is the text right after its relative time label.
        assertEquals("Orquesta Mar de Fondo", textos.get(textos.indexOf("Hace unos segundos") + 1));
    }
}
