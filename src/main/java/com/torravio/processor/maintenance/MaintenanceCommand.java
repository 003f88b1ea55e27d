/*
 * Dispatches a maintenance transaction on its detail's type: REV goes to the subclass's reverse
 * step, and any other type goes to its normal step.
 */
package com.torravio.processor.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.processor.AbstractProcessor;

/**
 * Transaccion de mantenimiento: normal, o su reverso cuando el tipo es REV.
 */
public abstract class MaintenanceCommand extends AbstractProcessor {

    public abstract Detail executeNormal(Detail pDetail) throws Exception;

    public abstract Detail executeReverse(Detail pDetail) throws Exception;

    @Override
    public Detail execute(Detail pDetail) throws Exception {
        // Comparing from the constant lets a null type fall through to executeNormal.
        if ("REV".equals(pDetail.getType())) {
            return executeReverse(pDetail);
        }
        return executeNormal(pDetail);
    }
}
