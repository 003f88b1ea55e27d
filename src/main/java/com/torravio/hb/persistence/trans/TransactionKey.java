/*
 * Key of ttransacciones made of subsystem and transaction code; it has no constructor or getters,
 * so only field access sets it.
 */
package com.torravio.hb.persistence.trans;

import com.torravio.hb.persistence.PersistenceKey;

import javax.persistence.Embeddable;

@Embeddable
public class TransactionKey extends PersistenceKey {

    private static final long serialVersionUID = 1L;

    private String csubsistema;

    private String ctransaccion;
}
