/*
 * Key of tprocesosbatch: company, subsystem, the transaction's subsystem, code and version,
 * sproceso and fhasta. It declares no constructor or setters, so its fields are set only by field
 * access, as a persistence provider does.
 */
package com.torravio.hb.persistence.batch;

import com.torravio.hb.persistence.PersistenceKey;

import java.sql.Timestamp;

import javax.persistence.Embeddable;

@Embeddable
public class TbatchprocessKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;

    private String csubsistema;

    private String csubsistema_transaccion;

    private String ctransaccion;

    private String versiontransaccion;

    private Integer sproceso;

    private Timestamp fhasta;

    public String getCsubsistema() {
        return csubsistema;
    }

    public String getCsubsistema_transaccion() {
        return csubsistema_transaccion;
    }

    public String getCtransaccion() {
        return ctransaccion;
    }

    public String getVersiontransaccion() {
        return versiontransaccion;
    }
}
