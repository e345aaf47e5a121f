/*
 * Tests that drive the app through the Anfitrion host and check the screen, the toasts and the
 * backend's H2 database as seen through BaseDatos. The database lives on a server shared by every
 * test, so each test that changes the parametros, versiones_app or baneos tables restores them in
 * a finally block, even when an assertion fails. The three helpers read the current activity: the
 * drawer menu, the fragment shown in content_frame and the action bar title.
 */
package es.melsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, legal notice, server parameters, version checks, ban, premium and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /**
     * Item visibility in this menu is what the server-parameter test checks.
     */
    private static Menu menuLateral(Anfitrion h) {
        return ((NavigationView) h.vista("nav_view")).getMenu();
    }

    /**
     * The cast throws if the current activity is not an AppCompatActivity, for example while a
     * permission or ban screen is in front.
     */
    private static androidx.fragment.app.Fragment fragmento(Anfitrion h) {
        return ((AppCompatActivity) h.actual()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * String.valueOf turns a null title into "null", so the assertion fails with a message instead
     * of a NullPointerException.
     */
    private static String titulo(Anfitrion h) {
        return String.valueOf(((AppCompatActivity) h.actual()).getSupportActionBar().getTitle());
    }

    @Test
    public void elSplashMuestraLaVersionRegistraElDispositivoYAbreLasNoticias() {
        Anfitrion h = new Anfitrion().lanzar();
        // endsWith, because the version text has a label in front of the number.
        assertTrue(((android.widget.TextView) h.vista("tvVersion")).getText().toString().endsWith(" 3.3.3"));
        h.pasarSplash();
        // The keys are upper-case because filas upper-cases column labels; get(0) throws if
        // passing the splash registered no device row.
        Map<String, Object> device = BaseDatos.filas("SELECT * FROM devices WHERE ID_Android = ?", Anfitrion.ID_DISPOSITIVO).get(0);
        assertEquals("3.3.3", device.get("VERSION_NAME"));
        assertEquals("es", device.get("IDIOMA"));
        h.pulsar("Aceptar").atras();
        assertTrue(h.actual() instanceof MainActivity);
        // the first run opens the premium promotion on top of the news list
        h.atras();
        // The fragment is passed as the message so that a failure shows which screen opened
        // instead.
        assertTrue(String.valueOf(fragmento(h)), fragmento(h) instanceof es.melsatia.ui.noticias.NoticiasFragment);
        assertTrue(h.textos().toString(), h.textos().contains("Estrella del Norte estrena escenario para la temporada"));
    }

    @Test
    public void sinRedAvisaYCierra() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the start shows the no-internet toast and closes, without
        // reaching the splash.
        shadowOf(cm).setActiveNetworkInfo(null);
        Anfitrion h = new Anfitrion().lanzar();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_no_hay_internet), h.textoToast());
        // Either no activity is left or the last one is already finishing.
        assertTrue(h.actual() == null || h.actual().isFinishing());
    }

    @Test
    public void elAvisoLegalAceptadoNoVuelveYRechazarloCierra() {
        Anfitrion h = new Anfitrion().iniciar();
        assertNotNull(h.dialogo());
        h.pulsar("Aceptar");
        Anfitrion otra = new Anfitrion().iniciar();
        // A second start may still show some dialog, but not the legal notice, which is the one
        // with a "Rechazar" button.
        assertTrue(otra.dialogo() == null || !otra.textos().contains("Rechazar"));

        // commit() writes synchronously, so the next start no longer finds the earlier acceptance
        // and shows the notice again.
        RuntimeEnvironment.getApplication().getSharedPreferences("Aviso_Legal", Context.MODE_PRIVATE).edit().clear().commit();
        Anfitrion rechaza = new Anfitrion().iniciar();
        rechaza.pulsar("Rechazar");
        assertTrue(rechaza.actual() == null || rechaza.actual().isFinishing());
    }

    @Test
    public void losParametrosDelServidorMuestranElGeneradorQRYAvisanDeVersionObsoleta() {
        try {
            // Row 13 sets the QR generator entry: '0' hides it and '1' shows it; raising row 4 to
            // 57 makes this version count as obsolete at start.
            BaseDatos.ejecutar("UPDATE parametros SET Valor = '0' WHERE ID = 13");
            Anfitrion h = new Anfitrion().iniciar();
            assertFalse(menuLateral(h).findItem(R.id.nav_generador_qr).isVisible());

            BaseDatos.ejecutar("UPDATE parametros SET Valor = '1' WHERE ID = 13");
            BaseDatos.ejecutar("UPDATE parametros SET Valor = '57' WHERE ID = 4");
            h = new Anfitrion().iniciar();
            assertTrue(menuLateral(h).findItem(R.id.nav_generador_qr).isVisible());
            assertTrue(h.textos().contains(RuntimeEnvironment.getApplication().getString(R.string.adialog_version_obsoleta)));
        } finally {
            // These are the values the other tests expect.
            BaseDatos.ejecutar("UPDATE parametros SET Valor = '1' WHERE ID = 13");
            BaseDatos.ejecutar("UPDATE parametros SET Valor = '50' WHERE ID = 4");
        }
    }

    @Test
    public void unaVersionPublicadaMasRecienteOfreceActualizar() {
        try {
            // Registering a published apk version with a higher code than the installed one makes
            // the start offer the update.
            BaseDatos.ejecutar("INSERT INTO versiones_app (App, Version_Code, Version_Name) VALUES ('apk', 57, '3.3.4')");
            Anfitrion h = new Anfitrion().iniciar();
            assertTrue(h.textos().contains(RuntimeEnvironment.getApplication().getString(R.string.adialog_actualizacion_disponible)));
        } finally {
            // Deleting by code 57 removes only the row inserted above.
            BaseDatos.ejecutar("DELETE FROM versiones_app WHERE Version_Code = 57");
        }
    }

    @Test
    public void unDispositivoBaneadoVeElMotivoYEnviaSuMensaje() {
        try {
            // A ban row for the test device's id makes the start open Baneo, which shows the
            // stored reason.
            BaseDatos.ejecutar("INSERT INTO baneos (ID_Android, Durante, Motivo) VALUES (?, 24, ?)",
                    Anfitrion.ID_DISPOSITIVO, "Fotos ajenas publicadas sin permiso");
            Anfitrion h = new Anfitrion().iniciar();
            assertTrue(h.actual() instanceof Baneo);
            assertTrue(h.textos().contains("Fotos ajenas publicadas sin permiso"));

            h.pulsar("Contacto");
            assertTrue(h.actual() instanceof BaneoContacto);
            // Validation order: an empty name is rejected first, then an email without a dot in
            // its domain, and only a complete form stores a baneos_contacto row.
            h.pulsar("Enviar");
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_introducir_tu_nombre), h.textoToast());
            h.escribir("etNombre", "Lucía").escribir("etEmail", "lucia@correo").pulsar("Enviar");
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_tu_email_incorrecto), h.textoToast());
            h.escribir("etEmail", "lucia@correo.example").escribir("etComentario", "Las fotos eran mías").pulsar("Enviar");
            assertEquals("Las fotos eran mías",
                    BaseDatos.valor("SELECT Comentario FROM baneos_contacto WHERE Nombre_Remitente = 'Lucía'"));
        } finally {
            // Without this the ban would still apply to the same device id in later tests; the
            // contact row is left in place.
            BaseDatos.ejecutar("DELETE FROM baneos WHERE ID_Android = ?", Anfitrion.ID_DISPOSITIVO);
        }
    }

    @Test
    public void sinPagarSeOfrecePremiumYSuEntradaSigue() {
        // Accepting the legal notice with no purchase lands on PremiumFragment, and the static
        // anunciosVisibles flag stays true.
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar");
        assertTrue(fragmento(h) instanceof es.melsatia.ui.premium.PremiumFragment);
        assertTrue(menuLateral(h).findItem(R.id.nav_usuario_premium).isVisible());
        assertTrue(MainActivity.anunciosVisibles);
    }

    @Test
    public void cadaEntradaDelMenuAbreSuPantallaConSuTitulo() {
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar");
        for (String entrada : new String[]{"Noticias", "Formaciones", "Fiestas", "Componentes", "Fichajes", "Agencias",
                "Rankings", "Vídeos", "Anuncios", "Contacto", "Acerca de"}) {
            h.menu().pulsar(entrada);
            // After "Ahora no" the requested screen opens, so the title check applies to it.
            if (h.actual() instanceof SolicitarPermiso) {
                // the second screen opened asks for the notifications permission first
                h.pulsar("Ahora no");
            }
            assertEquals(entrada, titulo(h));
        }
    }
}
