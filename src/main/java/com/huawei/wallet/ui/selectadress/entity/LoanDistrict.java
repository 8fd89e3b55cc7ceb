package com.huawei.wallet.ui.selectadress.entity;

/**
 * A district of the address picker. Read from the address JSON by
 * Gson: label is the 6-digit region code, value the name.
 */
public class LoanDistrict {
    private String label;

    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
