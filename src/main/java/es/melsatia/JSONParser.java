package es.melsatia;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request to the server and returns its answer as a JSONObject.
 * Every value is sent as text, URL-encoded in UTF-8: for "GET" the parameters go after "?" in the
 * URL, for "POST" they go in the body as a form. A null value is sent as an empty text.
 * The answer is null when there is no response, the status is not 2xx or the body is not a JSON
 * object; no exception leaves this class. Each call keeps its own state, so one instance can be
 * called several times in a row and every result stays its own object.
 */
public class JSONParser {

    private static final String TAG = "JSONParser";

    // Timeouts (ms) so that an unreachable server ends in the "no response" path.
    private static final int TIEMPO_CONEXION = 15000;
    private static final int TIEMPO_LECTURA = 20000;

    // Constructor
    public JSONParser() {
    }

    // Realiza la petición HTTP (GET o POST) y devuelve el JSON de la respuesta, o null.
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {

        HttpURLConnection conexion = null;

        try {
            String sParametros = codificarParametros(params);
            boolean bPost = "POST".equalsIgnoreCase(method);

            String sUrl = url;
            if (!bPost && sParametros.length() > 0) {
                sUrl = url + (url.contains("?") ? "&" : "?") + sParametros;
            }

            conexion = (HttpURLConnection) new URL(sUrl).openConnection();
            conexion.setConnectTimeout(TIEMPO_CONEXION);
            conexion.setReadTimeout(TIEMPO_LECTURA);
            conexion.setUseCaches(false);
            conexion.setRequestProperty("Accept", "application/json");
            conexion.setRequestProperty("Accept-Charset", "UTF-8");

            if (bPost) {
                byte[] cuerpo = sParametros.getBytes(StandardCharsets.UTF_8);
                conexion.setRequestMethod("POST");
                conexion.setDoOutput(true);
                conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conexion.setFixedLengthStreamingMode(cuerpo.length);
                OutputStream os = conexion.getOutputStream();
                try {
                    os.write(cuerpo);
                    os.flush();
                } finally {
                    os.close();
                }
            } else {
                conexion.setRequestMethod("GET");
            }

            int codigo = conexion.getResponseCode();
            if (codigo < 200 || codigo > 299) {
                Log.e(TAG, "HTTP " + codigo + " from " + url);
                return null;
            }

            String respuesta = leerRespuesta(conexion.getInputStream());

            return new JSONObject(respuesta.trim());

        } catch (JSONException e) {
            Log.e(TAG, "Error parsing data from " + url + ": " + e.toString());
            return null;
        } catch (Exception e) {
            // Network errors, bad URLs and anything else: "no response".
            Log.e(TAG, "Error requesting " + url + ": " + e.toString());
            return null;
        } finally {
            if (conexion != null) {
                conexion.disconnect();
            }
        }
    }

    // Builds "k1=v1&k2=v2" with keys and values URL-encoded as UTF-8. The map is not changed.
    private String codificarParametros(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) continue;
            String valor = entry.getValue() == null ? "" : entry.getValue();
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            sb.append('=');
            sb.append(URLEncoder.encode(valor, "UTF-8"));
        }
        return sb.toString();
    }

    // Reads the whole stream as UTF-8 text and closes it.
    private String leerRespuesta(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int leidos;
            while ((leidos = is.read(buffer)) != -1) {
                bos.write(buffer, 0, leidos);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            is.close();
        }
    }
}
