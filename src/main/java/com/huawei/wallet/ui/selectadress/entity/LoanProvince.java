package com.huawei.wallet.ui.selectadress.entity;

import java.util.List;

/**
 * A province of the address picker, with its cities. Read from the address JSON by
 * Gson: label is the 6-digit region code, value the name.
 */
public class LoanProvince {
    private String label;

    private String value;

    private List<LoanCity> children;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public List<LoanCity> getChildren() {
        return children;
    }
}
