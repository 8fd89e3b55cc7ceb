/*
 * Holds one row of a receipt title list: a name, a type and a string default flag, plus an untyped
 * orgData reference. Callers can attach any object as orgData and must cast it when they read it
 * back.
 */
package com.huawei.wallet.pass.receipt.ui.customview.bean;

public class ReceiptTitleListItem {


    private String name;
    private String type;
    private String isDefault;
    private Object orgData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getOrgData() {
        return orgData;
    }

    public void setOrgData(Object orgData) {
        this.orgData = orgData;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }


}
