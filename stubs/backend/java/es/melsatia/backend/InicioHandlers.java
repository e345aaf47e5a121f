package es.melsatia.backend;

import java.util.Map;

/**
 * App start: device registration, server parameters, latest version and bans (backend-1.md A.1: Inicio,
 * ObtenerParametros, ComprobarVersion, ComprobarSiHayBaneo, Baneo, BaneoContacto).
 */
public class InicioHandlers {

    public static void registrar(Map<String, Handler> rutas) {
        rutas.put("/php_bd_apk/usuarios/registrarDeviceUsuario.php", InicioHandlers::registrarDevice);
        rutas.put("/php_bd_apk/app/obtenerParametros.php", InicioHandlers::obtenerParametros);
        rutas.put("/php_bd_apk/app/obteneUltimaVersion.php", InicioHandlers::obtenerUltimaVersion);
        rutas.put("/php_bd_apk/baneos/getBaneo.php", InicioHandlers::getBaneo);
        rutas.put("/php_bd_apk/baneos/actualizarBaneoFechaDesde.php", InicioHandlers::actualizarBaneoFechaDesde);
        rutas.put("/php_bd_apk/baneos/enviarComentarioBaneo.php", InicioHandlers::enviarComentarioBaneo);
    }

    /**
     * Upserts the device by ID_Android; a known device keeps its Fecha_Alta and gets a new last connection.
     */
    static Map<String, Object> registrarDevice(Peticion p) throws Exception {
        String idAndroid = p.paramONull("ID_Android");
        if (idAndroid == null) {
            return Respuesta.fallo("Falta el identificador del dispositivo");
        }
        boolean existia = p.fila("SELECT ID_Android FROM devices WHERE ID_Android = ?", idAndroid) != null;
        p.actualizar("MERGE INTO devices (ID_Android, Version_Name, Version_Code, Version_OS, Device_Model, Idioma, "
                        + "Fecha_Ultima_Conexion) KEY (ID_Android) VALUES (?, ?, ?, ?, ?, ?, LOCALTIMESTAMP)",
                idAndroid, p.paramONull("Version_Name"), p.paramONull("Version_Code"), p.paramONull("Version_OS"),
                p.paramONull("Device_Model"), p.paramONull("Idioma"));
        return Respuesta.exito(existia ? "Dispositivo actualizado" : "Dispositivo registrado");
    }

    /**
     * Every row of parametros as {ID, Valor}.
     */
    static Map<String, Object> obtenerParametros(Peticion p) throws Exception {
        return Respuesta.lista("parametros", p.lista("SELECT ID, Valor FROM parametros ORDER BY ID"));
    }

    /**
     * The highest published version of the App ("apk" when not sent); Version_Code as a JSON number.
     */
    static Map<String, Object> obtenerUltimaVersion(Peticion p) throws Exception {
        String app = p.param("App").isEmpty() ? "apk" : p.param("App");
        Map<String, Object> version = p.fila("SELECT Version_Code, Version_Name FROM versiones_app WHERE App = ? "
                + "ORDER BY Version_Code DESC LIMIT 1", app);
        if (version == null) {
            return Respuesta.fallo("No hay versiones publicadas");
        }
        Map<String, Object> respuesta = Respuesta.exito("Última versión " + version.get("Version_Name"));
        respuesta.put("Version_Code", Integer.valueOf((String) version.get("Version_Code")));
        respuesta.put("Version_Name", version.get("Version_Name"));
        return respuesta;
    }

    /**
     * The newest ban of the device or of the Google account that has not run out: not seen yet (Fecha_Desde NULL),
     * or seen less than Durante hours ago. Fecha_Desde goes out as "yyyy-MM-dd HH:mm", or "" when not seen yet.
     */
    static Map<String, Object> getBaneo(Peticion p) throws Exception {
        String idAndroid = p.param("ID_Android");
        String cuenta = p.param("Cuenta_Google");
        Map<String, Object> baneo = p.fila("SELECT ID_Baneo, "
                + "COALESCE(FORMATDATETIME(Fecha_Desde, 'yyyy-MM-dd HH:mm'), '') AS Fecha_Desde, Durante, Motivo "
                + "FROM baneos "
                + "WHERE ((? <> '' AND ID_Android = ?) OR (? <> '' AND Cuenta_Google = ?)) "
                + "AND (Fecha_Desde IS NULL OR DATEADD(HOUR, Durante, Fecha_Desde) > LOCALTIMESTAMP) "
                + "ORDER BY ID_Baneo DESC LIMIT 1", idAndroid, idAndroid, cuenta, cuenta);
        if (baneo == null) {
            return Respuesta.fallo("No hay baneo");
        }
        Map<String, Object> respuesta = Respuesta.exito("Baneo activo");
        respuesta.putAll(baneo);
        return respuesta;
    }

    /**
     * Stores the first sighting of a ban of this device or account: Fecha_Desde = now, only while it is still NULL.
     */
    static Map<String, Object> actualizarBaneoFechaDesde(Peticion p) throws Exception {
        Integer idBaneo = p.entero("ID_Baneo");
        if (idBaneo == null) {
            return Respuesta.fallo("Falta el baneo");
        }
        String idAndroid = p.param("ID_Android");
        String cuenta = p.param("Cuenta_Google");
        int filas = p.actualizar("UPDATE baneos SET Fecha_Desde = LOCALTIMESTAMP "
                + "WHERE ID_Baneo = ? AND Fecha_Desde IS NULL "
                + "AND ((? <> '' AND ID_Android = ?) OR (? <> '' AND Cuenta_Google = ?))",
                idBaneo, idAndroid, idAndroid, cuenta, cuenta);
        if (filas == 0) {
            return Respuesta.fallo("El baneo no existe o ya tenía fecha de inicio");
        }
        return Respuesta.exito("Fecha de inicio del baneo guardada");
    }

    /**
     * Stores a message about a ban from the BaneoContacto form (nombre, email and comentario required).
     */
    static Map<String, Object> enviarComentarioBaneo(Peticion p) throws Exception {
        Integer idBaneo = p.entero("ID_Baneo");
        if (idBaneo == null || p.fila("SELECT ID_Baneo FROM baneos WHERE ID_Baneo = ?", idBaneo) == null) {
            return Respuesta.fallo("El baneo no existe");
        }
        String nombre = p.paramONull("Nombre_Remitente");
        String email = p.paramONull("Email_Remitente");
        String comentario = p.paramONull("Comentario");
        if (nombre == null || email == null || comentario == null) {
            return Respuesta.fallo("Faltan datos: nombre, email y comentario son obligatorios");
        }
        p.insertar("INSERT INTO baneos_contacto (ID_Baneo, Cuenta_Google, Nombre_Remitente, Apellidos_Remitente, "
                        + "Email_Remitente, Comentario, ID_Android, Version_Name, Version_Code, Version_OS, Device_Model) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                idBaneo, p.paramONull("Cuenta_Google"), nombre, p.paramONull("Apellidos_Remitente"), email,
                comentario, p.paramONull("ID_Android"), p.paramONull("Version_Name"), p.paramONull("Version_Code"),
                p.paramONull("Version_OS"), p.paramONull("Device_Model"));
        return Respuesta.exito("Mensaje enviado. Revisaremos tu caso lo antes posible.");
    }
}
