/*
 * Maps one end-of-day run in tcontrolprocesosbatch, keyed by company, subsystem, transaction,
 * version and accounting date. The constructor sets the start time, while the end time and the
 * previous and next accounting dates are set afterwards through setters, and
 * getFrealfinalizaproceso returns null until its setter is called.
 */
package com.torravio.hb.persistence.batch;

import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Control de una corrida de fin de dia (tcontrolprocesosbatch): su inicio, su fin y sus fechas.
 */
@Entity
@Table(name = "tcontrolprocesosbatch")
public class Tcontrolbatchprocess {

    @EmbeddedId
    private TcontrolbatchprocessKey pk;

    private Timestamp frealinicioproceso;

    private Timestamp frealfinalizaproceso;

    private Date fcontableanterior;

    private Date fcontableproxima;

    protected Tcontrolbatchprocess() {
    }

    /**
     * The start time has no setter, so a run's start cannot be changed after construction.
     */
    public Tcontrolbatchprocess(TcontrolbatchprocessKey pPk, Timestamp pFrealinicioproceso) {
        this.pk = pPk;
        this.frealinicioproceso = pFrealinicioproceso;
    }

    public TcontrolbatchprocessKey getPk() {
        return pk;
    }

    public Timestamp getFrealfinalizaproceso() {
        return frealfinalizaproceso;
    }

    public void setFrealfinalizaproceso(Timestamp pFrealfinalizaproceso) {
        this.frealfinalizaproceso = pFrealfinalizaproceso;
    }

    public void setFcontableanterior(Date pFcontableanterior) {
        this.fcontableanterior = pFcontableanterior;
    }

    public void setFcontableproxima(Date pFcontableproxima) {
        this.fcontableproxima = pFcontableproxima;
    }
}
