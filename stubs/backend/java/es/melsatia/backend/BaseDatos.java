package es.melsatia.backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

/**
 * The in-memory H2 database, created fresh at each start from sql/schema.sql and then every sql/seed*.sql in name
 * order. An H2 TCP server on the bind address lets tests and people read and change the rows while the backend runs
 * (jdbc:h2:tcp://ADDRESS:9092/mem:melsatia).
 */
public class BaseDatos {

    public static final String NOMBRE = "melsatia";
    private static final String URL = "jdbc:h2:mem:" + NOMBRE
            + ";DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

    /**
     * Kept open so the in-memory database lives as long as the server.
     */
    private static Connection conexionPermanente;

    public static Connection conectar() throws SQLException {
        return DriverManager.getConnection(URL);
    }

    public static void crear(File dirSql) throws Exception {
        conexionPermanente = conectar();
        List<File> scripts = new ArrayList<>();
        scripts.add(new File(dirSql, "schema.sql"));
        File[] seeds = dirSql.listFiles((dir, nombre) -> nombre.startsWith("seed") && nombre.endsWith(".sql"));
        if (seeds != null) {
            // by name without ".sql", so seed.sql runs before the areas' seed-<area>.sql that use its rows
            Arrays.sort(seeds, Comparator.comparing((File f) -> f.getName().replace(".sql", "")));
            scripts.addAll(Arrays.asList(seeds));
        }
        for (File script : scripts) {
            try (Reader lector = new InputStreamReader(new FileInputStream(script), StandardCharsets.UTF_8)) {
                RunScript.execute(conexionPermanente, lector);
            } catch (SQLException e) {
                throw new SQLException("Error en " + script + ": " + e.getMessage(), e);
            }
            System.out.println("Ejecutado " + script);
        }
        reiniciarIdentidades();
    }

    /**
     * Seeds insert explicit ids, which H2 does not count: the identity of every filled table restarts after its
     * highest id.
     */
    private static void reiniciarIdentidades() throws SQLException {
        List<String[]> columnas = new ArrayList<>();
        try (Statement st = conexionPermanente.createStatement();
             ResultSet rs = st.executeQuery("SELECT TABLE_NAME, COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS "
                     + "WHERE TABLE_SCHEMA = 'PUBLIC' AND IS_IDENTITY = 'YES'")) {
            while (rs.next()) {
                columnas.add(new String[]{rs.getString(1), rs.getString(2)});
            }
        }
        for (String[] columna : columnas) {
            // Identifiers come from the schema itself; DDL takes no parameters.
            String tabla = "\"" + columna[0] + "\"";
            String campo = "\"" + columna[1] + "\"";
            try (Statement st = conexionPermanente.createStatement()) {
                long maximo;
                try (ResultSet rs = st.executeQuery("SELECT MAX(" + campo + ") FROM " + tabla)) {
                    rs.next();
                    maximo = rs.getLong(1);
                    // An empty table keeps the identity's own start.
                    if (rs.wasNull()) continue;
                }
                st.execute("ALTER TABLE " + tabla + " ALTER COLUMN " + campo + " RESTART WITH " + (maximo + 1));
            }
        }
    }

    /**
     * Starts the H2 TCP server on the given address (h2.bindAddress, set by Servidor before H2 loads) and port.
     */
    public static void iniciarServidorTcp(int puerto) throws SQLException {
        Server.createTcpServer("-tcpPort", String.valueOf(puerto), "-ifExists").start();
    }
}
