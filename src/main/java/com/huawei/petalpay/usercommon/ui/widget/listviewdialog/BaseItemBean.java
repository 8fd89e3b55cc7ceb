package com.huawei.petalpay.usercommon.ui.widget.listviewdialog;

/**
 * One choice of a list dialog: the value it stands for (itemType) and the text shown (itemDesc).
 */
public class BaseItemBean {
    private String itemType;

    private String itemDesc;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }
}
