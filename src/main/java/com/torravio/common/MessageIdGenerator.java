package com.torravio.common;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Genera identificadores de mensaje unicos: el prefijo, la hora de arranque y un contador.
 */
public final class MessageIdGenerator {

    private static final MessageIdGenerator INSTANCE = new MessageIdGenerator();

    private final long start = System.currentTimeMillis();

    private final AtomicLong sequence = new AtomicLong();

    public static MessageIdGenerator getInstance() {
        return INSTANCE;
    }

    public String generateId(String pPrefix) {
        return pPrefix + start + "-" + sequence.incrementAndGet();
    }
}
