/*
 * One parsed record: its decimal tag, declared length, value substring and nested records.
 * EMVCodeUtil.readTag fills the first three, and analyzeEmv sets subTags only for container tags,
 * so it stays null for all other records.
 */
package com.huawei.wallet.business.financialcommon.api.qrcode;

import java.util.List;

/**
 * 用于解析EMV的Bean类
 */
public class EMVTagBean {
    public int tag;

    /**
     * Declared length; the value stays null when the string ends before this many characters.
     */
    public int length;

    public String value;

    public List<EMVTagBean> subTags;

    /**
     * 获取tag字段的长度
     *
     * @return tag的长度
     */
    public int getLength() {
        return length;
    }

    /**
     * 获取tag字段的子tag的列表
     *
     * @return tag的子tag,可以理解为多级的tag
     */
    public List<EMVTagBean> getSubTags() {
        return subTags;
    }

    /**
     * 获取当前的tag值
     *
     * @return tag的值
     */
    public int getTag() {
        return tag;
    }

    /**
     * 获取tag的value值
     *
     * @return tag的value值
     */
    public String getValue() {
        return value;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setSubTags(List<EMVTagBean> subTags) {
        this.subTags = subTags;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
