/*
 * Five-part key of tcuentasbatchprocesar; fproceso is a java.sql.Date, so PersistenceKey compares
 * it with Date.equals, which looks at the stored milliseconds and not just the day.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.hb.persistence.PersistenceKey;

import java.sql.Date;

import javax.persistence.Embeddable;

@Embeddable
public class TprocessbatchaccountKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String ccuenta;

    private Integer cpersona_compania;

    private Date fproceso;

    private String ccodigoprocesar;

    private String csubsistema;

    protected TprocessbatchaccountKey() {
    }

    public TprocessbatchaccountKey(String pCcuenta, Integer pCpersona_compania, Date pFproceso,
            String pCcodigoprocesar, String pCsubsistema) {
        this.ccuenta = pCcuenta;
        this.cpersona_compania = pCpersona_compania;
        this.fproceso = pFproceso;
        this.ccodigoprocesar = pCcodigoprocesar;
        this.csubsistema = pCsubsistema;
    }

    /**
     * This is the only key part with a getter.
     */
    public String getCcodigoprocesar() {
        return ccodigoprocesar;
    }
}
