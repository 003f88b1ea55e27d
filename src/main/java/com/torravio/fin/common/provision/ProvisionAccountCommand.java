/*
 * For an account whose batch actions include PROVISION, adds the action's amount to the account's
 * provision and saves it, then adds the same amount to the debit and credit totals kept in the
 * thread's request Detail. ACCOUNTINGVALIDATOR maps D and C to amounts, and
 * ACCOUNTINGVALIDATORBRANCH maps D and C to amounts per branch; both are created on first use and
 * grow with each account processed.
 */
package com.torravio.fin.common.provision;

import com.torravio.batch.helper.ProcessorAccountBatchCommand;
import com.torravio.common.BatchActionBean;
import com.torravio.common.Helper;
import com.torravio.common.RequestData;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.fin.helper.TransactionHelper;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.Tprocessbatchaccount;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Acumula en la cuenta la provision de su accion batch PROVISION y la registra en los totales
 * del comprobante, debito y credito, que valida SpecificVoucherValidator.
 */
public class ProvisionAccountCommand implements ProcessorAccountBatchCommand {

    @Override
    public void execute(GeneralRequest pGeneralRequest, Map<String, BatchActionBean> pProcess) throws Exception {
        Tprocessbatchaccount action = (Tprocessbatchaccount) pProcess.get("PROVISION");
        if (action == null) {
            return;
        }
        BigDecimal amount = action.getMontoprocesar();
        BatchRequest batchRequest = ((Detail) pGeneralRequest).getBatchrequest();
        Taccount account = TransactionHelper.getTransactionData().getAccount(batchRequest.getCompany(),
                batchRequest.getAccount());
        // The account's provision must not be null, or add throws here before anything is saved.
        account.setProvision(account.getProvision().add(amount));
        Helper.saveOrUpdate(account);

        // The totals go to the Detail that RequestData holds for this thread, not to
        // pGeneralRequest, so it must be set, or the lookup below fails on null.
        Detail detail = RequestData.getDetail();
        // The branch number as text keys the per-branch maps; for example, branch 3 gives the key
        // "3".
        String branch = String.valueOf(account.getCsucursal());
        Map<String, BigDecimal> groups = map(detail, "ACCOUNTINGVALIDATOR");
        Map<String, Map<String, BigDecimal>> groupsBranch = map(detail, "ACCOUNTINGVALIDATORBRANCH");
        // Both sides get the same amount, so debit equals credit. For example, 7.50 and then 12.50
        // at branch 3 leave D and C at 20.00 overall and 20.00 under "3".
        for (String group : new String[] { "D", "C" }) {
            groups.merge(group, amount, BigDecimal::add);
            Map<String, BigDecimal> byBranch = groupsBranch.computeIfAbsent(group, key -> new HashMap<String, BigDecimal>());
            byBranch.merge(branch, amount, BigDecimal::add);
        }
    }

    /**
     * @return the map that the field holds, put there when it holds none
     */
    @SuppressWarnings("unchecked")
    private <V> Map<String, V> map(Detail pDetail, String pField) {
        // The map is stored in the field, so later calls on the same Detail add to it; a field
        // already holding a value of another type fails with a ClassCastException where the map is
        // used.
        Field field = pDetail.findFieldByNameCreate(pField);
        if (field.getValue() == null) {
            field.setValue(new HashMap<String, V>());
        }
        return (Map<String, V>) field.getValue();
    }
}
