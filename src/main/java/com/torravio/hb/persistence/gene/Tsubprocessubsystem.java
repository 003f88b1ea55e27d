package com.torravio.hb.persistence.gene;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Subproceso de un codigo de proceso batch (tsubprocesosubsistema).
 */
@Entity
@Table(name = "tsubprocesosubsistema")
public class Tsubprocessubsystem {

    @EmbeddedId
    private TsubprocessubsystemKey pk;

    private String activo;

    private Integer ordenproceso;
}
