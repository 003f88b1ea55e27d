/*
 * Key of tprocesosubsistema: subsystem, the transaction's subsystem, code and version, the
 * command, and fhasta. Getters expose the transaction parts and the command, but not the subsystem
 * or fhasta.
 */
package com.torravio.hb.persistence.gene;

import com.torravio.hb.persistence.PersistenceKey;

import java.sql.Timestamp;

import javax.persistence.Embeddable;

@Embeddable
public class TprocessubsystemKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String csubsistema;

    private String csubsistema_transaccion;

    private String ctransaccion;

    private String versiontransaccion;

    private String comando;

    /**
     * This timestamp is part of the key, so rows that differ only here are distinct entries.
     */
    private Timestamp fhasta;

    public String getCsubsistema_transaccion() {
        return csubsistema_transaccion;
    }

    public String getCtransaccion() {
        return ctransaccion;
    }

    public String getVersiontransaccion() {
        return versiontransaccion;
    }

    public String getComando() {
        return comando;
    }
}
