/*
 * Six-part key of tcuentafechacontable: the account, its subsystem, the transaction's subsystem,
 * the transaction code, the version and the company, all compared together by PersistenceKey.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.hb.persistence.PersistenceKey;

import javax.persistence.Embeddable;

@Embeddable
public class TaccountingdateaccountKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String ccuenta;

    private String csubsistema;

    private String csubsistema_transaccion;

    private String ctransaccion;

    private String versiontransaccion;

    private Integer cpersona_compania;

    protected TaccountingdateaccountKey() {
    }

    /**
     * Arguments follow the field order, which matters because all parts but the last are String,
     * so the compiler cannot catch two swapped values and still builds a key for a different row.
     */
    public TaccountingdateaccountKey(String pCcuenta, String pCsubsistema, String pCsubsistema_transaccion,
            String pCtransaccion, String pVersiontransaccion, Integer pCpersona_compania) {
        this.ccuenta = pCcuenta;
        this.csubsistema = pCsubsistema;
        this.csubsistema_transaccion = pCsubsistema_transaccion;
        this.ctransaccion = pCtransaccion;
        this.versiontransaccion = pVersiontransaccion;
        this.cpersona_compania = pCpersona_compania;
    }
}
