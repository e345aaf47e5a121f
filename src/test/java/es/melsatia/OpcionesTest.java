/*
 * Tests of the drawer's "Más" entries and of the permission screen, all starting from
 * NoticiasTest.abrirApp. Answers to SolicitarPermiso are checked in the "Permiso" shared
 * preferences, which permisos() reads: the answer goes under the permission's name and the request
 * date under a _DATE_REQUEST key. h.reiniciar() restarts the app, which is how the tests see the
 * saved language and the saved permission answers take effect.
 */
package es.melsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.RadioButton;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import es.melsatia.ui.noticias.NoticiasTest;

/**
 * The drawer's "Más" entries and the permission screen from the start: Opciones' language at the next start,
 * Acerca de with the legal page, the social links, and the answers of SolicitarPermiso.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class OpcionesTest {

    @Test
    public void opcionesCambiaElIdiomaAlVolverAEmpezar() {
        // Opciones opens as its own activity, not as a fragment in MainActivity.
        Anfitrion h = NoticiasTest.abrirApp().menu().pulsar("Opciones");
        assertTrue(h.actual() instanceof Opciones);
        h.pulsar("English").pulsar("Guardar");
        // The toast is still in Spanish because the new language is only applied at the next
        // start.
        assertEquals("Opciones guardadas. El idioma se aplicará la próxima vez que abras la aplicación.", h.textoToast());
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(h.actual()).getString("idioma", ""));
        assertTrue(h.actual() instanceof MainActivity);
        // Before the restart, the drawer keeps its Spanish labels.
        assertTrue(h.menu().textos().contains("Mapa de Fiestas"));

        h.reiniciar();
        assertTrue(h.textos().contains("Festival Map"));
        assertFalse(h.textos().contains("Mapa de Fiestas"));
        // The radio button is set from the stored "idioma" value.
        assertTrue(((RadioButton) h.pulsar("Opciones").vista("rbIngles")).isChecked());
    }

    @Test
    public void acercaDeMuestraLaVersionYAbreElAvisoLegal() {
        // "Acerca de" is the second screen opened, so the notifications permission screen comes
        // first and is dismissed here.
        Anfitrion h = NoticiasTest.abrirApp().menu().pulsar("Acerca de").pulsar("Ahora no");
        assertTrue(h.textos().containsAll(List.of("Acerca de", "3.3.3")));
        h.pulsar("Aviso legal y política de privacidad");
        assertTrue(h.textos().contains("Aviso Legal y Política de Privacidad"));
        assertEquals(Urls.URL_DOMINIO + "avisoLegalDialog.html",
                shadowOf((WebView) h.vista("mWebView")).getLastLoadedUrl());

        // The social entries do not change screen; each sends an external intent, which h.externos
        // records in order, so the list below must match in order.
        for (String red : new String[]{"Facebook", "Instagram", "Twitter", "YouTube"}) {
            h.menu().pulsar(red);
        }
        List<String> enlaces = new ArrayList<>();
        h.externos.forEach(i -> enlaces.add(i.getDataString()));
        assertEquals(List.of("https://www.facebook.com/100000000000000", "https://www.instagram.com/_u/examplehandle/",
                "twitter://user?screen_name=examplehandle", "https://www.youtube.com/channel/UC0000000000000000000000"),
                enlaces);
    }

    @Test
    public void elPermisoDeNotificacionesRecuerdaLaRespuesta() {
        // the second screen opened asks for notifications; "Ahora no" is kept for 15 days
        Anfitrion h = NoticiasTest.abrirApp().menu().pulsar("Acerca de");
        assertTrue(h.actual() instanceof SolicitarPermiso);
        assertTrue(h.textos().contains(RuntimeEnvironment.getApplication().getString(R.string.permiso_titulo_notificaciones)));
        h.pulsar("Ahora no");
        assertEquals("NO", permisos().getString("POST_NOTIFICATIONS", ""));
        // LocalDate.toString gives the ISO yyyy-MM-dd form the app stores.
        assertEquals(LocalDate.now().toString(), permisos().getString("POST_NOTIFICATIONS_DATE_REQUEST", ""));
        // Within the stored window the permission screen is skipped and the entry opens directly.
        assertTrue(h.reiniciar().pulsar("Acerca de").actual() instanceof MainActivity);

        // 16 days later it asks again: Permitir → the system request → granted is kept
        permisos().edit().putString("POST_NOTIFICATIONS_DATE_REQUEST", LocalDate.now().minusDays(16).toString()).commit();
        h.reiniciar().pulsar("Acerca de").pulsar("Permitir");
        // The requested-permissions array is wrapped in a List so that equals compares its
        // contents.
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS),
                List.of(shadowOf(h.actual()).getLastRequestedPermission().requestedPermissions));
        h.permiso(true);
        assertEquals("SI", permisos().getString("POST_NOTIFICATIONS", ""));
        assertTrue(h.actual() instanceof MainActivity);
        assertTrue(h.reiniciar().pulsar("Acerca de").actual() instanceof MainActivity);
    }

    @Test
    public void unRechazoDeLaUbicacionNoBorraLaFechaDelPermisoDeNotificaciones() {
        Anfitrion h = NoticiasTest.abrirApp().menu().pulsar("Acerca de").pulsar("Ahora no");
        // Turning down location writes its own key but must leave the notifications request date
        // unchanged.
        h.menu().pulsar("Fiestas").pulsar("Más cercanas").pulsar("Permitir").permiso(false);
        assertEquals("NO", permisos().getString("ACCESS_LOCATION", ""));
        assertEquals(LocalDate.now().toString(), permisos().getString("POST_NOTIFICATIONS_DATE_REQUEST", ""));
    }

    @Test
    public void unRechazoDelAccesoAImagenesSeGuardaConSuNombre() {
        Anfitrion h = NoticiasTest.abrirApp();
        assertFalse(PermisosUtil.getPermisoLecturaAlmacenamiento(h.actual()));
        h.esperar().pulsar("Permitir").permiso(false);
        assertEquals("NO", permisos().getString("READ_MEDIA_IMAGES", ""));
        // The empty default means the older storage key was never written.
        assertEquals("", permisos().getString("READ_EXTERNAL_STORAGE", ""));
    }

    private static SharedPreferences permisos() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Permiso", Context.MODE_PRIVATE);
    }
}
