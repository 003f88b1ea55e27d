/*
 * Maps one row of tcuentafechacontable, which holds, for one account, subsystem and batch
 * transaction, its fultimocierre date, result code, error text, real processing timestamp and
 * process code. Only the key is set at construction; the other columns are filled through setters.
 */
package com.torravio.hb.persistence.acco;

import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Cierre de una cuenta por transaccion batch (tcuentafechacontable).
 */
@Entity
@Table(name = "tcuentafechacontable")
public class Taccountingdateaccount {

    @EmbeddedId
    private TaccountingdateaccountKey pk;

    private Date fultimocierre;

    private String cresultado;

    private String textoerror;

    private Timestamp frealproceso;

    private String ccodigoprocesar;

    /**
     * No-argument constructor for the persistence provider; new rows are built with a key.
     */
    protected Taccountingdateaccount() {
    }

    public Taccountingdateaccount(TaccountingdateaccountKey pPk) {
        this.pk = pPk;
    }

    public Date getFultimocierre() {
        return fultimocierre;
    }

    public void setFultimocierre(Date pFultimocierre) {
        this.fultimocierre = pFultimocierre;
    }

    public String getCresultado() {
        return cresultado;
    }

    public void setCresultado(String pCresultado) {
        this.cresultado = pCresultado;
    }

    public void setTextoerror(String pTextoerror) {
        this.textoerror = pTextoerror;
    }

    public void setFrealproceso(Timestamp pFrealproceso) {
        this.frealproceso = pFrealproceso;
    }

    public void setCcodigoprocesar(String pCcodigoprocesar) {
        this.ccodigoprocesar = pCcodigoprocesar;
    }
}
