package com.torravio.batch.processor;

import com.torravio.batch.account.MarkAccount;
import com.torravio.batch.helper.BatchHelper;
import com.torravio.batch.helper.ProcessAccountHelper;
import com.torravio.batch.helper.ProcessorAccountBatchCommand;
import com.torravio.common.BatchActionBean;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.gene.Tprocessubsystem;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Esta clase se encarga de realizar el proceso batch
 * */
public class GenericAccountBatch {
	private static final Logger log = LoggerFactory.getLogger(GenericAccountBatch.class);	
	
	/**
	 * Ejecuta los comandos batch de la cuenta del BatchRequest, salvo que la cuenta ya
	 * este procesada para la fecha contable, y marca la cuenta como procesada.
	 * 
	 * @param pGeneralRequest General Request que contiene el BatchRequest a procesar
	 * @throws Exception Cualquier tipo de problema
	 */
	public void execute(GeneralRequest pGeneralRequest) throws Exception {
        BatchRequest batchRequest = ((Detail)pGeneralRequest).getBatchrequest();
		MarkAccount markAccount = new MarkAccount(batchRequest, pGeneralRequest);
		// An account already processed for the date is skipped whole: no commands run and it is
		// not marked again.
		if (markAccount.validateProcessed(batchRequest.getAccountingdate())) {
			return;
		}
		
		Taccount taccount = TransactionHelper.getTransactionData().getAccount(batchRequest.getCompany(), batchRequest.getAccount());
		// The account's branch and office become the request origin before any command runs.
		pGeneralRequest.setOriginBranch(taccount.getCsucursal());
		pGeneralRequest.setOriginOffice(taccount.getCoficina());

		List<Tprocessubsystem> lcomands = BatchHelper.getInstance().getTprocessubsystem(batchRequest.getSubsystem(), pGeneralRequest.getSubsystem(), pGeneralRequest.getTransaction(), pGeneralRequest.getVersion());
		if (lcomands != null && !lcomands.isEmpty()) { //Si no hay comandos a ejecutar, no hago los recuperos de inf
			/*
			 * 1. Inicialización de variables
			 */
			Map<String, BatchActionBean> mProcess = getAccountActions(batchRequest);
			// Commands run in list order and share one action map, so entries changed by one
			// command are seen by the next.
			for (Tprocessubsystem tprocessubsystem : lcomands) {
				process(tprocessubsystem, pGeneralRequest, mProcess);
				// Validation and map cleanup run after every command, not once per account.
				SpecificVoucherValidator svv = new SpecificVoucherValidator(); 
				svv.validate();
				svv.cleanMap();
			}
		}
		// Also reached when no commands are configured, so such accounts are still marked. It is
		// not reached when a command throws, so that account stays unmarked.
		markAccount.process(batchRequest, pGeneralRequest);
	}
	
	
	
	/**
	 * Este método es el encargado de procesar un comando
	 * @param pTprocessubsystem El comando a procesar
	 * @param pGeneralRequest Datos de entrada
	 * @param pMprocess Acciones de la cuenta a procesar
	 * @throws Exception Cualquier problema
	 */
	private void process(Tprocessubsystem pTprocessubsystem, GeneralRequest pGeneralRequest, Map<String, BatchActionBean> pMprocess) throws Exception {
		try {
			ProcessorAccountBatchCommand pabc = getCommand(pTprocessubsystem.getPk().getComando(), pGeneralRequest);
			log.debug("Comando a ejecutar " + pabc);
	        pabc.execute(pGeneralRequest, pMprocess);
		} catch (Exception e) {
			log.error("Problemas al ejecutar un comando de tipo ProcessorAccountBatchCommand", e);
			// Rethrown so a failing command stops the remaining commands and the marking of the
			// account.
			throw e;
		}
	}
	
	
	/**
	 * Este método obtiene las acciones que se ejecutaran en el sistema para el proceso de fin de día o batch
	 * @param pBatchRequest Detalles para realizar la busqueda de acciones fin de día
	 * @throws Exception Cualquier problema
	 * @return Mapa de acciones con el historial de afectacion
	 */	
	public Map<String, BatchActionBean> getAccountActions(BatchRequest pBatchRequest) throws Exception {
		ProcessAccountHelper pah = new ProcessAccountHelper(pBatchRequest.getCompany(), pBatchRequest.getAccount());
		return pah.getTprocessbatchaccount(pBatchRequest);
	}
	
	/**
	 * Método para obtener el comando representado en el String
	 * @param pCommand Una clase representada por un String
	 * @param pGeneralRequest Datos requeridos para el comando
	 * @return El comando para procesar una acción del sistema en batch
	 * @throws Exception Cualquier problema
	 */
	private ProcessorAccountBatchCommand getCommand(String pCommand, GeneralRequest pGeneralRequest) throws Exception {
		try {
			// Only a missing class (FIN010) and a wrong type (FIN019) are translated. Other
			// instantiation errors propagate unchanged.
			return (ProcessorAccountBatchCommand)Class.forName(pCommand).newInstance();
		} catch (ClassNotFoundException e) {
			throw new TorravioException("FIN010", "COMANDO {0} A EJECUTAR NO EXISTE SUBSISTEMA {1} TRANSACCION {2} VERSION {3}", new Object[] {pCommand, pGeneralRequest.getSubsystem(), pGeneralRequest.getTransaction(), pGeneralRequest.getVersion(), e});
		} catch (ClassCastException e) {
			throw new TorravioException("FIN019", "COMANDO {0} A EJECUTAR NO EXISTE SUBSISTEMA {1} TRANSACCION {2} VERSION {3} NO IMPLEMENTA {4}'", new Object[] {pCommand, pGeneralRequest.getSubsystem(), pGeneralRequest.getTransaction(), pGeneralRequest.getVersion(), ProcessorAccountBatchCommand.class.getName(), e});
		}
	}
}
