/*
 * Maps the admin endpoint paths to handlers that each turn one Peticion into a Respuesta map. Each
 * handler reads form fields through param, paramONull and entero, and reaches the database only
 * through fila, lista, insertar and actualizar. Identity is settled in SQL: admin matches the
 * e-mail without regard to case and compares the stored hex SHA-256 of the password, so an unknown
 * e-mail and a wrong password give the same failure text. Most handlers that change data first
 * pass comprobarAdmin, which also compares the admin's ID_Formacion with the sent one as strings;
 * login, compartirUbicacion and noticiaEliminar call admin alone and limit their work to the
 * admin's own formación, while lugares and the fiesta lists need no credentials. Dates come from
 * hoy, which counts 00:00 to 06:59 as the previous day, so fechasDeHoy and compartirUbicacion
 * agree on which fiestas are today's.
 */
package es.melsatia.backend;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Map;

/**
 * Administrador (backend-1.md A.2, A.3, A.5, A.7; backend-3.md A25): session, places, today's fiestas, the admin's
 * noticias/estados and fiestas, shared location, the formación's data and afiche (the componentes, fichajes and
 * vídeos tabs are AdminEquipoHandlers'). Writes check the admin's e-mail and password and that the admin's formación is the one of the request.
 * Images arrive Base64 encoded in the form field Imagen and are stored in the work dir under img/.
 */
public class AdminHandlers {

    private static final String NO_AUTORIZADO = "Usuario o contraseña incorrectos";
    private static final String OTRA_FORMACION = "No eres administrador de esta formación";

    public static void registrar(Map<String, Handler> rutas) {
        rutas.put("/php_bd_apk/admin/adminLogin.php", AdminHandlers::login);
        rutas.put("/php_bd_apk/admin/adminPasswordRegenerar.php", AdminHandlers::passwordRegenerar);
        rutas.put("/php_bd_apk/admin/adminPasswordCambiar.php", AdminHandlers::passwordCambiar);
        rutas.put("/php_bd_apk/obtener_lugares.php", AdminHandlers::lugares);
        rutas.put("/php_bd_apk/obtener_fechas_formacion_hoy.php", AdminHandlers::fechasHoy);
        rutas.put("/php_bd_apk/obtener_fechas_formacion_hoy_para_actualizar.php", AdminHandlers::fechasHoyParaActualizar);
        rutas.put("/php_bd_apk/admin/adminNoticiasFormacion.php", AdminHandlers::noticiasFormacion);
        rutas.put("/php_bd_apk/admin/adminNoticiaAnadir.php", p -> publicar(p, "Noticia"));
        rutas.put("/php_bd_apk/admin/adminEstadoAnadir.php", p -> publicar(p, "Estado"));
        rutas.put("/php_bd_apk/admin/adminNoticiaSubirImagen.php", AdminHandlers::subirImagenNoticia);
        rutas.put("/php_bd_apk/admin/adminEstadoSubirImagen.php", AdminHandlers::subirImagenNoticia);
        rutas.put("/php_bd_apk/admin/adminNoticiaEliminar.php", AdminHandlers::noticiaEliminar);
        rutas.put("/php_bd_apk/admin/adminFechasFormacion.php", AdminHandlers::fechasFormacion);
        rutas.put("/php_bd_apk/admin/adminFechaAnadir.php", AdminHandlers::fechaAnadir);
        rutas.put("/php_bd_apk/admin/adminFechaModificar.php", AdminHandlers::fechaModificar);
        rutas.put("/php_bd_apk/admin/adminFechaEliminar.php", AdminHandlers::fechaEliminar);
        rutas.put("/php_bd_apk/lugares/compartirUbicacion.php", AdminHandlers::compartirUbicacion);
        rutas.put("/php_bd_apk/admin/adminFormacionGuardarDatos.php", AdminHandlers::formacionGuardarDatos);
        rutas.put("/php_bd_apk/admin/adminFormacionSubirAfiche.php", AdminHandlers::formacionSubirAfiche);
    }

    // ------------------------------------------------------------------------------------------------------------
    // Session
    // ------------------------------------------------------------------------------------------------------------

    /**
     * The admin whose e-mail and password were sent (Email_Admin, Password_Admin), or null.
     */
    static Map<String, Object> admin(Peticion p) throws Exception {
        return p.fila("SELECT ID_Admin, Email_Admin, Nombre_Admin, Apellidos_Admin, ID_Formacion FROM admins "
                        + "WHERE LOWER(Email_Admin) = LOWER(?) AND Password_Admin = RAWTOHEX(HASH('SHA-256', ?))",
                p.param("Email_Admin").trim(), p.param("Password_Admin"));
    }

    /**
     * Checks the credentials and that the admin's formación is ID_Formacion: null when they hold, else the failure.
     */
    static Map<String, Object> comprobarAdmin(Peticion p) throws Exception {
        Map<String, Object> admin = admin(p);
        if (admin == null) return Respuesta.fallo(NO_AUTORIZADO);
        if (!String.valueOf(admin.get("ID_Formacion")).equals(p.param("ID_Formacion").trim())) {
            return Respuesta.fallo(OTRA_FORMACION);
        }
        return null;
    }

    static Map<String, Object> login(Peticion p) throws Exception {
        Map<String, Object> admin = admin(p);
        if (admin == null) return Respuesta.fallo(NO_AUTORIZADO);
        Map<String, Object> respuesta = Respuesta.exito("Bienvenido/a, " + admin.get("Nombre_Admin"));
        respuesta.put("ID_Formacion", admin.get("ID_Formacion"));
        respuesta.put("Nombre_Admin", admin.get("Nombre_Admin"));
        respuesta.put("Apellidos_Admin", admin.get("Apellidos_Admin"));
        return respuesta;
    }

    /**
     * A new random password for the admin of Email_Admin; the mail that would carry it is stored.
     */
    static Map<String, Object> passwordRegenerar(Peticion p) throws Exception {
        String email = p.param("Email_Admin").trim();
        Map<String, Object> admin = p.fila("SELECT Email_Admin, Nombre_Admin FROM admins WHERE LOWER(Email_Admin) = LOWER(?)",
                email);
        if (admin == null) {
            return Respuesta.fallo("No hay ningún administrador con ese correo electrónico");
        }
        String letras = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        SecureRandom azar = new SecureRandom();
        StringBuilder nueva = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            nueva.append(letras.charAt(azar.nextInt(letras.length())));
        }
        p.actualizar("UPDATE admins SET Password_Admin = RAWTOHEX(HASH('SHA-256', ?)) WHERE Email_Admin = ?",
                nueva.toString(), admin.get("Email_Admin"));
        p.insertar("INSERT INTO admin_password_regeneraciones (Email_Admin, Password_Nueva, Texto_Correo, Version_Code, "
                        + "Version_OS) VALUES (?, ?, ?, ?, ?)", admin.get("Email_Admin"), nueva.toString(),
                "Hola " + admin.get("Nombre_Admin") + ", tu nueva contraseña de administrador es: " + nueva,
                p.paramONull("Version_Code"), p.paramONull("Version_OS"));
        return Respuesta.exito("Te hemos enviado un correo electrónico con tu nueva contraseña");
    }

    static Map<String, Object> passwordCambiar(Peticion p) throws Exception {
        String nueva = p.param("Password_Admin");
        if (nueva.isEmpty()) return Respuesta.fallo("Introduce la nueva contraseña");
        int cambiadas = p.actualizar("UPDATE admins SET Password_Admin = RAWTOHEX(HASH('SHA-256', ?)) "
                        + "WHERE LOWER(Email_Admin) = LOWER(?) AND Password_Admin = RAWTOHEX(HASH('SHA-256', ?))",
                nueva, p.param("Email_Admin").trim(), p.param("Password_Old_Admin"));
        if (cambiadas == 0) return Respuesta.fallo("La contraseña actual no es correcta");
        return Respuesta.exito("Contraseña cambiada correctamente");
    }

    // ------------------------------------------------------------------------------------------------------------
    // Places and today's fiestas
    // ------------------------------------------------------------------------------------------------------------

    static Map<String, Object> lugares(Peticion p) throws Exception {
        return Respuesta.lista("lugares", p.lista("SELECT DISTINCT Lugar FROM (SELECT Lugar FROM lugares "
                + "UNION SELECT Lugar FROM fechas) t ORDER BY Lugar"));
    }

    /**
     * The app's day: from 00:00 to 06:59 it is still the previous day (as Fecha.getFechaActual).
     */
    static java.sql.Date hoy() {
        LocalDateTime ahora = LocalDateTime.now();
        LocalDate dia = ahora.getHour() < 7 ? ahora.toLocalDate().minusDays(1) : ahora.toLocalDate();
        return java.sql.Date.valueOf(dia);
    }

    /**
     * Today's fiestas of the formación ID (not suspended), for the share-location banner.
     */
    static Map<String, Object> fechasHoy(Peticion p) throws Exception {
        return fechasDeHoy(p, false);
    }

    /**
     * Today's fiestas of the formación ID not modified since today began, for the update banner.
     */
    static Map<String, Object> fechasHoyParaActualizar(Peticion p) throws Exception {
        return fechasDeHoy(p, true);
    }

    private static Map<String, Object> fechasDeHoy(Peticion p, boolean sinActualizar) throws Exception {
        java.sql.Date hoy = hoy();
        java.util.List<Map<String, Object>> fechas = p.lista("SELECT ID_Fecha, Lugar, Provincia, Latitud, Longitud, "
                + "TipoUbicacionGPS FROM fechas WHERE ID_Formacion = ? AND Fecha = ? AND Suspendida = 0 "
                + "AND (? = FALSE OR Fecha_Mod < CAST(? AS TIMESTAMP)) ORDER BY ID_Fecha", p.entero("ID"), hoy,
                sinActualizar, hoy);
        if (fechas.isEmpty()) return Respuesta.fallo("No hay fiestas hoy");
        return Respuesta.lista("fechas", fechas);
    }

    /**
     * Shares the device's position at today's place: the place and today's fiestas of the admin's formación there
     * get the coordinates, as located on site (TipoUbicacionGPS 2).
     */
    static Map<String, Object> compartirUbicacion(Peticion p) throws Exception {
        Map<String, Object> admin = admin(p);
        if (admin == null) return Respuesta.fallo(NO_AUTORIZADO);
        String lugar = p.paramONull("Lugar");
        String provincia = p.paramONull("Provincia");
        BigDecimal latitud, longitud;
        try {
            latitud = new BigDecimal(p.param("Latitud").trim());
            longitud = new BigDecimal(p.param("Longitud").trim());
        } catch (NumberFormatException e) {
            return Respuesta.fallo("La ubicación no es válida");
        }
        if (lugar == null || provincia == null) return Respuesta.fallo("Falta el lugar de la fiesta");
        p.insertar("INSERT INTO ubicaciones_compartidas (Email_Admin, Lugar, Provincia, Latitud, Longitud, "
                        + "Precision_Metros, Distancia_Metros, ID_Android, Version_Name, Version_Code, Version_OS, "
                        + "Device_Model) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", admin.get("Email_Admin"), lugar,
                provincia, latitud, longitud, p.entero("Precision"), p.entero("Distancia"), p.paramONull("ID_Android"),
                p.paramONull("Version_Name"), p.paramONull("Version_Code"), p.paramONull("Version_OS"),
                p.paramONull("Device_Model"));
        p.actualizar("MERGE INTO lugares (Lugar, Provincia, Latitud, Longitud, TipoUbicacionGPS, Fecha_Mod) "
                + "KEY (Lugar, Provincia) VALUES (?, ?, ?, ?, 2, LOCALTIMESTAMP)", lugar, provincia, latitud, longitud);
        p.actualizar("UPDATE fechas SET Latitud = ?, Longitud = ?, TipoUbicacionGPS = 2, Fecha_Mod = LOCALTIMESTAMP "
                        + "WHERE ID_Formacion = ? AND Fecha = ? AND Lugar = ? AND Provincia = ?", latitud, longitud,
                admin.get("ID_Formacion"), hoy(), lugar, provincia);
        return Respuesta.exito("Ubicación enviada. ¡Gracias!");
    }

    // ------------------------------------------------------------------------------------------------------------
    // Noticias and estados
    // ------------------------------------------------------------------------------------------------------------

    /**
     * Every publication of the formación, pending and scheduled ones too, with its comunicados; newest first.
     */
    static Map<String, Object> noticiasFormacion(Peticion p) throws Exception {
        Map<String, Object> fallo = comprobarAdmin(p);
        if (fallo != null) return fallo;
        return Respuesta.lista("noticias", p.lista("SELECT * FROM ("
                + "SELECT ID_Noticia, Tipo_Noticia, Titular_Noticia, Foto_Noticia, Video_Noticia, Texto_Noticia, "
                + "Fecha_Publicacion_Noticia, Numero_Update_Noticia, Fecha_Alta FROM noticias WHERE ID_Formacion = ? "
                + "UNION ALL SELECT ID_Comunicado, 'Comunicado', Titular_Comunicado, Foto_Comunicado, Video_Comunicado, "
                + "Texto_Comunicado, Fecha_Publicacion_Comunicado, Numero_Update_Comunicado, Fecha_Alta "
                + "FROM comunicados WHERE ID_Formacion = ?) t "
                + "ORDER BY COALESCE(Fecha_Publicacion_Noticia, Fecha_Alta) DESC", p.entero("ID_Formacion"),
                p.entero("ID_Formacion")));
    }

    /**
     * Publishes a noticia (with titular, its text shown as HTML) or an estado (plain text) of the formación now.
     */
    static Map<String, Object> publicar(Peticion p, String tipo) throws Exception {
        Map<String, Object> fallo = comprobarAdmin(p);
        if (fallo != null) return fallo;
        String titular = p.paramONull("Titular_Noticia");
        String texto = p.paramONull("Texto_Noticia");
        if (texto == null) return Respuesta.fallo("Falta el texto de la publicación");
        if (tipo.equals("Noticia")) {
            if (titular == null) return Respuesta.fallo("Falta el titular de la noticia");
            texto = texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\r\n", "\n").replace("\n", "<br>");
        } else {
            titular = null;
        }
        String video = p.paramONull("Video_Noticia");
        Map<String, Object> catalogo = video == null ? null
                : p.fila("SELECT Titulo_Youtube FROM youtube_catalogo WHERE ID_Youtube = ?", video);
        long id = p.insertar("INSERT INTO noticias (Tipo_Noticia, ID_Formacion, Titular_Noticia, Video_Noticia, "
                        + "Titulo_Video_Noticia, Texto_Noticia, Fecha_Publicacion_Noticia) "
                        + "VALUES (?, ?, ?, ?, ?, ?, LOCALTIMESTAMP)", tipo, p.entero("ID_Formacion"), titular, video,
                catalogo == null ? null : catalogo.get("Titulo_Youtube"), texto);
        Map<String, Object> respuesta = Respuesta.exito(tipo.equals("Noticia") ? "Noticia publicada" : "Estado publicado");
        respuesta.put("ID_Noticia", String.valueOf(id));
        return respuesta;
    }

    /**
     * The image of a publication just made: stored as img/noticias/id<ID_Noticia>.jpg.
     */
    static Map<String, Object> subirImagenNoticia(Peticion p) throws Exception {
        Map<String, Object> fallo = comprobarAdmin(p);
        if (fallo != null) return fallo;
        Integer id = p.entero("ID_Noticia");
        if (id == null || p.fila("SELECT ID_Noticia FROM noticias WHERE ID_Noticia = ? AND ID_Formacion = ?", id,
                p.entero("ID_Formacion")) == null) {
            return Respuesta.fallo("La publicación no existe");
        }
        String archivo = "id" + id + ".jpg";
        fallo = guardarImagen(p, "img/noticias/" + archivo);
        if (fallo != null) return fallo;
        p.actualizar("UPDATE noticias SET Foto_Noticia = ?, Numero_Update_Noticia = Numero_Update_Noticia + 1 "
                + "WHERE ID_Noticia = ?", archivo, id);
        return Respuesta.exito("Imagen subida correctamente");
    }

    /**
     * Deletes a publication of the admin's formación and its uploaded image.
     */
    static Map<String, Object> noticiaEliminar(Peticion p) throws Exception {
        Map<String, Object> admin = admin(p);
        if (admin == null) return Respuesta.fallo(NO_AUTORIZADO);
        Map<String, Object> noticia = p.fila("SELECT ID_Noticia, Foto_Noticia FROM noticias WHERE ID_Noticia = ? "
                + "AND ID_Formacion = ?", p.entero("ID_Noticia"), admin.get("ID_Formacion"));
        if (noticia == null) return Respuesta.fallo("La publicación no existe o no es de tu formación");
        p.actualizar("DELETE FROM noticias WHERE ID_Noticia = ?", noticia.get("ID_Noticia"));
        if (noticia.get("Foto_Noticia") != null) {
            new File(p.getDirTrabajo(), "img/noticias/" + noticia.get("Foto_Noticia")).delete();
        }
        return Respuesta.exito("Publicación eliminada");
    }

    // ------------------------------------------------------------------------------------------------------------
    // Fiestas
    // ------------------------------------------------------------------------------------------------------------

    /**
     * Every fiesta of the formación (hidden, private and suspended ones too) by date.
     */
    static Map<String, Object> fechasFormacion(Peticion p) throws Exception {
        return Respuesta.lista("fechas", p.lista("SELECT ID_Fecha, Fecha, Lugar, Provincia, Oculta, Privada, Suspendida "
                + "FROM fechas WHERE ID_Formacion = ? ORDER BY Fecha, ID_Fecha", p.entero("ID_Formacion")));
    }

    /**
     * The form's fields in fechas' column order after ID_Formacion and Fecha, or a failure text in [0].
     */
    private static Object[] camposFecha(Peticion p) {
        String lugar = p.paramONull("Lugar");
        String provincia = p.paramONull("Provincia");
        if (lugar == null) return new Object[]{"Falta el lugar de la fiesta"};
        if (provincia == null) return new Object[]{"Falta la provincia de la fiesta"};
        Integer terreno = p.entero("ID_Tipo_Terreno");
        // Texts are stored as sent ("" when empty), as the edit form shows them back as they are.
        return new Object[]{null, lugar, provincia, p.param("Descripcion").trim(),
                bandera(p, "Vermu"), bandera(p, "Vermu") == 1 ? p.param("Hora_Vermu").trim() : null,
                bandera(p, "Tarde"), bandera(p, "Tarde") == 1 ? p.param("Hora_Tarde").trim() : null,
                bandera(p, "Noche"), bandera(p, "Noche") == 1 ? p.param("Hora_Noche").trim() : null,
                terreno == null ? 0 : terreno, bandera(p, "Carpa"), bandera(p, "Aparcamiento"), bandera(p, "Bocateria"),
                bandera(p, "Atracciones"), bandera(p, "Oculta"), bandera(p, "Suspendida"), bandera(p, "Privada")};
    }

    private static int bandera(Peticion p, String nombre) {
        return "1".equals(p.param(nombre).trim()) ? 1 : 0;
    }

    private static java.sql.Date fecha(Peticion p) {
        try {
            return java.sql.Date.valueOf(LocalDate.parse(p.param("Fecha").trim()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A new fiesta of the formación; its place's known coordinates are copied and a new place is remembered.
     */
    static Map<String, Object> fechaAnadir(Peticion p) throws Exception {
        Map<String, Object> fallo = comprobarAdmin(p);
        if (fallo != null) return fallo;
        java.sql.Date fecha = fecha(p);
        if (fecha == null) return Respuesta.fallo("La fecha no es válida");
        Object[] c = camposFecha(p);
        if (c.length == 1) return Respuesta.fallo((String) c[0]);
        p.actualizar("MERGE INTO lugares l USING (VALUES (CAST(? AS VARCHAR), CAST(? AS VARCHAR))) v (Lugar, Provincia) "
                + "ON l.Lugar = v.Lugar AND l.Provincia = v.Provincia "
                + "WHEN NOT MATCHED THEN INSERT (Lugar, Provincia) VALUES (v.Lugar, v.Provincia)", c[1], c[2]);
        p.insertar("INSERT INTO fechas (ID_Formacion, Fecha, Lugar, Provincia, Descripcion, Vermu, Hora_Vermu, Tarde, "
                        + "Hora_Tarde, Noche, Hora_Noche, ID_Tipo_Terreno, Carpa, Aparcamiento, Bocateria, Atracciones, "
                        + "Oculta, Suspendida, Privada, Latitud, Longitud, TipoUbicacionGPS) "
                        + "SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, l.Latitud, l.Longitud, "
                        + "CASE WHEN l.Latitud IS NULL THEN 0 ELSE l.TipoUbicacionGPS END "
                        + "FROM lugares l WHERE l.Lugar = ? AND l.Provincia = ?",
                p.entero("ID_Formacion"), fecha, c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[9], c[10], c[11],
                c[12], c[13], c[14], c[15], c[16], c[17], c[1], c[2]);
        return Respuesta.exito("Fiesta añadida correctamente");
    }

    /**
     * Changes a fiesta of the formación; a new place takes its known coordinates (or none).
     */
    static Map<String, Object> fechaModificar(Peticion p) throws Exception {
        Map<String, Object> fallo = comprobarAdmin(p);
        if (fallo != null) return fallo;
        java.sql.Date fecha = fecha(p);
        if (fecha == null) return Respuesta.fallo("La fecha no es válida");
        Object[] c = camposFecha(p);
        if (c.length == 1) return Respuesta.fallo((String) c[0]);
        Integer id = p.entero("ID_Fecha");
        Map<String, Object> antes = p.fila("SELECT Lugar, Provincia FROM fechas WHERE ID_Fecha = ? AND ID_Formacion = ?",
                id, p.entero("ID_Formacion"));
        if (antes == null) return Respuesta.fallo("La fiesta no existe o no es de tu formación");
        p.actualizar("UPDATE fechas SET Fecha = ?, Lugar = ?, Provincia = ?, Descripcion = ?, Vermu = ?, Hora_Vermu = ?, "
                        + "Tarde = ?, Hora_Tarde = ?, Noche = ?, Hora_Noche = ?, ID_Tipo_Terreno = ?, Carpa = ?, "
                        + "Aparcamiento = ?, Bocateria = ?, Atracciones = ?, Oculta = ?, Suspendida = ?, Privada = ?, "
                        + "Fecha_Mod = LOCALTIMESTAMP WHERE ID_Fecha = ?", fecha, c[1], c[2], c[3], c[4], c[5], c[6],
                c[7], c[8], c[9], c[10], c[11], c[12], c[13], c[14], c[15], c[16], c[17], id);
        if (!c[1].equals(antes.get("Lugar")) || !c[2].equals(antes.get("Provincia"))) {
            Map<String, Object> lugar = p.fila("SELECT Latitud, Longitud, TipoUbicacionGPS FROM lugares "
                    + "WHERE Lugar = ? AND Provincia = ? AND Latitud IS NOT NULL", c[1], c[2]);
            p.actualizar("UPDATE fechas SET Latitud = ?, Longitud = ?, TipoUbicacionGPS = ? WHERE ID_Fecha = ?",
                    lugar == null ? null : lugar.get("Latitud"), lugar == null ? null : lugar.get("Longitud"),
                    lugar == null ? 0 : lugar.get("TipoUbicacionGPS"), id);
        }
        return Respuesta.exito("Fiesta modificada correctamente");
    }

    static Map<String, Object> fechaEliminar(Peticion p) throws Exception {
        Map<String, Object> fallo = comprobarAdmin(p);
        if (fallo != null) return fallo;
        int borradas = p.actualizar("DELETE FROM fechas WHERE ID_Fecha = ? AND ID_Formacion = ?", p.entero("ID_Fecha"),
                p.entero("ID_Formacion"));
        if (borradas == 0) return Respuesta.fallo("La fiesta no existe o no es de tu formación");
        return Respuesta.exito("Fiesta eliminada");
    }

    // ------------------------------------------------------------------------------------------------------------
    // The formación's data and afiche
    // ------------------------------------------------------------------------------------------------------------

    /**
     * The edit form's data; its Facebook value goes to the three Facebook columns, as the app sends it.
     */
    static Map<String, Object> formacionGuardarDatos(Peticion p) throws Exception {
        Map<String, Object> fallo = comprobarAdmin(p);
        if (fallo != null) return fallo;
        p.actualizar("UPDATE formaciones SET Email_Formacion = ?, Web_Formacion = ?, ID_Facebook = ?, Usuario_Facebook = ?, "
                        + "Nombre_Facebook = ?, Instagram = ?, Twitter = ?, Provincia_Formacion = ?, "
                        + "Ano_Fundacion_Formacion = ?, Historia_Formacion = ? WHERE ID_Formacion = ?",
                p.paramONull("Email_Formacion"), p.paramONull("Web_Formacion"), p.paramONull("ID_Facebook"),
                p.paramONull("Usuario_Facebook"), p.paramONull("Nombre_Facebook"), p.paramONull("Instagram"),
                p.paramONull("Twitter"), p.paramONull("Provincia_Formacion"), p.entero("Ano_Fundacion_Formacion"),
                p.paramONull("Historia_Formacion"), p.entero("ID_Formacion"));
        return Respuesta.exito("Datos guardados correctamente");
    }

    /**
     * A new afiche (and its thumbnail for the formaciones list); Numero_Update moves on so the app loads it.
     */
    static Map<String, Object> formacionSubirAfiche(Peticion p) throws Exception {
        Map<String, Object> fallo = comprobarAdmin(p);
        if (fallo != null) return fallo;
        String nombre = "id" + p.entero("ID_Formacion") + "portada.jpg";
        fallo = guardarImagen(p, "img/portada/orquestas/" + nombre);
        if (fallo != null) return fallo;
        guardarImagen(p, "img/portada/orquestas/thumb-238x140/" + nombre);
        p.actualizar("UPDATE formaciones SET Numero_Update = Numero_Update + 1 WHERE ID_Formacion = ?",
                p.entero("ID_Formacion"));
        return Respuesta.exito("Afiche actualizado correctamente");
    }

    /**
     * Writes the Base64 bytes of the form field Imagen to the work dir at the given path: null when stored, else the
     * failure.
     */
    static Map<String, Object> guardarImagen(Peticion p, String ruta) throws Exception {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(p.param("Imagen").trim());
        } catch (IllegalArgumentException e) {
            return Respuesta.fallo("La imagen no es válida");
        }
        if (bytes.length == 0) return Respuesta.fallo("No se ha recibido la imagen");
        File archivo = new File(p.getDirTrabajo(), ruta);
        archivo.getParentFile().mkdirs();
        Files.write(archivo.toPath(), bytes);
        return null;
    }
}
