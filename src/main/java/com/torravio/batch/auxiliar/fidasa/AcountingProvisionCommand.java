/*
 * Runs the provision accounting step of a batch. It takes the current Detail from RequestData and
 * turns it into a FinancialRequest. It then hands that request to ProvisionAccounting together
 * with the batch's current and next accounting dates.
 */
package com.torravio.batch.auxiliar.fidasa;

import com.torravio.batch.helper.TemporalBatchCommand;
import com.torravio.common.RequestData;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.common.provision.fidasa.ProvisionAccounting;

import java.sql.Date;

public class AcountingProvisionCommand implements TemporalBatchCommand {

    public void execute(BatchRequest batchRequest) throws Exception {
        Date accountingDate = batchRequest.getAccountingdate();
        Date nextAccountingDate = batchRequest.getNextaccountingdate();
        Detail detail = RequestData.getDetail();
        FinancialRequest financialrequest = detail.toFinancialRequest();
        // The request's own subsystem, transaction and version are copied into the origin fields,
        // so the request passed on names itself as the originating transaction.
        financialrequest.setOrigintransactionsubsystem(financialrequest.getSubsystem());
        financialrequest.setOrigintransactioncode(financialrequest.getTransaction());
        financialrequest.setOrigintransactionversion(financialrequest.getVersion());

        ProvisionAccounting pa = new ProvisionAccounting();
        pa.processAccounting(financialrequest, accountingDate, nextAccountingDate);

    }

}
