/*
 * Wraps the inherited end-of-day loop for the accounting run. prepare writes the process log row
 * from the request's batch data, with Constant.BD_ZERO as the accounts-to-process count, and logs
 * the start message. finish logs the end message after the base class has closed the log.
 */
package com.torravio.batch;

import com.torravio.batch.helper.AbstractBatchProcessorCommand;
import com.torravio.common.helper.Constant;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;

public class AccountingBatchProcessor extends AbstractBatchProcessorCommand {

    public void finish() throws Exception {
        LOG.error("FIN proceso fin de dia CONTABILIDAD");

    }

    public void prepare(GeneralRequest pGeneralRequest) throws Exception {
        // The cast requires the request to be a Detail, because the batch data is carried only on
        // that type.
        BatchRequest batchreq = ((Detail) pGeneralRequest).getBatchrequest();
        registerlog(batchreq, Constant.BD_ZERO, pGeneralRequest);
        LOG.error("Inicio proceso fin de dia CONTABILIDAD");
    }

}
