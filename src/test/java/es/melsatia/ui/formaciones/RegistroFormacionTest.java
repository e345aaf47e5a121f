/*
 * Robolectric tests open the registro form from the Formaciones options menu, fill it through
 * Anfitrion, and check toasts and rows in formaciones_registradas. One test fills every field and
 * compares the stored row column by column. The other presses Enviar after each field to walk
 * through the checks in their order and confirm no row is saved.
 */
package es.melsatia.ui.formaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.R;

/**
 * The registro de formación form checks its fields and stores the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class RegistroFormacionTest {

    @Test
    public void registroGuardaLaSolicitud() {
        Anfitrion h = abrirRegistro();
        rellenar(h, "Banda del Registro");
        // The terms box is ticked last; validaciones shows that without the tick the send stops at
        // debes_leer_terminos.
        h.pulsar("Acepto los términos y condiciones").pulsar("Enviar");

        assertEquals("Solicitud enviada. Revisaremos los datos y daremos de alta la formación.", h.textoToast());
        assertTrue(h.textos().contains("Orquestas"));
        // Filtering by this test's formación name finds only its request, and a size of 1 shows
        // that one send stores one row.
        List<Map<String, Object>> filas = BaseDatos.filas("SELECT * FROM formaciones_registradas "
                + "WHERE Nombre_Formacion = ?", "Banda del Registro");
        assertEquals(1, filas.size());
        Map<String, Object> fila = filas.get(0);
        // The map keys come back in upper case even though the query names Nombre_Formacion, so
        // lookups must use the names BaseDatos returns.
        assertEquals("Rosa Pérez", fila.get("NOMBRE_REMITENTE"));
        assertEquals("rosa@example.com", fila.get("EMAIL_REMITENTE"));
        assertEquals("Grupo", fila.get("TIPO_FORMACION"));
        // The founding year is stored as the String "2021".
        assertEquals("2021", fila.get("ANO_FUNDACION_FORMACION"));
        assertEquals("banda@example.com", fila.get("EMAIL_FORMACION"));
        assertEquals("Lugo", fila.get("PROVINCIA_FORMACION"));
        assertEquals("Ana, Luis", fila.get("COMPONENTES_FORMACION"));
    }

    /** Each check in turn stops the form with its own toast; nothing is sent until all pass. */
    @Test
    public void validaciones() {
        Anfitrion h = abrirRegistro();
        // The form reports only the first failing check, so fixing one field per step walks the
        // order: sender name, sender email and its format, type, formación name, year and its
        // format, formación email and its format, province, terms.
        enviar(h, R.string.toast_introducir_tu_nombre);
        h.escribir("etNombreRemitente", "Rosa Pérez");
        enviar(h, R.string.toast_introducir_tu_email);
        h.escribir("eteMailRemitente", "rosa@");
        enviar(h, R.string.toast_tu_email_incorrecto);
        h.escribir("eteMailRemitente", "rosa@example.com");
        enviar(h, R.string.toast_seleccionar_tipo_formacion);
        h.elegir("spTipoFormacion", "Charanga");
        enviar(h, R.string.toast_introducir_nombre_formacion);
        h.escribir("etNombreFormacion", "Charanga Sin Enviar");
        enviar(h, R.string.toast_introducir_ano_fundacion);
        h.escribir("etAnoFundacion", "dos mil");
        // A non-numeric year gets its own toast, different from an empty one.
        enviar(h, R.string.toast_ano_fundacion_incorrecto);
        h.escribir("etAnoFundacion", "2000");
        enviar(h, R.string.toast_introducir_email_formacion);
        h.escribir("etEmail", "charanga.example.com");
        enviar(h, R.string.toast_email_formacion_incorrecto);
        h.escribir("etEmail", "charanga@example.com");
        enviar(h, R.string.toast_seleccionar_provincia_formacion);
        h.elegir("spProvincia", "Navarra");
        enviar(h, R.string.debes_leer_terminos);
        // After every failed send, no row with this name exists.
        assertEquals(0, BaseDatos.filas("SELECT * FROM formaciones_registradas WHERE Nombre_Formacion = ?",
                "Charanga Sin Enviar").size());
    }

    private static Anfitrion abrirRegistro() {
        // The form opens from the options menu on the Formaciones screen, after abrirFormaciones's
        // steps.
        return FormacionesTest.abrirFormaciones().opcion("Registrar formación");
    }

    /**
     * Fills every field except the terms box, leaving the tick to the caller; the chaining relies
     * on escribir and elegir returning the Anfitrion.
     */
    private static void rellenar(Anfitrion h, String nombre) {
        h.escribir("etNombreRemitente", "Rosa Pérez").escribir("eteMailRemitente", "rosa@example.com")
                .elegir("spTipoFormacion", "Grupo").escribir("etNombreFormacion", nombre)
                .escribir("etAnoFundacion", "2021").escribir("etEmail", "banda@example.com")
                .elegir("spProvincia", "Lugo").escribir("etComponentes", "Ana, Luis");
    }

    private static void enviar(Anfitrion h, int toast) {
        h.pulsar("Enviar");
        assertEquals(RuntimeEnvironment.getApplication().getString(toast), h.textoToast());
    }
}
