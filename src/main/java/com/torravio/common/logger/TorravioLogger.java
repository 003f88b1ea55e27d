/*
 * Hands out one shared log4j logger named com.torravio, so every caller logs under that category.
 */
package com.torravio.common.logger;

import org.apache.log4j.Logger;

/**
 * Logger de la plataforma (log4j.properties).
 */
public final class TorravioLogger {

    private static final Logger LOGGER = Logger.getLogger("com.torravio");

    private TorravioLogger() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
