/*
 * Drives the Contacto form through the Anfitrion helper in a Robolectric run and checks both the
 * order of its validation toasts and the row it writes to mensajes_contacto. The first test
 * presses Enviar after each field, expects the toast for the next missing field, and confirms
 * nothing is stored until the terms box is ticked. The second reaches the same form from the
 * administrators' login, where type and subject are hidden and preset, and checks that the
 * formación name becomes required and that sending returns to Login.
 */
package es.melsatia.ui.contacto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.SolicitarPermiso;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The Contacto form from the drawer, and as "Registro Admin" from the administrators' login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactoTest {

    /**
     * Reads the action bar title of whatever activity is on top; String.valueOf makes a null title
     * the text "null" instead of throwing.
     */
    private static String titulo(Anfitrion h) {
        return String.valueOf(((AppCompatActivity) h.actual()).getSupportActionBar().getTitle());
    }

    @Test
    public void contactoCompruebaEnOrdenYGuardaElMensaje() {
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar").menu().pulsar("Contacto");
        // The notification request screen can come up before the form; "Ahora no" dismisses it so
        // the later presses reach the form.
        if (h.actual() instanceof SolicitarPermiso) {
            h.pulsar("Ahora no");
        }
        // Each row is field id, value to enter, and the toast expected after Enviar. The first row
        // enters nothing, so the type is checked first; "laura@" followed by the full address
        // shows the format is checked only after the email is present.
        String[][] pasos = {
                {null, null, "Selecciona el tipo de contacto"},
                {"spTipo", "Sugerencia", "Introduce tu nombre"},
                {"etNombre", "Laura", "Introduce tu correo electrónico"},
                {"etEmail", "laura@", "Tu correo electrónico no es correcto"},
                {"etEmail", "laura@example.com", "Introduce el asunto"},
                {"etAsunto", "Modo oscuro", "Introduce un comentario"},
                {"etComentario", "Estaría bien un modo oscuro.", "Debes leer y aceptar los términos y condiciones"},
        };
        for (String[] paso : pasos) {
            // Spinners are set by choosing an entry, text fields by typing; a null id means Enviar
            // is pressed with nothing new entered.
            if ("spTipo".equals(paso[0])) {
                h.elegir(paso[0], paso[1]);
            } else if (paso[0] != null) {
                h.escribir(paso[0], paso[1]);
            }
            h.pulsar("Enviar");
            assertEquals(paso[2], h.textoToast());
        }
        // The loop ends with the terms still unticked, so the form must not have stored any row
        // for this email yet.
        assertEquals(0, BaseDatos.filas("SELECT * FROM mensajes_contacto WHERE Email_Remitente = 'laura@example.com'").size());

        // Apellidos is never asked for by the checks, so filling it only here shows it is optional
        // yet still saved.
        h.escribir("etApellidos", "Vidal").pulsar("Acepto los términos y condiciones").pulsar("Enviar");
        assertTrue(ShadowToast.showedToast("Mensaje enviado. ¡Gracias!"));
        List<Map<String, Object>> filas = BaseDatos.filas("SELECT * FROM mensajes_contacto WHERE Email_Remitente = ?",
                "laura@example.com");
        assertEquals(1, filas.size());
        assertEquals("Sugerencia", filas.get(0).get("TIPO_CONTACTO"));
        assertEquals("Vidal", filas.get(0).get("APELLIDOS_REMITENTE"));
        assertEquals("Modo oscuro", filas.get(0).get("ASUNTO"));
        // A plain contact leaves NOMBRE_FORMACION null; only the admin request fills it.
        assertEquals(null, filas.get(0).get("NOMBRE_FORMACION"));
    }

    @Test
    public void registroAdminDesdeElLoginPideLaFormacion() {
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar").menu().pulsar("Administrador")
                .pulsar("No tengo cuenta de administrador");
        // The "No tengo cuenta de administrador" link opens the same form, still titled Contacto.
        assertEquals("Contacto", titulo(h));
        // no type to choose and no subject to write: both are set for an admin account request
        assertEquals(View.GONE, h.vista("spTipo").getVisibility());
        assertEquals(View.GONE, h.vista("etAsunto").getVisibility());

        h.escribir("etNombre", "Pablo").escribir("etEmail", "pablo@losfaros.example")
                .escribir("etComentario", "Llevo la agenda de la orquesta.")
                .pulsar("Acepto los términos y condiciones").pulsar("Enviar");
        // With every other field filled and the terms accepted, this toast proves the formación
        // name is required in this mode.
        assertEquals("Introduce el nombre de la formación", h.textoToast());

        h.escribir("etNombreFormacion", "Los Faros").pulsar("Enviar");
        List<Map<String, Object>> filas = BaseDatos.filas("SELECT * FROM mensajes_contacto WHERE Email_Remitente = ?",
                "pablo@losfaros.example");
        assertEquals(1, filas.size());
        // Type and subject were never entered, so these values come from the form's preset for
        // admin requests.
        assertEquals("Registro admin", filas.get(0).get("TIPO_CONTACTO"));
        assertEquals("Solicitud de nueva cuenta administrador", filas.get(0).get("ASUNTO"));
        assertEquals("Los Faros", filas.get(0).get("NOMBRE_FORMACION"));
        assertTrue(ShadowToast.showedToast("Solicitud enviada. Te responderemos por correo electrónico."));
        // sent: back on the login screen
        assertEquals("Login", titulo(h));
    }
}
