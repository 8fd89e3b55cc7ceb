/*
 * Callback that delivers a single FAQ URL string to faqUrlListener.
 */
package com.huawei.protocol.listener;

public interface PetalPayRedPackageFaqListener {
    void faqUrlListener(String faqUrl);
}
