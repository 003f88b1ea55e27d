package com.torravio.common;

/**
 * Conversion de valores entre tipos.
 */
public final class BeanManager {

    private BeanManager() {
    }

    /**
     * Converts a number or a text to the class through its text, e.g. BigDecimal 3 to Integer 3.
     * Null stays null.
     */
    public static Object convertObject(Object pValue, Class<?> pType) throws Exception {
        if (pValue == null || pType.isInstance(pValue)) {
            return pValue;
        }
        return pType.getConstructor(String.class).newInstance(pValue.toString());
    }
}
