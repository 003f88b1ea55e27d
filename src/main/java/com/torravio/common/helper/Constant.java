/*
 * Holds shared constants. BD_ZERO matches 0.00 only through compareTo, since BigDecimal equals
 * also checks scale.
 */
package com.torravio.common.helper;

import java.math.BigDecimal;

/**
 * Constantes de la plataforma.
 */
public final class Constant {

    public static final BigDecimal BD_ZERO = BigDecimal.ZERO;

    private Constant() {
    }
}
