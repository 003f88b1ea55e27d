package com.torravio.balance.helper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Saldos que la transaccion en curso del hilo lleva por cuenta.
 */
public class BalanceData {

    private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();

    public void clean() {
        balances.clear();
    }
}
