/*
 * Runs the provision accounting step of a batch: it reads the current and next accounting dates
 * from the batch request, turns the current request detail into a financial request whose origin
 * is set to its own transaction, and passes all three to provision accounting.
 */
package com.torravio.batch.auxiliar;

import com.torravio.batch.helper.TemporalBatchCommand;
import com.torravio.common.RequestData;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.common.provision.ProvisionAccounting;

import java.sql.Date;

/**
 * Comando que invoca la contabilización de provisiones.
 * 
 * @see TemporalBatchCommand
 */
public class AcountingProvisionCommand implements TemporalBatchCommand {

	@Override
	public void execute(BatchRequest batchRequest) throws Exception {
		Date accountingDate = batchRequest.getAccountingdate();

		/* Se obtiene la próxima fecha contable */
		Date nextAccountingDate = batchRequest.getNextaccountingdate();

		// Configuramos un detalle de financiero

		Detail detail = RequestData.getDetail();
		FinancialRequest financialrequest = detail.toFinancialRequest();
		// The origin subsystem, transaction code and version are copied from the request itself,
		// so the origin matches the current transaction.
		financialrequest.setOrigintransactionsubsystem(financialrequest.getSubsystem());
		financialrequest.setOrigintransactioncode(financialrequest.getTransaction());
		financialrequest.setOrigintransactionversion(financialrequest.getVersion());

		ProvisionAccounting provisionAccounting = new ProvisionAccounting();
		// Any exception here propagates to the batch caller through the throws clause of execute.
		provisionAccounting.processAccounting(financialrequest, accountingDate, nextAccountingDate);
	}

}
