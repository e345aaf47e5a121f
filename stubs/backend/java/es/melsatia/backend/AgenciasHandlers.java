package es.melsatia.backend;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Agencias, vídeos, anuncios and contacto (backend-2.md A1-A3, A6-A10, A19, A30): agencias/agencias,
 * agencias/agenciaDatos, formaciones/formacionesAgencia, videos/videos, obtener_lista_anuncios, add_visita_anuncio,
 * anuncios/anuncioCancelar, anuncios/anuncioTrabajoAnadir, obtener_reglas, contacto/enviarComentario.
 */
public class AgenciasHandlers {

    public static void registrar(Map<String, Handler> rutas) {
        rutas.put("/php_bd_apk/agencias/agencias.php", AgenciasHandlers::agencias);
        rutas.put("/php_bd_apk/agencias/agenciaDatos.php", AgenciasHandlers::agenciaDatos);
        rutas.put("/php_bd_apk/formaciones/formacionesAgencia.php", AgenciasHandlers::formacionesAgencia);
        rutas.put("/php_bd_apk/videos/videos.php", AgenciasHandlers::videos);
        rutas.put("/php_bd_apk/obtener_lista_anuncios.php", AgenciasHandlers::anuncios);
        rutas.put("/php_bd_apk/add_visita_anuncio.php", AgenciasHandlers::addVisitaAnuncio);
        rutas.put("/php_bd_apk/anuncios/anuncioCancelar.php", AgenciasHandlers::anuncioCancelar);
        rutas.put("/php_bd_apk/anuncios/anuncioTrabajoAnadir.php", AgenciasHandlers::anuncioTrabajoAnadir);
        rutas.put("/php_bd_apk/obtener_reglas.php", AgenciasHandlers::reglas);
        rutas.put("/php_bd_apk/contacto/enviarComentario.php", AgenciasHandlers::enviarComentario);
    }

    /**
     * Every agency, by name.
     */
    static Map<String, Object> agencias(Peticion p) throws Exception {
        return Respuesta.lista("agencias", p.lista("SELECT ID_Agencia, Nombre_Agencia, Web_Agencia FROM agencias "
                + "ORDER BY Nombre_Agencia"));
    }

    /**
     * One agency's contact data; an unknown id fails.
     */
    static Map<String, Object> agenciaDatos(Peticion p) throws Exception {
        Integer id = p.entero("ID_Agencia");
        Map<String, Object> agencia = id == null ? null : p.fila("SELECT Telefono_Agencia, Movil_Agencia, Email_Agencia, "
                + "Web_Agencia, Direccion_Agencia, CP_Agencia, Poblacion_Agencia, Provincia_Agencia FROM agencias "
                + "WHERE ID_Agencia = ?", id);
        if (agencia == null) {
            return Respuesta.fallo("La agencia no existe");
        }
        Map<String, Object> respuesta = Respuesta.exito("");
        respuesta.putAll(agencia);
        return respuesta;
    }

    /**
     * The formaciones an agency represents, by name, with their premium badge.
     */
    static Map<String, Object> formacionesAgencia(Peticion p) throws Exception {
        return Respuesta.lista("formaciones", p.lista("SELECT f.ID_Formacion, f.Tipo_Formacion, f.Nombre_Formacion, "
                + "f.Provincia_Formacion, t.Nombre_Tipo_Premium_Formacion, t.Color_Fuente_Tipo_Premium_Formacion, "
                + "t.Color_Fondo_Tipo_Premium_Formacion "
                + "FROM formaciones f LEFT JOIN tipos_premium t ON t.ID_Tipo_Premium = f.ID_Tipo_Premium "
                + "WHERE f.ID_Agencia = ? ORDER BY f.Nombre_Formacion", p.entero("ID_Agencia")));
    }

    /**
     * The formaciones' videos, newest first. Buscador matches the title, the channel or the formación; Fecha_Desde
     * and Fecha_Hasta (yyyy-MM-dd, each optional) bound the day the video was added.
     */
    static Map<String, Object> videos(Peticion p) throws Exception {
        String buscador = p.param("Buscador").trim();
        String patron = "%" + escaparLike(buscador.toLowerCase(Locale.ROOT)) + "%";
        LocalDate desde = fecha(p.param("Fecha_Desde"));
        LocalDate hasta = fecha(p.param("Fecha_Hasta"));
        return Respuesta.lista("videos", p.lista("SELECT v.Cod_Video_Youtube, v.ID_Usuario_Youtube, "
                + "v.Nombre_Usuario_Youtube, v.Titulo_Video, v.Fecha_Youtube, v.Fecha_Publicacion "
                + "FROM videos v JOIN formaciones f ON f.ID_Formacion = v.ID_Formacion "
                + "WHERE (? = '' OR LOWER(CONCAT_WS(' ', v.Titulo_Video, v.Nombre_Usuario_Youtube, f.Tipo_Formacion, "
                + "f.Nombre_Formacion)) LIKE ?) "
                + "AND (CAST(? AS DATE) IS NULL OR CAST(v.Fecha_Publicacion AS DATE) >= ?) "
                + "AND (CAST(? AS DATE) IS NULL OR CAST(v.Fecha_Publicacion AS DATE) <= ?) "
                + "ORDER BY v.Fecha_Publicacion DESC, v.ID_Video DESC", buscador, patron, desde, desde, hasta, hasta));
    }

    /**
     * Ads not cancelled, newest first, filtered by Tipo and Tipo_Trabajo when they are given.
     */
    static Map<String, Object> anuncios(Peticion p) throws Exception {
        String tipo = p.param("Tipo");
        String tipoTrabajo = p.param("Tipo_Trabajo");
        List<Map<String, Object>> filas = p.lista("SELECT ID_Anuncio AS ID, Tipo, Tipo_Trabajo, Fecha, Nombre, "
                + "eMail AS Email, Telefono, Web, Video, Titulo_Video, Imagen_Video, Comentario, Visitas FROM anuncios "
                + "WHERE Cancelado = 0 AND (? = '' OR Tipo = ?) AND (? = '' OR Tipo_Trabajo = ?) "
                + "ORDER BY Fecha DESC, ID_Anuncio DESC", tipo, tipo, tipoTrabajo, tipoTrabajo);
        for (Map<String, Object> fila : filas) {
            fila.put("Enlace", fila.get("Tipo") + ": " + fila.get("Tipo_Trabajo") + " - " + fila.get("Nombre")
                    + "\n" + p.getUrlBase() + "anuncios/" + fila.get("ID"));
        }
        return Respuesta.lista("anuncios", filas);
    }

    /**
     * Counts one visit of the ad (the app names its id "ID" here).
     */
    static Map<String, Object> addVisitaAnuncio(Peticion p) throws Exception {
        p.actualizar("UPDATE anuncios SET Visitas = Visitas + 1 WHERE ID_Anuncio = ?", p.entero("ID"));
        return Respuesta.exito("");
    }

    /**
     * Cancels the ad when the password is the one given at its creation.
     */
    static Map<String, Object> anuncioCancelar(Peticion p) throws Exception {
        Integer id = p.entero("ID_Anuncio");
        if (id == null || p.fila("SELECT ID_Anuncio FROM anuncios WHERE ID_Anuncio = ? AND Cancelado = 0", id) == null) {
            return Respuesta.fallo("El anuncio no existe");
        }
        int cancelados = p.actualizar("UPDATE anuncios SET Cancelado = 1 WHERE ID_Anuncio = ? "
                + "AND Password = RAWTOHEX(HASH('SHA-256', CAST(? AS VARCHAR)))", id, p.param("Password"));
        return cancelados == 1 ? Respuesta.exito("Anuncio cancelado") : Respuesta.fallo("Contraseña incorrecta");
    }

    /**
     * Stores a new ad with its password. The video's title comes from the YouTube catalogue and its thumbnail goes
     * through the backend's thumbnailer, both only when the last 11 characters of Video form a video code (as the
     * app reads it).
     */
    static Map<String, Object> anuncioTrabajoAnadir(Peticion p) throws Exception {
        String tipo = p.paramONull("Tipo_Anuncio");
        String tipoTrabajo = p.paramONull("Tipo_Trabajo");
        String nombre = p.paramONull("Nombre");
        String email = p.paramONull("Email");
        String comentario = p.paramONull("Comentario");
        String password = p.param("Password");
        if (tipo == null || tipoTrabajo == null || nombre == null || email == null || comentario == null
                || password.isEmpty()) {
            return Respuesta.fallo("Faltan datos: tipo, puesto, nombre, email, comentario y contraseña son obligatorios");
        }
        String video = p.paramONull("Video");
        String codigo = video != null && video.length() >= 11 ? video.substring(video.length() - 11) : null;
        String tituloVideo = null;
        String imagenVideo = null;
        if (codigo != null && codigo.matches("[A-Za-z0-9_-]{11}")) {
            Map<String, Object> catalogo = p.fila("SELECT Titulo_Youtube FROM youtube_catalogo WHERE ID_Youtube = ?", codigo);
            tituloVideo = catalogo == null ? "" : (String) catalogo.get("Titulo_Youtube");
            imagenVideo = p.getUrlBase() + "php/timthumb.php?src=http://img.youtube.com/vi/" + codigo + "/0.jpg";
        }
        p.insertar("INSERT INTO anuncios (Tipo, Tipo_Trabajo, Nombre, eMail, Telefono, Web, Video, Titulo_Video, "
                        + "Imagen_Video, Comentario, Password, ID_Android, Version_Name, Version_Code, Version_OS, Device_Model) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, RAWTOHEX(HASH('SHA-256', CAST(? AS VARCHAR))), ?, ?, ?, ?, ?)",
                tipo, tipoTrabajo, nombre, email, p.paramONull("Telefono"), p.paramONull("Web"), video, tituloVideo,
                imagenVideo, comentario, password, p.paramONull("ID_Android"), p.paramONull("Version_Name"),
                p.paramONull("Version_Code"), p.paramONull("Version_OS"), p.paramONull("Device_Model"));
        return Respuesta.exito("Anuncio publicado. Guarda la contraseña para poder cancelarlo.");
    }

    /**
     * The rules shown before the ad form.
     */
    static Map<String, Object> reglas(Peticion p) throws Exception {
        Map<String, Object> texto = p.fila("SELECT Texto FROM textos_app WHERE Clave = ?", "reglas_anuncios");
        Map<String, Object> respuesta = Respuesta.exito("");
        respuesta.put("reglas", texto == null ? "" : texto.get("Texto"));
        return respuesta;
    }

    /**
     * Stores a Contacto message; Tipo_Contacto "Registro admin" is a request for an admin account.
     */
    static Map<String, Object> enviarComentario(Peticion p) throws Exception {
        String tipo = p.paramONull("Tipo_Contacto");
        String nombre = p.paramONull("Nombre_Remitente");
        String email = p.paramONull("Email_Remitente");
        String comentario = p.paramONull("Comentario");
        if (tipo == null || nombre == null || email == null || comentario == null) {
            return Respuesta.fallo("Faltan datos: tipo, nombre, email y comentario son obligatorios");
        }
        p.insertar("INSERT INTO mensajes_contacto (Tipo_Contacto, Nombre_Remitente, Apellidos_Remitente, "
                        + "Email_Remitente, Nombre_Formacion, Asunto, Comentario, ID_Android, Version_Name, Version_Code, "
                        + "Version_OS, Device_Model) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                tipo, nombre, p.paramONull("Apellidos_Remitente"), email, p.paramONull("Nombre_Formacion"),
                p.paramONull("Asunto"), comentario, p.paramONull("ID_Android"), p.paramONull("Version_Name"),
                p.paramONull("Version_Code"), p.paramONull("Version_OS"), p.paramONull("Device_Model"));
        return Respuesta.exito("Registro admin".equals(tipo)
                ? "Solicitud enviada. Te responderemos por correo electrónico." : "Mensaje enviado. ¡Gracias!");
    }

    /**
     * A yyyy-MM-dd day, or null when empty or not a date.
     */
    private static LocalDate fecha(String texto) {
        try {
            return texto.trim().isEmpty() ? null : LocalDate.parse(texto.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String escaparLike(String texto) {
        return texto.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
