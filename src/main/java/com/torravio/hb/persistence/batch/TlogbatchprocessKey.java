/*
 * Seven-part key of tlogprocesosbatch; because the start Timestamp is part of it, runs of one
 * transaction for the same company, subsystem and accounting date get separate rows when their
 * start times differ.
 */
package com.torravio.hb.persistence.batch;

import com.torravio.hb.persistence.PersistenceKey;

import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.Embeddable;

@Embeddable
public class TlogbatchprocessKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;

    private String csubsistema;

    private Date fcontable;

    private Timestamp frealinicioproceso;

    private String csubsistema_transaccion;

    private String ctransaccion;

    private String versiontransaccion;

    protected TlogbatchprocessKey() {
    }

    /**
     * Timestamp equality through PersistenceKey also compares nanoseconds, so a key rebuilt from a
     * truncated start time does not match.
     */
    public TlogbatchprocessKey(Integer pCpersona_compania, String pCsubsistema, Date pFcontable,
            Timestamp pFrealinicioproceso, String pCsubsistema_transaccion, String pCtransaccion,
            String pVersiontransaccion) {
        this.cpersona_compania = pCpersona_compania;
        this.csubsistema = pCsubsistema;
        this.fcontable = pFcontable;
        this.frealinicioproceso = pFrealinicioproceso;
        this.csubsistema_transaccion = pCsubsistema_transaccion;
        this.ctransaccion = pCtransaccion;
        this.versiontransaccion = pVersiontransaccion;
    }
}
