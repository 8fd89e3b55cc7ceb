package com.huawei.wallet.passcommon.base.passcomponent.model;

/**
 * One localized text of a pass: the key it stands for, its language and the text.
 */
public class LanguageInfo {
    private String key;
    private String language;
    private String value;

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
