/*
 * Processes one account of a batch on its own thread. It opens and binds a session, then builds a
 * per-account Detail from the shared general request, with a batch request carrying this thread's
 * account, company and debit card number. It sends that Detail through RequestProcessorBySocket
 * and hands any non-"0" response, or the request itself if an exception is raised, to MarkAccount.
 * The transaction begins in callTorravio and is committed back in run. Because process logs and
 * swallows its own exceptions, run reaches the commit either way. The monitor's counter for this
 * thread number is released in every case.
 */
package com.torravio.batch.processor;

import com.torravio.batch.account.MarkAccount;
import com.torravio.common.Helper;
import com.torravio.common.MessageIdGenerator;
import com.torravio.common.RequestData;
import com.torravio.common.conectivity.HbSession;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.processor.RequestProcessorBySocket;

/**
 *
 * Hilo batch del subsistema
 */
public class ThreadProcessor extends Thread {

	private MonitorThreads monitorThreads;

	private GeneralRequest generalRequest;

	private String account;

	private Integer company;

	private Integer threadnumber;
	
	private String debitcardnumber;

	/**
	 * Crea el hilo que procesa una cuenta del lote
	 * 
	 * @param pMonitorThreads
	 * @param pGeneralRequest
	 * @param pAccount
	 * @param pCompany
	 * @param pDebitCard
	 * @param pThreadnumber
	 */
	public ThreadProcessor(MonitorThreads pMonitorThreads, GeneralRequest pGeneralRequest, String pAccount,
			Integer pCompany,String pDebitCard,Integer pThreadnumber) {

		this.monitorThreads = pMonitorThreads;
		this.generalRequest = pGeneralRequest;
		this.account = pAccount;
		this.company = pCompany;
		this.debitcardnumber=pDebitCard;
		this.threadnumber=pThreadnumber;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		try {
			Helper.setSession(HbSession.getInstance().openSession());

			process();

			Helper.commitTransaction();
		} catch (Exception e) {
			TorravioLogger.getLogger().error("Error al procesar el batch", e);
		} finally {
			try {
				try {
					Helper.closeSession();
				} finally {
					// Runs in finally so the monitor's count drops whether the account succeeded or
					// failed, and whether or not the session closed.
					monitorThreads.removeCounter(this.threadnumber);
				}
			} catch (Exception e) {
				TorravioLogger.getLogger().error("Error al finalizar el batch", e);
			}
		}
	}

	/**
	 * Prepara la peticion de la cuenta y la envia a procesar
	 * 
	 * @throws Exception
	 */
	private void process() throws Exception {
		try {
			Detail greq = new Detail();
			generalRequest.copyToDetail(greq);
			greq.setResponse(null);

			// The shared request must really be a Detail; otherwise the ClassCastException is
			// caught below and only logged, and this account is never sent.
			Detail detail=(Detail)generalRequest;
			
			/**
			 * Copiar solo los campos necesarios
			 */ 
			if (detail.getSubsystem().compareTo("04") == 0 && detail.getTransaction().compareTo("7106") == 0) {
				// Only subsystem "04" with transaction "7106" carries these six batch fields into
				// the per-account request; other transactions get only what copyToDetail copied.
				greq.addField(detail.findFieldByName("NUMEROLOTE"));
				greq.addField(detail.findFieldByName("MONTOTOTAL"));
				greq.addField(detail.findFieldByName("FECHACARGA"));
				greq.addField(detail.findFieldByName("CUENTAEMPRESA"));
				greq.addField(detail.findFieldByName("RUBRO"));
				greq.addField(detail.findFieldByName("FLGEVENTO"));
			}
			
			// The account, company and card setters below act on the object returned by cloneMe,
			// not on the shared request's own batch request.
			BatchRequest breq = detail.getBatchrequest().cloneMe();

			breq.setAccount(this.account);
			breq.setCompany(this.company);
			breq.setDebitCardNumber(this.debitcardnumber);

			greq.setBatchrequest(breq);
			
			callTorravio(greq, breq);
		} catch (Exception e) {
			TorravioLogger.getLogger().error("Errores al preparar la peticion batch", e);
		}
	}

	/**
	 * Ejecutando la peticion
	 * 
	 * @param pDetail
	 * @param pBatchRequest
	 * @throws Exception
	 */
	private void callTorravio(Detail pDetail, BatchRequest pBatchRequest) throws Exception {
		try {
			pDetail.findFieldByNameCreate("_AUTOLOTE").setValue("1");
			
			Field threadname=new Field("THREADNAME","BATCHTH"+this.threadnumber);
			pDetail.addField(threadname);
			
			// The prefix includes the thread number, so thread 3 asks for an id starting "BTH3:".
			// The thread is renamed to that id before processing begins.
			String messageid = MessageIdGenerator.getInstance().generateId("BTH"+this.threadnumber+":");

			Thread.currentThread().setName(messageid);

			pDetail.setMessageId(messageid);

			RequestData.setSession(pDetail);

			// The transaction opened here is the one run commits after process returns.
			Helper.beginTransaction();

			RequestProcessorBySocket rp = new RequestProcessorBySocket(pDetail);
			Detail resp = rp.process();
			// Any response code other than "0" counts as a failure, and the account is marked
			// using the response Detail.
			if (!"0".equals(resp.getResponse().getCode())) {
				MarkAccount m = new MarkAccount(pBatchRequest, this.generalRequest);
				m.process(resp, pBatchRequest, this.generalRequest);
			}
		} catch (Exception e) {
			TorravioLogger.getLogger().info("Cuenta ==> " + pBatchRequest.getAccount());
			TorravioLogger.getLogger().error("Errores al procesar la cuenta", e);

			// On an exception there may be no response, so MarkAccount is given the request Detail
			// instead.
			MarkAccount m = new MarkAccount(pBatchRequest, this.generalRequest);
			m.process(pDetail, pBatchRequest, this.generalRequest);
		}
	}
}
