/*
 * Holds two lists of pass items, common fields and append fields, which are read and replaced only
 * through plain getters and setters. toString prints common fields before append fields, puts a
 * newline after each item, and leaves out any list that is null.
 */
package com.huawei.wallet.accesscard.ui.entity;

import java.util.List;

public class HwPassFields {

    private List<PassItemBean> appendFields;

    private List<PassItemBean> commonFields;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("HwPassFields{");
        // An empty list still prints its label with nothing after it.
        if (commonFields != null) {
            sb.append("commonFields=");
            for (PassItemBean item : commonFields) {
                sb.append(item.toString() + "\n");
            }
        }
        if (appendFields != null) {
            sb.append("appendFields=");
            for (PassItemBean item : appendFields) {
                sb.append(item.toString() + "\n");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    public List<PassItemBean> getCommonFields() {
        return commonFields;
    }

    public void setCommonFields(List<PassItemBean> commonFields) {
        this.commonFields = commonFields;
    }

    public List<PassItemBean> getAppendFields() {
        return appendFields;
    }

    public void setAppendFields(List<PassItemBean> appendFields) {
        this.appendFields = appendFields;
    }
}
