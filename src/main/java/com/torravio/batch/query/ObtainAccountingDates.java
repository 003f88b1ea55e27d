/*
 * Fills TCONSULTAREPORTEPARAMETROS with one record: PARAMETRO1 holds the request company's current
 * accounting date, and PARAMETRO2 holds the next accounting date after it. Both dates are looked
 * up with 0 as the second argument.
 */
package com.torravio.batch.query;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.processor.query.QueryCommand;

import java.sql.Date;

public class ObtainAccountingDates extends QueryCommand {

	@Override
	public Detail execute(Detail pDetail) throws Exception {
		Date accountingDate = FinancialHelper.getInstance().getAccountingdate(pDetail.getCompany(), 0).getFcontable();
		Date nextaccountingDate = FinancialHelper.getInstance().getNextAccountingdate(pDetail.getCompany(), 0,
				accountingDate);
		Table tbldata = pDetail.findTableByName("TCONSULTAREPORTEPARAMETROS");

		// Existing records are cleared first, so the table always ends with exactly this one
		// record.
		tbldata.clearRecords();

		Record rec = new Record();

		Field f_accountingdate = new Field("PARAMETRO1", accountingDate);
		Field f_nextaccountingdate = new Field("PARAMETRO2", nextaccountingDate);

		rec.addField(f_accountingdate);
		rec.addField(f_nextaccountingdate);
		tbldata.addRecord(rec);

		return pDetail;
	}
}
