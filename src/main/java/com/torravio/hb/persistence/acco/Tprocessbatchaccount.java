/*
 * Maps one pending batch action of an account in tcuentasbatchprocesar, keyed by account, company,
 * process date, process code and subsystem. It carries the amount to process and the transaction
 * and version it belongs to, and implements BatchActionBean so batch code can handle it through
 * that interface.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.BatchActionBean;

import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Accion batch de una cuenta para una fecha (tcuentasbatchprocesar).
 */
@Entity
@Table(name = "tcuentasbatchprocesar")
public class Tprocessbatchaccount implements BatchActionBean {

    /**
     * The key has no setter, so it is fixed once constructed; only the amount and transaction
     * columns can change.
     */
    @EmbeddedId
    private TprocessbatchaccountKey pk;

    private BigDecimal montoprocesar;

    private String csubsistema_transaccion;

    private String ctransaccion;

    private String versiontransaccion;

    protected Tprocessbatchaccount() {
    }

    public Tprocessbatchaccount(TprocessbatchaccountKey pPk) {
        this.pk = pPk;
    }

    public TprocessbatchaccountKey getPk() {
        return pk;
    }

    public BigDecimal getMontoprocesar() {
        return montoprocesar;
    }

    public void setMontoprocesar(BigDecimal pMontoprocesar) {
        this.montoprocesar = pMontoprocesar;
    }

    public void setCsubsistema_transaccion(String pCsubsistema_transaccion) {
        this.csubsistema_transaccion = pCsubsistema_transaccion;
    }

    public void setCtransaccion(String pCtransaccion) {
        this.ctransaccion = pCtransaccion;
    }

    public void setVersiontransaccion(String pVersiontransaccion) {
        this.versiontransaccion = pVersiontransaccion;
    }
}
