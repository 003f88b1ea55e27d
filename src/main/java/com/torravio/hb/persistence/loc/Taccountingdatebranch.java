package com.torravio.hb.persistence.loc;

import java.sql.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Fecha contable en curso de una sucursal de la compania (tfechascontables).
 */
@Entity
@Table(name = "tfechascontables")
public class Taccountingdatebranch {

    @EmbeddedId
    private TaccountingdatebranchKey pk;

    private Date fcontable;

    public Date getFcontable() {
        return fcontable;
    }
}
