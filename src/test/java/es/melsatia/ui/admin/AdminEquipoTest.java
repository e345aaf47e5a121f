/*
 * Drives the admin screens of formación 1 through the Anfitrion host and checks each outcome
 * twice: on screen (toast text, list counts, row texts) and in the rows BaseDatos reads back.
 * Every test first calls abrirTab, which saves the admin's credentials and walks from the launcher
 * to one tab, then chains its actions on the host h. The limpiar method runs after every test and
 * removes the member, fichajes and video rows the tests may create, and puts member 4's place
 * back, so the tests do not depend on their order. Validation order and a password changed
 * mid-session are also covered.
 */
package es.melsatia.ui.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.R;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Administrador, the componentes, fichajes and vídeos tabs of the admin of Estrella del Norte (formación 1), run
 * from the start. Each test removes the rows it made, so the seeded world stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdminEquipoTest {

    /**
     * The current year as text, compared with the Temporada column, and turned into an Integer for
     * the Ano_hasta year that unlinking writes.
     */
    private static final String AÑO = String.valueOf(LocalDate.now().getYear());

    /**
     * JUnit creates a new instance for each test method, so each test drives its own host.
     */
    private final Anfitrion h = new Anfitrion();

    @After
    public void limpiar() {
        // Covers both the test's own fichaje and the Baja row that unlinking the added member
        // writes.
        BaseDatos.ejecutar("DELETE FROM fichajes WHERE Nombre_Componente IN ('Olga Rey Pena', 'Xián Lema Río')");
        BaseDatos.ejecutar("DELETE FROM componentes WHERE Nombre_Componente = 'Olga' AND Apellidos_Componente = 'Rey Pena'");
        BaseDatos.ejecutar("DELETE FROM videos WHERE ID_Formacion = 1 AND Cod_Video_Youtube = 'Tq7wE1rY4uI'");
        // Puts member 4's place back to Vigo, the value unaClaveCaducadaNoGuardaYElFormularioSigue
        // expects to stay unchanged, in case a run did save the edit.
        BaseDatos.ejecutar("UPDATE componentes SET Lugar_Componente = 'Vigo' WHERE ID_Componente = 4");
    }

    /** The admin's session as the login form leaves it, then Administrador from the drawer, and one tab. */
    private void abrirTab(String tab) {
        // Writes the session into the app's "Preferencias" store before start, and the launcher
        // reads it from there; commit is synchronous, so the values are stored before iniciar
        // runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit()
                .putString("eMail", "admin@estrelladelnorte.example").putString("Password", "estrella2024").commit();
        h.iniciar().pulsar("Aceptar").menu().pulsar("Administrador").pulsar(tab);
    }

    /**
     * Reads the wording from the app's own resources, so the assertions follow the app's strings
     * instead of a copy of them.
     */
    private static String texto(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void componentesAnadirConFotoModificarYDesvincular() throws Exception {
        abrirTab("Componentes");
        // The seeded formación starts with five members.
        assertTrue(h.textos().contains("5 componentes"));
        assertTrue(h.textos().contains("Lucía Otero Vidal (Lu)"));

        // Absolute path, so the picker receives the same file wherever the build runs.
        File foto = new File("stubs/backend/files/img/componentes/perfil/placeholder.png").getAbsoluteFile();
        // The first photo tap goes through the permission explanation and the system grant. The
        // second tap opens the picker, which gets the file. The terms box must be ticked before
        // Guardar.
        h.opcion("Añadir").escribir("etNombre", "Olga").escribir("etApellidos", "Rey Pena")
                .elegir("spPuesto", "Teclista").escribir("etAnoDesde", "2023").escribir("etFechaNacimiento", "05/04/1995")
                .pulsar("Cambiar foto de perfil").pulsar("Permitir").permiso(true)
                .pulsar("Cambiar foto de perfil").imagen(foto)
                .pulsar("Acepto los términos y condiciones").pulsar("Guardar");
        assertEquals("Componente añadido a la formación", h.textoToast());
        assertTrue(h.textos().contains("6 componentes"));
        assertTrue(h.textos().contains("Olga Rey Pena"));
        // Joins to the open membership only (Ano_hasta null). The database reports unquoted column
        // names in upper case, which is why the map keys are PUESTO_COMPONENTE and so on.
        Map<String, Object> fila = BaseDatos.filas("SELECT c.ID_Componente, c.Puesto_Componente, "
                + "c.Fecha_Nacimiento_Componente, c.Numero_Update, cf.Ano_desde FROM componentes c JOIN "
                + "componentes_formaciones cf ON cf.ID_Componente = c.ID_Componente AND cf.ID_Formacion = 1 "
                + "AND cf.Ano_hasta IS NULL WHERE c.Nombre_Componente = 'Olga'").get(0);
        assertEquals("Teclista", fila.get("PUESTO_COMPONENTE"));
        // The form's day/month/year becomes an ISO date: 05/04/1995 is stored as 1995-04-05, with
        // the day first.
        assertEquals("1995-04-05", String.valueOf(fila.get("FECHA_NACIMIENTO_COMPONENTE")));
        assertEquals(2023, fila.get("ANO_DESDE"));
        // A newly added member is stored with Numero_Update 1.
        assertEquals(1, fila.get("NUMERO_UPDATE"));
        // The upload name is built from the new ID, so ID 7 gives id7perfil.jpg. The byte
        // comparison proves the picked file reached the backend unchanged.
        File subida = new File("target/backend/uploads/img/componentes/perfil/id" + fila.get("ID_COMPONENTE") + "perfil.jpg");
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(foto.toPath()), Files.readAllBytes(subida.toPath())));

        // Opening the row switches the form to edit mode and formats the stored date back as
        // day/month/year.
        h.pulsarFila("Olga Rey Pena");
        assertTrue(h.textos().contains("Modificar Componente"));
        assertTrue(h.textos().contains("05/04/1995"));
        h.escribir("etLugar", "Cambados").pulsar("Acepto los términos y condiciones").pulsar("Guardar");
        assertEquals("Datos del componente guardados", h.textoToast());
        assertEquals("Cambados", BaseDatos.valor("SELECT Lugar_Componente FROM componentes WHERE Nombre_Componente = 'Olga'"));

        // The first Desvincular opens a confirmation that names the member. Confirming it asks, in
        // a toast, whether to record a departure. Accepting that and confirming again unlinks the
        // member.
        h.pulsarFila("Olga Rey Pena").pulsar("Desvincular de la formación");
        assertTrue(h.textos().contains("Olga Rey Pena"));
        h.pulsar("Desvincular");
        assertEquals(texto(R.string.toast_responder_add_baja), h.textoToast());
        h.pulsar("Sí, añadir la baja").pulsar("Desvincular");
        assertTrue(h.textos().contains("5 componentes"));
        assertFalse(h.textos().contains("Olga Rey Pena"));
        // Unlinking closes the membership by writing the current year into Ano_hasta, an integer
        // column.
        assertEquals(Integer.valueOf(AÑO), BaseDatos.valor("SELECT cf.Ano_hasta FROM componentes_formaciones cf "
                + "JOIN componentes c ON c.ID_Componente = cf.ID_Componente WHERE c.Nombre_Componente = 'Olga'"));
        // The Baja fichaje copies the member's puesto and uses the current year as its season.
        assertEquals("Teclista", BaseDatos.valor("SELECT Puesto_Componente FROM fichajes WHERE ID_Formacion = 1 "
                + "AND Nombre_Componente = 'Olga Rey Pena' AND Movimiento = 'Baja' AND Temporada = ?", AÑO));
    }

    @Test
    public void fichajesAnadirModificarYEliminar() {
        abrirTab("Fichajes");
        // The seeded formación has two movements.
        assertTrue(h.textos().contains("2 movimientos"));
        assertTrue(h.textos().contains("Iago Domínguez Rey"));

        h.opcion("Añadir").escribir("etNombreArtista", "Xián Lema Río").elegir("spMovimiento", "Alta")
                .elegir("spPuesto", "Trombonista").pulsar("Acepto los términos y condiciones").pulsar("Guardar");
        assertEquals("Fichaje añadido", h.textoToast());
        assertTrue(h.textos().contains("3 movimientos"));
        assertTrue(h.textos().contains("Xián Lema Río"));
        String sql = "SELECT Puesto_Componente, Movimiento, Temporada FROM fichajes WHERE ID_Formacion = 1 "
                + "AND Nombre_Componente = 'Xián Lema Río'";
        assertEquals("Alta", BaseDatos.filas(sql).get(0).get("MOVIMIENTO"));
        // The season is stored as text equal to the current year.
        assertEquals(AÑO, BaseDatos.filas(sql).get(0).get("TEMPORADA"));

        // Editing the fichaje changes its movement and puesto in place; no second row appears.
        h.pulsarFila("Xián Lema Río").elegir("spMovimiento", "Baja").elegir("spPuesto", "Tubista")
                .pulsar("Acepto los términos y condiciones").pulsar("Guardar");
        assertEquals("Fichaje modificado", h.textoToast());
        assertTrue(h.textos().contains("Tubista"));
        assertEquals("Baja", BaseDatos.filas(sql).get(0).get("MOVIMIENTO"));
        assertEquals("Tubista", BaseDatos.filas(sql).get(0).get("PUESTO_COMPONENTE"));

        // Deleting needs the terms box and then a Sí confirmation.
        h.pulsarFila("Xián Lema Río").pulsar("Acepto los términos y condiciones").pulsar("Eliminar fichaje").pulsar("Sí");
        assertEquals("Fichaje eliminado", h.textoToast());
        assertTrue(h.textos().contains("2 movimientos"));
        assertFalse(h.textos().contains("Xián Lema Río"));
        assertTrue(BaseDatos.filas(sql).isEmpty());
    }

    @Test
    public void videosBuscarAnadirConSuFechaYEliminarTrasLosTerminos() {
        abrirTab("Vídeos");
        // The seeded formación has two videos.
        assertTrue(h.textos().contains("2 vídeos"));
        assertTrue(h.textos().contains("Estrella del Norte - Popurrí verbena"));

        // A link not from YouTube is rejected even though it carries the same code. The watch URL
        // is then accepted and shows the found video's title.
        h.opcion("Añadir").escribir("etEnlaceYoutube", "https://example.com/Zk7pW1sNd4E").pulsar("Buscar");
        assertEquals("El enlace youtube es incorrecto.", h.textoToast());
        h.escribir("etEnlaceYoutube", "https://www.youtube.com/watch?v=Zk7pW1sNd4E").pulsar("Buscar");
        assertTrue(h.textos().contains("Mar de Fondo - Directo en Betanzos"));

        // Nueva búsqueda switches to a keyword search whose results replace the earlier match.
        h.pulsar("Nueva búsqueda").escribir("etPalabrasClave", "ensayo").pulsar("Buscar");
        assertTrue(h.textos().contains("Estrella del Norte - Ensayo general"));
        assertFalse(h.textos().contains("Mar de Fondo - Directo en Betanzos"));
        h.pulsarFila("Estrella del Norte - Ensayo general").pulsar("Acepto los términos y condiciones").pulsar("Añadir");
        assertEquals("Vídeo añadido", h.textoToast());
        assertTrue(h.textos().contains("3 vídeos"));
        // The row's date travels as data: the video keeps its YouTube publication date.
        assertEquals(1L, BaseDatos.valor("SELECT COUNT(*) FROM videos v JOIN youtube_catalogo y "
                + "ON y.ID_Youtube = v.Cod_Video_Youtube WHERE v.ID_Formacion = 1 AND v.Cod_Video_Youtube = 'Tq7wE1rY4uI' "
                + "AND FORMATDATETIME(v.Fecha_Youtube, 'yyyy-MM-dd HH:mm:ss') = "
                + "FORMATDATETIME(y.Fecha_Publicacion, 'yyyy-MM-dd HH:mm:ss')"));

        // Edit mode shows the terms box that deleting requires.
        h.pulsarFila("Estrella del Norte - Ensayo general").pulsar("Eliminar");
        // In edit mode, Eliminar without the ticked box gives the terms toast and reveals the box.
        assertEquals(texto(R.string.debes_leer_terminos), h.textoToast());
        assertTrue(h.vista("ckAceptoTerminos").isShown());
        h.pulsar("Acepto los términos y condiciones").pulsar("Eliminar").pulsar("Sí");
        assertEquals("Vídeo eliminado", h.textoToast());
        assertTrue(h.textos().contains("2 vídeos"));
        // COUNT comes back as a long, hence 0L.
        assertEquals(0L, BaseDatos.valor("SELECT COUNT(*) FROM videos WHERE Cod_Video_Youtube = 'Tq7wE1rY4uI'"));
    }

    @Test
    public void formulariosDeComponenteYFichajePidenLoQueFalta() {
        abrirTab("Componentes");
        // Checks run one at a time in a fixed order: name, puesto, a four-digit year (98 is
        // refused), a real date (31/02 is refused), then terms. Clearing the date skips straight
        // to terms, so the birth date is optional.
        h.opcion("Añadir").pulsar("Guardar");
        assertEquals(texto(R.string.toast_introducir_nombre_musico), h.textoToast());
        h.escribir("etNombre", "Olga").pulsar("Guardar");
        assertEquals(texto(R.string.toast_seleccionar_puesto_trabajo), h.textoToast());
        h.elegir("spPuesto", "Teclista").escribir("etAnoDesde", "98").pulsar("Guardar");
        assertEquals("El año no es correcto", h.textoToast());
        h.escribir("etAnoDesde", "1998").escribir("etFechaNacimiento", "31/02/1990").pulsar("Guardar");
        assertEquals(texto(R.string.toast_fecha_error_formato), h.textoToast());
        h.escribir("etFechaNacimiento", "").pulsar("Guardar");
        assertEquals(texto(R.string.debes_leer_terminos), h.textoToast());
        // None of the refused saves left a row behind.
        assertEquals(0L, BaseDatos.valor("SELECT COUNT(*) FROM componentes WHERE Nombre_Componente = 'Olga'"));

        // Fichajes check in this order: name, movement, puesto, then terms.
        h.atras().pulsar("Fichajes").opcion("Añadir").pulsar("Guardar");
        assertEquals(texto(R.string.toast_introducir_nombre_musico), h.textoToast());
        h.escribir("etNombreArtista", "Xián Lema Río").pulsar("Guardar");
        assertEquals(texto(R.string.toast_seleccionar_alta_baja), h.textoToast());
        h.elegir("spMovimiento", "Alta").pulsar("Guardar");
        assertEquals(texto(R.string.toast_seleccionar_puesto_trabajo), h.textoToast());
        h.elegir("spPuesto", "Tubista").pulsar("Guardar");
        assertEquals(texto(R.string.debes_leer_terminos), h.textoToast());
        assertEquals(0L, BaseDatos.valor("SELECT COUNT(*) FROM fichajes WHERE Nombre_Componente = 'Xián Lema Río'"));
    }

    @Test
    public void unaClaveCaducadaNoGuardaYElFormularioSigue() {
        abrirTab("Componentes");
        // The form is opened for the seeded member 4 and the place is edited before the session
        // changes.
        h.pulsarFila("Brais Fernández Lago").escribir("etLugar", "Cambados");
        // The password was changed on another device after the session started.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit()
                .putString("Password", "antigua").commit();
        // The server refuses the stale password. The form stays open with its edits, and the
        // stored place is not changed.
        h.pulsar("Acepto los términos y condiciones").pulsar("Guardar");
        assertEquals("Usuario o contraseña incorrectos", h.textoToast());
        assertTrue(h.textos().contains("Modificar Componente"));
        assertEquals("Vigo", BaseDatos.valor("SELECT Lugar_Componente FROM componentes WHERE ID_Componente = 4"));
    }
}
