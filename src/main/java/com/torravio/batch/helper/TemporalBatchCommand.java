package com.torravio.batch.helper;

import com.torravio.dto.batch.BatchRequest;

/**
 * Interface para manejar las estrategias del batch temporal
 */

public interface TemporalBatchCommand {

    /**
     * Unlike the account strategies, this receives only the batch request.
     */
    void execute(BatchRequest pBatchRequest) throws Exception;
	
}
