package com.huawei.wallet.ui.selectadress.entity;

import java.util.List;

/**
 * A city of the address picker, with its districts. Read from the address JSON by
 * Gson: label is the 6-digit region code, value the name.
 */
public class LoanCity {
    private String label;

    private String value;

    private List<LoanDistrict> children;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public List<LoanDistrict> getChildren() {
        return children;
    }
}
