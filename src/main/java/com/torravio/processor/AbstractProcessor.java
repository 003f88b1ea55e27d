package com.torravio.processor;

import com.torravio.dto.management.Detail;

/**
 * Procesador de una transaccion; processor.properties lo asocia a tipo.subsistema.transaccion.
 */
public abstract class AbstractProcessor {

    public abstract Detail execute(Detail pDetail) throws Exception;
}
