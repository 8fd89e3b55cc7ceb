package com.huawei.wallet.pass.common.model;

/**
 * One company title suggested by the invoice title query: its tax code, name and name length.
 */
public class InvoiceName {
    private String code;

    private String name;

    private String nameLength;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameLength(String nameLength) {
        this.nameLength = nameLength;
    }
}
