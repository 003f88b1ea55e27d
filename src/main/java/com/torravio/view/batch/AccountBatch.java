package com.torravio.view.batch;

import com.torravio.batch.processor.GenericAccountBatch;

/**
 * Proceso batch por cuenta del subsistema 04 (vista): el generico.
 */
public class AccountBatch extends GenericAccountBatch {
}
