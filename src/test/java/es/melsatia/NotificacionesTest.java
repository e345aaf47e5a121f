/*
 * Tests that push data messages to the running app and tap the resulting notification. Each data
 * map holds one key naming the kind of target and the id or URL to open. destino reads the
 * fragment that MainActivity then shows in content_frame. One Anfitrion is reused across several
 * pushes, so each tap has to replace the previous target.
 */
package es.melsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import es.melsatia.ui.fiestas.FiestaInfoFragment;
import es.melsatia.ui.formaciones.TabFormacionFragment;
import es.melsatia.ui.fragmentos.NavegadorFragment;
import es.melsatia.ui.noticias.NoticiaFragment;
import es.melsatia.ui.noticias.NoticiasFragment;
import es.melsatia.ui.noticias.NoticiasTest;

/**
 * Push messages from the start: each shows a notification whose tap opens its target in MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class NotificacionesTest {

    /**
     * Used both as the url payload and as the URL the WebView must have loaded.
     */
    private static final String WEB = Urls.URL_DOMINIO + "avisoLegalDialog.html";

    @Test
    public void cadaMensajeAbreSuDestino() {
        Anfitrion h = NoticiasTest.abrirApp();

        h.push(Map.of("noticia", "1"), "Nueva noticia", "Estreno de escenario");
        Notification n = h.notificacion();
        // Title and text come from the push's own arguments, not from the data map.
        assertEquals("Nueva noticia", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Estreno de escenario", n.extras.getString(Notification.EXTRA_TEXT));
        h.tocarNotificacion();
        assertTrue(destino(h) instanceof NoticiaFragment);
        assertTrue(h.textos().contains("Estrella del Norte estrena escenario para la temporada"));

        h.push(Map.of("videos_formacion", "2"), "Vídeo nuevo", "Mar de Fondo").tocarNotificacion();
        assertTrue(destino(h) instanceof TabFormacionFragment);
        // The pager is expected to open on page 5 rather than on the first.
        assertEquals(5, Anfitrion.buscar(h.arriba(), ViewPager.class).getCurrentItem());
        assertTrue(h.textos().containsAll(List.of("Orquesta Mar de Fondo", "Mar de Fondo - Directo en Betanzos")));

        h.push(Map.of("info_actuacion", "1"), "Esta noche", "Estrella del Norte en Sanxenxo").tocarNotificacion();
        assertTrue(destino(h) instanceof FiestaInfoFragment);
        assertTrue(h.textos().containsAll(List.of("Sanxenxo, Pontevedra", "Estrella del Norte")));

        h.push(Map.of("url", WEB), "Aviso legal", "Cambios en el aviso legal").tocarNotificacion();
        assertTrue(destino(h) instanceof NavegadorFragment);
        assertEquals(WEB, shadowOf((WebView) h.vista("mWebView")).getLastLoadedUrl());
    }

    @Test
    public void unMensajeSinFormacionNoLlevaLaDelAnterior() {
        Anfitrion h = NoticiasTest.abrirApp();
        // This push is never tapped; its formation data must not carry over into the url
        // notification that follows.
        h.push(Map.of("fechas_formacion", "1"), "Nuevas fiestas", "Estrella del Norte");
        h.push(Map.of("url", WEB), "Aviso legal", "Cambios en el aviso legal").tocarNotificacion();
        assertTrue(destino(h) instanceof NavegadorFragment);
        assertEquals(WEB, shadowOf((WebView) h.vista("mWebView")).getLastLoadedUrl());
    }

    @Test
    public void unMensajeDeUnaPublicacionOFiestaQueYaNoEstaAvisaYVuelve() {
        Anfitrion h = NoticiasTest.abrirApp();
        String error = h.actual().getString(R.string.toast_error);
        // An id of 9999 matches no row, so each kind shows toast_error and falls back to the news
        // list; the key is passed as the message to show which kind failed.
        for (String clave : List.of("noticia", "comunicado", "info_actuacion")) {
            h.push(Map.of(clave, "9999"), "Retirada", "Ya no está").tocarNotificacion();
            assertEquals(clave, error, h.textoToast());
            assertTrue(clave, destino(h) instanceof NoticiasFragment);
        }
    }

    private static Fragment destino(Anfitrion h) {
        return ((AppCompatActivity) h.actual()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
