/*
 * Read-only mapping of tfechaprocesocuenta: @Immutable makes Hibernate ignore changes to it, so it
 * only yields each account's fproceso, looked up by account and company.
 */
package com.torravio.hb.persistence.acco.view;

import java.sql.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Immutable;

/**
 * Ultima fecha de proceso batch de cada cuenta (vista tfechaprocesocuenta).
 */
@Entity
@Immutable
@Table(name = "tfechaprocesocuenta")
public class Tprocessdateaccount {

    @EmbeddedId
    private TprocessdateaccountKey pk;

    private Date fproceso;

    protected Tprocessdateaccount() {
    }

    public Date getFproceso() {
        return fproceso;
    }
}
