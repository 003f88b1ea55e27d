package com.torravio.hb.persistence.trans;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Transaccion de un subsistema y su descripcion (ttransacciones).
 */
@Entity
@Table(name = "ttransacciones")
public class Transaction {

    @EmbeddedId
    private TransactionKey pk;

    private String descripcion;
}
