package com.torravio.hb.persistence.gene;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Comando de un subsistema en una transaccion batch (tprocesosubsistema): temporal, cuando
 * llenatablatemporal es '1', o por cuenta.
 */
@Entity
@Table(name = "tprocesosubsistema")
public class Tprocessubsystem {

    @EmbeddedId
    private TprocessubsystemKey pk;

    private String llenatablatemporal;

    private String activo;

    private String ejecutafechaproxima;

    private Integer ordenproceso;

    public TprocessubsystemKey getPk() {
        return pk;
    }
}
