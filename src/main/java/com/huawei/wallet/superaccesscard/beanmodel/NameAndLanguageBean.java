package com.huawei.wallet.superaccesscard.beanmodel;

/**
 * A name in one language (a locale tag such as "zh-CN"), as the server configures it.
 */
public class NameAndLanguageBean {
    private String name;

    private String language;

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }
}
