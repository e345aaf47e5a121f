package es.melsatia.backend;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Componentes, fichajes and rankings (backend-2.md A11-A14, A16-A18, A24-A29): realizar_busqueda_componentes,
 * componentes/componenteDatosFan, obtener_formacion_actual_componente, obtener_historial_componente,
 * componentes/fan_add, componentes/fan_delete, fichajes/enviarFichaje, obtener_fichajes, realizar_busqueda_fichajes,
 * obtener_ultimos_movimientos, rankings/getRankingComponente, rankings/getRankingComponentes,
 * rankings/getRankingFormaciones. (A formación's componentesFormacion and fichajesFormacion are in
 * FormacionesHandlers; the publications of a componente in NoticiasHandlers.)
 */
public class ComponentesHandlers {

    /**
     * The names of a member's current formaciones (Ano_hasta NULL), as one text; NULL with none. Needs the member
     * as alias {@code c}.
     */
    private static final String SQL_FORMACIONES_ACTUALES = "(SELECT LISTAGG(COALESCE(f.Nombre_Formacion, "
            + "m.Nombre_Formacion_Externa), ', ') WITHIN GROUP (ORDER BY m.Ano_desde DESC) "
            + "FROM componentes_formaciones m LEFT JOIN formaciones f ON f.ID_Formacion = m.ID_Formacion "
            + "WHERE m.ID_Componente = c.ID_Componente AND m.Ano_hasta IS NULL)";

    /** True when the member's birth day and month are today's. Needs the member as alias {@code c}. */
    private static final String SQL_CUMPLE_HOY = "(EXTRACT(MONTH FROM c.Fecha_Nacimiento_Componente) = "
            + "EXTRACT(MONTH FROM CURRENT_DATE) AND EXTRACT(DAY FROM c.Fecha_Nacimiento_Componente) = "
            + "EXTRACT(DAY FROM CURRENT_DATE))";

    /** The fichajes as the lists show them: "Tipo Nombre" of the formación, member, puesto and movement. */
    private static final String SQL_FICHAJES = "SELECT CONCAT(f.Tipo_Formacion, ' ', f.Nombre_Formacion) AS Formacion, "
            + "x.Nombre_Componente AS Nombre, x.Puesto_Componente AS Puesto, x.Movimiento, x.Temporada "
            + "FROM fichajes x JOIN formaciones f ON f.ID_Formacion = x.ID_Formacion ";

    /** The plural types of the ranking filter and the singular stored in formaciones. */
    private static final Map<String, String> TIPOS_PLURAL = Map.of("Orquestas", "Orquesta", "Grupos", "Grupo",
            "Tríos", "Trío", "Dúos", "Dúo", "Solistas", "Solista", "Charangas", "Charanga",
            "Discos Móviles", "Disco Móvil");

    public static void registrar(Map<String, Handler> rutas) {
        rutas.put("/php_bd_apk/realizar_busqueda_componentes.php", ComponentesHandlers::buscarComponentes);
        rutas.put("/php_bd_apk/componentes/componenteDatosFan.php", ComponentesHandlers::componenteDatosFan);
        rutas.put("/php_bd_apk/obtener_formacion_actual_componente.php", ComponentesHandlers::formacionActual);
        rutas.put("/php_bd_apk/obtener_historial_componente.php", ComponentesHandlers::historial);
        rutas.put("/php_bd_apk/componentes/fan_add.php", ComponentesHandlers::fanAdd);
        rutas.put("/php_bd_apk/componentes/fan_delete.php", ComponentesHandlers::fanDelete);
        rutas.put("/php_bd_apk/fichajes/enviarFichaje.php", ComponentesHandlers::enviarFichaje);
        rutas.put("/php_bd_apk/obtener_fichajes.php", ComponentesHandlers::fichajesPorFormacion);
        rutas.put("/php_bd_apk/realizar_busqueda_fichajes.php", ComponentesHandlers::buscarFichajes);
        rutas.put("/php_bd_apk/obtener_ultimos_movimientos.php", ComponentesHandlers::ultimosMovimientos);
        rutas.put("/php_bd_apk/rankings/getRankingComponente.php", ComponentesHandlers::rankingComponente);
        rutas.put("/php_bd_apk/rankings/getRankingComponentes.php", ComponentesHandlers::rankingComponentes);
        rutas.put("/php_bd_apk/rankings/getRankingFormaciones.php", ComponentesHandlers::rankingFormaciones);
    }

    /**
     * Members by name, surname and alias (contains, without case), puesto (equal), current formación (contains),
     * SinFormacion=1 (no current formación) and Cumpleaneros=1 (birthday today); no filter gives all. hayCumples
     * tells whether anyone has a birthday today.
     */
    static Map<String, Object> buscarComponentes(Peticion p) throws Exception {
        String nombre = p.param("Nombre").trim();
        String apellidos = p.param("Apellidos").trim();
        String alias = p.param("Alias").trim();
        String puesto = p.param("Puesto");
        String formacion = p.param("Formacion").trim();
        boolean sinFormacion = p.param("SinFormacion").equals("1");
        boolean cumpleaneros = p.param("Cumpleaneros").equals("1");
        List<Map<String, Object>> filas = p.lista("SELECT * FROM (SELECT c.ID_Componente, "
                        + "c.Nombre_Componente AS Nombre, c.Apellidos_Componente AS Apellidos, c.Alias_Componente AS Alias, "
                        + "c.Puesto_Componente AS Puesto, " + SQL_FORMACIONES_ACTUALES + " AS Formaciones, c.Numero_Update "
                        + "FROM componentes c "
                        + "WHERE (? = '' OR LOWER(c.Nombre_Componente) LIKE ?) "
                        + "AND (? = '' OR LOWER(c.Apellidos_Componente) LIKE ?) "
                        + "AND (? = '' OR LOWER(c.Alias_Componente) LIKE ?) "
                        + "AND (? = '' OR c.Puesto_Componente = ?) AND (? = FALSE OR " + SQL_CUMPLE_HOY + ")) t "
                        + "WHERE (? = '' OR LOWER(Formaciones) LIKE ?) AND (? = FALSE OR Formaciones IS NULL) "
                        + "ORDER BY Nombre, Apellidos",
                nombre, patron(nombre), apellidos, patron(apellidos), alias, patron(alias), puesto, puesto,
                cumpleaneros, formacion, patron(formacion), sinFormacion);
        Map<String, Object> respuesta = Respuesta.lista("componentes", filas);
        Map<String, Object> cumples = p.fila("SELECT COUNT(*) AS n FROM componentes c WHERE " + SQL_CUMPLE_HOY);
        respuesta.put("hayCumples", Integer.parseInt(String.valueOf(cumples.values().iterator().next())) > 0 ? 1 : 0);
        return respuesta;
    }

    /**
     * One member's profile: age (only when it may be shown), whether today is the birthday, share link, and Fan
     * ("1"/"0") for the Google account in Usuario.
     */
    static Map<String, Object> componenteDatosFan(Peticion p) throws Exception {
        Integer id = p.entero("ID_Componente");
        Map<String, Object> componente = id == null ? null : p.fila("SELECT c.Nombre_Componente, c.Apellidos_Componente, "
                + "c.Alias_Componente, c.Puesto_Componente, c.Lugar_Componente, c.Fecha_Nacimiento_Componente, "
                + "CASE WHEN " + SQL_CUMPLE_HOY + " THEN '1' ELSE '0' END AS Cumple_Componente, "
                + "CASE WHEN c.Mostrar_Edad_Componente = 1 AND c.Fecha_Nacimiento_Componente IS NOT NULL "
                + "THEN CAST(DATEDIFF(YEAR, c.Fecha_Nacimiento_Componente, CURRENT_DATE) "
                + "- CASE WHEN DATEADD(YEAR, DATEDIFF(YEAR, c.Fecha_Nacimiento_Componente, CURRENT_DATE), "
                + "c.Fecha_Nacimiento_Componente) > CURRENT_DATE THEN 1 ELSE 0 END AS VARCHAR) ELSE '' END AS Edad_Componente, "
                + "c.Web_Componente, c.Usuario_Facebook, c.Usuario_Instagram, c.Usuario_Twitter, c.Canal_Youtube, "
                + "c.Biografia_Componente, "
                + "CASE WHEN EXISTS (SELECT 1 FROM fans a WHERE a.ID_Componente = c.ID_Componente AND a.Usuario = ?) "
                + "THEN '1' ELSE '0' END AS Fan "
                + "FROM componentes c WHERE c.ID_Componente = ?", p.param("Usuario"), id);
        if (componente == null) {
            return Respuesta.fallo("El componente no existe");
        }
        Map<String, Object> respuesta = Respuesta.exito("");
        respuesta.putAll(componente);
        respuesta.put("Enlace", p.getUrlBase() + "componentes/" + id);
        return respuesta;
    }

    /** The member's current formaciones (no end year), newest first; one not in the database has id NULL. */
    static Map<String, Object> formacionActual(Peticion p) throws Exception {
        return Respuesta.lista("formaciones", p.lista("SELECT m.ID_Formacion, "
                + "COALESCE(f.Tipo_Formacion, m.Tipo_Formacion_Externa) AS Tipo_Formacion, "
                + "COALESCE(f.Nombre_Formacion, m.Nombre_Formacion_Externa) AS Nombre_Formacion, m.Ano_desde "
                + "FROM componentes_formaciones m LEFT JOIN formaciones f ON f.ID_Formacion = m.ID_Formacion "
                + "WHERE m.ID_Componente = ? AND m.Ano_hasta IS NULL ORDER BY m.Ano_desde DESC", p.entero("ID_Componente")));
    }

    /** The member's ended memberships, newest first; one not in the database has id NULL (not openable). */
    static Map<String, Object> historial(Peticion p) throws Exception {
        return Respuesta.lista("formaciones", p.lista("SELECT m.ID_Formacion, "
                + "COALESCE(f.Tipo_Formacion, m.Tipo_Formacion_Externa) AS Tipo_Formacion, "
                + "COALESCE(f.Nombre_Formacion, m.Nombre_Formacion_Externa) AS Nombre_Formacion, m.Ano_desde, m.Ano_hasta "
                + "FROM componentes_formaciones m LEFT JOIN formaciones f ON f.ID_Formacion = m.ID_Formacion "
                + "WHERE m.ID_Componente = ? AND m.Ano_hasta IS NOT NULL ORDER BY m.Ano_hasta DESC, m.Ano_desde DESC",
                p.entero("ID_Componente")));
    }

    /** Makes the Google account in Usuario a fan of the member (once). */
    static Map<String, Object> fanAdd(Peticion p) throws Exception {
        String usuario = p.paramONull("Usuario");
        Integer id = p.entero("ID_Componente");
        if (usuario == null || id == null
                || p.fila("SELECT ID_Componente FROM componentes WHERE ID_Componente = ?", id) == null) {
            return Respuesta.fallo("No se ha podido añadir el fan");
        }
        p.actualizar("MERGE INTO fans (Usuario, ID_Componente) KEY (Usuario, ID_Componente) VALUES (?, ?)", usuario, id);
        return Respuesta.exito("Ahora eres fan de este componente");
    }

    /** The Google account in Usuario is no longer a fan of the member. */
    static Map<String, Object> fanDelete(Peticion p) throws Exception {
        String usuario = p.paramONull("Usuario");
        Integer id = p.entero("ID_Componente");
        if (usuario == null || id == null) {
            return Respuesta.fallo("No se ha podido quitar el fan");
        }
        p.actualizar("DELETE FROM fans WHERE Usuario = ? AND ID_Componente = ?", usuario, id);
        return Respuesta.exito("Ya no eres fan de este componente");
    }

    /** Stores a signing a user reports, for review; every field but the comment is required. */
    static Map<String, Object> enviarFichaje(Peticion p) throws Exception {
        String remitente = p.paramONull("Nombre_Remitente");
        String email = p.paramONull("Email_Remitente");
        String componente = p.paramONull("Nombre_Componente");
        String movimiento = p.paramONull("Movimiento");
        String puesto = p.paramONull("Puesto_Componente");
        String tipo = p.paramONull("Tipo_Formacion");
        String formacion = p.paramONull("Nombre_Formacion");
        if (remitente == null || email == null || componente == null || puesto == null || tipo == null
                || formacion == null || !("Alta".equals(movimiento) || "Baja".equals(movimiento))) {
            return Respuesta.fallo("Faltan datos del fichaje");
        }
        p.insertar("INSERT INTO fichajes_enviados (Nombre_Remitente, Email_Remitente, Nombre_Componente, Movimiento, "
                        + "Puesto_Componente, Tipo_Formacion, Nombre_Formacion, Comentario, ID_Android, Version_Name, "
                        + "Version_Code, Version_OS, Device_Model) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                remitente, email, componente, movimiento, puesto, tipo, formacion, p.paramONull("Comentario"),
                p.paramONull("ID_Android"), p.paramONull("Version_Name"), p.paramONull("Version_Code"),
                p.paramONull("Version_OS"), p.paramONull("Device_Model"));
        return Respuesta.exito("Fichaje enviado. Gracias, lo revisaremos antes de publicarlo.");
    }

    /**
     * The formaciones with moves in the latest season, by name, each with its altas and bajas as
     * "Nombre (Puesto), ..." (NULL with none).
     */
    static Map<String, Object> fichajesPorFormacion(Peticion p) throws Exception {
        return Respuesta.lista("fichajes", p.lista("SELECT f.ID_Formacion AS ID_Orquesta, "
                + "f.Tipo_Formacion AS Tipo_Orquesta, CONCAT(f.Tipo_Formacion, ' ', f.Nombre_Formacion) AS Formacion, "
                + "LISTAGG(CASE WHEN x.Movimiento = 'Alta' THEN CONCAT(x.Nombre_Componente, ' (', x.Puesto_Componente, ')') "
                + "END, ', ') WITHIN GROUP (ORDER BY x.Fecha_Alta) AS Altas, "
                + "LISTAGG(CASE WHEN x.Movimiento = 'Baja' THEN CONCAT(x.Nombre_Componente, ' (', x.Puesto_Componente, ')') "
                + "END, ', ') WITHIN GROUP (ORDER BY x.Fecha_Alta) AS Bajas "
                + "FROM fichajes x JOIN formaciones f ON f.ID_Formacion = x.ID_Formacion "
                + "WHERE x.Temporada = (SELECT MAX(Temporada) FROM fichajes) "
                + "GROUP BY f.ID_Formacion, f.Tipo_Formacion, f.Nombre_Formacion ORDER BY f.Nombre_Formacion"));
    }

    /**
     * Fichajes by formación type (equal), formación and member name (contains, without case) and puesto (equal),
     * newest first.
     */
    static Map<String, Object> buscarFichajes(Peticion p) throws Exception {
        String tipo = p.param("Tipo");
        String formacion = p.param("Formacion").trim();
        String nombre = p.param("Nombre").trim();
        String puesto = p.param("Puesto");
        return Respuesta.lista("fichajes", p.lista(SQL_FICHAJES
                        + "WHERE (? = '' OR f.Tipo_Formacion = ?) AND (? = '' OR LOWER(f.Nombre_Formacion) LIKE ?) "
                        + "AND (? = '' OR LOWER(x.Nombre_Componente) LIKE ?) AND (? = '' OR x.Puesto_Componente = ?) "
                        + "ORDER BY x.Fecha_Alta DESC, x.ID_Fichaje DESC",
                tipo, tipo, formacion, patron(formacion), nombre, patron(nombre), puesto, puesto));
    }

    /** The 50 latest fichajes, newest first. */
    static Map<String, Object> ultimosMovimientos(Peticion p) throws Exception {
        return Respuesta.lista("fichajes", p.lista(SQL_FICHAJES
                + "ORDER BY x.Fecha_Alta DESC, x.ID_Fichaje DESC LIMIT 50"));
    }

    /** Every ranking entry of one member, newest month first. */
    static Map<String, Object> rankingComponente(Peticion p) throws Exception {
        return Respuesta.lista("ranking", p.lista("SELECT Tipo_Ranking, Posicion, Variacion, Puntos, Mes, Ano "
                + "FROM rankings_componentes WHERE ID_Componente = ? ORDER BY Ano DESC, Mes DESC, "
                + "CASE Tipo_Ranking WHEN 'General' THEN 0 WHEN 'Visitas' THEN 1 ELSE 2 END", p.entero("ID_Componente")));
    }

    /** The members' ranking of one type, month and year, by position. */
    static Map<String, Object> rankingComponentes(Peticion p) throws Exception {
        return Respuesta.lista("ranking", p.lista("SELECT c.ID_Componente, c.Nombre_Componente AS Nombre, "
                        + "c.Apellidos_Componente AS Apellidos, c.Alias_Componente AS Alias, c.Puesto_Componente AS Puesto, "
                        + SQL_FORMACIONES_ACTUALES + " AS Formaciones, r.Posicion, r.Variacion, r.Puntos, c.Numero_Update "
                        + "FROM rankings_componentes r JOIN componentes c ON c.ID_Componente = r.ID_Componente "
                        + "WHERE r.Tipo_Ranking = ? AND r.Mes = ? AND r.Ano = ? ORDER BY r.Posicion",
                p.param("Tipo_Ranking"), p.entero("Mes"), p.entero("Ano")));
    }

    /** The ranking of one type of formación (sent in plural), type of ranking, month and year, by position. */
    static Map<String, Object> rankingFormaciones(Peticion p) throws Exception {
        return Respuesta.lista("ranking", p.lista("SELECT r.Posicion, r.Variacion, r.ID_Formacion, "
                        + "f.Tipo_Formacion AS Tipo, f.Nombre_Formacion AS Nombre, r.Porcentaje "
                        + "FROM rankings_formaciones r JOIN formaciones f ON f.ID_Formacion = r.ID_Formacion "
                        + "WHERE r.Tipo_Ranking = ? AND f.Tipo_Formacion = ? AND r.Mes = ? AND r.Ano = ? ORDER BY r.Posicion",
                p.param("Tipo_Ranking"), TIPOS_PLURAL.getOrDefault(p.param("Tipo_Formacion"), p.param("Tipo_Formacion")),
                p.entero("Mes"), p.entero("Ano")));
    }

    /** "%text%" in lower case, with LIKE's wildcards taken literally. */
    private static String patron(String texto) {
        return "%" + texto.toLowerCase(Locale.ROOT).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
    }
}
