/*
 * Runs the temporal commands configured for one batch process. It first stamps the batch request
 * with the transaction subsystem, code and version from the process key. It then loads the
 * temporal process list for that key and runs each entry in list order. Each entry's command name
 * is instantiated by reflection as a TemporalBatchCommand, and every command receives the same
 * batch request. The first failure stops the loop and propagates.
 */
package com.torravio.batch.temporal;

import com.torravio.batch.helper.BatchHelper;
import com.torravio.batch.helper.TemporalBatchCommand;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.hb.persistence.batch.Tbatchprocess;
import com.torravio.hb.persistence.gene.Tprocessubsystem;

import java.util.List;

public class TemporalProcessor {

	private final BatchRequest batchrequest;

	public TemporalProcessor(BatchRequest pBatchRequest) {
		this.batchrequest=pBatchRequest;
	}
	/**
	 * Procesa el lote enviado
	 * @param pTbatchprocess batch a procesar
	 * @throws Exception
	 */
	public void process(Tbatchprocess pTbatchprocess) throws Exception {
		// These setters run before any command, so every command sees the transaction fields of
		// this batch process.
		batchrequest.setTransactionSubsystem(pTbatchprocess.getPk().getCsubsistema_transaccion());
		batchrequest.setTransactionCode(pTbatchprocess.getPk().getCtransaccion());
		batchrequest.setTransactionversion(pTbatchprocess.getPk().getVersiontransaccion());
		
		List<Tprocessubsystem> lprocess=BatchHelper.getInstance().getTemporalTprocessubsystem(pTbatchprocess.getPk().getCsubsistema(),pTbatchprocess.getPk().getCsubsistema_transaccion(),pTbatchprocess.getPk().getCtransaccion(),pTbatchprocess.getPk().getVersiontransaccion());
		// A null list, like an empty one, means no command runs.
		if (lprocess != null) {
			for (Tprocessubsystem tprocessubsystem : lprocess) {
				   execute(tprocessubsystem);
			}
		}		
	}

	/**
	 * Ejecuta un camando de la transacicon
	 * @param pTprocessubsystem comando a ejecutar
	 * @throws Exception
	 */
	private void execute(Tprocessubsystem pTprocessubsystem) throws Exception {
		TemporalBatchCommand command=getCommand(pTprocessubsystem.getPk().getComando(),pTprocessubsystem);
		try{
			command.execute(this.batchrequest);
		}catch(Exception e){
			TorravioLogger.getLogger().error(e);
			// Rethrowing after logging skips the remaining commands and passes the failure to the
			// caller of process.
			throw e;
		}
	}

	private TemporalBatchCommand getCommand(String pCommand,Tprocessubsystem pTprocessubsystem) throws Exception {
		try {
			// The class needs a no-argument constructor. A missing class becomes FIN010 and a
			// class of the wrong type becomes FIN067, while other reflection errors pass through
			// unwrapped.
			return (TemporalBatchCommand) Class.forName(pCommand).newInstance();
		} catch (ClassNotFoundException e) {
			throw new TorravioException("FIN010","COMANDO {0} A EJECUTAR NO EXISTE SUBSISTEMA {1} TRANSACCION {2} VERSION {3}",e,new Object[]{pCommand,pTprocessubsystem.getPk().getCsubsistema_transaccion(),pTprocessubsystem.getPk().getCtransaccion(),pTprocessubsystem.getPk().getVersiontransaccion()});
		}catch(ClassCastException ecast){
			throw new TorravioException("FIN067","COMANDO {0} A EJECUTAR NO EXISTE SUBSISTEMA {1} TRANSACCION {2} VERSION {3} NO IMPLEMENTA {4}'",ecast,new Object[]{pCommand,pTprocessubsystem.getPk().getCsubsistema_transaccion(),pTprocessubsystem.getPk().getCtransaccion(),pTprocessubsystem.getPk().getVersiontransaccion(),TemporalBatchCommand.class.getName()});
		}
	}
}
