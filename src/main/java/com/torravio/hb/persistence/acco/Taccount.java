/*
 * Maps a row of tcuentas, keyed by account code and company; every column is exposed through a
 * getter, and provision is the only field with a setter.
 */
package com.torravio.hb.persistence.acco;

import java.math.BigDecimal;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Cuenta (tcuentas): su subsistema, sucursal y oficina, saldo, tasa y provision acumulada.
 */
@Entity
@Table(name = "tcuentas")
public class Taccount {

    @EmbeddedId
    private TaccountKey pk;

    private String csubsistema;

    private Integer csucursal;

    private Integer coficina;

    private BigDecimal saldo;

    private BigDecimal tasa;

    private BigDecimal provision;

    /**
     * Protected no-argument constructor for the persistence provider; other code gets instances by
     * loading them, as TransactionData does through the session.
     */
    protected Taccount() {
    }

    public TaccountKey getPk() {
        return pk;
    }

    public String getCsubsistema() {
        return csubsistema;
    }

    public Integer getCsucursal() {
        return csucursal;
    }

    public Integer getCoficina() {
        return coficina;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public BigDecimal getTasa() {
        return tasa;
    }

    public BigDecimal getProvision() {
        return provision;
    }

    public void setProvision(BigDecimal pProvision) {
        this.provision = pProvision;
    }
}
