/*
 * Stand-in for the customer service server's language code answer.
 */
package com.huawei.phoneservice.faq.common.webapi.response;

public class FaqLanguageCodeBean {
    private String langCode;

    public String getLangCode() {
        return langCode;
    }
}
