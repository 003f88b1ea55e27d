/*
 * Names a table of a Detail and keeps its records in insertion order. getRecords returns the live
 * list, so callers can also change it through that list, and clearRecords empties it while keeping
 * the name.
 */
package com.torravio.dto.management;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tabla de un detalle: un nombre y sus registros.
 */
public class Table implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final List<Record> records = new ArrayList<Record>();

    public Table(String pName) {
        this.name = pName;
    }

    public String getName() {
        return name;
    }

    public List<Record> getRecords() {
        return records;
    }

    public void clearRecords() {
        records.clear();
    }

    public void addRecord(Record pRecord) {
        records.add(pRecord);
    }
}
