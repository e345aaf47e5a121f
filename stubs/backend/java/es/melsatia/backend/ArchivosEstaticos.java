package es.melsatia.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

/**
 * The backend's own files: every non-php path is looked up in stubs/backend/files/, then in the work dir (uploads).
 * Under img/ a missing file is answered with the placeholder.png of its nearest folder (one per kind of image:
 * noticias, comunicados, member photos, covers, thumbnails, agency logos and headers). /php/timthumb.php serves the
 * image named by its "src" parameter as it is (no resizing); YouTube thumbnails get the video placeholder.
 */
public class ArchivosEstaticos {

    private static final String MARCADOR = "placeholder.png";
    private static final String RUTA_MINIATURAS = "/php/timthumb.php";
    private static final String MARCADOR_VIDEO = "img/videos/" + MARCADOR;

    private final File dirArchivos;
    private final File dirTrabajo;

    public ArchivosEstaticos(File dirArchivos, File dirTrabajo) {
        this.dirArchivos = dirArchivos;
        this.dirTrabajo = dirTrabajo;
    }

    /**
     * Answers the request with a file and returns true, or returns false when no file matches the path.
     */
    public boolean servir(HttpExchange ex, String ruta, Map<String, String> parametros) throws IOException {
        File archivo;
        if (ruta.equals(RUTA_MINIATURAS)) {
            archivo = miniatura(parametros.get("src"));
        } else if (ruta.endsWith(".php")) {
            return false;
        } else {
            archivo = buscar(ruta);
        }
        if (archivo == null) return false;
        enviar(ex, archivo);
        return true;
    }

    private File miniatura(String src) {
        if (src == null || src.isEmpty()) return null;
        if (src.contains("img.youtube.com") || src.contains("ytimg.com")) {
            return new File(dirArchivos, MARCADOR_VIDEO);
        }
        // Only the path of the source URL counts: its host is any of the backend's names.
        String ruta = src;
        int esquema = ruta.indexOf("://");
        if (esquema >= 0) {
            int barra = ruta.indexOf('/', esquema + 3);
            ruta = barra >= 0 ? ruta.substring(barra) : "/";
        }
        int consulta = ruta.indexOf('?');
        if (consulta >= 0) ruta = ruta.substring(0, consulta);
        return buscar(ruta);
    }

    private File buscar(String ruta) {
        String relativa = ruta.replaceFirst("^/+", "");
        if (relativa.isEmpty() || relativa.contains("..")) return null;
        for (File base : new File[]{dirArchivos, dirTrabajo}) {
            File archivo = new File(base, relativa);
            if (archivo.isFile()) return archivo;
        }
        if (relativa.startsWith("img/")) {
            File raizImagenes = new File(dirArchivos, "img");
            File dir = new File(dirArchivos, relativa).getParentFile();
            while (dir != null && dir.getPath().startsWith(raizImagenes.getPath())) {
                File marcador = new File(dir, MARCADOR);
                if (marcador.isFile()) return marcador;
                dir = dir.getParentFile();
            }
        }
        return null;
    }

    private static void enviar(HttpExchange ex, File archivo) throws IOException {
        byte[] contenido = Files.readAllBytes(archivo.toPath());
        ex.getResponseHeaders().set("Content-Type", tipo(archivo.getName()));
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, contenido.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(contenido);
            }
        }
        Servidor.registrar(ex, 200, archivo.getName());
    }

    private static String tipo(String nombre) {
        String n = nombre.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".css")) return "text/css; charset=utf-8";
        if (n.endsWith(".js")) return "application/javascript; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }
}
