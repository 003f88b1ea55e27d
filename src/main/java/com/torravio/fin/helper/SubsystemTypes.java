package com.torravio.fin.helper;

/**
 * Subsistemas con proceso batch por cuenta.
 */
public enum SubsystemTypes {

    VIEW("04"),
    TERM("05"),
    LOAN("06"),
    INVEST("11"),
    ACCOUNTING("12"),
    ASSETS("14"),
    DEBIT_CARD("16");

    private final String code;

    private SubsystemTypes(String pCode) {
        this.code = pCode;
    }

    public String getCode() {
        return code;
    }

    /**
     * @return the subsystem of that code, or null when none has it
     */
    public static SubsystemTypes getSubsystemTypes(String pCode) {
        for (SubsystemTypes obj : values()) {
            if (obj.code.equals(pCode)) {
                return obj;
            }
        }
        return null;
    }
}
