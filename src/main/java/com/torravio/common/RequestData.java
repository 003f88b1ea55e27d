/*
 * Keeps the Detail of the request that the current thread serves: setSession stores it for the
 * calling thread only, and getDetail returns null on a thread that never set one.
 */
package com.torravio.common;

import com.torravio.dto.management.Detail;

/**
 * La peticion que atiende el hilo actual.
 */
public final class RequestData {

    private static final ThreadLocal<Detail> DETAIL = new ThreadLocal<Detail>();

    private RequestData() {
    }

    public static void setSession(Detail pDetail) {
        DETAIL.set(pDetail);
    }

    public static Detail getDetail() {
        return DETAIL.get();
    }
}
