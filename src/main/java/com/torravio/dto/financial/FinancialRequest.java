/*
 * Describes a financial transaction run. Company, subsystem, transaction, version and accounting
 * date are fixed at construction, while the origin transaction fields stay null until set.
 * Detail.toFinancialRequest builds one from a request header, and ProvisionAccounting uses the
 * company to select accounts and passes the three origin fields to each PROVISION action it saves.
 */
package com.torravio.dto.financial;

import java.io.Serializable;
import java.sql.Date;

/**
 * Peticion financiera: la transaccion que se ejecuta y la transaccion que la origina.
 */
public class FinancialRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Integer company;

    private final String subsystem;

    private final String transaction;

    private final String version;

    /**
     * ProvisionAccounting takes its dates as separate arguments and does not read this one.
     */
    private final Date accountingDate;

    /**
     * The three origin fields are set independently, and any left unset is passed on as null to
     * the saved actions.
     */
    private String origintransactionsubsystem;

    private String origintransactioncode;

    private String origintransactionversion;

    public FinancialRequest(Integer pCompany, String pSubsystem, String pTransaction, String pVersion,
            Date pAccountingDate) {
        this.company = pCompany;
        this.subsystem = pSubsystem;
        this.transaction = pTransaction;
        this.version = pVersion;
        this.accountingDate = pAccountingDate;
    }

    public Integer getCompany() {
        return company;
    }

    public String getSubsystem() {
        return subsystem;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getVersion() {
        return version;
    }

    public Date getAccountingDate() {
        return accountingDate;
    }

    public String getOrigintransactionsubsystem() {
        return origintransactionsubsystem;
    }

    public void setOrigintransactionsubsystem(String pOrigintransactionsubsystem) {
        this.origintransactionsubsystem = pOrigintransactionsubsystem;
    }

    public String getOrigintransactioncode() {
        return origintransactioncode;
    }

    public void setOrigintransactioncode(String pOrigintransactioncode) {
        this.origintransactioncode = pOrigintransactioncode;
    }

    public String getOrigintransactionversion() {
        return origintransactionversion;
    }

    public void setOrigintransactionversion(String pOrigintransactionversion) {
        this.origintransactionversion = pOrigintransactionversion;
    }
}
