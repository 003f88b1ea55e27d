package com.torravio.dto.management;

import com.torravio.dto.GeneralRequest;
import com.torravio.dto.batch.BatchRequest;
import com.torravio.dto.financial.FinancialRequest;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Peticion completa: la cabecera, los campos por nombre, las tablas y la peticion batch.
 */
public class Detail extends GeneralRequest {

    private static final long serialVersionUID = 1L;

    private final Map<String, Field> fields = new LinkedHashMap<String, Field>();

    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();

    private BatchRequest batchrequest;

    private String messageId;

    public BatchRequest getBatchrequest() {
        return batchrequest;
    }

    public void setBatchrequest(BatchRequest pBatchrequest) {
        this.batchrequest = pBatchrequest;
    }

    public void setMessageId(String pMessageId) {
        this.messageId = pMessageId;
    }

    /**
     * Adds or replaces the field of that name; a null field fails here.
     */
    public void addField(Field pField) {
        fields.put(pField.getName(), pField);
    }

    /**
     * @return the field, or null when the detail has none of that name
     */
    public Field findFieldByName(String pName) {
        return fields.get(pName);
    }

    /**
     * @return the field, added with a null value when the detail has none of that name
     */
    public Field findFieldByNameCreate(String pName) {
        return fields.computeIfAbsent(pName, name -> new Field(name, null));
    }

    public Collection<Field> getFields() {
        return fields.values();
    }

    public void addTable(Table pTable) {
        tables.put(pTable.getName(), pTable);
    }

    /**
     * @return the table, or null when the detail has none of that name
     */
    public Table findTableByName(String pName) {
        return tables.get(pName);
    }

    public Collection<Table> getTables() {
        return tables.values();
    }

    public FinancialRequest toFinancialRequest() {
        return new FinancialRequest(getCompany(), getSubsystem(), getTransaction(), getVersion(), getAccountingDate());
    }
}
