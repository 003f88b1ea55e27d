/*
 * Holds a transaction outcome that cannot change. The code and the technical message are set once
 * in the constructor, so one instance can be shared between requests, as
 * GeneralRequest.copyToDetail does.
 */
package com.torravio.dto;

import java.io.Serializable;

/**
 * Respuesta de una transaccion: codigo y mensaje tecnico.
 */
public class GeneralResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;

    private final String technicalMessage;

    public GeneralResponse(String pCode, String pTechnicalMessage) {
        this.code = pCode;
        this.technicalMessage = pTechnicalMessage;
    }

    public String getCode() {
        return code;
    }

    public String getTechnicalMessage() {
        return technicalMessage;
    }
}
