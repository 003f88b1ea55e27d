/*
 * Key of tcontrolprocesosbatch: company, subsystem, transaction, version and accounting date, so
 * each transaction has one control row per company and date.
 */
package com.torravio.hb.persistence.batch;

import com.torravio.hb.persistence.PersistenceKey;

import java.sql.Date;

import javax.persistence.Embeddable;

@Embeddable
public class TcontrolbatchprocessKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;

    private String csubsistema;

    private String ctransaccion;

    private String versiontransaccion;

    /**
     * A java.sql.Date compared by its millisecond value, so two keys for the same day are equal
     * only if they also carry the same time part.
     */
    private Date fcontable;

    protected TcontrolbatchprocessKey() {
    }

    public TcontrolbatchprocessKey(Integer pCpersona_compania, String pCsubsistema, String pCtransaccion,
            String pVersiontransaccion, Date pFcontable) {
        this.cpersona_compania = pCpersona_compania;
        this.csubsistema = pCsubsistema;
        this.ctransaccion = pCtransaccion;
        this.versiontransaccion = pVersiontransaccion;
        this.fcontable = pFcontable;
    }

    /**
     * Getters expose the subsystem, transaction and version; the company and date stay inside the
     * key.
     */
    public String getCsubsistema() {
        return csubsistema;
    }

    public String getCtransaccion() {
        return ctransaccion;
    }

    public String getVersiontransaccion() {
        return versiontransaccion;
    }
}
