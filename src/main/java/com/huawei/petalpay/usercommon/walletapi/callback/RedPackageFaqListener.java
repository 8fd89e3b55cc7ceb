package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * 红包faq回调
 */
public interface RedPackageFaqListener {
    /**
     * 返回红包faq url
     *
     * @param redPackageFaqUrl URL
     */
    void faqUrlListener(String redPackageFaqUrl);
}
