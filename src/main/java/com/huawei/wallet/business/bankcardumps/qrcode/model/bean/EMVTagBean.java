/*
 * Holds one parsed tag-length-value field: the numeric tag, the declared length, the value text
 * and, for nested tags, the list of child fields. All fields stay at 0 or null until the parser
 * sets them.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.model.bean;

import java.util.List;

public class EMVTagBean {
    private int length;
    private List<EMVTagBean> subTagBeanList;
    private int tag;
    private String value;

    public List<EMVTagBean> getSubTagBeanList() {
        return this.subTagBeanList;
    }

    public void setSubTagBeanList(List<EMVTagBean> subTagBeanList) {
        this.subTagBeanList = subTagBeanList;
    }

    public int getTag() {
        return this.tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
