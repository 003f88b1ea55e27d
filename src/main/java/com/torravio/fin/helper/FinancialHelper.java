package com.torravio.fin.helper;

import com.torravio.common.Helper;
import com.torravio.hb.persistence.acco.Taccountingdateaccount;
import com.torravio.hb.persistence.acco.TaccountingdateaccountKey;
import com.torravio.hb.persistence.acco.view.Tprocessdateaccount;
import com.torravio.hb.persistence.acco.view.TprocessdateaccountKey;
import com.torravio.hb.persistence.loc.Taccountingdatebranch;
import com.torravio.hb.persistence.loc.TaccountingdatebranchKey;

import java.sql.Date;

/**
 * Consultas financieras: fechas contables y cierres de cuentas, en la sesion del hilo actual.
 */
public final class FinancialHelper {

    private static final FinancialHelper INSTANCE = new FinancialHelper();

    public static FinancialHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @return the current accounting date of the company's branch, or null when it has none
     */
    public Taccountingdatebranch getAccountingdate(Integer pCompany, Integer pBranch) {
        return Helper.getSession().get(Taccountingdatebranch.class, new TaccountingdatebranchKey(pCompany, pBranch));
    }

    /**
     * @return the accounting date that follows pDate: the next day
     */
    public Date getNextAccountingdate(Integer pCompany, Integer pBranch, Date pDate) {
        return Date.valueOf(pDate.toLocalDate().plusDays(1));
    }

    /**
     * @return the accounting date before pDate: the day before
     */
    public Date getPreviousAccountingdate(Integer pCompany, Integer pBranch, Date pDate) {
        return Date.valueOf(pDate.toLocalDate().minusDays(1));
    }

    /**
     * @return the account's closing record for the batch transaction, or null when it has none
     */
    public Taccountingdateaccount getTaccountingdateaccount(String pAccount, Integer pCompany, String pSubsystem,
            String pSubsystemTransaction, String pTransaction, String pVersion) {
        return Helper.getSession().get(Taccountingdateaccount.class, new TaccountingdateaccountKey(pAccount,
                pSubsystem, pSubsystemTransaction, pTransaction, pVersion, pCompany));
    }

    /**
     * @return the account's last batch process date, or null when it has none
     */
    public Tprocessdateaccount getTprocessdateaccount(String pAccount, Integer pCompany) {
        return Helper.getSession().get(Tprocessdateaccount.class, new TprocessdateaccountKey(pAccount, pCompany));
    }
}
