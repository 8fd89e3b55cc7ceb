/*
 * Declares the callback that opens the card-activation guide page for a given aid.
 */
package com.huawei.wallet.opencard.guide;

public interface OpenCardGuideApi {

    /**
     * 跳转开卡引导页
     */
    void jumpOpenCardGuideView(String aid);
}
