/*
 * One label/key/value entry of the voice add-card config. HiVoiceAddCardUtil matches spoken text
 * against value and uses key to build or match motion keys.
 */
package com.huawei.wallet.base.voice;

/**
 * 添加卡券
 */

public class HiVoiceBean {
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
