/*
 * Runs a subsystem's end-of-day batch over the accounts listed in tcuentasbatchprocesar for one
 * process date, company, subsystem and batch transaction. prepare takes the BatchRequest from the
 * Detail, counts the distinct accounts, passes that count to registerlog, and then opens a
 * scrollable result of account and company into rSet; finish only logs. Both queries are built by
 * accountsQuery from the same filter, so the count and the scrolled rows cover the same accounts.
 * Queries run on the thread's Hibernate session through Helper, so that session must be set before
 * prepare.
 */
package com.torravio.batch;

import com.torravio.batch.helper.AbstractBatchProcessorCommand;
import com.torravio.common.Helper;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;

import java.math.BigDecimal;

import org.hibernate.SQLQuery;

/**
 * Fin de dia de un subsistema: procesa cada cuenta que tiene acciones batch en
 * tcuentasbatchprocesar para la fecha contable y la transaccion del lote.
 */
public class SubsystemBatchProcessor extends AbstractBatchProcessorCommand {

    /**
     * Starts with a space so it can follow the select list that accountsQuery prepends; all six
     * named parameters are bound there.
     */
    private static final String SQL_ACCOUNTS = " from tcuentasbatchprocesar acco"
            + " where acco.fproceso = :processdate"
            + " and acco.cpersona_compania = :company"
            + " and acco.csubsistema = :subsystem"
            + " and acco.csubsistema_transaccion = :transaction_subsystem"
            + " and acco.ctransaccion = :transaction_code"
            + " and acco.versiontransaccion = :transaction_version";

    /**
     * Registers the log with the number of accounts to process and opens rSet on them.
     */
    public void prepare(GeneralRequest pGeneralRequest) throws Exception {
        BatchRequest batchreq = ((Detail) pGeneralRequest).getBatchrequest();
        // The count is cast to BigDecimal, and TorravioH2Dialect maps native BIGINT results to
        // big_decimal, so the cast also holds on H2; uniqueResult reads the single row that the
        // count yields.
        BigDecimal accounts = (BigDecimal) accountsQuery("select count(distinct acco.ccuenta)", batchreq).uniqueResult();
        registerlog(batchreq, accounts, pGeneralRequest);
        // Company is fixed by the filter, so each distinct (account, company) pair is one account
        // and the scrolled rows match the count; for example, 3 accounts with 5 queued actions
        // each give a count of 3 and 3 rows.
        rSet = accountsQuery("select distinct acco.ccuenta, acco.cpersona_compania", batchreq).scroll();
        LOG.info("Inicio proceso fin de dia subsistema " + batchreq.getSubsystem());
    }

    public void finish() throws Exception {
        LOG.info("FIN proceso fin de dia subsistema");
    }

    @SuppressWarnings("rawtypes")
    private SQLQuery accountsQuery(String pSelect, BatchRequest pBatchreq) {
        SQLQuery qry = Helper.createSQLQuery(pSelect + SQL_ACCOUNTS);
        // A null accounting date matches no row, since a SQL comparison with null is never true.
        qry.setParameter("processdate", pBatchreq.getAccountingdate());
        qry.setParameter("company", pBatchreq.getCompany());
        qry.setParameter("subsystem", pBatchreq.getSubsystem());
        qry.setParameter("transaction_subsystem", pBatchreq.getTransactionSubsystem());
        qry.setParameter("transaction_code", pBatchreq.getTransactionCode());
        qry.setParameter("transaction_version", pBatchreq.getTransactionversion());
        return qry;
    }
}
