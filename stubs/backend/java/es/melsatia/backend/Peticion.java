package es.melsatia.backend;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as a handler sees it: the GET and POST parameters in one map, a database connection for this
 * request, the base URL of the backend's own files and the work dir for uploads. Query helpers return rows as maps
 * keyed by column label, with every value as text (dates "yyyy-MM-dd", timestamps "yyyy-MM-dd HH:mm:ss") or null.
 */
public class Peticion {

    private static final DateTimeFormatter FORMATO_FECHA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, String> parametros;
    private final Connection conexion;
    private final String urlBase;
    private final File dirTrabajo;

    public Peticion(Map<String, String> parametros, Connection conexion, String urlBase, File dirTrabajo) {
        this.parametros = parametros;
        this.conexion = conexion;
        this.urlBase = urlBase;
        this.dirTrabajo = dirTrabajo;
    }

    /**
     * The parameter as sent, or "" when it is missing or the text "null" (the app sends some Java nulls that way).
     */
    public String param(String nombre) {
        String valor = parametros.get(nombre);
        if (valor == null || valor.equals("null")) return "";
        return valor;
    }

    /**
     * The trimmed parameter, or null when it is missing, empty or "null": the value to store in a nullable column.
     */
    public String paramONull(String nombre) {
        String valor = param(nombre).trim();
        return valor.isEmpty() ? null : valor;
    }

    /**
     * The parameter as an integer, or null when it is missing or not a number.
     */
    public Integer entero(String nombre) {
        try {
            return Integer.valueOf(param(nombre).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * "https://<host>/" of the request, for the URLs of the backend's own files (images, thumbnails, share links).
     */
    public String getUrlBase() {
        return urlBase;
    }

    public File getDirTrabajo() {
        return dirTrabajo;
    }

    public Connection getConexion() {
        return conexion;
    }

    public List<Map<String, Object>> lista(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = preparar(sql, args); ResultSet rs = ps.executeQuery()) {
            List<Map<String, Object>> filas = new ArrayList<>();
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> fila = new LinkedHashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    fila.put(meta.getColumnLabel(i), valor(rs, i, meta.getColumnType(i)));
                }
                filas.add(fila);
            }
            return filas;
        }
    }

    /**
     * The first row of the query, or null when there is none.
     */
    public Map<String, Object> fila(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> filas = lista(sql, args);
        return filas.isEmpty() ? null : filas.get(0);
    }

    /**
     * Runs an INSERT, UPDATE, DELETE or MERGE and returns the number of rows it changed.
     */
    public int actualizar(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = preparar(sql, args)) {
            return ps.executeUpdate();
        }
    }

    /**
     * Runs an INSERT and returns the generated id of the new row.
     */
    public long insertar(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = conexion.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            asignar(ps, args);
            ps.executeUpdate();
            try (ResultSet rs = ps.getGeneratedKeys()) {
                return rs.next() ? rs.getLong(1) : 0;
            }
        }
    }

    private PreparedStatement preparar(String sql, Object... args) throws SQLException {
        PreparedStatement ps = conexion.prepareStatement(sql);
        asignar(ps, args);
        return ps;
    }

    private static void asignar(PreparedStatement ps, Object... args) throws SQLException {
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
    }

    private static Object valor(ResultSet rs, int columna, int tipo) throws SQLException {
        switch (tipo) {
            case Types.TIMESTAMP:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                Timestamp ts = rs.getTimestamp(columna);
                return ts == null ? null : ts.toLocalDateTime().format(FORMATO_FECHA_HORA);
            case Types.DATE:
                java.sql.Date fecha = rs.getDate(columna);
                return fecha == null ? null : fecha.toLocalDate().toString();
            default:
                return rs.getString(columna);
        }
    }
}
