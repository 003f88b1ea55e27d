/*
 * Maps tgruposbalance, keyed by the single column cgrupobalance; its one getter returns the group
 * code stored as the counterpart.
 */
package com.torravio.hb.persistence.fin;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Grupo de balance y su grupo contrario (tgruposbalance).
 */
@Entity
@Table(name = "tgruposbalance")
public class Tbalancegroupid {

    @Id
    private String cgrupobalance;

    private String cgrupobalance_contrario;

    public String getCgrupobalance_contrario() {
        return cgrupobalance_contrario;
    }
}
