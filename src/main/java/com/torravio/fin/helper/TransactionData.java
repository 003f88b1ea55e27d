package com.torravio.fin.helper;

import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Datos de la transaccion en curso del hilo: las cuentas que ya leyo.
 */
public class TransactionData {

    private final Map<TaccountKey, Taccount> accounts = new HashMap<TaccountKey, Taccount>();

    /**
     * @return the account, read once per transaction
     * @throws TorravioException FIN001 when tcuentas has no such account
     */
    public Taccount getAccount(Integer pCompany, String pAccount) throws TorravioException {
        TaccountKey key = new TaccountKey(pAccount, pCompany);
        Taccount account = accounts.get(key);
        if (account == null) {
            account = Helper.getSession().get(Taccount.class, key);
            if (account == null) {
                throw new TorravioException("FIN001", "CUENTA {0} NO EXISTE EN LA COMPANIA {1}",
                        new Object[] { pAccount, pCompany });
            }
            accounts.put(key, account);
        }
        return account;
    }

    public void clean() {
        accounts.clear();
    }
}
