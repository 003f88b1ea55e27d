package com.torravio.fin.common.provision;

import com.torravio.batch.helper.ProcessAccountHelper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.fin.helper.SubsystemTypes;
import com.torravio.hb.persistence.acco.Taccount;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * Calcula la provision de intereses de las cuentas de la compania entre dos fechas contables y la
 * deja como accion batch PROVISION de cada cuenta.
 */
public class ProvisionAccounting {

    private static final String HQL_ACCOUNTS = "from com.torravio.hb.persistence.acco.Taccount t "
            + "where t.pk.cpersona_compania = :company and t.tasa is not null";

    private static final BigDecimal DAYS_RATE_BASE = new BigDecimal(36000);

    /**
     * For each account with a rate: saldo x tasa x days / 36000, rounded to 2 decimals, days being
     * those from the accounting date to the next one. A non-zero provision is saved as the
     * account's PROVISION action, with the request's origin transaction.
     */
    public void processAccounting(FinancialRequest pRequest, Date pAccountingDate, Date pNextAccountingDate)
            throws Exception {
        BigDecimal days = BigDecimal.valueOf(
                ChronoUnit.DAYS.between(pAccountingDate.toLocalDate(), pNextAccountingDate.toLocalDate()));
        UtilHB utilHB = new UtilHB();
        utilHB.setSentence(HQL_ACCOUNTS);
        utilHB.setInteger("company", pRequest.getCompany());
        utilHB.setReadonly(true);
        List<Taccount> accounts = utilHB.getList(false);
        for (Taccount account : accounts) {
            BigDecimal provision = account.getSaldo().multiply(account.getTasa()).multiply(days)
                    .divide(DAYS_RATE_BASE, 2, RoundingMode.HALF_UP);
            if (provision.signum() != 0) {
                new ProcessAccountHelper(pRequest.getCompany(), account.getPk().getCcuenta()).saveTprocessviewaccount(
                        pAccountingDate, "PROVISION", provision, SubsystemTypes.getSubsystemTypes(account.getCsubsistema()),
                        pRequest.getOrigintransactionsubsystem(), pRequest.getOrigintransactioncode(),
                        pRequest.getOrigintransactionversion());
            }
        }
    }
}
