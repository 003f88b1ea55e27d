/*
 * Composite key of tcuentas, made of the account code and the company; PersistenceKey compares it
 * field by field, so it can serve as the HashMap key in TransactionData.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.hb.persistence.PersistenceKey;

import javax.persistence.Embeddable;

@Embeddable
public class TaccountKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String ccuenta;

    private Integer cpersona_compania;

    protected TaccountKey() {
    }

    public TaccountKey(String pCcuenta, Integer pCpersona_compania) {
        this.ccuenta = pCcuenta;
        this.cpersona_compania = pCpersona_compania;
    }

    public String getCcuenta() {
        return ccuenta;
    }
}
