package es.melsatia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.sql.Connection;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Backend replacement: a stand-in for the app's PHP backend, answering its HTTPS requests with JSON computed from an
 * in-memory H2 database. Requests are routed by path only (the Host header is ignored); unknown paths get 404.
 *
 * <pre>
 * java -cp classes:h2.jar [-Dservidor.recursos=stubs/backend] [-Dservidor.puertoH2=9092] [-Dservidor.pid=FILE] \
 *     es.melsatia.backend.Servidor BIND_ADDRESS PORT SERVER_KEYSTORE.p12 WORK_DIR
 * </pre>
 * The keystore is PKCS12 with password "changeit". servidor.recursos is the folder holding sql/ and files/.
 */
public class Servidor {

    private static final char[] CLAVE_KEYSTORE = "changeit".toCharArray();
    private static final DateTimeFormatter FORMATO_LOG = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");

    /**
     * Registry of endpoints by path, e.g. "/php_bd_apk/noticias/noticias.php". Each area class adds its own.
     */
    private static final Map<String, Handler> RUTAS = new HashMap<>();

    private static ArchivosEstaticos archivos;
    private static File dirTrabajo;
    private static String direccion;

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("Uso: Servidor DIRECCION PUERTO KEYSTORE.p12 DIR_TRABAJO");
            System.exit(2);
        }
        direccion = args[0];
        int puerto = Integer.parseInt(args[1]);
        File keystore = new File(args[2]);
        dirTrabajo = new File(args[3]).getAbsoluteFile();
        dirTrabajo.mkdirs();
        File recursos = new File(System.getProperty("servidor.recursos", "stubs/backend")).getAbsoluteFile();

        // The H2 TCP server binds the same loopback address as the HTTPS server, so servers of different
        // developers can run side by side. Must be set before H2 reads its settings.
        System.setProperty("h2.bindAddress", direccion);

        BaseDatos.crear(new File(recursos, "sql"));

        InicioHandlers.registrar(RUTAS);
        NoticiasHandlers.registrar(RUTAS);
        FiestasHandlers.registrar(RUTAS);
        FormacionesHandlers.registrar(RUTAS);
        ComponentesHandlers.registrar(RUTAS);
        AgenciasHandlers.registrar(RUTAS);
        FavoritasHandlers.registrar(RUTAS);
        AdminHandlers.registrar(RUTAS);
        AdminEquipoHandlers.registrar(RUTAS);

        archivos = new ArchivosEstaticos(new File(recursos, "files"), dirTrabajo);

        HttpsServer servidor = HttpsServer.create(new InetSocketAddress(direccion, puerto), 50);
        servidor.setHttpsConfigurator(new HttpsConfigurator(contextoSsl(keystore)));
        servidor.createContext("/", Servidor::atender);
        servidor.setExecutor(Executors.newFixedThreadPool(8));
        servidor.start();

        int puertoH2 = Integer.parseInt(System.getProperty("servidor.puertoH2", "9092"));
        BaseDatos.iniciarServidorTcp(puertoH2);

        String pid = System.getProperty("servidor.pid");
        if (pid != null) {
            Files.write(new File(pid).toPath(),
                    String.valueOf(ProcessHandle.current().pid()).getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("Servidor escuchando en https://" + direccion + ":" + puerto + "/ con " + RUTAS.size()
                + " rutas; base de datos en jdbc:h2:tcp://" + direccion + ":" + puertoH2 + "/mem:" + BaseDatos.NOMBRE);
    }

    private static SSLContext contextoSsl(File keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, CLAVE_KEYSTORE);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, CLAVE_KEYSTORE);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void atender(HttpExchange ex) throws IOException {
        try {
            String ruta = ex.getRequestURI().getPath();
            Map<String, String> parametros = leerParametros(ex);
            Handler handler = RUTAS.get(ruta);
            if (handler != null) {
                responderHandler(ex, handler, parametros);
            } else if (!archivos.servir(ex, ruta, parametros)) {
                enviarJson(ex, 404, Respuesta.fallo("No existe " + ruta), parametros);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                enviarJson(ex, 500, Respuesta.fallo("Error del servidor"), null);
            } catch (Exception ignorada) {
                // The answer had already started.
            }
        } finally {
            ex.close();
        }
    }

    private static void responderHandler(HttpExchange ex, Handler handler, Map<String, String> parametros)
            throws IOException {
        Map<String, Object> respuesta;
        int estado = 200;
        try (Connection conexion = BaseDatos.conectar()) {
            respuesta = handler.responder(new Peticion(parametros, conexion, urlBase(ex), dirTrabajo));
        } catch (Exception e) {
            e.printStackTrace();
            estado = 500;
            respuesta = Respuesta.fallo("Error del servidor: " + e.getMessage());
        }
        enviarJson(ex, estado, respuesta, parametros);
    }

    /**
     * GET query and POST form parameters (application/x-www-form-urlencoded, UTF-8) in one map; POST wins.
     */
    private static Map<String, String> leerParametros(HttpExchange ex) throws IOException {
        Map<String, String> parametros = new LinkedHashMap<>();
        leerFormulario(ex.getRequestURI().getRawQuery(), parametros);
        if (ex.getRequestMethod().equals("POST")) {
            String tipo = ex.getRequestHeaders().getFirst("Content-Type");
            // Only URL-encoded bodies are parsed here, so a multipart/form-data POST gives no form
            // parameters in this stub, unlike PHP, which fills $_POST from multipart bodies too.
            if (tipo == null || tipo.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                leerFormulario(new String(leerTodo(ex.getRequestBody()), StandardCharsets.UTF_8), parametros);
            }
        }
        return parametros;
    }

    private static void leerFormulario(String texto, Map<String, String> parametros) {
        if (texto == null || texto.isEmpty()) return;
        for (String par : texto.split("&")) {
            if (par.isEmpty()) continue;
            int igual = par.indexOf('=');
            String nombre = igual >= 0 ? par.substring(0, igual) : par;
            String valor = igual >= 0 ? par.substring(igual + 1) : "";
            // A repeated name keeps its last value, and names stay exactly as sent, so "a[]" or
            // "a.b" remain plain keys here. This differs from PHP, which builds an array for "a[]"
            // and turns dots and spaces in names into underscores.
            parametros.put(URLDecoder.decode(nombre, StandardCharsets.UTF_8),
                    URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
    }

    private static byte[] leerTodo(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String urlBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = direccion;
        return "https://" + host + "/";
    }

    private static void enviarJson(HttpExchange ex, int estado, Map<String, Object> respuesta,
                                   Map<String, String> parametros) throws IOException {
        byte[] cuerpo = Json.escribir(respuesta).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
        registrar(ex, estado, parametros == null ? "" : parametros.toString());
    }

    /**
     * One log line per request in server.log.
     */
    static void registrar(HttpExchange ex, int estado, String detalle) {
        System.out.println(LocalTime.now().format(FORMATO_LOG) + " " + ex.getRequestMethod() + " "
                + ex.getRequestURI().getPath() + " " + estado + " " + detalle);
    }
}
