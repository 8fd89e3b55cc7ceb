package com.huawei.wallet.base.pass.model;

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
}
