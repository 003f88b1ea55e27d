/*
 * Holds one BalanceData per thread: setBalanceData stores it for the calling thread only, and
 * getBalanceData returns null on a thread that never set one.
 */
package com.torravio.balance.helper;

/**
 * Los saldos del hilo actual.
 */
public final class TransactionBalance {

    private static final ThreadLocal<BalanceData> DATA = new ThreadLocal<BalanceData>();

    private TransactionBalance() {
    }

    public static void setBalanceData(BalanceData pBalanceData) {
        DATA.set(pBalanceData);
    }

    public static BalanceData getBalanceData() {
        return DATA.get();
    }
}
