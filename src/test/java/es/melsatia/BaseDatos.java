package es.melsatia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend replacement's database, as the tests see it (through the H2 TCP server it runs beside it). */
public final class BaseDatos {

    private BaseDatos() {
    }

    private static Connection conectar() throws SQLException {
        // the driver itself, not DriverManager: each Robolectric sandbox loads its own H2 classes, and DriverManager
        // only hands out the driver registered by the first sandbox's loader
        java.util.Properties usuario = new java.util.Properties();
        usuario.setProperty("user", "");
        usuario.setProperty("password", "");
        return new org.h2.Driver().connect("jdbc:h2:tcp://" + System.getProperty("backend.address") + ":9092/mem:melsatia", usuario);
    }

    /** Rows of a query, each a map from upper-case column name to value. */
    public static List<Map<String, Object>> filas(String sql, Object... valores) {
        try (Connection c = conectar(); PreparedStatement ps = preparar(c, sql, valores); ResultSet rs = ps.executeQuery()) {
            List<Map<String, Object>> out = new ArrayList<>();
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> fila = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    fila.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                }
                out.add(fila);
            }
            return out;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object valor(String sql, Object... valores) {
        List<Map<String, Object>> f = filas(sql, valores);
        return f.isEmpty() ? null : f.get(0).values().iterator().next();
    }

    public static int ejecutar(String sql, Object... valores) {
        try (Connection c = conectar(); PreparedStatement ps = preparar(c, sql, valores)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static PreparedStatement preparar(Connection c, String sql, Object... valores) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
        return ps;
    }
}
