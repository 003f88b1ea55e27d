package com.torravio.common.helper;

import com.torravio.common.Helper;
import com.torravio.hb.persistence.fin.Tbalancegroupid;

/**
 * Consultas de parametros contables.
 */
public final class SqlHelper {

    private static final SqlHelper INSTANCE = new SqlHelper();

    public static SqlHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @return the balance group, or null when tgruposbalance has no such group
     */
    public Tbalancegroupid getBalancegroup(String pGroup) {
        return Helper.getSession().get(Tbalancegroupid.class, pGroup);
    }
}
