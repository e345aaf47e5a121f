package es.melsatia.backend;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Formaciones and a formación's tabs (backend-3.md A11-A21): formaciones/formaciones, formaciones/formacionesBuscar,
 * formaciones/formacionDatos, favorita_add, favorita_delete, formaciones/formacionRegistrar, fechas/fechasFormacion,
 * componentes/componentesFormacion, fichajes/fichajesFormacion, videos/videosFormacion, noticias/noticiasFormacion.
 */
public class FormacionesHandlers {

    /**
     * The list columns of ListAdapterFormaciones: the formación and its premium badge (NULLs with no premium level).
     */
    private static final String SQL_FORMACIONES = "SELECT f.ID_Formacion, f.Tipo_Formacion, f.Nombre_Formacion, "
            + "f.Provincia_Formacion, t.Nombre_Tipo_Premium_Formacion, t.Color_Fuente_Tipo_Premium_Formacion, "
            + "t.Color_Fondo_Tipo_Premium_Formacion "
            + "FROM formaciones f LEFT JOIN tipos_premium t ON t.ID_Tipo_Premium = f.ID_Tipo_Premium ";

    /**
     * Premium formaciones first (by level), then by name.
     */
    private static final String ORDEN_FORMACIONES = "ORDER BY CASE WHEN f.ID_Tipo_Premium IS NULL THEN 1 ELSE 0 END, "
            + "f.ID_Tipo_Premium, f.Nombre_Formacion";

    public static void registrar(Map<String, Handler> rutas) {
        rutas.put("/php_bd_apk/formaciones/formaciones.php", FormacionesHandlers::formaciones);
        rutas.put("/php_bd_apk/formaciones/formacionesBuscar.php", FormacionesHandlers::formacionesBuscar);
        rutas.put("/php_bd_apk/formaciones/formacionDatos.php", FormacionesHandlers::formacionDatos);
        rutas.put("/php_bd_apk/favorita_add.php", FormacionesHandlers::favoritaAdd);
        rutas.put("/php_bd_apk/favorita_delete.php", FormacionesHandlers::favoritaDelete);
        rutas.put("/php_bd_apk/formaciones/formacionRegistrar.php", FormacionesHandlers::formacionRegistrar);
        rutas.put("/php_bd_apk/fechas/fechasFormacion.php", FormacionesHandlers::fechasFormacion);
        rutas.put("/php_bd_apk/noticias/noticiasFormacion.php", FormacionesHandlers::noticiasFormacion);
        rutas.put("/php_bd_apk/componentes/componentesFormacion.php", FormacionesHandlers::componentesFormacion);
        rutas.put("/php_bd_apk/fichajes/fichajesFormacion.php", FormacionesHandlers::fichajesFormacion);
        rutas.put("/php_bd_apk/videos/videosFormacion.php", FormacionesHandlers::videosFormacion);
    }

    /**
     * All formaciones of every type at once; the app splits them into its type tabs.
     */
    static Map<String, Object> formaciones(Peticion p) throws Exception {
        return Respuesta.lista("formaciones", p.lista(SQL_FORMACIONES + ORDEN_FORMACIONES));
    }

    /**
     * Search by type (equal), name (contains, without case) and province (equal); an empty value is no filter.
     */
    static Map<String, Object> formacionesBuscar(Peticion p) throws Exception {
        String tipo = p.param("Tipo_Formacion");
        String nombre = p.param("Nombre_Formacion").trim();
        String provincia = p.param("Provincia_Formacion");
        return Respuesta.lista("formaciones", p.lista(SQL_FORMACIONES
                + "WHERE (? = '' OR f.Tipo_Formacion = ?) "
                + "AND (? = '' OR LOWER(f.Nombre_Formacion) LIKE ?) "
                + "AND (? = '' OR f.Provincia_Formacion = ?) " + ORDEN_FORMACIONES,
                tipo, tipo, nombre, "%" + escaparLike(nombre.toLowerCase(Locale.ROOT)) + "%", provincia, provincia));
    }

    /**
     * One formación as top-level keys: its row, the agency name, Favorita ("1"/"0") for the Google account in
     * Usuario, and the counts of its (not hidden) fiestas this month, last month, this year and last year.
     */
    static Map<String, Object> formacionDatos(Peticion p) throws Exception {
        Map<String, Object> formacion = p.fila("SELECT f.Tipo_Formacion, f.Nombre_Formacion, f.Email_Formacion, "
                + "f.Web_Formacion, f.Nombre_Facebook, f.ID_Facebook, f.Instagram, f.Twitter, f.Historia_Formacion, "
                + "f.ID_Agencia, a.Nombre_Agencia, f.Ano_Fundacion_Formacion, f.Provincia_Formacion, f.Numero_Update, "
                + "CASE WHEN EXISTS (SELECT 1 FROM favoritas v WHERE v.ID_Formacion = f.ID_Formacion AND v.Usuario = ?) "
                + "THEN '1' ELSE '0' END AS Favorita, "
                + "(SELECT COUNT(*) FROM fechas e WHERE e.ID_Formacion = f.ID_Formacion AND e.Oculta = 0 "
                + "AND e.Fecha >= DATE_TRUNC(MONTH, CURRENT_DATE) "
                + "AND e.Fecha < DATEADD(MONTH, 1, DATE_TRUNC(MONTH, CURRENT_DATE))) AS actuaciones_formacion_este_mes, "
                + "(SELECT COUNT(*) FROM fechas e WHERE e.ID_Formacion = f.ID_Formacion AND e.Oculta = 0 "
                + "AND e.Fecha >= DATEADD(MONTH, -1, DATE_TRUNC(MONTH, CURRENT_DATE)) "
                + "AND e.Fecha < DATE_TRUNC(MONTH, CURRENT_DATE)) AS actuaciones_formacion_mes_anterior, "
                + "(SELECT COUNT(*) FROM fechas e WHERE e.ID_Formacion = f.ID_Formacion AND e.Oculta = 0 "
                + "AND YEAR(e.Fecha) = YEAR(CURRENT_DATE)) AS actuaciones_formacion_este_ano, "
                + "(SELECT COUNT(*) FROM fechas e WHERE e.ID_Formacion = f.ID_Formacion AND e.Oculta = 0 "
                + "AND YEAR(e.Fecha) = YEAR(CURRENT_DATE) - 1) AS actuaciones_formacion_ano_anterior "
                + "FROM formaciones f LEFT JOIN agencias a ON a.ID_Agencia = f.ID_Agencia "
                + "WHERE f.ID_Formacion = ?", p.param("Usuario"), p.entero("ID_Formacion"));
        if (formacion == null) {
            return Respuesta.fallo("La formación no existe");
        }
        Map<String, Object> respuesta = Respuesta.exito("");
        respuesta.putAll(formacion);
        return respuesta;
    }

    /**
     * Marks a formación as a favourite of the Google account in Usuario (again is no error).
     */
    static Map<String, Object> favoritaAdd(Peticion p) throws Exception {
        String usuario = p.paramONull("Usuario");
        Integer id = p.entero("ID_Formacion");
        if (usuario == null || id == null
                || p.fila("SELECT ID_Formacion FROM formaciones WHERE ID_Formacion = ?", id) == null) {
            return Respuesta.fallo("Faltan datos: cuenta y formación");
        }
        p.actualizar("MERGE INTO favoritas (Usuario, ID_Formacion) KEY (Usuario, ID_Formacion) VALUES (?, ?)", usuario, id);
        return Respuesta.exito("Formación añadida a favoritas");
    }

    /**
     * Removes a formación from the favourites of the Google account in Usuario.
     */
    static Map<String, Object> favoritaDelete(Peticion p) throws Exception {
        String usuario = p.paramONull("Usuario");
        Integer id = p.entero("ID_Formacion");
        if (usuario == null || id == null) {
            return Respuesta.fallo("Faltan datos: cuenta y formación");
        }
        p.actualizar("DELETE FROM favoritas WHERE Usuario = ? AND ID_Formacion = ?", usuario, id);
        return Respuesta.exito("Formación quitada de favoritas");
    }

    /**
     * Stores a request to add a formación (sender, type and name required) for the team to review.
     */
    static Map<String, Object> formacionRegistrar(Peticion p) throws Exception {
        String nombreRemitente = p.paramONull("Nombre_Remitente");
        String emailRemitente = p.paramONull("Email_Remitente");
        String tipo = p.paramONull("Tipo_Formacion");
        String nombre = p.paramONull("Nombre_Formacion");
        if (nombreRemitente == null || emailRemitente == null || tipo == null || nombre == null) {
            return Respuesta.fallo("Faltan datos: remitente, tipo y nombre de la formación son obligatorios");
        }
        p.insertar("INSERT INTO formaciones_registradas (Nombre_Remitente, Email_Remitente, Tipo_Formacion, "
                        + "Nombre_Formacion, Ano_Fundacion_Formacion, Web_Formacion, Email_Formacion, Facebook_Formacion, "
                        + "Twitter_Formacion, Instagram_Formacion, Video_Formacion, Provincia_Formacion, Nombre_Agencia, "
                        + "Componentes_Formacion, Comentario, ID_Android, Version_Name, Version_Code, Version_OS, "
                        + "Device_Model) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                nombreRemitente, emailRemitente, tipo, nombre, p.paramONull("Ano_Fundacion_Formacion"),
                p.paramONull("Web_Formacion"), p.paramONull("Email_Formacion"), p.paramONull("Facebook_Formacion"),
                p.paramONull("Twitter_Formacion"), p.paramONull("Instagram_Formacion"), p.paramONull("Video_Formacion"),
                p.paramONull("Provincia_Formacion"), p.paramONull("Nombre_Agencia"),
                p.paramONull("Componentes_Formacion"), p.paramONull("Comentario"), p.paramONull("ID_Android"),
                p.paramONull("Version_Name"), p.paramONull("Version_Code"), p.paramONull("Version_OS"),
                p.paramONull("Device_Model"));
        return Respuesta.exito("Solicitud enviada. Revisaremos los datos y daremos de alta la formación.");
    }

    /**
     * The not-hidden fiestas of a formación from today on, date ascending (coordinates NULL when unknown).
     */
    static Map<String, Object> fechasFormacion(Peticion p) throws Exception {
        return Respuesta.lista("fechas", p.lista("SELECT ID_Fecha, Fecha, Lugar, Provincia, Oculta, Suspendida, "
                + "Privada, Latitud, Longitud, TipoUbicacionGPS, Fecha_Mod FROM fechas "
                + "WHERE ID_Formacion = ? AND Oculta = 0 AND Fecha >= CURRENT_DATE "
                + "ORDER BY Fecha, ID_Fecha", p.entero("ID_Formacion")));
    }

    /**
     * The published noticias, estados and comunicados of a formación, newest first. For a comunicado ID_Noticia is
     * the comunicado's id.
     */
    static Map<String, Object> noticiasFormacion(Peticion p) throws Exception {
        List<Map<String, Object>> filas = p.lista("SELECT * FROM ("
                + "SELECT ID_Noticia, Tipo_Noticia, Titular_Noticia, Foto_Noticia, Video_Noticia, Texto_Noticia, "
                + "Fecha_Publicacion_Noticia, Numero_Update_Noticia FROM noticias "
                + "WHERE ID_Formacion = ? AND Fecha_Publicacion_Noticia <= LOCALTIMESTAMP "
                + "UNION ALL "
                + "SELECT ID_Comunicado, 'Comunicado', Titular_Comunicado, Foto_Comunicado, Video_Comunicado, "
                + "Texto_Comunicado, Fecha_Publicacion_Comunicado, Numero_Update_Comunicado FROM comunicados "
                + "WHERE ID_Formacion = ? AND Fecha_Publicacion_Comunicado <= LOCALTIMESTAMP"
                + ") t ORDER BY Fecha_Publicacion_Noticia DESC, ID_Noticia DESC LIMIT 50",
                p.entero("ID_Formacion"), p.entero("ID_Formacion"));
        for (Map<String, Object> fila : filas) {
            boolean comunicado = "Comunicado".equals(fila.get("Tipo_Noticia"));
            fila.put("Enlace_Noticia", p.getUrlBase() + (comunicado ? "comunicados/" : "noticias/") + fila.get("ID_Noticia"));
        }
        return Respuesta.lista("noticias", filas);
    }

    /**
     * The current members of a formación (membership with no end year), by role and start year.
     */
    static Map<String, Object> componentesFormacion(Peticion p) throws Exception {
        return Respuesta.lista("componentes", p.lista("SELECT c.ID_Componente, c.Nombre_Componente, "
                + "c.Apellidos_Componente, c.Alias_Componente, cf.Puesto_Componente, cf.Ano_desde, c.Numero_Update "
                + "FROM componentes_formaciones cf JOIN componentes c ON c.ID_Componente = cf.ID_Componente "
                + "WHERE cf.ID_Formacion = ? AND cf.Ano_hasta IS NULL "
                + "ORDER BY cf.Ano_desde, c.Nombre_Componente", p.entero("ID_Formacion")));
    }

    /**
     * The signings (altas and bajas) of a formación in the current season, newest first. No Nombre_Formacion: the
     * fichajes adapter would show it instead of the member's name.
     */
    static Map<String, Object> fichajesFormacion(Peticion p) throws Exception {
        return Respuesta.lista("fichajes", p.lista("SELECT ID_Componente, Nombre_Componente, Puesto_Componente, "
                + "Movimiento, Temporada FROM fichajes WHERE ID_Formacion = ? "
                + "AND Temporada = CAST(YEAR(CURRENT_DATE) AS VARCHAR) "
                + "ORDER BY Fecha_Alta DESC, ID_Fichaje DESC", p.entero("ID_Formacion")));
    }

    /**
     * The videos linked to a formación, newest first.
     */
    static Map<String, Object> videosFormacion(Peticion p) throws Exception {
        return Respuesta.lista("videos", p.lista("SELECT Cod_Video_Youtube, ID_Usuario_Youtube, "
                + "Nombre_Usuario_Youtube, Titulo_Video, Fecha_Youtube, Fecha_Publicacion FROM videos "
                + "WHERE ID_Formacion = ? ORDER BY Fecha_Publicacion DESC, ID_Video DESC", p.entero("ID_Formacion")));
    }

    private static String escaparLike(String texto) {
        return texto.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
