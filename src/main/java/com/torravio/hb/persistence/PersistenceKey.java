/*
 * Gives every composite key value equality by reflection: equals and hashCode both work on the
 * array of the subclass's declared field values, read in declaration order.
 */
package com.torravio.hb.persistence;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Base of the composite keys: two keys are equal when every field of theirs is.
 */
public abstract class PersistenceKey implements Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean equals(Object pOther) {
        // The classes must match exactly, so two key types with equal field values never compare
        // equal; Arrays.equals compares element by element and treats two nulls as equal.
        return pOther != null && pOther.getClass() == getClass()
                && Arrays.equals(values(), ((PersistenceKey) pOther).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }

    private Object[] values() {
        // Static fields such as serialVersionUID are included too, and they hold the same value
        // for every key of one class.
        Field[] fields = getClass().getDeclaredFields();
        Object[] values = new Object[fields.length];
        try {
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                values[i] = fields[i].get(this);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
