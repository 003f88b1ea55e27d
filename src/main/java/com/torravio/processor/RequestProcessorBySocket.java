package com.torravio.processor;

import com.torravio.common.properties.PropertiesHandler;
import com.torravio.dto.management.Detail;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import org.apache.commons.configuration.Configuration;

/**
 * Envia una peticion al listener de RequestProcessor (host y port de processor.properties) y
 * devuelve el detalle con que responde.
 */
public class RequestProcessorBySocket {

    private static final Configuration CONFIG = PropertiesHandler.getConfig("processor");

    private final Detail detail;

    public RequestProcessorBySocket(Detail pDetail) {
        this.detail = pDetail;
    }

    /**
     * When the call fails, the request gets the error response before the error is rethrown.
     */
    public Detail process() throws Exception {
        try (Socket socket = new Socket(CONFIG.getString("host"), CONFIG.getInt("port"))) {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(detail);
            out.flush();
            return (Detail) new ObjectInputStream(socket.getInputStream()).readObject();
        } catch (Exception e) {
            detail.setResponse(RequestProcessor.errorResponse(e));
            throw e;
        }
    }
}
