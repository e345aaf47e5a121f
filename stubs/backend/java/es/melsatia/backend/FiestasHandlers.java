package es.melsatia.backend;

import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fiestas and the map of fiestas (backend-3.md A1-A10): obtener_todas_fechas, obtener_actuaciones_por_fecha,
 * obtener_ultimas_fechas, realizar_busqueda, obtener_datos_fiesta, fechas/esFechaPersonal, fechas/fechaPersonal_add,
 * fechas/fechaPersonal_delete, fechas/enviarFecha, obtener_mapa_fiestas.
 */
public class FiestasHandlers {

    /**
     * The list columns every fiesta list reads (ID_Fecha, Fecha, Tipo, Nombre, Lugar, Provincia, Privada,
     * Suspendida), plus the coordinates, of the fiestas that are not hidden.
     */
    private static final String SQL_LISTA = "SELECT d.ID_Fecha, d.Fecha, f.Tipo_Formacion AS Tipo, "
            + "f.Nombre_Formacion AS Nombre, d.Lugar, d.Provincia, d.Privada, d.Suspendida, d.Latitud, d.Longitud "
            + "FROM fechas d JOIN formaciones f ON f.ID_Formacion = d.ID_Formacion WHERE d.Oculta = 0 ";

    public static void registrar(Map<String, Handler> rutas) {
        rutas.put("/php_bd_apk/obtener_todas_fechas.php", FiestasHandlers::proximas);
        rutas.put("/php_bd_apk/obtener_actuaciones_por_fecha.php", FiestasHandlers::cercanas);
        rutas.put("/php_bd_apk/obtener_ultimas_fechas.php", FiestasHandlers::ultimas);
        rutas.put("/php_bd_apk/realizar_busqueda.php", FiestasHandlers::buscar);
        rutas.put("/php_bd_apk/obtener_datos_fiesta.php", FiestasHandlers::datosFiesta);
        rutas.put("/php_bd_apk/fechas/esFechaPersonal.php", FiestasHandlers::esFechaPersonal);
        rutas.put("/php_bd_apk/fechas/fechaPersonal_add.php", FiestasHandlers::fechaPersonalAdd);
        rutas.put("/php_bd_apk/fechas/fechaPersonal_delete.php", FiestasHandlers::fechaPersonalDelete);
        rutas.put("/php_bd_apk/fechas/enviarFecha.php", FiestasHandlers::enviarFecha);
        rutas.put("/php_bd_apk/obtener_mapa_fiestas.php", FiestasHandlers::mapa);
    }

    /**
     * Upcoming fiestas, from today on, by date.
     */
    static Map<String, Object> proximas(Peticion p) throws Exception {
        return Respuesta.lista("fechas", p.lista(SQL_LISTA + "AND d.Fecha >= CURRENT_DATE ORDER BY d.Fecha, d.ID_Fecha"));
    }

    /**
     * The last 30 fiestas added, newest first.
     */
    static Map<String, Object> ultimas(Peticion p) throws Exception {
        return Respuesta.lista("fechas", p.lista(SQL_LISTA + "ORDER BY d.Fecha_Alta DESC, d.ID_Fecha DESC LIMIT 30"));
    }

    /**
     * Fiestas with coordinates in the RangoDias days from Fecha (1 = that day only), only those with a vermú
     * session when Sesion_Vermu is "1". The app measures the distances itself.
     */
    static Map<String, Object> cercanas(Peticion p) throws Exception {
        Date desde = fecha(p.param("Fecha"));
        if (desde == null) {
            return Respuesta.fallo("Fecha incorrecta");
        }
        Integer rango = p.entero("RangoDias");
        Date hasta = Date.valueOf(desde.toLocalDate().plusDays(Math.max(rango == null ? 1 : rango, 1) - 1));
        return Respuesta.lista("fechas", p.lista(SQL_LISTA + "AND d.Latitud IS NOT NULL AND d.Longitud IS NOT NULL "
                        + "AND d.Fecha BETWEEN ? AND ? AND (? <> '1' OR d.Vermu = 1) ORDER BY d.Fecha, d.ID_Fecha",
                desde, hasta, p.param("Sesion_Vermu")));
    }

    /**
     * The search dialog's filters: from Fecha_Desde (to Fecha_Hasta when given), type and province equal, formación
     * (Orquesta) and place contained, vermú session; by date. Usuario is only sent for the record.
     */
    static Map<String, Object> buscar(Peticion p) throws Exception {
        Date desde = fecha(p.param("Fecha_Desde"));
        if (desde == null) {
            return Respuesta.fallo("Fecha incorrecta");
        }
        Date hasta = fecha(p.param("Fecha_Hasta"));
        String tipo = p.param("Tipo").trim();
        String provincia = p.param("Provincia").trim();
        return Respuesta.lista("fechas", p.lista(SQL_LISTA + "AND d.Fecha >= ? AND (CAST(? AS DATE) IS NULL OR d.Fecha <= ?) "
                        + "AND (? = '' OR f.Tipo_Formacion = ?) AND LOWER(f.Nombre_Formacion) LIKE ? "
                        + "AND LOWER(d.Lugar) LIKE ? AND (? = '' OR d.Provincia = ?) AND (? <> '1' OR d.Vermu = 1) "
                        + "ORDER BY d.Fecha, d.ID_Fecha",
                desde, hasta, hasta, tipo, tipo, contiene(p.param("Orquesta")), contiene(p.param("Lugar")),
                provincia, provincia, p.param("Sesion_Vermu")));
    }

    /**
     * One fiesta with its formación (ID_Orquesta, Tipo, Nombre) and its share link; hidden ones too, for the
     * admin's form.
     */
    static Map<String, Object> datosFiesta(Peticion p) throws Exception {
        Integer id = p.entero("ID_Fecha");
        Map<String, Object> fiesta = id == null ? null : p.fila("SELECT d.ID_Fecha, d.Fecha, "
                + "d.ID_Formacion AS ID_Orquesta, f.Tipo_Formacion AS Tipo, f.Nombre_Formacion AS Nombre, d.Lugar, "
                + "d.Provincia, COALESCE(d.Descripcion, '') AS Descripcion, d.Vermu, d.Tarde, d.Noche, d.Hora_Vermu, d.Hora_Tarde, d.Hora_Noche, "
                + "d.ID_Tipo_Terreno, d.Carpa, d.Aparcamiento, d.Bocateria, d.Atracciones, d.Oculta, d.Suspendida, "
                + "d.Privada, d.Latitud, d.Longitud, d.TipoUbicacionGPS, d.Fecha_Mod "
                + "FROM fechas d JOIN formaciones f ON f.ID_Formacion = d.ID_Formacion WHERE d.ID_Fecha = ?", id);
        if (fiesta == null) {
            return Respuesta.fallo("La fiesta no existe");
        }
        fiesta.put("Enlace", p.getUrlBase() + "fiestas/" + id);
        return Respuesta.lista("fechas", List.of(fiesta));
    }

    /**
     * success 1 when the fiesta is in the account's agenda.
     */
    static Map<String, Object> esFechaPersonal(Peticion p) throws Exception {
        Map<String, Object> fila = p.fila("SELECT 1 AS Esta FROM agenda WHERE Usuario = ? AND ID_Fecha = ?",
                p.param("Usuario").trim(), p.entero("ID_Fecha"));
        return fila != null ? Respuesta.exito("La fiesta está en tu agenda") : Respuesta.fallo("La fiesta no está en tu agenda");
    }

    static Map<String, Object> fechaPersonalAdd(Peticion p) throws Exception {
        String usuario = p.paramONull("Usuario");
        Integer id = p.entero("ID_Fecha");
        if (usuario == null || id == null || p.fila("SELECT ID_Fecha FROM fechas WHERE ID_Fecha = ?", id) == null) {
            return Respuesta.fallo("No se ha podido añadir la fiesta a tu agenda");
        }
        p.actualizar("MERGE INTO agenda (Usuario, ID_Fecha) KEY (Usuario, ID_Fecha) VALUES (?, ?)", usuario, id);
        return Respuesta.exito("Fiesta añadida a tu agenda");
    }

    static Map<String, Object> fechaPersonalDelete(Peticion p) throws Exception {
        int borradas = p.actualizar("DELETE FROM agenda WHERE Usuario = ? AND ID_Fecha = ?",
                p.param("Usuario").trim(), p.entero("ID_Fecha"));
        return borradas > 0 ? Respuesta.exito("Fiesta eliminada de tu agenda")
                : Respuesta.fallo("La fiesta no estaba en tu agenda");
    }

    /**
     * Stores a fiesta sent by a user in the moderation queue (it is not published).
     */
    static Map<String, Object> enviarFecha(Peticion p) throws Exception {
        String nombre = p.paramONull("Nombre_Remitente");
        String email = p.paramONull("Email_Remitente");
        String tipo = p.paramONull("Tipo_Formacion");
        String formacion = p.paramONull("Nombre_Formacion");
        Date fecha = fecha(p.param("Fecha"));
        String lugar = p.paramONull("Lugar");
        String provincia = p.paramONull("Provincia");
        if (nombre == null || email == null || tipo == null || formacion == null || fecha == null || lugar == null
                || provincia == null) {
            return Respuesta.fallo("Faltan datos de la fiesta");
        }
        p.insertar("INSERT INTO fechas_enviadas (Nombre_Remitente, Email_Remitente, Tipo_Formacion, Nombre_Formacion, "
                        + "Fecha, Lugar, Provincia, Comentario, Vermu, Hora_Vermu, Tarde, Hora_Tarde, Noche, Hora_Noche, "
                        + "ID_Tipo_Terreno, Tipo_Terreno, Carpa, Aparcamiento, Bocateria, Atracciones, Privada, ID_Android, "
                        + "Version_Name, Version_Code, Version_OS, Device_Model) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                nombre, email, tipo, formacion, fecha, lugar, provincia, p.paramONull("Comentario"),
                bandera(p, "Vermu"), p.paramONull("Hora_Vermu"), bandera(p, "Tarde"), p.paramONull("Hora_Tarde"),
                bandera(p, "Noche"), p.paramONull("Hora_Noche"), bandera(p, "ID_Tipo_Terreno"),
                p.paramONull("Tipo_Terreno"), bandera(p, "Carpa"), bandera(p, "Aparcamiento"), bandera(p, "Bocateria"),
                bandera(p, "Atracciones"), bandera(p, "Privada"), p.paramONull("ID_Android"),
                p.paramONull("Version_Name"), p.paramONull("Version_Code"), p.paramONull("Version_OS"),
                p.paramONull("Device_Model"));
        return Respuesta.exito("¡Gracias! Revisaremos la fiesta y la publicaremos en breve.");
    }

    /**
     * The fiestas of one day that have coordinates, with their formación's name and its premium marker hue.
     */
    static Map<String, Object> mapa(Peticion p) throws Exception {
        Date dia = fecha(p.param("Fecha"));
        if (dia == null) {
            return Respuesta.fallo("Fecha incorrecta");
        }
        return Respuesta.lista("fechas", p.lista("SELECT d.ID_Fecha, f.Nombre_Formacion AS Nombre, d.Lugar, d.Latitud, "
                + "d.Longitud, t.Nombre_Tipo_Premium_Formacion, t.Color_Marca_Android_Tipo_Premium_Formacion "
                + "FROM fechas d JOIN formaciones f ON f.ID_Formacion = d.ID_Formacion "
                + "LEFT JOIN tipos_premium t ON t.ID_Tipo_Premium = f.ID_Tipo_Premium "
                + "WHERE d.Oculta = 0 AND d.Fecha = ? AND d.Latitud IS NOT NULL AND d.Longitud IS NOT NULL "
                + "ORDER BY d.ID_Fecha", dia));
    }

    /**
     * A yyyy-MM-dd date, or null when the text is not one.
     */
    private static Date fecha(String texto) {
        try {
            return Date.valueOf(LocalDate.parse(texto.trim()));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * A 0/1 flag (or the terrain id) as sent, 0 when missing.
     */
    private static int bandera(Peticion p, String nombre) {
        Integer valor = p.entero(nombre);
        return valor == null ? 0 : valor;
    }

    private static String contiene(String texto) {
        return "%" + texto.trim().toLowerCase(Locale.ROOT).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
    }
}
