package es.melsatia.ui.componentes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import es.melsatia.Anfitrion;
import es.melsatia.BaseDatos;
import es.melsatia.JSONParser;
import es.melsatia.R;
import es.melsatia.SolicitarPermiso;
import es.melsatia.Urls;

/** Componentes: search, birthdays, a member's profile, fan on/off, and the server's filters behind them. */
// a tall phone, so whole lists and profiles show without scrolling
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class ComponentesTest {

    /** The medium ad covers each list this long (server parameter 1). */
    public static final long ANUNCIO = 3100;

    /** From the start, the drawer's section, past the notifications prompt, until its list shows. */
    public static Anfitrion abrir(String seccion) {
        Anfitrion h = new Anfitrion().iniciar().pulsar("Aceptar").menu().pulsar(seccion);
        if (h.actual() instanceof SolicitarPermiso) {
            h.pulsar("Ahora no");
        }
        return h.espera(ANUNCIO);
    }

    public static String titulo(Anfitrion h) {
        return String.valueOf(((AppCompatActivity) h.actual()).getSupportActionBar().getTitle());
    }

    public static String texto(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void buscaUnComponenteVeSuPerfilSeHaceFanYAbreSuFormacionPasada() {
        Anfitrion h = abrir("Componentes");
        assertTrue(h.textos().contains("Ana García Suárez"));
        h.opcion("Buscar").escribir("etNombreComponente", "mart").pulsar("Buscar").espera(ANUNCIO);
        List<String> t = h.textos();
        assertTrue(t.toString(), t.contains("Martín Rial Souto") && t.contains("Marta López Río"));
        assertFalse(t.contains("Ana García Suárez"));

        h.pulsarFila("Martín Rial Souto").espera(300);
        t = h.textos();
        assertEquals("Componente", titulo(h));
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Cambados", "Estrella del Norte", "Mar de Fondo",
                "Ranking General", "Martín Rial: «Vuelvo con más ganas que nunca»")));
        assertEquals("1", h.vista("ivFotoPerfil").getTag());

        // no account yet: the star asks for one, then each tap turns fan on and off on the server
        h.tocar("ivEstrella").cuenta("usuario.prueba@example.com");
        String fan = "SELECT COUNT(*) FROM fans WHERE Usuario = 'usuario.prueba@example.com' AND ID_Componente = 2";
        assertEquals(0L, BaseDatos.valor(fan));
        h.tocar("ivEstrella");
        assertEquals(1L, BaseDatos.valor(fan));
        assertEquals("Ahora eres fan de este componente", h.textoToast());
        h.tocar("ivEstrella");
        assertEquals(0L, BaseDatos.valor(fan));

        h.pulsarFila("Mar de Fondo");
        assertEquals("Orquesta Mar de Fondo", titulo(h));
    }

    @Test
    public void elBuscadorPideUnFiltroAvisaSinResultadosYListaPuestosYCumpleaneros() {
        Anfitrion h = abrir("Componentes");
        h.opcion("Buscar").pulsar("Buscar");
        assertEquals(texto(R.string.toast_sin_filtros), h.textoToast());

        h.elegir("spPuestoComponente", "Bateria").pulsar("Buscar").espera(ANUNCIO);
        List<String> t = h.textos();
        assertTrue(t.toString(), t.contains("Iago Domínguez Rey") && t.contains("Rubén Fernández Cueto"));
        assertFalse(t.contains("Ana García Suárez"));

        h.opcion("Buscar").escribir("etNombreComponente", "zzz").pulsar("Buscar").espera(ANUNCIO);
        assertTrue(h.vista("tvNoHayComponentes").isShown());

        // today is the birthday of two seeded members, so the birthday item shows and lists them
        assertTrue(shadowOf(h.actual()).getOptionsMenu().findItem(R.id.action_cumples).isVisible());
        h.opcion("Cumpleaños de hoy").espera(ANUNCIO);
        t = h.textos();
        assertTrue(t.toString(), t.contains("Lucía Otero Vidal (Lu)") && t.contains("Tomás Ferreiro Lamas"));
        assertFalse(t.contains("Martín Rial Souto"));

        // a past formación that is not in the database cannot be opened
        // Cancelar clears the last filters (the puesto too)
        h.opcion("Buscar").pulsar("Cancelar").opcion("Buscar").escribir("etNombreComponente", "xo");
        h.pulsar("Buscar").espera(ANUNCIO);
        h.pulsarFila("Xoán Vázquez Iglesias (Xoanciño)").pulsarFila("Brétema");
        assertEquals(texto(R.string.datos_formacion_no_disponibles), h.textoToast());
        assertEquals("Componente", titulo(h));
    }

    @Test
    public void elServidorFiltraSinFormacionYPorFormacionYNoHaceFanSinCuenta() throws Exception {
        new Anfitrion().iniciar();
        HashMap<String, String> p = new HashMap<>();
        p.put("SinFormacion", "1");
        JSONObject r = new JSONParser().makeHttpRequest(Urls.URL_COMPONENTES_BUSCAR, "GET", p);
        assertEquals(1, r.getInt("hayCumples"));
        // Begoña and Tomás left their formaciones this year; Álvaro is still with Gran Vía Show
        String sin = campo(r, "Nombre");
        assertTrue(sin, sin.contains("Begoña") && sin.contains("Tomás") && !sin.contains("Álvaro"));
        assertTrue(campo(r, "Formaciones").matches("(null,)*"));

        p.clear();
        p.put("Formacion", "zapato");
        r = new JSONParser().makeHttpRequest(Urls.URL_COMPONENTES_BUSCAR, "GET", p);
        assertTrue(campo(r, "Formaciones").matches("(El Zapato,)+"));

        p.clear();
        p.put("ID_Componente", "6");
        p.put("Usuario", "");
        r = new JSONParser().makeHttpRequest(Urls.URL_COMPONENTE_FAN_ADD, "POST", p);
        assertEquals(0, r.getInt("success"));
        assertEquals(0L, BaseDatos.valor("SELECT COUNT(*) FROM fans WHERE Usuario = ''"));
    }

    /** One field of every member of the answer, each followed by a comma. */
    private static String campo(JSONObject r, String clave) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < r.getJSONArray("componentes").length(); i++) {
            s.append(r.getJSONArray("componentes").getJSONObject(i).getString(clave)).append(',');
        }
        return s.toString();
    }
}
