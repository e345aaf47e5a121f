/*
 * Drives the app's administrator screens through the Anfitrion host as a user would, checking
 * toasts, shown texts, the fragment in the content frame, the stored "Password" preference and the
 * password hash in the database. Each test starts from a fresh launch, accepts the first dialog,
 * opens the drawer and picks Administrador. The helpers chain host calls, so every step waits for
 * the app to go quiet before the next assertion.
 */
package es.melsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import es.melsatia.ui.admin.LoginFragment;
import es.melsatia.ui.admin.TabAdminFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Administrador: login, password reset, password change and closing the session. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp") // the drawer's Administrador entry is near its end
public class AdminSesionTest {

    /** From the start to the login form of the drawer's Administrador entry. */
    static Anfitrion alLogin() {
        return new Anfitrion().iniciar().pulsar("Aceptar").menu().pulsar("Administrador");
    }

    static Anfitrion entrar(String email, String clave) {
        // Blank fields must be filled before Entrar, since the login form shows a toast instead of
        // entering when one is empty.
        return alLogin().escribir("etEmail", email).escribir("etPassword", clave).pulsar("Entrar");
    }

    static Object fragmento(Anfitrion h) {
        // The fragment shown in the activity's content frame tells login form from administrator
        // tabs.
        return ((AppCompatActivity) h.actual()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static SharedPreferences preferencias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
    }

    private static String texto(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static boolean claveEs(String email, String clave) {
        // The database hashes the given password to hex SHA-256 and compares it with the stored
        // value; a count of "1" means the pair matches.
        return BaseDatos.valor("SELECT COUNT(*) FROM admins WHERE Email_Admin = ? AND Password_Admin = "
                + "RAWTOHEX(HASH('SHA-256', ?))", email, clave).toString().equals("1");
    }

    @Test
    public void entraConSuClaveYCierraLaSesion() {
        // Empty fields are checked in order: e-mail first, then password, then the credentials
        // themselves.
        Anfitrion h = alLogin().pulsar("Entrar");
        assertEquals(texto(R.string.toast_introducir_tu_email), h.textoToast());
        h.escribir("etEmail", "admin@estrelladelnorte.example").pulsar("Entrar");
        assertEquals(texto(R.string.toast_pw_introducir), h.textoToast());
        h.escribir("etPassword", "otra").pulsar("Entrar");
        assertEquals("Usuario o contraseña incorrectos", h.textoToast());
        // A wrong password leaves the login form in place.
        assertTrue(fragmento(h) instanceof LoginFragment);

        h.escribir("etPassword", "estrella2024").pulsar("Entrar");
        assertTrue(fragmento(h) instanceof TabAdminFragment);
        assertTrue(h.textos().toString(), h.textos().containsAll(java.util.Arrays.asList("Rosa Paz Otero", "Estrella del Norte")));
        // A successful login stores the password in preferences.
        assertEquals("estrella2024", preferencias().getString("Password", ""));

        h.opcion("Cerrar sesión").pulsar("Sí");
        // the tabs are gone, not left under the screen before them
        assertFalse(h.textos().toString(), h.textos().contains("Rosa Paz Otero"));
        // Logging out keeps the key but empties it, so a null default would not be returned here.
        assertEquals("", preferencias().getString("Password", null));
        h.menu().pulsar("Administrador");
        assertTrue(fragmento(h) instanceof LoginFragment);
        // The e-mail field follows its "E-mail" label in tree order and is refilled with the last
        // administrator's address.
        assertEquals("admin@estrelladelnorte.example", h.textos().get(h.textos().indexOf("E-mail") + 1));
    }

    @Test
    public void regeneraLaClaveYEntraConLaNueva() {
        Anfitrion h = alLogin().pulsar("He olvidado mi contraseña").pulsar("Enviar");
        assertEquals(texto(R.string.toast_introducir_tu_email), h.textoToast());
        // An address without "@domain" fails the format check before any lookup.
        h.escribir("etEmailRegPw", "mardefondo").pulsar("Enviar");
        assertEquals(texto(R.string.toast_email_incorrecto), h.textoToast());
        h.escribir("etEmailRegPw", "nadie@mardefondo.example").pulsar("Enviar");
        assertEquals("No hay ningún administrador con ese correo electrónico", h.textoToast());

        // The reset form is opened again before the known address is sent.
        h.pulsar("He olvidado mi contraseña").escribir("etEmailRegPw", "admin@mardefondo.example").pulsar("Enviar");
        assertEquals("Te hemos enviado un correo electrónico con tu nueva contraseña", h.textoToast());
        // The generated password is read from the regenerations table, then checked to replace the
        // old hash.
        String nueva = (String) BaseDatos.valor("SELECT Password_Nueva FROM admin_password_regeneraciones "
                + "WHERE Email_Admin = ?", "admin@mardefondo.example");
        assertTrue(claveEs("admin@mardefondo.example", nueva));
        assertFalse(claveEs("admin@mardefondo.example", "mardefondo2024"));

        // After the reset the login form is back on screen, so the new password can be typed
        // there.
        h.escribir("etEmail", "admin@mardefondo.example").escribir("etPassword", nueva).pulsar("Entrar");
        assertTrue(h.textos().toString(), h.textos().containsAll(java.util.Arrays.asList("Iria Vázquez Lema", "Mar de Fondo")));
    }

    @Test
    public void cambiaLaClaveComprobandoLosCampos() {
        Anfitrion h = entrar("admin@granviashow.example", "granvia2024").opcion("Cambiar contraseña");
        assertTrue(h.textos().contains("Jorge Martín Ruiz"));
        // Validation order: current, new, repeated new, the two new ones matching, and only then
        // the current one against the database.
        h.pulsar("Guardar");
        assertEquals(texto(R.string.toast_pw_introducir_antigua), h.textoToast());
        h.escribir("etAntiguaPw", "granvia").pulsar("Guardar");
        assertEquals(texto(R.string.toast_pw_introducir_nueva), h.textoToast());
        h.escribir("etNuevaPw", "granvia2025").pulsar("Guardar");
        assertEquals(texto(R.string.toast_pw_introducir_nueva2), h.textoToast());
        h.escribir("etNuevaPw2", "granvia2026").pulsar("Guardar");
        assertEquals(texto(R.string.toast_pw_nueva_no_coinciden), h.textoToast());
        h.escribir("etNuevaPw2", "granvia2025").pulsar("Guardar");
        assertEquals("La contraseña actual no es correcta", h.textoToast());
        // A rejected change leaves the stored hash as it was.
        assertTrue(claveEs("admin@granviashow.example", "granvia2024"));

        h.escribir("etAntiguaPw", "granvia2024").pulsar("Guardar");
        assertEquals("Contraseña cambiada correctamente", h.textoToast());
        // On success the change-password dialog is closed.
        assertNull(h.dialogo());
        assertTrue(claveEs("admin@granviashow.example", "granvia2025"));
        // The preference follows the new password as well as the database.
        assertEquals("granvia2025", preferencias().getString("Password", ""));
    }
}
