/*
 * Key of tfechaprocesocuenta with the same two parts as TaccountKey, account code and company, but
 * as a distinct class PersistenceKey.equals never matches the two.
 */
package com.torravio.hb.persistence.acco.view;

import com.torravio.hb.persistence.PersistenceKey;

import javax.persistence.Embeddable;

@Embeddable
public class TprocessdateaccountKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String ccuenta;

    private Integer cpersona_compania;

    protected TprocessdateaccountKey() {
    }

    public TprocessdateaccountKey(String pCcuenta, Integer pCpersona_compania) {
        this.ccuenta = pCcuenta;
        this.cpersona_compania = pCpersona_compania;
    }
}
