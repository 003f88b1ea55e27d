/*
 * Maps one log row of tlogprocesosbatch per batch process run, keyed by company, subsystem,
 * accounting date, start time and transaction. It is built with the key only, and callers then
 * fill in the previous and next accounting dates, four account counters, the finish time and the
 * error text. The class has no getters, so through this type it is only written.
 */
package com.torravio.hb.persistence.batch;

import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Log de un proceso batch (tlogprocesosbatch): cuentas a procesar, procesadas, correctas y con error.
 */
@Entity
@Table(name = "tlogprocesosbatch")
public class Tlogbatchprocess {

    @EmbeddedId
    private TlogbatchprocessKey pk;

    private Date fcontableanterior;

    private Date fcontableproxima;

    /**
     * The counters are Integer rather than int, so a counter that is never set stays null instead
     * of zero.
     */
    private Integer cuentasaprocesar;

    private Integer cuentasprocesadas;

    private Integer cuentasprocesadascorrectamente;

    private Integer cuentasprocesadasconerror;

    private Timestamp frealfinalizaproceso;

    private String logerror;

    /**
     * No-argument constructor kept for the persistence provider.
     */
    protected Tlogbatchprocess() {
    }

    public Tlogbatchprocess(TlogbatchprocessKey pPk) {
        this.pk = pPk;
    }

    public void setFcontableanterior(Date pFcontableanterior) {
        this.fcontableanterior = pFcontableanterior;
    }

    public void setFcontableproxima(Date pFcontableproxima) {
        this.fcontableproxima = pFcontableproxima;
    }

    public void setCuentasaprocesar(Integer pCuentasaprocesar) {
        this.cuentasaprocesar = pCuentasaprocesar;
    }

    public void setCuentasprocesadas(Integer pCuentasprocesadas) {
        this.cuentasprocesadas = pCuentasprocesadas;
    }

    public void setCuentasprocesadascorrectamente(Integer pCuentasprocesadascorrectamente) {
        this.cuentasprocesadascorrectamente = pCuentasprocesadascorrectamente;
    }

    public void setCuentasprocesadasconerror(Integer pCuentasprocesadasconerror) {
        this.cuentasprocesadasconerror = pCuentasprocesadasconerror;
    }

    public void setFrealfinalizaproceso(Timestamp pFrealfinalizaproceso) {
        this.frealfinalizaproceso = pFrealfinalizaproceso;
    }

    public void setLogerror(String pLogerror) {
        this.logerror = pLogerror;
    }
}
