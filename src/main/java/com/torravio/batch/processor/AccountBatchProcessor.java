/*
 * Runs one account batch detail. It installs fresh TransactionData and BalanceData holders, picks
 * the GenericAccountBatch for the detail's subsystem through SubsystemBatchTypes, runs it, and
 * then clears both holders.
 */
package com.torravio.batch.processor;

import com.torravio.balance.helper.BalanceData;
import com.torravio.balance.helper.TransactionBalance;
import com.torravio.batch.helper.SubsystemBatchTypes;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.helper.TransactionData;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.processor.AbstractProcessor;

public class AccountBatchProcessor extends AbstractProcessor {

	public Detail execute(Detail pDetail) throws Exception {
		try {
			fillThreadLocal();
			GenericAccountBatch command = getCommand(pDetail);
			command.execute(pDetail);
		} finally {
			cleanThreadlocal();
		}
		return pDetail;
	}

	private void fillThreadLocal() throws Exception {
		TransactionData transactionData = new TransactionData();
		BalanceData balanceData = new BalanceData();
		TransactionHelper.setTransactionData(transactionData);
		TransactionBalance.setBalanceData(balanceData);

	}

	private void cleanThreadlocal() {
		try {
			TransactionHelper.getTransactionData().clean();
			TransactionBalance.getBalanceData().clean();
		} catch (Exception e) {
			TorravioLogger.getLogger().debug("Error al limpiar los threads locales", e);
		}
	}

	private GenericAccountBatch getCommand(GeneralRequest pGeneralRequest) throws Exception {
		// The request must be a Detail carrying a batch request. An unknown subsystem code makes
		// the lookup return null, and the next line then throws NullPointerException.
		String subsystem = ((Detail) pGeneralRequest).getBatchrequest().getSubsystem();

		SubsystemBatchTypes sbtype = SubsystemBatchTypes.getSubsystemBatchTypes(subsystem);
		return sbtype.getGenericAccountBatch();
	}

}
