package com.torravio.batch.helper;

import com.torravio.common.BatchActionBean;
import com.torravio.dto.GeneralRequest;

import java.util.Map;

/**
 * Interface para manejar las estrategias de proceso de batch por cuenta
 */
public interface ProcessorAccountBatchCommand {

	/**
	 * Bloque de ejecucion para ordenar el batch por cuenta
	 * 
	 * @param pGeneralRequest Pedido que se quiere procesar
	 * @param pProcess Proceso del pedido
	 * @throws Exception
	 */
	void execute(GeneralRequest pGeneralRequest, Map<String, BatchActionBean> pProcess) throws Exception;
}
