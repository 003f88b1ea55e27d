/*
 * Key of tfechascontables, made of company and branch, so each branch of a company has one
 * accounting date row; Taccount's csucursal holds a branch of the same Integer type.
 */
package com.torravio.hb.persistence.loc;

import com.torravio.hb.persistence.PersistenceKey;

import javax.persistence.Embeddable;

@Embeddable
public class TaccountingdatebranchKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private Integer cpersona_compania;

    private Integer csucursal;

    protected TaccountingdatebranchKey() {
    }

    public TaccountingdatebranchKey(Integer pCpersona_compania, Integer pCsucursal) {
        this.cpersona_compania = pCpersona_compania;
        this.csucursal = pCsucursal;
    }
}
