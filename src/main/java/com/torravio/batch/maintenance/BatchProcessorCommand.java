/*
 * Maintenance command that starts a BatchProcessor for a detail and answers with a BAT001 response
 * naming the transaction. The reverse path returns the detail untouched.
 */
package com.torravio.batch.maintenance;

import com.torravio.batch.processor.BatchProcessor;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.management.Detail;
import com.torravio.processor.maintenance.MaintenanceCommand;

/**
 * Command para Ejecucion de procesos Batch
 *
 */
public class BatchProcessorCommand extends MaintenanceCommand{
	
    /**
     * Fetches the transaction description in upper case, keyed by subsystem and transaction code;
     * subsistema binds both values from the detail.
     */
    private static String hQLTransaccion = "select upper(descripcion) from com.torravio.hb.persistence.trans.Transaction tran "
                           					 +" where tran.pk.csubsistema = :csubsistema and tran.pk.ctransaccion  = :ctransaccion";
				
	public Detail executeNormal(Detail pDetail) throws Exception {
		process(pDetail);
		return pDetail;
	}

	public Detail executeReverse(Detail pDetail) throws Exception {
		
		// Reversal does nothing; the detail goes back as it came in.
		return pDetail;
	}

	
    public void process(Detail pDetail) throws Exception {
    	BatchProcessor batchprocessor = new BatchProcessor(pDetail);
    	batchprocessor.start();
   		// The description is looked up only after start has been called, so a failed lookup throws
   		// after the processor has already started.
   		GeneralResponse generalResponse = new GeneralResponse("BAT001","EJECUTANDO "+ subsistema(pDetail));
		pDetail.setResponse(generalResponse);
		
	}
    
    public String subsistema(Detail pDetail) throws Exception {
    	
    	UtilHB utilHB = new UtilHB();
    	utilHB.setSentence(hQLTransaccion);
    	utilHB.setString("csubsistema", pDetail.getSubsystem());
    	utilHB.setString("ctransaccion", pDetail.getTransaction());
      
        return (String) utilHB.getObject();
    	
    }
    
}
