package com.torravio.processor.query;

import com.torravio.processor.AbstractProcessor;

/**
 * Transaccion de consulta (tipo CON).
 */
public abstract class QueryCommand extends AbstractProcessor {
}
