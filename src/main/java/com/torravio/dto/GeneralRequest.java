/*
 * Carries the header of a request: company, subsystem, transaction and version, type, accounting
 * date, response, a batch flag, and the origin branch and office. Detail extends it with fields,
 * tables and a batch request, and copyToDetail moves the header from one request into another.
 */
package com.torravio.dto;

import java.io.Serializable;
import java.sql.Date;

/**
 * Cabecera de una peticion: compania, transaccion, tipo, fecha contable y respuesta.
 */
public class GeneralRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer company;

    private String subsystem;

    private String transaction;

    private String version;

    private String type;

    private Date accountingDate;

    private GeneralResponse response;

    private boolean batch;

    private Integer originBranch;

    private Integer originOffice;

    /**
     * Copies the header only: fields and tables stay with this request.
     */
    public void copyToDetail(GeneralRequest pTarget) {
        // Private fields of the target are written directly, so any setter overridden in a
        // subclass is not called during the copy.
        pTarget.company = company;
        pTarget.subsystem = subsystem;
        pTarget.transaction = transaction;
        pTarget.version = version;
        pTarget.type = type;
        // The Date and the response are copied by reference. Calling setTime on the shared date
        // changes both requests, while the GeneralResponse cannot change, since its fields are
        // final.
        pTarget.accountingDate = accountingDate;
        pTarget.response = response;
        pTarget.batch = batch;
        pTarget.originBranch = originBranch;
        pTarget.originOffice = originOffice;
    }

    public Integer getCompany() {
        return company;
    }

    public void setCompany(Integer pCompany) {
        this.company = pCompany;
    }

    public String getSubsystem() {
        return subsystem;
    }

    public void setSubsystem(String pSubsystem) {
        this.subsystem = pSubsystem;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String pTransaction) {
        this.transaction = pTransaction;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String pVersion) {
        this.version = pVersion;
    }

    public String getType() {
        return type;
    }

    public void setType(String pType) {
        this.type = pType;
    }

    public Date getAccountingDate() {
        return accountingDate;
    }

    public void setAccountingDate(Date pAccountingDate) {
        this.accountingDate = pAccountingDate;
    }

    public GeneralResponse getResponse() {
        return response;
    }

    public void setResponse(GeneralResponse pResponse) {
        this.response = pResponse;
    }

    /**
     * batch, originBranch and originOffice have no getters here, so copyToDetail is how their
     * values move to another request.
     */
    public void setBatch(boolean pBatch) {
        this.batch = pBatch;
    }

    public void setOriginBranch(Integer pOriginBranch) {
        this.originBranch = pOriginBranch;
    }

    public void setOriginOffice(Integer pOriginOffice) {
        this.originOffice = pOriginOffice;
    }
}
