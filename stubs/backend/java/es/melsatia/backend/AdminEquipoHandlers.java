/*
 * Maps the backend's PHP paths to static handlers; each takes a Peticion and returns the answer
 * map built with Respuesta. Every handler that writes calls comprobarAdmin first, which compares
 * the SHA-256 hex of the sent password in SQL and then matches the admin's ID_Formacion. Any
 * further field checks also run before the first insert or update, and the first error message
 * becomes Respuesta.fallo. A current membership is the componentes_formaciones row with Ano_hasta
 * NULL. Fichajes have no id, so modify and delete find a row by formación, name, puesto,
 * movimiento and Temporada (the year as text).
 */
package es.melsatia.backend;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Administrador, the team of a formación (backend-1.md A.4, A.6; contract-admin-new.md 5-8): one member's data
 * (componentes/componenteDatos), adminComponenteAnadir / Modificar / Desvincular / SubirFoto, adminFichajeAnadir /
 * Modificar / Eliminar, the YouTube catalogue (youtube/youtubeDatos, youtube/buscarVideosYoutube) and
 * adminVideoAnadir / Eliminar. Writes check the admin's e-mail and password and that the formación is the admin's.
 */
public class AdminEquipoHandlers {

    private static final DateTimeFormatter FORMATO_FECHA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Catalogue rows as the video search screen reads them: Fecha_Publicacion in YouTube's ISO form.
     */
    private static final String SQL_CATALOGO = "SELECT ID_Youtube, Titulo_Youtube, "
            + "COALESCE(Descripcion_Youtube, '') AS Descripcion_Youtube, ID_Canal_Youtube, Titulo_Canal_Youtube, "
            + "FORMATDATETIME(Fecha_Publicacion, 'yyyy-MM-dd''T''HH:mm:ss''Z''') AS Fecha_Publicacion "
            + "FROM youtube_catalogo ";

    public static void registrar(Map<String, Handler> rutas) {
        rutas.put("/php_bd_apk/componentes/componenteDatos.php", AdminEquipoHandlers::componenteDatos);
        rutas.put("/php_bd_apk/admin/adminComponenteAnadir.php", AdminEquipoHandlers::componenteAnadir);
        rutas.put("/php_bd_apk/admin/adminComponenteModificar.php", AdminEquipoHandlers::componenteModificar);
        rutas.put("/php_bd_apk/admin/adminComponenteDesvincular.php", AdminEquipoHandlers::componenteDesvincular);
        rutas.put("/php_bd_apk/admin/adminComponenteSubirFoto.php", AdminEquipoHandlers::componenteSubirFoto);
        rutas.put("/php_bd_apk/admin/adminFichajeAnadir.php", AdminEquipoHandlers::fichajeAnadir);
        rutas.put("/php_bd_apk/admin/adminFichajeModificar.php", AdminEquipoHandlers::fichajeModificar);
        rutas.put("/php_bd_apk/admin/adminFichajeEliminar.php", AdminEquipoHandlers::fichajeEliminar);
        rutas.put("/php_bd_apk/youtube/youtubeDatos.php", AdminEquipoHandlers::youtubeDatos);
        rutas.put("/php_bd_apk/youtube/buscarVideosYoutube.php", AdminEquipoHandlers::buscarVideosYoutube);
        rutas.put("/php_bd_apk/admin/adminVideoAnadir.php", AdminEquipoHandlers::videoAnadir);
        rutas.put("/php_bd_apk/admin/adminVideoEliminar.php", AdminEquipoHandlers::videoEliminar);
    }

    // --- componentes ---

    /**
     * One member for the edit form, with the puesto of its current membership in the formación.
     */
    static Map<String, Object> componenteDatos(Peticion p) throws Exception {
        Map<String, Object> componente = p.fila("SELECT c.Nombre_Componente, c.Apellidos_Componente, "
                + "c.Alias_Componente, COALESCE(cf.Puesto_Componente, c.Puesto_Componente) AS Puesto_Componente, "
                + "c.Lugar_Componente, c.Fecha_Nacimiento_Componente, c.Mostrar_Edad_Componente, c.Web_Componente, "
                + "c.Usuario_Facebook, c.Usuario_Instagram, c.Usuario_Twitter, c.Canal_Youtube, "
                + "c.Biografia_Componente, c.Numero_Update "
                + "FROM componentes c LEFT JOIN componentes_formaciones cf ON cf.ID_Componente = c.ID_Componente "
                + "AND cf.ID_Formacion = ? AND cf.Ano_hasta IS NULL WHERE c.ID_Componente = ?",
                p.entero("ID_Formacion"), p.entero("ID_Componente"));
        if (componente == null) {
            return Respuesta.fallo("El componente no existe");
        }
        Map<String, Object> respuesta = Respuesta.exito("");
        respuesta.putAll(componente);
        return respuesta;
    }

    /**
     * A new member and its current membership of the formación; answers its ID_Componente.
     */
    static Map<String, Object> componenteAnadir(Peticion p) throws Exception {
        String error = comprobarAdmin(p);
        if (error == null) error = comprobarComponente(p);
        if (error != null) {
            return Respuesta.fallo(error);
        }
        long id = p.insertar("INSERT INTO componentes (Nombre_Componente, Apellidos_Componente, Alias_Componente, "
                        + "Puesto_Componente, Lugar_Componente, Fecha_Nacimiento_Componente, Mostrar_Edad_Componente, "
                        + "Web_Componente, Usuario_Facebook, Usuario_Instagram, Usuario_Twitter, Canal_Youtube, "
                        + "Biografia_Componente) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                p.paramONull("Nombre_Componente"), p.paramONull("Apellidos_Componente"),
                p.paramONull("Alias_Componente"), p.paramONull("Puesto_Componente"), p.paramONull("Lugar_Componente"),
                p.paramONull("Fecha_Nacimiento_Componente"), mostrarEdad(p), p.paramONull("Web_Componente"),
                p.paramONull("Usuario_Facebook"), p.paramONull("Usuario_Instagram"), p.paramONull("Usuario_Twitter"),
                p.paramONull("Canal_Youtube"), p.paramONull("Biografia_Componente"));
        p.insertar("INSERT INTO componentes_formaciones (ID_Componente, ID_Formacion, Puesto_Componente, Ano_desde, "
                + "Ano_hasta) VALUES (?, ?, ?, ?, NULL)", id, p.entero("ID_Formacion"),
                p.paramONull("Puesto_Componente"), anoDesde(p));
        Map<String, Object> respuesta = Respuesta.exito("Componente añadido a la formación");
        respuesta.put("ID_Componente", String.valueOf(id));
        return respuesta;
    }

    /**
     * Updates a current member of the formación: its data, and the membership's start year and puesto.
     */
    static Map<String, Object> componenteModificar(Peticion p) throws Exception {
        String error = comprobarAdmin(p);
        if (error == null) error = comprobarMiembro(p);
        if (error == null) error = comprobarComponente(p);
        if (error != null) {
            return Respuesta.fallo(error);
        }
        p.actualizar("UPDATE componentes SET Nombre_Componente = ?, Apellidos_Componente = ?, Alias_Componente = ?, "
                        + "Puesto_Componente = ?, Lugar_Componente = ?, Fecha_Nacimiento_Componente = ?, "
                        + "Mostrar_Edad_Componente = ?, Web_Componente = ?, Usuario_Facebook = ?, Usuario_Instagram = ?, "
                        + "Usuario_Twitter = ?, Canal_Youtube = ?, Biografia_Componente = ? WHERE ID_Componente = ?",
                p.paramONull("Nombre_Componente"), p.paramONull("Apellidos_Componente"),
                p.paramONull("Alias_Componente"), p.paramONull("Puesto_Componente"), p.paramONull("Lugar_Componente"),
                p.paramONull("Fecha_Nacimiento_Componente"), mostrarEdad(p), p.paramONull("Web_Componente"),
                p.paramONull("Usuario_Facebook"), p.paramONull("Usuario_Instagram"), p.paramONull("Usuario_Twitter"),
                p.paramONull("Canal_Youtube"), p.paramONull("Biografia_Componente"), p.entero("ID_Componente"));
        p.actualizar("UPDATE componentes_formaciones SET Ano_desde = ?, Puesto_Componente = ? WHERE ID_Componente = ? "
                        + "AND ID_Formacion = ? AND Ano_hasta IS NULL", anoDesde(p), p.paramONull("Puesto_Componente"),
                p.entero("ID_Componente"), p.entero("ID_Formacion"));
        return Respuesta.exito("Datos del componente guardados");
    }

    /**
     * Ends the current membership this year. Baja_Add "1" (the dialog's second answer) also adds a "Baja" fichaje
     * of the member for the current season.
     */
    static Map<String, Object> componenteDesvincular(Peticion p) throws Exception {
        String error = comprobarAdmin(p);
        if (error == null) error = comprobarMiembro(p);
        if (error != null) {
            return Respuesta.fallo(error);
        }
        Integer idComponente = p.entero("ID_Componente");
        Integer idFormacion = p.entero("ID_Formacion");
        Map<String, Object> miembro = p.fila("SELECT c.Nombre_Componente, c.Apellidos_Componente, cf.Puesto_Componente "
                + "FROM componentes_formaciones cf JOIN componentes c ON c.ID_Componente = cf.ID_Componente "
                + "WHERE cf.ID_Componente = ? AND cf.ID_Formacion = ? AND cf.Ano_hasta IS NULL", idComponente, idFormacion);
        p.actualizar("UPDATE componentes_formaciones SET Ano_hasta = ? WHERE ID_Componente = ? AND ID_Formacion = ? "
                + "AND Ano_hasta IS NULL", LocalDate.now().getYear(), idComponente, idFormacion);
        if (p.param("Baja_Add").equals("1")) {
            String nombre = miembro.get("Nombre_Componente")
                    + (miembro.get("Apellidos_Componente") == null ? "" : " " + miembro.get("Apellidos_Componente"));
            p.insertar("INSERT INTO fichajes (ID_Formacion, ID_Componente, Nombre_Componente, Puesto_Componente, "
                    + "Movimiento, Temporada) VALUES (?, ?, ?, ?, 'Baja', ?)", idFormacion, idComponente, nombre,
                    miembro.get("Puesto_Componente"), temporada());
            return Respuesta.exito("Componente desvinculado de la formación y baja añadida a los fichajes");
        }
        return Respuesta.exito("Componente desvinculado de la formación");
    }

    /**
     * Stores the member's profile photo (Base64 in Imagen) where the app reads it and bumps its cache-buster.
     */
    static Map<String, Object> componenteSubirFoto(Peticion p) throws Exception {
        String error = comprobarAdmin(p);
        if (error == null) error = comprobarMiembro(p);
        if (error != null) {
            return Respuesta.fallo(error);
        }
        byte[] imagen;
        try {
            imagen = Base64.getDecoder().decode(p.param("Imagen"));
        } catch (IllegalArgumentException e) {
            imagen = new byte[0];
        }
        if (imagen.length == 0) {
            return Respuesta.fallo("No se ha podido leer la foto");
        }
        File archivo = new File(p.getDirTrabajo(), "img/componentes/perfil/id" + p.entero("ID_Componente") + "perfil.jpg");
        archivo.getParentFile().mkdirs();
        Files.write(archivo.toPath(), imagen);
        p.actualizar("UPDATE componentes SET Numero_Update = Numero_Update + 1 WHERE ID_Componente = ?",
                p.entero("ID_Componente"));
        return Respuesta.exito("Foto de perfil actualizada");
    }

    // --- fichajes ---

    /**
     * A fichaje of the current season, linked to the componente of the same full name if there is one.
     */
    static Map<String, Object> fichajeAnadir(Peticion p) throws Exception {
        String error = comprobarAdmin(p);
        if (error == null) error = comprobarFichaje(p);
        if (error != null) {
            return Respuesta.fallo(error);
        }
        String nombre = p.param("Nombre_Componente").trim();
        Map<String, Object> componente = p.fila("SELECT ID_Componente FROM componentes "
                + "WHERE LOWER(CONCAT_WS(' ', Nombre_Componente, Apellidos_Componente)) = LOWER(?) "
                + "ORDER BY ID_Componente", nombre);
        p.insertar("INSERT INTO fichajes (ID_Formacion, ID_Componente, Nombre_Componente, Puesto_Componente, Movimiento, "
                        + "Temporada) VALUES (?, ?, ?, ?, ?, ?)", p.entero("ID_Formacion"),
                componente == null ? null : componente.get("ID_Componente"), nombre, p.param("Puesto_Componente"),
                p.param("Movimiento"), temporada());
        return Respuesta.exito("Fichaje añadido");
    }

    /**
     * Changes name, puesto and movimiento of the fichaje found by its old values and season.
     */
    static Map<String, Object> fichajeModificar(Peticion p) throws Exception {
        String error = comprobarAdmin(p);
        if (error == null) error = comprobarFichaje(p);
        if (error != null) {
            return Respuesta.fallo(error);
        }
        int filas = p.actualizar("UPDATE fichajes SET Nombre_Componente = ?, Puesto_Componente = ?, Movimiento = ? "
                        + "WHERE ID_Formacion = ? AND Nombre_Componente = ? AND Puesto_Componente = ? AND Movimiento = ? "
                        + "AND Temporada = ?", p.param("Nombre_Componente").trim(), p.param("Puesto_Componente"),
                p.param("Movimiento"), p.entero("ID_Formacion"), p.param("Nombre_Componente_Old"),
                p.param("Puesto_Componente_Old"), p.param("Movimiento_Old"), p.param("Temporada"));
        if (filas == 0) {
            return Respuesta.fallo("El fichaje no existe");
        }
        return Respuesta.exito("Fichaje modificado");
    }

    static Map<String, Object> fichajeEliminar(Peticion p) throws Exception {
        String error = comprobarAdmin(p);
        if (error != null) {
            return Respuesta.fallo(error);
        }
        int filas = p.actualizar("DELETE FROM fichajes WHERE ID_Formacion = ? AND Nombre_Componente = ? "
                        + "AND Puesto_Componente = ? AND Movimiento = ? AND Temporada = ?", p.entero("ID_Formacion"),
                p.param("Nombre_Componente"), p.param("Puesto_Componente"), p.param("Movimiento"), p.param("Temporada"));
        if (filas == 0) {
            return Respuesta.fallo("El fichaje no existe");
        }
        return Respuesta.exito("Fichaje eliminado");
    }

    // --- vídeos ---

    /**
     * One catalogue video by its id (an empty list when it is not in the catalogue).
     */
    static Map<String, Object> youtubeDatos(Peticion p) throws Exception {
        Map<String, Object> respuesta = Respuesta.lista("youtube",
                conImagen(p, p.lista(SQL_CATALOGO + "WHERE ID_Youtube = ?", p.param("ID_Youtube").trim())));
        if (((List<?>) respuesta.get("youtube")).isEmpty()) {
            respuesta.put("success", 0);
        }
        return respuesta;
    }

    /**
     * Catalogue videos whose title, description or channel contains the words, newest first (at most 25).
     */
    static Map<String, Object> buscarVideosYoutube(Peticion p) throws Exception {
        String patron = "%" + p.param("Busqueda").trim().toLowerCase(Locale.ROOT)
                .replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return Respuesta.lista("youtube", conImagen(p, p.lista(SQL_CATALOGO + "WHERE LOWER(CONCAT_WS(' ', "
                + "Titulo_Youtube, Descripcion_Youtube, Titulo_Canal_Youtube)) LIKE ? "
                + "ORDER BY youtube_catalogo.Fecha_Publicacion DESC LIMIT 25", patron)));
    }

    /**
     * Adds a catalogue video to the formación. Fecha_Youtube is the video's publication date the app sends
     * (yyyy-MM-ddTHH:mm:ssZ); an empty title takes the catalogue's.
     */
    static Map<String, Object> videoAnadir(Peticion p) throws Exception {
        String error = comprobarAdmin(p);
        if (error != null) {
            return Respuesta.fallo(error);
        }
        String idYoutube = p.param("ID_Youtube").trim();
        Map<String, Object> video = p.fila("SELECT Titulo_Youtube, ID_Canal_Youtube, Titulo_Canal_Youtube "
                + "FROM youtube_catalogo WHERE ID_Youtube = ?", idYoutube);
        if (video == null) {
            return Respuesta.fallo("El vídeo no existe en YouTube");
        }
        LocalDateTime fechaYoutube;
        try {
            fechaYoutube = LocalDateTime.parse(p.param("Fecha_Publicacion").replace('T', ' ').replace('Z', ' ').trim(),
                    FORMATO_FECHA_HORA);
        } catch (DateTimeParseException e) {
            return Respuesta.fallo("La fecha de publicación del vídeo no es correcta");
        }
        if (p.fila("SELECT ID_Video FROM videos WHERE ID_Formacion = ? AND Cod_Video_Youtube = ?",
                p.entero("ID_Formacion"), idYoutube) != null) {
            return Respuesta.fallo("El vídeo ya está en la formación");
        }
        String titulo = p.paramONull("Titulo_Youtube");
        String idCanal = p.paramONull("ID_Canal_Youtube");
        String canal = p.paramONull("Titulo_Canal_Youtube");
        p.insertar("INSERT INTO videos (ID_Formacion, Cod_Video_Youtube, Titulo_Video, ID_Usuario_Youtube, "
                        + "Nombre_Usuario_Youtube, Fecha_Youtube) VALUES (?, ?, ?, ?, ?, ?)", p.entero("ID_Formacion"),
                idYoutube, titulo != null ? titulo : video.get("Titulo_Youtube"),
                idCanal != null ? idCanal : video.get("ID_Canal_Youtube"),
                canal != null ? canal : video.get("Titulo_Canal_Youtube"), fechaYoutube);
        return Respuesta.exito("Vídeo añadido");
    }

    static Map<String, Object> videoEliminar(Peticion p) throws Exception {
        String error = comprobarAdmin(p);
        if (error != null) {
            return Respuesta.fallo(error);
        }
        int filas = p.actualizar("DELETE FROM videos WHERE ID_Formacion = ? AND Cod_Video_Youtube = ?",
                p.entero("ID_Formacion"), p.param("ID_Youtube").trim());
        if (filas == 0) {
            return Respuesta.fallo("El vídeo no está en la formación");
        }
        return Respuesta.exito("Vídeo eliminado");
    }

    // --- checks and helpers ---

    /**
     * The error message when the credentials are wrong or the formación is not the admin's, else null.
     */
    private static String comprobarAdmin(Peticion p) throws SQLException {
        Map<String, Object> admin = p.fila("SELECT ID_Formacion FROM admins WHERE Email_Admin = ? "
                + "AND Password_Admin = RAWTOHEX(HASH('SHA-256', ?))", p.param("Email_Admin").trim(),
                p.param("Password_Admin"));
        if (admin == null) {
            return "Usuario o contraseña incorrectos";
        }
        if (!String.valueOf(admin.get("ID_Formacion")).equals(p.param("ID_Formacion").trim())) {
            return "No eres administrador de esta formación";
        }
        return null;
    }

    /**
     * The error message when ID_Componente is not a current member of ID_Formacion, else null.
     */
    private static String comprobarMiembro(Peticion p) throws SQLException {
        if (p.fila("SELECT ID_Componente FROM componentes_formaciones WHERE ID_Componente = ? AND ID_Formacion = ? "
                + "AND Ano_hasta IS NULL", p.entero("ID_Componente"), p.entero("ID_Formacion")) == null) {
            return "El componente no pertenece a la formación";
        }
        return null;
    }

    /**
     * The member's required fields (nombre, puesto) and the birth date form, else null.
     */
    private static String comprobarComponente(Peticion p) {
        if (p.paramONull("Nombre_Componente") == null || p.paramONull("Puesto_Componente") == null) {
            return "Faltan datos: el nombre y el puesto son obligatorios";
        }
        String fecha = p.paramONull("Fecha_Nacimiento_Componente");
        try {
            if (fecha != null) LocalDate.parse(fecha);
        } catch (DateTimeParseException e) {
            return "La fecha de nacimiento no es correcta";
        }
        return null;
    }

    private static String comprobarFichaje(Peticion p) {
        if (p.paramONull("Nombre_Componente") == null || p.paramONull("Puesto_Componente") == null) {
            return "Faltan datos: el nombre y el puesto son obligatorios";
        }
        if (!p.param("Movimiento").equals("Alta") && !p.param("Movimiento").equals("Baja")) {
            return "El movimiento debe ser Alta o Baja";
        }
        return null;
    }

    private static int mostrarEdad(Peticion p) {
        return p.param("Mostrar_Edad_Componente").equals("0") ? 0 : 1;
    }

    /**
     * The membership's start year: "" (unknown) is stored as 0.
     */
    private static int anoDesde(Peticion p) {
        Integer ano = p.entero("Ano_desde");
        return ano == null ? 0 : ano;
    }

    /**
     * The current season, as the fichajes store it: the year.
     */
    private static String temporada() {
        return String.valueOf(LocalDate.now().getYear());
    }

    /**
     * Adds the thumbnail URL of each video, through the backend's thumbnailer as the app's lists build it.
     */
    private static List<Map<String, Object>> conImagen(Peticion p, List<Map<String, Object>> filas) {
        for (Map<String, Object> fila : filas) {
            fila.put("Imagen_Youtube", p.getUrlBase() + "php/timthumb.php?src=http://img.youtube.com/vi/"
                    + fila.get("ID_Youtube") + "/0.jpg&a=c&w=480&h=270&q=100");
        }
        return filas;
    }
}
