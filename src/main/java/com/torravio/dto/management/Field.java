package com.torravio.dto.management;

import java.io.Serializable;

/**
 * Campo con nombre y valor de un detalle o de un registro.
 */
public class Field implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private Object value;

    public Field(String pName, Object pValue) {
        this.name = pName;
        this.value = pValue;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object pValue) {
        this.value = pValue;
    }
}
