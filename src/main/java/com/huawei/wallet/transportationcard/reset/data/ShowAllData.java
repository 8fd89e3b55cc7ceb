/*
 * Mutable state for a show-all toggle row: which result group it controls (success or failure) and
 * whether that group is currently expanded.
 */
package com.huawei.wallet.transportationcard.reset.data;

/**
 * ShowAll数据项
 */
public class ShowAllData {
    public boolean success;
    public boolean expanded;

    public boolean isSuccess() {
        return success;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
