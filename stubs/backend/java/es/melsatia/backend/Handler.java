package es.melsatia.backend;

import java.util.Map;

/**
 * One endpoint of the backend replacement. It computes its JSON answer (a Map written by Json) from the request's
 * parameters and the database. Area classes register their handlers by path in Servidor's registry.
 */
public interface Handler {

    Map<String, Object> responder(Peticion peticion) throws Exception;
}
