/*
 * Holds a table row as an ordered list of fields. addField appends, so two fields with the same
 * name are both kept, unlike Detail.addField, which replaces; getFields returns the live list.
 */
package com.torravio.dto.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registro de una tabla: sus campos en orden.
 */
public class Record implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Field> fields = new ArrayList<Field>();

    public void addField(Field pField) {
        fields.add(pField);
    }

    public List<Field> getFields() {
        return fields;
    }
}
