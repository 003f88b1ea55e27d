/*
 * Keeps the per-account close result of a batch transaction in a Taccountingdateaccount row. The
 * row is keyed by account, company, batch subsystem and the request's transaction subsystem, code
 * and version. The constructor loads that row through FinancialHelper, or builds a new keyed one
 * if none exists. validateProcessed then tells whether the account already closed the given date
 * successfully, and the two process methods stamp the row with the outcome and save it.
 */
package com.torravio.batch.account;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.fin.helper.FinancialHelper;
import com.torravio.hb.persistence.acco.Taccountingdateaccount;
import com.torravio.hb.persistence.acco.TaccountingdateaccountKey;

import java.sql.Date;

public class MarkAccount {

    Taccountingdateaccount tacountingdateacount;

    public MarkAccount(BatchRequest bReq, GeneralRequest gReq) throws Exception {
        tacountingdateacount = FinancialHelper.getInstance().getTaccountingdateaccount(bReq.getAccount(),
                bReq.getCompany(), bReq.getSubsystem(), gReq.getSubsystem(), gReq.getTransaction(),
                gReq.getVersion());
        if (tacountingdateacount == null) {
            TaccountingdateaccountKey key = new TaccountingdateaccountKey(bReq.getAccount(), bReq.getSubsystem(),
                    gReq.getSubsystem(), gReq.getTransaction(), gReq.getVersion(), bReq.getCompany());
            tacountingdateacount = new Taccountingdateaccount(key);
        }
    }

    /**
     * Returns true only when the stored last-close date equals the given date and the stored
     * result is exactly "0". A row whose close date or result is unset, or that closed another
     * date, returns false.
     */
    public boolean validateProcessed(Date pAccountindate) throws Exception {
        return tacountingdateacount != null && tacountingdateacount.getFultimocierre() != null
                && tacountingdateacount.getFultimocierre().compareTo(pAccountindate) == 0
                && tacountingdateacount.getCresultado() != null && tacountingdateacount.getCresultado().compareTo("0")==0;
    }

    /**
     * Success path: stores result "0" with a fixed text and the batch accounting date, so a later
     * validateProcessed for that same date returns true.
     */
    public void process(BatchRequest pBatchRequest, GeneralRequest pGeneralRequest) throws Exception {
        tacountingdateacount.setCresultado("0");
        tacountingdateacount.setTextoerror("TRANSACCION REALIZADA CORRECTAMENTE");
        tacountingdateacount.setFultimocierre(pBatchRequest.getAccountingdate());
        tacountingdateacount.setFrealproceso(ApplicationDates.getInstance().getDataBaseTimestamp());
        Helper.saveOrUpdate(tacountingdateacount);
    }

    /**
     * Outcome path: copies the response code and technical message from the detail, so any non-"0"
     * code leaves the account unprocessed for validateProcessed.
     */
    public void process(Detail pDetail, BatchRequest pBatchRequest, GeneralRequest pGeneralRequest) throws Exception {
        // A new transaction is begun if the current one already ended, so the save at the end has
        // an open transaction to run in.
        if(Helper.isCommitted() || Helper.isRolledBack()) {
            Helper.beginTransaction();
        }
        String code = pDetail.getResponse().getCode();
        // The code is cut to its first 29 characters and the message to 499, e.g. a 40-character
        // code keeps characters 0 to 28.
        if (code.length() > 29)
            code = code.substring(0, 29);
        tacountingdateacount.setCresultado(code);
        String text =pDetail.getResponse().getTechnicalMessage();
        if (text.length() > 499)
            text = text.substring(0, 499);
        tacountingdateacount.setTextoerror(text);
        tacountingdateacount.setFultimocierre(pBatchRequest.getAccountingdate());
        tacountingdateacount.setFrealproceso(ApplicationDates.getInstance().getDataBaseTimestamp());
        // When the detail has a non-null _BATCHACTION field, its value becomes the row's process
        // code; otherwise the code already on the row is kept.
        String batchaction=null;
        if( pDetail.findFieldByName("_BATCHACTION")!=null)
            batchaction=(String)pDetail.findFieldByName("_BATCHACTION").getValue();
        if( batchaction!=null)
            tacountingdateacount.setCcodigoprocesar(batchaction);
        Helper.saveOrUpdate(tacountingdateacount);
    }
}
