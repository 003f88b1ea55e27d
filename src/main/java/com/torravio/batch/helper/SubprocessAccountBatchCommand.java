package com.torravio.batch.helper;

import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.financial.FinancialRequest;

/**
 * Interface para manejar las estrategias del subproceso proceso de batch por cuenta
 */
public interface SubprocessAccountBatchCommand {

	/**
	 * Bloque de ejecucion para ordenar el batch por cuenta
	 * 
	 * @param pBatchRequest   Request de batch por cuenta
	 * @param pFinRequest     FinancialRequest de batch
	 * @throws Exception
	 */
	void execute(BatchRequest pBatchRequest,FinancialRequest pFinRequest) throws Exception;
	
}
