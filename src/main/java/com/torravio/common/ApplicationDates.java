package com.torravio.common;

import java.sql.Timestamp;

/**
 * Fechas de la plataforma, tomadas de la base de datos.
 */
public final class ApplicationDates {

    /**
     * The fhasta of the current rows.
     */
    public static final Timestamp DEFAULT_EXPIRY_TIMESTAMP = Timestamp.valueOf("2999-12-31 00:00:00");

    private static final ApplicationDates INSTANCE = new ApplicationDates();

    public static ApplicationDates getInstance() {
        return INSTANCE;
    }

    public Timestamp getDataBaseTimestamp() {
        return getDBTimestamp();
    }

    /**
     * The database's current timestamp, read on the thread's session.
     */
    public static Timestamp getDBTimestamp() {
        return (Timestamp) Helper.createSQLQuery("select localtimestamp").uniqueResult();
    }
}
