package es.melsatia.backend;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Noticias, estados and comunicados: the news feed with search, one noticia, one comunicado (backend-3.md
 * A22-A24, backend-2.md A15), and the image reports of DenunciarImagen (backend-1.md A.1 #7).
 */
public class NoticiasHandlers {

    /**
     * Published publications: noticias and estados of a formación (or of the app itself, formación NULL) and
     * comunicados of a componente, with the same 17 columns (Enlace_Noticia is added per row).
     */
    private static final String SQL_PUBLICACIONES = "SELECT * FROM ("
            + "SELECT n.ID_Noticia, n.Tipo_Noticia, n.ID_Formacion, f.Tipo_Formacion, f.Nombre_Formacion, "
            + "n.Titular_Noticia, n.Foto_Noticia, n.Video_Noticia, n.Texto_Noticia, n.Fecha_Publicacion_Noticia, "
            + "n.Numero_Update_Noticia, CAST(NULL AS INT) AS ID_Componente, CAST(NULL AS VARCHAR) AS Nombre_Componente, "
            + "CAST(NULL AS VARCHAR) AS Apellidos_Componente, CAST(NULL AS VARCHAR) AS Alias_Componente, "
            + "CAST(NULL AS VARCHAR) AS Puesto_Componente, CAST(NULL AS INT) AS Numero_Update "
            + "FROM noticias n LEFT JOIN formaciones f ON f.ID_Formacion = n.ID_Formacion "
            + "WHERE n.Fecha_Publicacion_Noticia <= LOCALTIMESTAMP "
            + "UNION ALL "
            + "SELECT c.ID_Comunicado, 'Comunicado', c.ID_Formacion, f.Tipo_Formacion, f.Nombre_Formacion, "
            + "c.Titular_Comunicado, c.Foto_Comunicado, c.Video_Comunicado, c.Texto_Comunicado, "
            + "c.Fecha_Publicacion_Comunicado, c.Numero_Update_Comunicado, m.ID_Componente, m.Nombre_Componente, "
            + "m.Apellidos_Componente, m.Alias_Componente, m.Puesto_Componente, m.Numero_Update "
            + "FROM comunicados c JOIN componentes m ON m.ID_Componente = c.ID_Componente "
            + "LEFT JOIN formaciones f ON f.ID_Formacion = c.ID_Formacion "
            + "WHERE c.Fecha_Publicacion_Comunicado <= LOCALTIMESTAMP"
            + ") t "
            + "WHERE (? = '' OR LOWER(CONCAT_WS(' ', Titular_Noticia, Texto_Noticia, Tipo_Formacion, Nombre_Formacion, "
            + "Nombre_Componente, Apellidos_Componente, Alias_Componente)) LIKE ?) "
            + "AND (CAST(? AS INT) IS NULL OR (Tipo_Noticia = 'Comunicado' AND ID_Componente = ?)) "
            + "ORDER BY Fecha_Publicacion_Noticia DESC, ID_Noticia DESC LIMIT 50";

    public static void registrar(Map<String, Handler> rutas) {
        rutas.put("/php_bd_apk/noticias/noticias.php", NoticiasHandlers::noticias);
        rutas.put("/php_bd_apk/noticias/noticiaDatos.php", NoticiasHandlers::noticiaDatos);
        rutas.put("/php_bd_apk/noticias/comunicadoDatos.php", NoticiasHandlers::comunicadoDatos);
        rutas.put("/php_bd_apk/contacto/denunciarImagen.php", NoticiasHandlers::denunciarImagen);
    }

    /**
     * The feed, newest first: Buscador filters on titles, texts, formación and member names; ID_Componente (from a
     * member's profile) keeps only that member's comunicados.
     */
    static Map<String, Object> noticias(Peticion p) throws Exception {
        String buscador = p.param("Buscador").trim();
        String patron = "%" + escaparLike(buscador.toLowerCase(Locale.ROOT)) + "%";
        Integer idComponente = p.entero("ID_Componente");
        List<Map<String, Object>> filas = p.lista(SQL_PUBLICACIONES, buscador, patron, idComponente, idComponente);
        for (Map<String, Object> fila : filas) {
            boolean comunicado = "Comunicado".equals(fila.get("Tipo_Noticia"));
            fila.put("Enlace_Noticia", enlace(p, comunicado, fila.get("ID_Noticia")));
        }
        return Respuesta.lista("noticias", filas);
    }

    /**
     * One noticia or estado, published or not (the admin screens open unpublished ones too); counts a visit.
     * The video title falls back to the YouTube catalogue's.
     */
    static Map<String, Object> noticiaDatos(Peticion p) throws Exception {
        Integer id = p.entero("ID_Noticia");
        Map<String, Object> noticia = id == null ? null : p.fila("SELECT n.Tipo_Noticia, n.ID_Formacion, "
                + "f.Tipo_Formacion, f.Nombre_Formacion, n.Titular_Noticia, n.Foto_Noticia, n.Video_Noticia, "
                + "COALESCE(n.Titulo_Video_Noticia, y.Titulo_Youtube) AS Titulo_Video_Noticia, n.Texto_Noticia, "
                + "n.Fecha_Publicacion_Noticia, n.Numero_Update_Noticia "
                + "FROM noticias n LEFT JOIN formaciones f ON f.ID_Formacion = n.ID_Formacion "
                + "LEFT JOIN youtube_catalogo y ON y.ID_Youtube = n.Video_Noticia "
                + "WHERE n.ID_Noticia = ?", id);
        if (noticia == null) {
            return Respuesta.fallo("La noticia no existe");
        }
        p.actualizar("UPDATE noticias SET Visitas = Visitas + 1 WHERE ID_Noticia = ?", id);
        Map<String, Object> respuesta = Respuesta.exito("");
        respuesta.putAll(noticia);
        respuesta.put("Imagen_Video_Noticia", miniaturaVideo(p, (String) noticia.get("Video_Noticia")));
        respuesta.put("Enlace_Noticia", enlace(p, false, id));
        return respuesta;
    }

    /**
     * One comunicado with its member (header and photo) and formación; counts a visit.
     */
    static Map<String, Object> comunicadoDatos(Peticion p) throws Exception {
        Integer id = p.entero("ID_Comunicado");
        Map<String, Object> comunicado = id == null ? null : p.fila("SELECT 'Comunicado' AS Tipo_Noticia, "
                + "c.ID_Formacion, f.Tipo_Formacion, f.Nombre_Formacion, c.Titular_Comunicado, c.Foto_Comunicado, "
                + "c.Video_Comunicado, COALESCE(c.Titulo_Video_Comunicado, y.Titulo_Youtube) AS Titulo_Video_Comunicado, "
                + "c.Texto_Comunicado, c.Fecha_Publicacion_Comunicado, c.Numero_Update_Comunicado, m.ID_Componente, "
                + "m.Nombre_Componente, m.Apellidos_Componente, m.Alias_Componente, m.Puesto_Componente, m.Numero_Update "
                + "FROM comunicados c JOIN componentes m ON m.ID_Componente = c.ID_Componente "
                + "LEFT JOIN formaciones f ON f.ID_Formacion = c.ID_Formacion "
                + "LEFT JOIN youtube_catalogo y ON y.ID_Youtube = c.Video_Comunicado "
                + "WHERE c.ID_Comunicado = ?", id);
        if (comunicado == null) {
            return Respuesta.fallo("El comunicado no existe");
        }
        p.actualizar("UPDATE comunicados SET Visitas = Visitas + 1 WHERE ID_Comunicado = ?", id);
        Map<String, Object> respuesta = Respuesta.exito("");
        respuesta.putAll(comunicado);
        respuesta.put("Imagen_Video_Comunicado", miniaturaVideo(p, (String) comunicado.get("Video_Comunicado")));
        respuesta.put("Enlace_Comunicado", enlace(p, true, id));
        return respuesta;
    }

    /**
     * Stores a report of an image (nombre, email and motivo required).
     */
    static Map<String, Object> denunciarImagen(Peticion p) throws Exception {
        String nombre = p.paramONull("Nombre");
        String email = p.paramONull("Email");
        String motivo = p.paramONull("Motivo_Denuncia");
        if (nombre == null || email == null || motivo == null) {
            return Respuesta.fallo("Faltan datos: nombre, email y motivo de la denuncia son obligatorios");
        }
        p.insertar("INSERT INTO denuncias (Tipo_Denuncia, URL_Denunciada, Contenido_Denunciado, Nombre, Nombre_Empresa, "
                        + "Telefono, Email, Motivo_Denuncia, ID_Android, Version_Name, Version_Code, Version_OS, "
                        + "Device_Model) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                p.paramONull("Tipo_Denuncia"), p.paramONull("URL_Denunciada"), p.paramONull("Contenido_Denunciado"),
                nombre, p.paramONull("Nombre_Empresa"), p.paramONull("Telefono"), email, motivo,
                p.paramONull("ID_Android"), p.paramONull("Version_Name"), p.paramONull("Version_Code"),
                p.paramONull("Version_OS"), p.paramONull("Device_Model"));
        return Respuesta.exito("Denuncia enviada. Revisaremos la imagen lo antes posible.");
    }

    /**
     * The shared link of a publication (text only; the app never opens it).
     */
    private static String enlace(Peticion p, boolean comunicado, Object id) {
        return p.getUrlBase() + (comunicado ? "comunicados/" : "noticias/") + id;
    }

    /**
     * Thumbnail of a YouTube video through the backend's thumbnailer, as the app's lists build it; null with no video.
     */
    private static String miniaturaVideo(Peticion p, String codigo) {
        if (codigo == null || codigo.isEmpty()) return null;
        return p.getUrlBase() + "php/timthumb.php?src=http://img.youtube.com/vi/" + codigo + "/0.jpg&a=c&w=480&h=270&q=100";
    }

    private static String escaparLike(String texto) {
        return texto.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
