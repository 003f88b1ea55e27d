/*
 * Runs one end-of-day batch on its own thread, for the company, subsystem, transaction and version
 * in the request. The constructor refuses to start when the control records for the accounting
 * date show that a batch is still running or has already run. run opens a session and transaction.
 * process builds a BatchRequest from the accounting dates and saves and commits a control row. For
 * each configured batch process it then loads and commits temporary data and runs a command class
 * named in the configuration. On success the finish time is written; on failure the work is rolled
 * back and an error log row is committed instead.
 */
package com.torravio.batch.processor;

import com.torravio.batch.helper.AbstractBatchProcessorCommand;
import com.torravio.batch.helper.BatchHelper;
import com.torravio.batch.temporal.TemporalProcessor;
import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.hb.persistence.batch.Tbatchprocess;
import com.torravio.hb.persistence.batch.Tcontrolbatchprocess;
import com.torravio.hb.persistence.batch.TcontrolbatchprocessKey;
import com.torravio.hb.persistence.batch.Tlogbatchprocess;
import com.torravio.hb.persistence.batch.TlogbatchprocessKey;
import com.torravio.hb.persistence.loc.Taccountingdatebranch;
import com.torravio.util.Debug;

import java.sql.Date;
import java.util.List;

public class BatchProcessor extends Thread {
    /**
     * Always a Detail, the one passed to the constructor; process and run cast it back to Detail.
     */
    private GeneralRequest request;

    /**
     * Set by registerBatchInit and updated by registerBatchFinish, so it is null until process has
     * saved the start row.
     */
    private Tcontrolbatchprocess controlbatchprocess;
    
    /**
     * Picks the log row with the latest real start time among the rows that share all six key
     * columns given as parameters; the subquery matches the same keys on the outer row.
     */
    private static final String HQL_LOGBATCHPROCESS = "from com.torravio.hb.persistence.batch.Tlogbatchprocess tl "
        + "where tl.pk.cpersona_compania=:vcompany and "
        + "tl.pk.csubsistema=:vsubsystem and "
        + "tl.pk.csubsistema_transaccion=:vsubsystemtransaction and "
        + "tl.pk.ctransaccion=:vtransaction and "
        + "tl.pk.versiontransaccion=:vversiontransaction and "
        + "tl.pk.fcontable=:vfcontable and "
        + "tl.pk.frealinicioproceso = (select max(tl2.pk.frealinicioproceso) "
        + "                            from com.torravio.hb.persistence.batch.Tlogbatchprocess tl2 "
        + "                            where tl2.pk.cpersona_compania=tl.pk.cpersona_compania and "
        + "tl2.pk.csubsistema=tl.pk.csubsistema and "
        + "tl2.pk.csubsistema_transaccion=tl.pk.csubsistema_transaccion and "
        + "tl2.pk.ctransaccion=tl.pk.ctransaccion and "
        + "tl2.pk.versiontransaccion=tl.pk.versiontransaccion and "
        + "tl2.pk.fcontable=tl.pk.fcontable)";
    
    /**
     * The check runs before the thread starts, so a BAT002 or BAT003 failure means no
     * BatchProcessor is ever returned; request must be assigned first because verifyExecution
     * reads its subsystem, transaction and version.
     */
    public BatchProcessor(Detail pDetail) throws Exception {
        this.request = pDetail;
        verifyExecution(request.getCompany(), request.getAccountingDate());
    }

    public void run() {
        try {
        	// The request and a new session are bound here, at the start of run, on the thread
        	// that does the work.
        	RequestData.setSession((Detail)request);
        	Helper.setSession(HbSession.getInstance().openSession());
        	Helper.beginTransaction();
            BatchHelper.getInstance().clean();
            
            process();
            
            Helper.commitTransaction();
        } catch (Exception e) {
        	TorravioLogger.getLogger().error("Errores al procesar el batch", e);        	
        	Helper.rollbackTransaction();
        } finally {
        	// This covers a Throwable that is not an Exception, which skips the catch block and
        	// leaves the transaction neither committed nor rolled back.
        	if (!Helper.isCommitted() && !Helper.isRolledBack()) {
        		Helper.rollbackTransaction();
        	}
        	Helper.closeSession();
        }
    }

    private void process() throws Exception {
        BatchRequest batchrequest = fillBatchRequest(request);
        // The batch flag is set before the copy below is made from the request.
        request.setBatch(true);

        Detail greq = new Detail();
        request.copyToDetail(greq);
        
        Detail detail = (Detail)request;
        // For subsystem "04", transaction "7106", six named fields are added to the copy. The lot
        // number and load date are joined as the debit card number, so "15" and "X" give "15&X".
        // If one of these fields is missing, getValue fails on null.
        if (detail.getSubsystem().compareTo("04") == 0 && detail.getTransaction().compareTo("7106") == 0) {
        	greq.addField(detail.findFieldByName("NUMEROLOTE"));
        	greq.addField(detail.findFieldByName("FECHACARGA"));
        	greq.addField(detail.findFieldByName("MONTOTOTAL"));
        	greq.addField(detail.findFieldByName("CUENTAEMPRESA"));
        	greq.addField(detail.findFieldByName("RUBRO"));
        	greq.addField(detail.findFieldByName("FLGEVENTO"));
        	
        	batchrequest.setDebitCardNumber(detail.findFieldByName("NUMEROLOTE").getValue().toString() + 
        									"&" +
        									detail.findFieldByName("FECHACARGA").getValue().toString());
        }

        // The start row is committed before any process runs, so a later verifyExecution for the
        // same date sees it without a finish time.
        registerBatchInit(batchrequest);
        commitBatch();

        try {
            List<Tbatchprocess> lbatchprocess = BatchHelper.getInstance().getTbatchprocess(request.getCompany(), request.getSubsystem(), request.getTransaction(), request.getVersion());
            for (Tbatchprocess batchprocess : lbatchprocess) {
                // The subsystem is overwritten for each process, so on failure registerBatchError
                // logs under the subsystem of the process that was running.
                batchrequest.setSubsystem(batchprocess.getPk().getCsubsistema());
                fillActionTemporaryData(batchrequest, batchprocess);
            	executeAction(greq, batchrequest, batchprocess);
            }
            // The finish time is written once every process has run, and committed by run(); with
            // an empty list it is written at once. A failure in any process leaves the control row
            // without a finish time.
            registerBatchFinish();
        } catch (Exception e) {
        	// The failed work is rolled back, and the session is replaced so the error row is
        	// written in a fresh transaction. The exception is not rethrown, so run then commits
        	// the transaction that commitBatch leaves open.
        	Helper.rollbackTransaction();
        	Helper.closeSession();
        	Helper.setSession(HbSession.getInstance().openSession());
        	Helper.beginTransaction();
        	registerBatchError(e, batchrequest, greq);
        	commitBatch();
        	Debug.error(e);
        }
    }
    
    /**
     * Reuses the latest log row for these keys; if there is none, a new row is built, keyed by the
     * current database timestamp. The text comes from the cause if there is one, otherwise from
     * the exception itself. A null message becomes "", and the text is cut to 4000 characters.
     */
    private void registerBatchError(Exception e, BatchRequest batchrequest, GeneralRequest greq) throws Exception {
    	Tlogbatchprocess logbatchprocess = this.obtainActualProcess(batchrequest.getCompany(), batchrequest.getSubsystem(), greq.getSubsystem(), greq.getTransaction(), greq.getVersion(), batchrequest.getAccountingdate());
    	if (logbatchprocess == null) {
    		TlogbatchprocessKey logbatchprocesskey = new TlogbatchprocessKey(batchrequest.getCompany(), batchrequest.getSubsystem(), batchrequest.getAccountingdate(), ApplicationDates.getDBTimestamp(), greq.getSubsystem(), greq.getTransaction(), greq.getVersion());
    		logbatchprocess = new Tlogbatchprocess(logbatchprocesskey);
    	}    	
    	String logerror = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
    	logerror = logerror == null ? "" : logerror;
    	logerror = cutMessage(logerror, 4000);
    	logbatchprocess.setLogerror(logerror);
    	Helper.saveOrUpdate(logbatchprocess);
    }
    
    /**
     * Keeps at most length characters: "abcdef" with 4 gives "abcd"; a shorter message is returned
     * as is.
     */
    private String cutMessage(String message, Integer length) {
    	return message.length() > length ? message.substring(0, length) : message;
    }
    
    /**
     * The subsystem and subsystem-transaction arguments fill different key columns; the caller
     * treats a null result as no matching row.
     */
    private Tlogbatchprocess obtainActualProcess(Integer company, String subsystem, String subsytemtransaction, String transaction, String versiontransaction, Date fcontable) {
        UtilHB utilhb = new UtilHB();
        utilhb.setSentence(HQL_LOGBATCHPROCESS);
        utilhb.setInteger("vcompany", company);
        utilhb.setString("vsubsystem", subsystem);
        utilhb.setString("vsubsystemtransaction", subsytemtransaction);
        utilhb.setString("vtransaction", transaction);
        utilhb.setString("vversiontransaction", versiontransaction);
        utilhb.setDate("vfcontable", fcontable);
        return (Tlogbatchprocess)utilhb.getObject();        	    	
    }    
    
    /**
     * The temporary data for this process is committed before its command runs, in a transaction
     * of its own.
     */
    private void fillActionTemporaryData(BatchRequest pBatchRequest, Tbatchprocess pBatchprocess) throws Exception {
    	TemporalProcessor temporalProcessor = new TemporalProcessor(pBatchRequest);
    	temporalProcessor.process(pBatchprocess);
    	commitBatch();
    }
    
    /**
     * Ends the current unit of work and opens the next; anything after the last call is committed
     * or rolled back by run.
     */
    private void commitBatch() {
        Helper.commitTransaction();
        Helper.beginTransaction();
    }
    
    /**
     * El metodo se encarga de ejecutar el comando AbstractBatchProcessorCommand del proceso batch
     * @param pGeneralRequest
     * @param pBatchRequest
     * @param pBatchprocess
     * @throws Exception
     */
    private void executeAction(GeneralRequest pGeneralRequest, BatchRequest pBatchRequest, Tbatchprocess pBatchprocess) throws Exception {
    	// The command class named in the configuration is created for each process; the type and
    	// batch request are set on the shared copy just before it executes.
    	AbstractBatchProcessorCommand command = getAbstractBatchProcessorCommand(pBatchprocess.getComando());
    	pBatchRequest.setSubsystem(pBatchprocess.getPk().getCsubsistema());
    	pGeneralRequest.setType("BATCHTRN");
		((Detail)pGeneralRequest).setBatchrequest(pBatchRequest);
		command.execute(pGeneralRequest);
    }
    
    /**
     * The current accounting date comes from FinancialHelper with a second argument of 0; the
     * previous and next dates are computed from it with the same arguments.
     */
    private BatchRequest fillBatchRequest(GeneralRequest pGeneralRequest) throws Exception {
        BatchRequest batchrequest = new BatchRequest(); 
        FinancialHelper fh = FinancialHelper.getInstance();
        
        Taccountingdatebranch taccountingdatebranch = fh.getAccountingdate(pGeneralRequest.getCompany(), 0);

        batchrequest.setAccountingdate(taccountingdatebranch.getFcontable());
        batchrequest.setCompany(pGeneralRequest.getCompany());

        batchrequest.setPreviousaccountingdate(fh.getPreviousAccountingdate(pGeneralRequest.getCompany(), 0, batchrequest.getAccountingdate()));
        batchrequest.setNextaccountingdate(fh.getNextAccountingdate(pGeneralRequest.getCompany(), 0, batchrequest.getAccountingdate()));
        batchrequest.setSubsystem(pGeneralRequest.getSubsystem());
        batchrequest.setTransactionCode(pGeneralRequest.getTransaction());
        batchrequest.setTransactionversion(pGeneralRequest.getVersion());

        return batchrequest;
    }
    
    /**
     * Método para obtener el comando representado en el String
     * @param pComando Una clase representada por un String
     * @return El comando para procesar una acción del sistema en batch
     * @throws Exception Cualquier problema
     */
    public AbstractBatchProcessorCommand getAbstractBatchProcessorCommand(String pComando) throws Exception {
        // The class needs a public no-argument constructor; a class that does not extend
        // AbstractBatchProcessorCommand fails the cast with ClassCastException.
        return (AbstractBatchProcessorCommand)Class.forName(pComando).newInstance();
    }
    
    /**
     * For subsystem "01", transaction "2001", the row is set one day back. With dates D1 < D2 < D3
     * and D3 current, the key is D2, previous is D1 and next is D3. Otherwise the key is D3,
     * previous is D2 and next is the date after D3.
     */
    private void registerBatchInit(BatchRequest batchrequest) throws Exception {
        if (batchrequest.getSubsystem().equals("01") && batchrequest.getTransactionCode().equals("2001")) {
            TcontrolbatchprocessKey controlbatchprocesskey = new TcontrolbatchprocessKey(request.getCompany(), request.getSubsystem(), request.getTransaction(), request.getVersion(), batchrequest.getPreviousaccountingdate());
            controlbatchprocess = new Tcontrolbatchprocess(controlbatchprocesskey, ApplicationDates.getDBTimestamp());
            Date previosAccountingDate = FinancialHelper.getInstance().getPreviousAccountingdate(batchrequest.getCompany(), 0, batchrequest.getPreviousaccountingdate());
            controlbatchprocess.setFcontableanterior(previosAccountingDate);
            controlbatchprocess.setFcontableproxima(batchrequest.getAccountingdate());
        } else {
            TcontrolbatchprocessKey controlbatchprocesskey = new TcontrolbatchprocessKey(request.getCompany(), request.getSubsystem(), request.getTransaction(), request.getVersion(), batchrequest.getAccountingdate());
            controlbatchprocess = new Tcontrolbatchprocess(controlbatchprocesskey, ApplicationDates.getDBTimestamp());
            controlbatchprocess.setFcontableanterior(batchrequest.getPreviousaccountingdate());
            controlbatchprocess.setFcontableproxima(batchrequest.getNextaccountingdate());
        }
        Helper.saveOrUpdate(controlbatchprocess);
    }

    /**
     * Relies on controlbatchprocess having been set by registerBatchInit earlier in the same
     * process call.
     */
    private void registerBatchFinish() throws Exception {
        controlbatchprocess.setFrealfinalizaproceso(ApplicationDates.getDBTimestamp());
        Helper.saveOrUpdate(controlbatchprocess);
    }

    /**
     * Every control row for the company and date is checked. Any row without a finish time blocks
     * with BAT002, whatever its transaction. A finished row with the same subsystem, transaction
     * and version blocks with BAT003.
     */
    private void verifyExecution(Integer pCompany, Date pAccountingdate) throws Exception {
    	List<Tcontrolbatchprocess> lcontrolbatchprocess = BatchHelper.getInstance().getTcontrolbatchprocess(pCompany, pAccountingdate);
    	for (Tcontrolbatchprocess obj : lcontrolbatchprocess) {
        	if (obj.getFrealfinalizaproceso() == null) { 
        		throw new TorravioException("BAT002", "EXISTE UN PROCESO DE FIN DE DIA EN EJECUCI\u00d3N");
        	}
        	if (obj.getPk().getCsubsistema().compareTo(request.getSubsystem()) == 0 && obj.getPk().getCtransaccion().compareTo(request.getTransaction()) == 0 && obj.getPk().getVersiontransaccion().compareTo(request.getVersion()) == 0) {
        		throw new TorravioException("BAT003", "PROCESO DE FIN DE DIA YA FUE EJECUTADO O ESTA EN EJECUCI\u00d3N");
        	}
    	}
    }
}
