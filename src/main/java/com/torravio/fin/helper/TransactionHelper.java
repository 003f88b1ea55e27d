/*
 * Keeps one TransactionData per thread, so code running on that thread shares its cache of
 * accounts already read.
 */
package com.torravio.fin.helper;

/**
 * Los datos de transaccion del hilo actual.
 */
public final class TransactionHelper {

    private static final ThreadLocal<TransactionData> DATA = new ThreadLocal<TransactionData>();

    private TransactionHelper() {
    }

    public static void setTransactionData(TransactionData pTransactionData) {
        DATA.set(pTransactionData);
    }

    public static TransactionData getTransactionData() {
        // Returns null on a thread where setTransactionData was never called.
        return DATA.get();
    }
}
