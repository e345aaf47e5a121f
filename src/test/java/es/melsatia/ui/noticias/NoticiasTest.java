/*
 * Robolectric tests start from abrirApp, which is public so other classes can use it, and drive
 * the Noticias screens through Anfitrion. They check texts, the HTML loaded into the WebView,
 * image tags, started intents and BaseDatos rows. Two tests share abrirDenuncia, which goes from a
 * noticia through its zoomed photo to the Denunciar imagen form: one sends a full report and reads
 * the denuncias row, the other walks the validation toasts. The rest check the visit counter, the
 * video and share link, the photo number passed to a componente's screen, and the image a
 * formación's Noticias row shows.
 */
package es.melsatia.ui.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubePlayerView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.R;
import es.melsatia.Urls;
import es.melsatia.VideoPlayer;
import es.melsatia.ui.componentes.ComponenteInfoFragment;

/**
 * Noticias from the start: the list and its search, a noticia and a comunicado with text and photo (video, share),
 * the photo zoomed and reported, and the photo paths and cache keys the screens build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class NoticiasTest {

    /**
     * NOTICIA is in the starting list; COMUNICADO shows only after searching for Mar de Fondo.
     */
    private static final String NOTICIA = "Estrella del Norte estrena escenario para la temporada";
    private static final String COMUNICADO = "Begoña Souto se despide de Mar de Fondo";

    /** The app from the launcher: legal notice accepted, drawer and Premium promotion closed, Noticias shown. */
    public static Anfitrion abrirApp() {
        return new Anfitrion().iniciar().pulsar("Aceptar").atras().atras();
    }

    @Test
    public void buscaYAbreUnComunicadoConTextoYFoto() {
        Anfitrion h = abrirApp();
        assertTrue(h.textos().containsAll(List.of(NOTICIA, "Martín Rial: «Vuelvo con más ganas que nunca»")));
        assertFalse(h.textos().contains(COMUNICADO));

        // The search replaces the list: COMUNICADO appears and NOTICIA, from another formación,
        // leaves it.
        h.buscador("Mar de Fondo").espera(3500);
        assertTrue(h.textos().contains(COMUNICADO));
        assertFalse(h.textos().contains(NOTICIA));

        // Visitas is read before opening, so the increment can be checked as exactly one; for
        // example 7 before must become 8 after.
        Object visitas = BaseDatos.valor("SELECT Visitas FROM comunicados WHERE ID_Comunicado = 2");
        h.pulsarFila(COMUNICADO);
        assertTrue(h.textos().containsAll(List.of("Noticia", "Begoña Souto Carballo", COMUNICADO)));
        // texto reads the HTML last loaded into wvTexto through Robolectric's WebView shadow.
        assertTrue(texto(h).contains("Después de ocho temporadas"));
        assertEquals("1", h.vista("ivImagen").getTag());
        assertEquals(((Number) visitas).intValue() + 1,
                ((Number) BaseDatos.valor("SELECT Visitas FROM comunicados WHERE ID_Comunicado = 2")).intValue());

        // a noticia of the same search: its video plays, and it is shared by its link
        h.atras().pulsarFila("Mar de Fondo graba su primer disco en directo").tocar("ivImagenVideo");
        // Tapping the video image makes VideoPlayer the current activity, with the noticia's video
        // ID set on the player view.
        assertTrue(h.actual() instanceof VideoPlayer);
        assertTrue(h.textos().contains("Mar de Fondo - Directo en Betanzos"));
        assertEquals("Zk7pW1sNd4E", ((YouTubePlayerView) h.vista("youtubeView")).getVideoId());
        h.tocar("ibCerrarVideo").opcion("Compartir");
        // The last intent in externos is the chooser, whose EXTRA_INTENT holds the share intent
        // carrying the link as EXTRA_TEXT.
        Intent compartir = h.externos.get(h.externos.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is URL_DOMINIO plus "noticias/" and the noticia's ID, here 11.
        assertEquals(Urls.URL_DOMINIO + "noticias/11", compartir.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void laFotoDeUnaNoticiaSeAmpliaYSeDenuncia() {
        Anfitrion h = abrirDenuncia();
        h.escribir("etNombre", "Ana Pérez Lema").escribir("etNombreEmpresa", "Fotos Lema")
                .escribir("etCorreoElectronico", "ana.lema@example.com")
                .escribir("etConfirmaCorreoElectronico", "ana.lema@example.com")
                .escribir("etMotivoDenuncia", "La foto es mía y no di permiso")
                .pulsar("Acepto facilitar mis datos de contacto").pulsar("He leído y acepto el aviso legal")
                .pulsar("Enviar");

        assertEquals("Denuncia enviada. Revisaremos la imagen lo antes posible.", h.textoToast());
        assertTrue(h.textos().contains("Denunciar imagen"));
        // get(0) throws on an empty list, so a missing row also fails the test.
        Map<String, Object> fila = BaseDatos.filas("SELECT * FROM denuncias WHERE Email = ?", "ana.lema@example.com").get(0);
        assertEquals("Ana Pérez Lema", fila.get("NOMBRE"));
        assertEquals("Fotos Lema", fila.get("NOMBRE_EMPRESA"));
        assertEquals("La foto es mía y no di permiso", fila.get("MOTIVO_DENUNCIA"));
        // CONTENIDO_DENUNCIADO joins a fixed prefix with the noticia's title.
        assertEquals("Imagen de la noticia " + NOTICIA, fila.get("CONTENIDO_DENUNCIADO"));
        // the photo's URL carries the noticia's update number (it ended in lastMod=null)
        assertEquals(Urls.URL_DOMINIO + "img/noticias/noticia1.jpg?lastMod=1", fila.get("URL_DENUNCIADA"));
    }

    @Test
    public void elFormularioDeDenunciaCompruebaSusCampos() {
        Anfitrion h = abrirDenuncia();
        // Each Enviar shows only the first failing check: name, email, its format, confirmation,
        // match, motivo, contact consent, legal notice.
        assertEquals(s(R.string.toast_introducir_tu_nombre), h.pulsar("Enviar").textoToast());
        h.escribir("etNombre", "Ana");
        assertEquals(s(R.string.toast_introducir_tu_email), h.pulsar("Enviar").textoToast());
        h.escribir("etCorreoElectronico", "ana@");
        assertEquals(s(R.string.toast_tu_email_incorrecto), h.pulsar("Enviar").textoToast());
        h.escribir("etCorreoElectronico", "ana.campos@example.com");
        assertEquals(s(R.string.toast_confirmar_tu_email), h.pulsar("Enviar").textoToast());
        // The confirmation differs by one letter, so it reaches the mismatch toast.
        h.escribir("etConfirmaCorreoElectronico", "ana.campo@example.com");
        assertEquals(s(R.string.toast_emails_no_coincide), h.pulsar("Enviar").textoToast());
        h.escribir("etConfirmaCorreoElectronico", "ana.campos@example.com");
        assertEquals(s(R.string.toast_introducir_motivo_denuncia), h.pulsar("Enviar").textoToast());
        h.escribir("etMotivoDenuncia", "No es de la noticia");
        assertEquals(s(R.string.debes_aceptar_condiciones_denuncia), h.pulsar("Enviar").textoToast());
        h.pulsar("Acepto facilitar mis datos de contacto");
        assertEquals(s(R.string.debes_leer_terminos), h.pulsar("Enviar").textoToast());
        // Every send failed, so no row exists for this email.
        assertTrue(BaseDatos.filas("SELECT * FROM denuncias WHERE Email = ?", "ana.campos@example.com").isEmpty());
    }

    @Test
    public void elComponenteDeUnComunicadoRecibeSuPropioNumeroDeFoto() {
        Anfitrion h = abrirApp().pulsarFila("Martín Rial: «Vuelvo con más ganas que nunca»");
        // On this comunicado, tapping llFormacion opens the componente's screen instead of a
        // formación's.
        h.tocar("llFormacion");
        Fragment f = ((AppCompatActivity) h.actual()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(f instanceof ComponenteInfoFragment);
        // the member's photo number, not the comunicado's (1)
        assertEquals(String.valueOf(BaseDatos.valor("SELECT Numero_Update FROM componentes WHERE ID_Componente = 2")),
                f.getArguments().getString("Numero_Update"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void laListaDeUnaFormacionMuestraLaFotoDelComunicado() {
        // llFormacion on NOTICIA opens its formación, whose Noticias tab lists the comunicado as a
        // row.
        Anfitrion h = abrirApp().pulsarFila(NOTICIA).tocar("llFormacion").pulsar("Noticias");
        View fila = Anfitrion.porTexto(h.arriba(), "Martín Rial: «Vuelvo con más ganas que nunca»");
        // Climbs from the matching text to the AdapterView's direct child, the row, so
        // findViewById searches only that row's image.
        while (!(fila.getParent() instanceof AdapterView)) {
            fila = (View) fila.getParent();
        }
        ImageView foto = fila.findViewById(R.id.ivImagen);
        // The same bounded wait as elsewhere: up to 50 rounds until the tag reads "1".
        for (int i = 0; i < 50 && !"1".equals(foto.getTag()); i++) {
            h.espera(100);
        }
        Bitmap vista = ((BitmapDrawable) foto.getDrawable()).getBitmap();
        // The reference file is read by a path relative to the working directory; matching pixel
        // (2, 2) ties the row's image to the comunicados file.
        Bitmap comunicados = BitmapFactory.decodeFile("stubs/backend/files/img/comunicados/placeholder.png");
        assertEquals(comunicados.getPixel(2, 2), vista.getPixel(2, 2));
    }

    /** Noticia → its photo → AmpliarImagen → Denunciar imagen. */
    private static Anfitrion abrirDenuncia() {
        Anfitrion h = abrirApp().pulsarFila(NOTICIA);
        // "18 metros" in the HTML confirms the noticia's text loaded before its photo is tapped.
        assertTrue(texto(h).contains("18 metros"));
        h.tocar("ivImagen");
        assertTrue(h.textos().containsAll(List.of("Ampliar Imagen", "Denunciar imagen")));
        return h.pulsar("Denunciar imagen");
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String texto(Anfitrion h) {
        return shadowOf((WebView) h.vista("wvTexto")).getLastLoadDataWithBaseURL().data;
    }
}
