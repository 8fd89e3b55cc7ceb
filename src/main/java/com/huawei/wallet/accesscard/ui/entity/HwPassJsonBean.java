package com.huawei.wallet.accesscard.ui.entity;

/**
 * A pass's JSON as Gson reads it: its fields.
 */
public class HwPassJsonBean {
    private HwPassFields fields;

    public HwPassFields getFields() {
        return fields;
    }
}
