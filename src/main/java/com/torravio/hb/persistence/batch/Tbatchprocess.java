package com.torravio.hb.persistence.batch;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Proceso batch de una transaccion de fin de dia (tprocesosbatch): el subsistema y su comando.
 */
@Entity
@Table(name = "tprocesosbatch")
public class Tbatchprocess {

    @EmbeddedId
    private TbatchprocessKey pk;

    private String comando;

    private String habilitado;

    public TbatchprocessKey getPk() {
        return pk;
    }

    public String getComando() {
        return comando;
    }
}
