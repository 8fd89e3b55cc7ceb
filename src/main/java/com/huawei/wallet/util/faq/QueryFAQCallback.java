/*
 * Callback interface that delivers a queried list of FAQItem entries.
 */
package com.huawei.wallet.util.faq;

import java.util.List;

public interface QueryFAQCallback {
    void onFaqQueried(List<FAQItem> list);
}
