package es.melsatia.backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers in the form the app reads: "success" as a JSON number (1 ok, 0 failure) and "message" as the text of
 * its toasts. Handlers add their own keys to the map these return.
 */
public class Respuesta {

    public static Map<String, Object> exito(String mensaje) {
        Map<String, Object> respuesta = new LinkedHashMap<>();
        respuesta.put("success", 1);
        respuesta.put("message", mensaje);
        return respuesta;
    }

    public static Map<String, Object> fallo(String mensaje) {
        Map<String, Object> respuesta = new LinkedHashMap<>();
        respuesta.put("success", 0);
        respuesta.put("message", mensaje);
        return respuesta;
    }

    /**
     * A list answer: success 1 with the rows under the given key, also when there are none (the screens show
     * their "no hay ..." text for an empty array).
     */
    public static Map<String, Object> lista(String clave, List<? extends Map<String, Object>> filas) {
        Map<String, Object> respuesta = new LinkedHashMap<>();
        respuesta.put("success", 1);
        respuesta.put(clave, filas);
        return respuesta;
    }
}
