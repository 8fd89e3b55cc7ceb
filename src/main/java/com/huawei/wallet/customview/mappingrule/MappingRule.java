/*
 * Holds one display rule: a key, label and info texts with their ids, and an action with optional
 * arguments. MappingRuleUtils fills the fields from rule JSON and then replaces the prefixed
 * template strings with resolved values.
 */
package com.huawei.wallet.customview.mappingrule;

/**
 * 卡相关的配置 bean 类
 * 
 */
public class MappingRule {
    public String key;

    public String labelValue;

    public String labelId;

    /**
     * Usually a String, but resolveQrCodeInfo stores a Bitmap here.
     */
    public Object infoValue;

    public String infoId;

    public String action;

    public ActionArgs actionArgs;

    public String getAction() {
        return action;
    }

    public ActionArgs getActionArgs() {
        return actionArgs;
    }

    public String getInfoId() {
        return infoId;
    }

    /**
     * Returns null when infoValue is null or not a String, including after a QR code Bitmap
     * replaced it.
     */
    public String getInfoValueString() {
        if (infoValue instanceof String) {
            return (String) infoValue;
        }
        return null;
    }

    public Object getInfoValue() {
        return infoValue;
    }

    public String getKey() {
        return key;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionArgs(ActionArgs actionArgs) {
        this.actionArgs = actionArgs;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    /**
     * Writes the same field as setInfoValue; the String parameter only narrows what callers pass.
     */
    public void setInfoValueString(String infoValue) {
        this.infoValue = infoValue;
    }

    public void setInfoValue(Object infoValue) {
        this.infoValue = infoValue;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    @Override
    public String toString() {
        return "MappingRule{" +
            "key='" + key + '\'' +
            ", labelValue='" + labelValue + '\'' +
            ", labelId='" + labelId + '\'' +
            ", infoValue='" + infoValue + '\'' +
            ", infoId='" + infoId + '\'' +
            ", action='" + action + '\'' +
            ", actionArgs='" + actionArgs + '\'' +
            '}';
    }
}
