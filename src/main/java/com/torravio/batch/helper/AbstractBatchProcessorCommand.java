/*
 * Drives an end-of-day batch run in a fixed order. A subclass's prepare must first create the
 * process log through registerlog and may set the scrollable result set of accounts. execute then
 * starts one ThreadProcessor per row and closes the result set. After that it calls
 * MonitorThreads.finish, writes the final counts with endlog, and calls the subclass's finish. The
 * Tlogbatchprocess held in a field is shared by registerlog, updatelog, endlog and the row error
 * handler, so every one after registerlog needs it to have run. The success and error totals come
 * from checkProcess, which counts queued accounts by their close result for the accounting date.
 */
package com.torravio.batch.helper;

import com.torravio.batch.processor.MonitorThreads;
import com.torravio.batch.processor.ThreadProcessor;
import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.hb.persistence.batch.Tlogbatchprocess;
import com.torravio.hb.persistence.batch.TlogbatchprocessKey;

import java.math.BigDecimal;
import java.sql.Date;

import org.apache.log4j.Logger;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;

/**
 * Ejecutor de Procesos de Fin de Dia: recorre las cuentas a procesar, lanza un hilo por cuenta y registra el avance
 * en el log de procesos batch.
 *
 */

public abstract class AbstractBatchProcessorCommand {

    /**
     * Rows hold the account, the company and, optionally, a debit card number. If this is still
     * null after prepare, no account threads are started.
     */
    protected ScrollableResults rSet;

    /**
     * Null until registerlog runs, so updatelog, endlog and the row error handler depend on
     * prepare having called it.
     */
    private Tlogbatchprocess logbatchprocess;

    protected static final Logger LOG = TorravioLogger.getLogger();

    public abstract void prepare(GeneralRequest pGeneralRequest) throws Exception;

    public abstract void finish() throws Exception;

    public void execute(GeneralRequest pGeneralRequest) throws Exception {
        int proc_rec_count = 0;
        MonitorThreads monitorThread = new MonitorThreads();

        try {

            prepare(pGeneralRequest);
            if (rSet != null) {

                while (rSet.next()) {
                    // The test uses the count before it is incremented, so the log is saved on
                    // rows 1, 101, 201 and so on. On the first row 0 % 100 is 0 and updatelog
                    // receives 1.
                    if ((proc_rec_count++) % 100 == 0) {
                        updatelog(proc_rec_count);
                    }
                    try {
                        // Tenemos que recuperar nuestro entorno
                        Object obj[] = rSet.get();
                        String debitcardnumber = null;
                        // A two-column row leaves the card number null; a three-column row passes
                        // its third value to the thread.
                        if (obj.length == 3) {
                            debitcardnumber = (String) obj[2];
                        }
                        String account = (String) obj[0];
                        Integer cia = (Integer) BeanManager.convertObject(obj[1], Integer.class);
                        LOG.info("procesando fin de dia cuenta =====> " + account);
                        // Each thread is registered with the shared monitor before it starts, and
                        // it receives the number addCounter returns.
                        Integer threadnumber = monitorThread.addCounter();
                        ThreadProcessor tp = new ThreadProcessor(monitorThread, pGeneralRequest, account, cia,
                                debitcardnumber, threadnumber);
                        tp.start();

                    } catch (Exception e) {
                        LOG.error(e.getMessage());
                        logbatchprocess.setLogerror(e.getMessage());
                    }

                }
            }
        } finally {
            // The result set is closed even if prepare or the loop throws. In that case the
            // monitor finish, endlog and the subclass finish are all skipped.
            if (rSet != null) {
                rSet.close();
            }
        }
        // Called only after every row has been started and the result set closed. The success and
        // error counts read by endlog come after it.
        monitorThread.finish();

        BatchRequest batchreq = ((Detail) pGeneralRequest).getBatchrequest();
        endlog(proc_rec_count, batchreq);
        finish();
    }

    /**
     * Creates a new log row for the run; the key includes the current database timestamp.
     */
    protected void registerlog(BatchRequest pBatchreq, BigDecimal num, GeneralRequest pGeneralRequest)
            throws Exception {
        // For subsystem "01" and transaction "2001", the key uses the request's previous
        // accounting date. The previous-date field is then fetched from FinancialHelper and the
        // next-date field gets the batch accounting date. Every other transaction keys on the
        // accounting date and copies the previous and next dates straight from the request.
        if (pGeneralRequest.getSubsystem().equals("01") && pGeneralRequest.getTransaction().equals("2001")) {
            TlogbatchprocessKey logbatchprocesskey = new TlogbatchprocessKey(pBatchreq.getCompany(),
                    pBatchreq.getSubsystem(), pBatchreq.getPreviousaccountingdate(), ApplicationDates.getDBTimestamp(),
                    pGeneralRequest.getSubsystem(), pGeneralRequest.getTransaction(), pGeneralRequest.getVersion());
            logbatchprocess = new Tlogbatchprocess(logbatchprocesskey);
            java.sql.Date previosAccountingDate = FinancialHelper.getInstance()
                    .getPreviousAccountingdate(pBatchreq.getCompany(), 0, pBatchreq.getPreviousaccountingdate());
            logbatchprocess.setFcontableanterior(previosAccountingDate);
            logbatchprocess.setFcontableproxima(pBatchreq.getAccountingdate());
        } else {
            TlogbatchprocessKey logbatchprocesskey = new TlogbatchprocessKey(pBatchreq.getCompany(),
                    pBatchreq.getSubsystem(), pBatchreq.getAccountingdate(), ApplicationDates.getDBTimestamp(),
                    pGeneralRequest.getSubsystem(), pGeneralRequest.getTransaction(), pGeneralRequest.getVersion());
            logbatchprocess = new Tlogbatchprocess(logbatchprocesskey);
            logbatchprocess.setFcontableanterior(pBatchreq.getPreviousaccountingdate());
            logbatchprocess.setFcontableproxima(pBatchreq.getNextaccountingdate());
        }
        // num is converted to Integer and stored as the number of accounts to process.
        Integer numtoprocess = (Integer) BeanManager.convertObject(num, Integer.class);
        logbatchprocess.setCuentasaprocesar(numtoprocess);
        Helper.saveOrUpdate(logbatchprocess);
    }

    /**
     * Saves the running processed count; any pending error text set by execute is saved along with
     * it.
     */
    protected void updatelog(int pProcRecCount) throws Exception {
        logbatchprocess.setCuentasprocesadas(pProcRecCount);
        Helper.saveOrUpdate(logbatchprocess);

    }

    /**
     * The final save records the total rows read, the end timestamp and two counts that each run a
     * separate query.
     */
    protected void endlog(int pProcRecCount, BatchRequest pBatchreq) throws Exception {
        logbatchprocess.setCuentasprocesadas(pProcRecCount);
        logbatchprocess.setFrealfinalizaproceso(ApplicationDates.getDBTimestamp());
        logbatchprocess.setCuentasprocesadascorrectamente(checkProcess(pBatchreq, "OK"));
        logbatchprocess.setCuentasprocesadasconerror(checkProcess(pBatchreq, "ERROR"));
        Helper.saveOrUpdate(logbatchprocess);
    }

    /**
     * 
     * @param pBatchreq
     * @param pCondition
     *            {OK,ERROR}
     * @return numero de cuentas procesadas con la condicion indicada
     */
    protected Integer checkProcess(BatchRequest pBatchreq, String pCondition) {

        // Only the exact string "OK" selects result '0'; any other value, e.g. "ok", counts
        // accounts whose result differs from '0'.
        String condition = "OK".equals(pCondition) ? " = '0' " : " <> '0' ";

        // Counts distinct accounts queued for this date, company, subsystem and transaction whose
        // tcuentafechacontable row for the same transaction was closed on that date with the
        // chosen result. An account with several queue rows counts once.
        String SQL_COUNT = " select count(distinct acco.ccuenta)"
                + " from tcuentasbatchprocesar acco"
                + " where acco.fproceso = :processdate"
                + " and acco.cpersona_compania = :company"
                + " and acco.csubsistema = :subsystem"
                + " and acco.csubsistema_transaccion = :transaction_subsystem"
                + " and acco.ctransaccion = :transaction_code"
                + " and acco.versiontransaccion = :transaction_version"
                + " and exists ( select 1 from tcuentafechacontable fc"
                + " where fc.ccuenta = acco.ccuenta" + " and fc.fultimocierre = :processdate"
                + " and fc.csubsistema_transaccion = :transaction_subsystem"
                + " and fc.ctransaccion = :transaction_code"
                + " and fc.versiontransaccion = :transaction_version"
                + " and fc.cresultado" + condition + ")";

        try {
            SQLQuery qry = Helper.createSQLQuery(SQL_COUNT);
            qry.setInteger("company", pBatchreq.getCompany());
            qry.setString("subsystem", pBatchreq.getSubsystem());
            qry.setDate("processdate", pBatchreq.getAccountingdate());
            qry.setString("transaction_subsystem", pBatchreq.getTransactionSubsystem());
            qry.setString("transaction_code", pBatchreq.getTransactionCode());
            qry.setString("transaction_version", pBatchreq.getTransactionversion());

            // The native count is cast to BigDecimal. If that cast fails, it is caught below like
            // any other query error.
            BigDecimal count = ((BigDecimal) qry.uniqueResult());
            return (Integer) BeanManager.convertObject(count, Integer.class);
        } catch (Exception e) {
            LOG.warn("Problemas al ejecutar el query para obetener cuentas procesadas en batch", e);

        }
        // Any failure is only logged as a warning and reported as 0, so the log can show zero
        // successes or errors even though the query never ran.
        return 0;
    }

}
