/*
 * Drives the app under Robolectric through the Anfitrion helper, signing in as a band
 * administrator with AdminSesionTest.entrar, then checks both the screen (texts, toasts, views)
 * and the database through BaseDatos. Each form test walks through the validation toasts one by
 * one, in the order the screens report them, before the valid save. Tests that change seeded rows
 * put them back in finally blocks so the data stays as other tests expect; the last test calls the
 * server endpoints directly with JSONParser.
 */
package es.melsatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import es.melsatia.ui.admin.MapaAdminFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Administrador: the formación's info and afiche, its noticias and fiestas and today's banners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // picked images are real PNGs, decoded and shown
public class AdminFormacionTest {

    /** A PNG of one colour on the device, for the image picker. */
    private static File imagen(String nombre, int color) throws Exception {
        // 300 by 200 pixels of one colour; the centre pixel later shows which image the screen
        // displays.
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // Written under the app's files directory so the picker helper can hand it to the app.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), nombre);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the exact colour survives the round trip; the quality argument
            // has no effect for PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Picks an image as a person does: the first time the app asks for the permission to read images. */
    private static void elegirImagen(Anfitrion h, String boton, File imagen) {
        // The first tap raises the permission prompt, "Permitir" and permiso(true) grant it, and
        // the second tap of the same button opens the picker that receives the file.
        h.pulsar(boton).pulsar("Permitir").permiso(true).pulsar(boton).imagen(imagen);
    }

    /** Opens a drawer entry; the second screen opened asks for notifications first, which a person declines. */
    private static Anfitrion abrir(Anfitrion h, String entrada) {
        h.menu().pulsar(entrada);
        // Only when the notifications prompt is on screen does it tap "Ahora no"; otherwise the
        // helper is returned unchanged.
        return h.actual() instanceof SolicitarPermiso ? h.pulsar("Ahora no") : h;
    }

    /** Whether the text shows within a few seconds (lists wait for their ad first). */
    private static boolean muestra(Anfitrion h, String texto) {
        // Polls up to 30 times at 200 ms, about six seconds, and checks once more at the end so a
        // late text still counts.
        for (int i = 0; i < 30 && !h.textos().contains(texto); i++) {
            h.espera(200);
        }
        return h.textos().contains(texto);
    }

    private static Object valor(String sql, Object... params) {
        return BaseDatos.valor(sql, params);
    }

    @Test
    public void editaLosDatosYElAficheDeLaFormacion() throws Exception {
        // Signs in as the admin of formación 4, whose seeded data is checked first.
        Anfitrion h = AdminSesionTest.entrar("admin@losfaros.example", "faros2024");
        assertTrue(h.textos().toString(), h.textos().containsAll(java.util.Arrays.asList("Los Faros", "losfaros@example.com", "Asturias")));
        try {
            // An address with no @ is the first error reported.
            h.pulsar("Editar datos").escribir("etEmailFormacion", "faros").pulsar("Guardar");
            assertEquals("El correo electrónico no es correcto", h.textoToast());
            // Choosing the "Seleccione" placeholder counts as no provincia.
            h.escribir("etEmailFormacion", "contacto@losfaros.example").elegir("spProvincia", "Seleccione").pulsar("Guardar");
            assertEquals("Selecciona la provincia", h.textoToast());
            h.elegir("spProvincia", "Cantabria").pulsar("Guardar");
            assertEquals("Debes leer y aceptar los términos y condiciones", h.textoToast());
            // The terms checkbox is the last check; once it is ticked, the save goes through.
            h.pulsar("Acepto los términos y condiciones").escribir("etAnoFundacion", "2014").pulsar("Guardar");
            assertEquals("Datos guardados correctamente", h.textoToast());
            assertTrue(h.textos().toString(), h.textos().containsAll(java.util.Arrays.asList("contacto@losfaros.example", "Cantabria", "2014")));
            Map<String, Object> f = BaseDatos.filas("SELECT * FROM formaciones WHERE ID_Formacion = 4").get(0);
            assertEquals("contacto@losfaros.example", f.get("EMAIL_FORMACION"));
            assertEquals("Cantabria", f.get("PROVINCIA_FORMACION"));
            // The year is read back as an integer, so it is compared with 2014, not "2014".
            assertEquals(2014, f.get("ANO_FUNDACION_FORMACION"));

            elegirImagen(h, "Cambiar afiche", imagen("afiche.png", Color.rgb(30, 120, 220)));
            assertEquals("Afiche actualizado correctamente", h.textoToast());
            // Numero_Update goes from 0 to 1 with the new afiche; the finally block sets it back
            // to 0.
            assertEquals(1, valor("SELECT Numero_Update FROM formaciones WHERE ID_Formacion = 4"));
            // Waits up to 50 times 100 ms, five seconds, for the loader to put a BitmapDrawable in
            // the view.
            for (int i = 0; i < 50 && !(((ImageView) h.vista("ivAfiche")).getDrawable() instanceof BitmapDrawable); i++) {
                h.espera(100); // the image loader's own threads
            }
            Bitmap afiche = ((BitmapDrawable) ((ImageView) h.vista("ivAfiche")).getDrawable()).getBitmap();
            // Compares the centre pixel with the colour written by imagen, so an old or
            // placeholder image fails.
            assertEquals(Color.rgb(30, 120, 220), afiche.getPixel(afiche.getWidth() / 2, afiche.getHeight() / 2));
        } finally {
            // Restores formación 4's seeded values even when an assertion fails.
            BaseDatos.ejecutar("UPDATE formaciones SET Email_Formacion = 'losfaros@example.com', Provincia_Formacion = "
                    + "'Asturias', Ano_Fundacion_Formacion = 2015, Numero_Update = 0 WHERE ID_Formacion = 4");
        }
    }

    @Test
    public void publicaUnaNoticiaConImagenYLaEliminaDesdeSuDetalle() throws Exception {
        // Signs in as the admin of formación 1 and opens the Noticias tab.
        Anfitrion h = AdminSesionTest.entrar("admin@estrelladelnorte.example", "estrella2024").pulsar("Noticias");
        // the tab asks for its noticias with the admin's key in the body, not in the address (server.log)
        String pedida = " /php_bd_apk/admin/adminNoticiasFormacion.php 200 ";
        // Reads the local test server's request log; pedida includes the 200 status, so only
        // answered requests match.
        List<String> log = Files.readAllLines(Paths.get("target/backend/server.log"));
        assertTrue(log.stream().anyMatch(l -> l.contains(" POST" + pedida)));
        assertFalse(log.stream().anyMatch(l -> l.contains(" GET" + pedida)));
        // Empty text is rejected first, then a malformed YouTube link, then the unticked terms.
        h.opcion("Añadir").pulsar("Publicar");
        assertEquals("Introduce el texto de la publicación", h.textoToast());
        h.escribir("etTexto", "Llega el verano.\nNuevas fechas en julio.").escribir("etEnlaceYoutube", "sin enlace").pulsar("Publicar");
        assertEquals("El enlace youtube es incorrecto.", h.textoToast());
        h.escribir("etEnlaceYoutube", "").pulsar("Publicar");
        assertEquals("Debes leer y aceptar los términos y condiciones", h.textoToast());
        h.pulsar("Acepto los términos y condiciones").escribir("etTitular", "Fechas de verano");
        elegirImagen(h, "Seleccionar imagen", imagen("noticia.png", Color.GREEN));
        h.pulsar("Publicar");
        assertEquals("Noticia publicada", h.textoToast());
        assertTrue(h.textos().toString(), h.textos().contains("Fechas de verano"));
        Map<String, Object> n = BaseDatos.filas("SELECT * FROM noticias WHERE Titular_Noticia = 'Fechas de verano'").get(0);
        assertEquals("Noticia", n.get("TIPO_NOTICIA"));
        assertEquals(1, n.get("ID_FORMACION"));
        // The typed newline is stored as an HTML line break; the CAST makes the column come back
        // as a plain string for assertEquals.
        assertEquals("Llega el verano.<br>Nuevas fechas en julio.", valor("SELECT CAST(Texto_Noticia AS VARCHAR) FROM noticias "
                + "WHERE ID_Noticia = ?", n.get("ID_NOTICIA")));
        // The image file is named after the new noticia id, with a .jpg name even though a PNG was
        // picked.
        assertEquals("id" + n.get("ID_NOTICIA") + ".jpg", n.get("FOTO_NOTICIA"));
        assertEquals(1, n.get("NUMERO_UPDATE_NOTICIA"));

        // The new noticia also shows in the public Noticias list, which may wait for its ad first.
        assertTrue(h.textos().toString(), muestra(abrir(h, "Noticias"), "Fechas de verano"));

        // Back to the admin list, to delete from the noticia's detail screen.
        h.menu().pulsar("Administrador").pulsar("Noticias").pulsarFila("Fechas de verano");
        h.pulsar("Eliminar publicación").pulsar("Sí");
        assertEquals("Publicación eliminada", h.textoToast());
        // COUNT(*) comes back as a long, hence 0L.
        assertEquals(0L, valor("SELECT COUNT(*) FROM noticias WHERE ID_Noticia = ?", n.get("ID_NOTICIA")));
        assertFalse(h.textos().contains("Fechas de verano"));
    }

    @Test
    public void anadeEditaYEliminaUnaFiesta() {
        // Yesterday and tomorrow are taken from the real clock, so the date checks hold on any day
        // the test runs.
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DATE, -1);
        Calendar manana = Calendar.getInstance();
        manana.add(Calendar.DATE, 1);
        // lugar gives the place the map search finds, so the marker can be checked against
        // latitude 43.2986.
        Anfitrion h = AdminSesionTest.entrar("admin@estrelladelnorte.example", "estrella2024").lugar("Vilalba, Lugo", 43.2986, -7.6808);
        // Calendar months start at 0, hence the +1 for the date picker helper.
        h.pulsar("Fiestas").opcion("Añadir").tocar("etFecha").fecha(ayer.get(Calendar.YEAR), ayer.get(Calendar.MONTH) + 1, ayer.get(Calendar.DATE));
        h.pulsar("Guardar");
        assertEquals("La fecha no puede ser anterior a hoy", h.textoToast());
        h.tocar("etFecha").fecha(manana.get(Calendar.YEAR), manana.get(Calendar.MONTH) + 1, manana.get(Calendar.DATE)).pulsar("Guardar");
        assertEquals("Introduce el lugar", h.textoToast());
        h.escribir("etLugar", "Vilalba").pulsar("Guardar");
        assertEquals("Selecciona la provincia", h.textoToast());
        h.elegir("spProvincia", "Lugo").pulsar("Buscar en el mapa");
        // A one-element array lets the map callback lambda store the map.
        GoogleMap[] mapa = new GoogleMap[1];
        MapaAdminFragment m = (MapaAdminFragment) AdminSesionTest.fragmento(h);
        ((SupportMapFragment) m.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(g -> mapa[0] = g);
        // Lets the asynchronous getMapAsync callback run before the marker is read.
        h.esperar();
        assertEquals(43.2986, mapa[0].getMarkers().get(0).getPosition().latitude, 1e-6);
        // Only the night time is set here; the afternoon time is added later by editing.
        h.pulsar("Aceptar").tocar("etHoraNoche").hora(23, 30).pulsar("Guardar");
        assertEquals("Fiesta añadida correctamente", h.textoToast());
        Map<String, Object> f = BaseDatos.filas("SELECT * FROM fechas WHERE Lugar = 'Vilalba'").get(0);
        assertEquals("Lugo", f.get("PROVINCIA"));
        // Times are stored as HH:mm text, "23:30" here.
        assertEquals("23:30", f.get("HORA_NOCHE"));
        assertEquals(1, f.get("ID_FORMACION"));
        // the map's place goes with the saved form: a new form starts empty
        h.atras().opcion("Añadir");
        assertEquals("", ((TextView) h.vista("etLugar")).getText().toString());
        h.atras();

        // Edits the same row; 18:00 goes into Hora_Tarde.
        h.pulsarFila("Vilalba").tocar("etHoraTarde").hora(18, 0).pulsar("Guardar");
        assertEquals("Fiesta modificada correctamente", h.textoToast());
        assertEquals("18:00", valor("SELECT Hora_Tarde FROM fechas WHERE ID_Fecha = ?", f.get("ID_FECHA")));
        // The public list shows the place with its provincia, as "Vilalba, Lugo".
        assertTrue(h.textos().toString(), muestra(abrir(h, "Fiestas"), "Vilalba, Lugo"));

        h.menu().pulsar("Administrador").pulsar("Fiestas").pulsarFila("Vilalba").pulsar("Eliminar fiesta").pulsar("Sí");
        assertEquals("Fiesta eliminada", h.textoToast());
        assertEquals(0L, valor("SELECT COUNT(*) FROM fechas WHERE ID_Fecha = ?", f.get("ID_FECHA")));
        assertFalse(h.textos().contains("Vilalba"));
    }

    @Test
    public void losAvisosDeHoyActualizanLaFiestaYCompartenLaUbicacion() {
        // Relies on formación 1's seeded fiesta for today (ID_Fecha 1), which shows the update and
        // share banners on the admin screen.
        Anfitrion h = AdminSesionTest.entrar("admin@estrelladelnorte.example", "estrella2024");
        try {
            // The update form opens filled with the stored description.
            h.pulsar("Actualizar los datos de la fiesta de hoy");
            assertEquals("Fiestas del Carmen. Verbena en el paseo marítimo.", ((TextView) h.vista("etDescripcion")).getText().toString());
            h.pulsar("Guardar");
            assertEquals("Fiesta modificada correctamente", h.textoToast());
            // Saving today's data removes its banner.
            assertFalse(h.textos().contains("Actualizar los datos de la fiesta de hoy"));
            // Fecha_Mod must fall within the last five minutes, which shows the save stamped the
            // row with the current time.
            assertTrue((Boolean) valor("SELECT Fecha_Mod > DATEADD(MINUTE, -5, LOCALTIMESTAMP) FROM fechas WHERE ID_Fecha = 1"));

            // Sharing needs the location permission, granted through the same prompt steps as
            // images.
            h.pulsar("Compartir ubicación").pulsar("Permitir").permiso(true);
            assertTrue(h.textos().toString(), h.textos().contains("Sanxenxo (Pontevedra)"));
            // Sets the device location before sending.
            h.ubicacion(42.39965, -8.80702).pulsar("Enviar ubicación");
            assertEquals("Ubicación enviada. ¡Gracias!", h.textoToast());
            assertFalse(h.textos().contains("Compartir ubicación"));
            Map<String, Object> f = BaseDatos.filas("SELECT * FROM fechas WHERE ID_Fecha = 1").get(0);
            // TipoUbicacionGPS goes from the seeded 1 to 2 once a location is shared.
            assertEquals(2, f.get("TIPOUBICACIONGPS"));
            assertEquals(42.39965, ((Number) f.get("LATITUD")).doubleValue(), 1e-6);
            assertEquals(-8.80702, ((Number) f.get("LONGITUD")).doubleValue(), 1e-6);
            assertEquals(1L, valor("SELECT COUNT(*) FROM ubicaciones_compartidas WHERE Lugar = 'Sanxenxo'"));
        } finally {
            // Puts back the seeded coordinates, type 1 and a Fecha_Mod 300 hours old in both
            // tables, whatever the test outcome.
            for (String tabla : new String[]{"fechas", "lugares"}) {
                BaseDatos.ejecutar("UPDATE " + tabla + " SET Latitud = 42.3996, Longitud = -8.807, TipoUbicacionGPS = 1, "
                        + "Fecha_Mod = DATEADD(HOUR, -300, LOCALTIMESTAMP) WHERE Lugar = 'Sanxenxo'");
            }
        }
    }

    /** The server's checks on admin writes, through the app's own JSONParser. */
    @Test
    public void lasEscriturasExigenLaClaveYLaFormacionDelAdministrador() throws Exception {
        // Credentials of formación 4's admin, sent against formación 1's data.
        HashMap<String, String> p = new HashMap<>();
        p.put("Email_Admin", "admin@losfaros.example");
        p.put("Password_Admin", "faros2024");
        p.put("ID_Formacion", "1");
        p.put("Fecha", "2030-08-15");
        p.put("Lugar", "Ribadeo");
        p.put("Provincia", "Lugo");
        // A request for another band's formación is refused with its own message.
        JSONObject r = new JSONParser().makeHttpRequest(Urls.URL_FECHA_ADD, "POST", p);
        assertEquals("No eres administrador de esta formación", r.getString("message"));
        p.put("ID_Formacion", "4");
        // A wrong password is reported as a generic login failure.
        p.put("Password_Admin", "faros");
        assertEquals("Usuario o contraseña incorrectos", new JSONParser().makeHttpRequest(Urls.URL_FECHA_ADD, "POST", p).getString("message"));
        // The delete is refused with success 0, and the noticia still exists afterwards.
        p.put("ID_Noticia", "1"); // a noticia of formación 1
        assertEquals(0, new JSONParser().makeHttpRequest(Urls.URL_NOTICIA_DELETE, "POST", p).getInt("success"));
        // Neither refused request changed the database.
        assertEquals(0L, valor("SELECT COUNT(*) FROM fechas WHERE Lugar = 'Ribadeo'"));
        assertEquals(1L, valor("SELECT COUNT(*) FROM noticias WHERE ID_Noticia = 1"));

        // an estado (no titular) goes without its image when the app could not read it
        p.put("Password_Admin", "faros2024");
        p.put("Titular_Noticia", "");
        p.put("Texto_Noticia", "Ensayo general esta tarde");
        r = new JSONParser().makeHttpRequest(Urls.URL_ESTADO_ADD, "POST", p);
        // The new estado's id comes back as a string in the JSON answer.
        p.put("ID_Noticia", r.getString("ID_Noticia"));
        // The upload with an empty Imagen is refused, and the row keeps a null FOTO_NOTICIA.
        p.put("Imagen", "");
        assertEquals("No se ha recibido la imagen", new JSONParser().makeHttpRequest(Urls.URL_ESTADO_SUBIR_IMAGEN, "POST", p).getString("message"));
        List<Map<String, Object>> e = BaseDatos.filas("SELECT * FROM noticias WHERE ID_Noticia = ?", Integer.valueOf(r.getString("ID_Noticia")));
        assertEquals("Estado", e.get(0).get("TIPO_NOTICIA"));
        assertEquals(null, e.get(0).get("FOTO_NOTICIA"));
        // Removes the estado so the test leaves no extra row behind.
        BaseDatos.ejecutar("DELETE FROM noticias WHERE ID_Noticia = ?", Integer.valueOf(r.getString("ID_Noticia")));
    }
}
