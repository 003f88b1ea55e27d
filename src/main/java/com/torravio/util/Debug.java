package com.torravio.util;

import com.torravio.common.logger.TorravioLogger;

/**
 * Registra errores en el log de la plataforma.
 */
public final class Debug {

    private Debug() {
    }

    public static void error(Throwable pError) {
        TorravioLogger.getLogger().error(pError.getMessage(), pError);
    }
}
