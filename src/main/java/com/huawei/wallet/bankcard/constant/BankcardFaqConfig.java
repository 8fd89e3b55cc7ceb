/*
 * Mutable holder for one FAQ address string, read and written through getFaqUrl and setFaqUrl; the
 * field is public, so it can also be set directly.
 */
package com.huawei.wallet.bankcard.constant;

public class BankcardFaqConfig {
    public String faq;

    public String getFaqUrl() {
        return this.faq;
    }

    public void setFaqUrl(String faq) {
        this.faq = faq;
    }
}
