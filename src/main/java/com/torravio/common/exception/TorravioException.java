/*
 * Carries an error code with a message that MessageFormat builds from a pattern and its
 * parameters; every constructor passes through the four-argument one.
 */
package com.torravio.common.exception;

import java.text.MessageFormat;

/**
 * Error de negocio con codigo; el mensaje se arma con sus parametros ({0}, {1}, ...).
 */
public class TorravioException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String code;

    public TorravioException(String pCode, String pMessage) {
        // With no parameters, placeholders stay as written, e.g. "{0}" remains literally in the
        // message.
        this(pCode, pMessage, null, new Object[0]);
    }

    public TorravioException(String pCode, String pMessage, Object[] pParameters) {
        this(pCode, pMessage, null, pParameters);
    }

    public TorravioException(String pCode, String pMessage, Throwable pCause, Object[] pParameters) {
        // The message is formatted once here, so single quotes in the pattern act as MessageFormat
        // escapes and disappear.
        super(MessageFormat.format(pMessage, pParameters), pCause);
        this.code = pCode;
    }

    public String getCode() {
        return code;
    }
}
