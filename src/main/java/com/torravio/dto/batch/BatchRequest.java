/*
 * Carries the account and the dates that one batch step works on, plus the batch transaction that
 * identifies the queued actions. SubsystemBatchProcessor filters tcuentasbatchprocesar by company,
 * subsystem, accountingdate and the three transaction fields, and ProvisionAccountCommand loads
 * the account by company and account.
 */
package com.torravio.dto.batch;

import java.io.Serializable;
import java.sql.Date;

/**
 * Datos de la cuenta y de las fechas contables que procesa el batch.
 */
public class BatchRequest implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String account;

    private Integer company;

    private String subsystem;

    /**
     * Bound as :processdate in SubsystemBatchProcessor; a null date selects no row.
     */
    private Date accountingdate;

    private Date previousaccountingdate;

    private Date nextaccountingdate;

    private String transactionSubsystem;

    /**
     * Together with company and subsystem, transactionSubsystem, transactionCode and
     * transactionversion select the actions queued for one batch transaction.
     */
    private String transactionCode;

    private String transactionversion;

    private String debitCardNumber;

    /**
     * Object.clone copies every field shallowly. The Strings and the Integer cannot change, but
     * the three Date objects are shared: calling setTime on a copy's date also changes the
     * original, while setAccountingdate on the copy does not. CloneNotSupportedException cannot
     * occur, because the class implements Cloneable.
     */
    public BatchRequest cloneMe() throws CloneNotSupportedException {
        return (BatchRequest) clone();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String pAccount) {
        this.account = pAccount;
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

    public Date getAccountingdate() {
        return accountingdate;
    }

    public void setAccountingdate(Date pAccountingdate) {
        this.accountingdate = pAccountingdate;
    }

    public Date getPreviousaccountingdate() {
        return previousaccountingdate;
    }

    public void setPreviousaccountingdate(Date pPreviousaccountingdate) {
        this.previousaccountingdate = pPreviousaccountingdate;
    }

    public Date getNextaccountingdate() {
        return nextaccountingdate;
    }

    public void setNextaccountingdate(Date pNextaccountingdate) {
        this.nextaccountingdate = pNextaccountingdate;
    }

    public String getTransactionSubsystem() {
        return transactionSubsystem;
    }

    public void setTransactionSubsystem(String pTransactionSubsystem) {
        this.transactionSubsystem = pTransactionSubsystem;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public void setTransactionCode(String pTransactionCode) {
        this.transactionCode = pTransactionCode;
    }

    public String getTransactionversion() {
        return transactionversion;
    }

    public void setTransactionversion(String pTransactionversion) {
        this.transactionversion = pTransactionversion;
    }

    public String getDebitCardNumber() {
        return debitCardNumber;
    }

    public void setDebitCardNumber(String pDebitCardNumber) {
        this.debitCardNumber = pDebitCardNumber;
    }
}
