package es.melsatia.backend;

import java.util.List;
import java.util.Map;

/**
 * Favoritas and Mi Agenda of a Google account (backend-2.md A4, A5, A20-A23): formaciones/formacionesFavoritas,
 * componentes/componentesFavoritos, obtener_fechas_de_favoritas, noticias/noticiasDeFavoritas,
 * fechas/fechasPersonales, fechas/fechasPersonalesHistorico. They read the rows that the formación, componente and
 * fiesta screens leave for the account sent as Usuario (tables favoritas, fans, agenda; those writes are handled
 * with their screens); an empty Usuario has no rows.
 */
public class FavoritasHandlers {

    /** The 8 keys of a fiesta row in Mi Agenda and in the fiestas of favourites. */
    private static final String SQL_FECHAS = "SELECT d.ID_Fecha, d.Fecha, f.Tipo_Formacion AS Tipo, "
            + "f.Nombre_Formacion AS Nombre, d.Lugar, d.Provincia, d.Privada, d.Suspendida "
            + "FROM fechas d JOIN formaciones f ON f.ID_Formacion = d.ID_Formacion ";

    public static void registrar(Map<String, Handler> rutas) {
        rutas.put("/php_bd_apk/formaciones/formacionesFavoritas.php", FavoritasHandlers::formacionesFavoritas);
        rutas.put("/php_bd_apk/componentes/componentesFavoritos.php", FavoritasHandlers::componentesFavoritos);
        rutas.put("/php_bd_apk/obtener_fechas_de_favoritas.php", FavoritasHandlers::fechasDeFavoritas);
        rutas.put("/php_bd_apk/noticias/noticiasDeFavoritas.php", FavoritasHandlers::noticiasDeFavoritas);
        rutas.put("/php_bd_apk/fechas/fechasPersonales.php", FavoritasHandlers::fechasPersonales);
        rutas.put("/php_bd_apk/fechas/fechasPersonalesHistorico.php", FavoritasHandlers::fechasPersonalesHistorico);
    }

    /**
     * The account's favourite formaciones, by name, with their premium badge.
     */
    static Map<String, Object> formacionesFavoritas(Peticion p) throws Exception {
        return Respuesta.lista("formaciones", p.lista("SELECT f.ID_Formacion, f.Tipo_Formacion, f.Nombre_Formacion, "
                + "f.Provincia_Formacion, t.Nombre_Tipo_Premium_Formacion, t.Color_Fuente_Tipo_Premium_Formacion, "
                + "t.Color_Fondo_Tipo_Premium_Formacion "
                + "FROM favoritas fv JOIN formaciones f ON f.ID_Formacion = fv.ID_Formacion "
                + "LEFT JOIN tipos_premium t ON t.ID_Tipo_Premium = f.ID_Tipo_Premium "
                + "WHERE fv.Usuario = ? ORDER BY f.Nombre_Formacion", p.param("Usuario")));
    }

    /**
     * The componentes the account is a fan of, by name, with the names of their current formaciones (comma
     * separated; NULL when none).
     */
    static Map<String, Object> componentesFavoritos(Peticion p) throws Exception {
        return Respuesta.lista("componentes", p.lista("SELECT c.ID_Componente, c.Nombre_Componente, "
                + "c.Apellidos_Componente, c.Alias_Componente, c.Puesto_Componente, "
                + "(SELECT LISTAGG(COALESCE(f.Nombre_Formacion, cf.Nombre_Formacion_Externa), ', ') "
                + "WITHIN GROUP (ORDER BY cf.ID_Componente_Formacion) "
                + "FROM componentes_formaciones cf LEFT JOIN formaciones f ON f.ID_Formacion = cf.ID_Formacion "
                + "WHERE cf.ID_Componente = c.ID_Componente AND cf.Ano_hasta IS NULL) AS Formaciones, c.Numero_Update "
                + "FROM fans fa JOIN componentes c ON c.ID_Componente = fa.ID_Componente "
                + "WHERE fa.Usuario = ? ORDER BY c.Nombre_Componente, c.Apellidos_Componente", p.param("Usuario")));
    }

    /**
     * Upcoming fiestas (from today, not hidden) of the account's favourite formaciones, soonest first.
     */
    static Map<String, Object> fechasDeFavoritas(Peticion p) throws Exception {
        return Respuesta.lista("fechas", p.lista(SQL_FECHAS
                + "JOIN favoritas fv ON fv.ID_Formacion = d.ID_Formacion "
                + "WHERE fv.Usuario = ? AND d.Fecha >= CURRENT_DATE AND d.Oculta = 0 "
                + "ORDER BY d.Fecha, d.ID_Fecha", p.param("Usuario")));
    }

    /**
     * Published noticias, estados and comunicados of the account's favourite formaciones, newest first, with the
     * keys of the news feed (the componente of a comunicado for its header).
     */
    static Map<String, Object> noticiasDeFavoritas(Peticion p) throws Exception {
        String usuario = p.param("Usuario");
        List<Map<String, Object>> filas = p.lista("SELECT * FROM ("
                + "SELECT n.ID_Noticia, n.Tipo_Noticia, n.ID_Formacion, f.Tipo_Formacion, f.Nombre_Formacion, "
                + "n.Titular_Noticia, n.Foto_Noticia, n.Video_Noticia, n.Texto_Noticia, n.Fecha_Publicacion_Noticia, "
                + "n.Numero_Update_Noticia, CAST(NULL AS INT) AS ID_Componente, "
                + "CAST(NULL AS VARCHAR) AS Nombre_Componente, CAST(NULL AS VARCHAR) AS Apellidos_Componente, "
                + "CAST(NULL AS VARCHAR) AS Alias_Componente, CAST(NULL AS VARCHAR) AS Puesto_Componente, "
                + "CAST(NULL AS INT) AS Numero_Update "
                + "FROM noticias n JOIN formaciones f ON f.ID_Formacion = n.ID_Formacion "
                + "JOIN favoritas fv ON fv.ID_Formacion = n.ID_Formacion "
                + "WHERE fv.Usuario = ? AND n.Fecha_Publicacion_Noticia <= LOCALTIMESTAMP "
                + "UNION ALL "
                + "SELECT c.ID_Comunicado, 'Comunicado', c.ID_Formacion, f.Tipo_Formacion, f.Nombre_Formacion, "
                + "c.Titular_Comunicado, c.Foto_Comunicado, c.Video_Comunicado, c.Texto_Comunicado, "
                + "c.Fecha_Publicacion_Comunicado, c.Numero_Update_Comunicado, m.ID_Componente, m.Nombre_Componente, "
                + "m.Apellidos_Componente, m.Alias_Componente, m.Puesto_Componente, m.Numero_Update "
                + "FROM comunicados c JOIN componentes m ON m.ID_Componente = c.ID_Componente "
                + "JOIN formaciones f ON f.ID_Formacion = c.ID_Formacion "
                + "JOIN favoritas fv ON fv.ID_Formacion = c.ID_Formacion "
                + "WHERE fv.Usuario = ? AND c.Fecha_Publicacion_Comunicado <= LOCALTIMESTAMP"
                + ") t ORDER BY Fecha_Publicacion_Noticia DESC, ID_Noticia DESC LIMIT 50", usuario, usuario);
        for (Map<String, Object> fila : filas) {
            boolean comunicado = "Comunicado".equals(fila.get("Tipo_Noticia"));
            fila.put("Enlace_Noticia", p.getUrlBase() + (comunicado ? "comunicados/" : "noticias/") + fila.get("ID_Noticia"));
        }
        return Respuesta.lista("noticias", filas);
    }

    /**
     * The account's Mi Agenda from today on, soonest first.
     */
    static Map<String, Object> fechasPersonales(Peticion p) throws Exception {
        return Respuesta.lista("fechas", p.lista(SQL_FECHAS + "JOIN agenda a ON a.ID_Fecha = d.ID_Fecha "
                + "WHERE a.Usuario = ? AND d.Fecha >= CURRENT_DATE ORDER BY d.Fecha, d.ID_Fecha", p.param("Usuario")));
    }

    /**
     * The account's Mi Agenda before today, latest first.
     */
    static Map<String, Object> fechasPersonalesHistorico(Peticion p) throws Exception {
        return Respuesta.lista("fechas", p.lista(SQL_FECHAS + "JOIN agenda a ON a.ID_Fecha = d.ID_Fecha "
                + "WHERE a.Usuario = ? AND d.Fecha < CURRENT_DATE ORDER BY d.Fecha DESC, d.ID_Fecha DESC",
                p.param("Usuario")));
    }
}
