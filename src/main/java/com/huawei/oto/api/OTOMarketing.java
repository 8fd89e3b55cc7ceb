/*
 * Marketing calls a page script may make (buy, selective buy, recharge and right exchange), plus
 * two result code constants, 10000 and 10001.
 */
package com.huawei.oto.api;

import android.webkit.JavascriptInterface;

public interface OTOMarketing {
    public static final int OTO_EXCHANGE_HTTP_RESULT = 10001;
    public static final int OTO_EXCHANGE_RESULT = 10000;

    @JavascriptInterface
    void buy(String param);

    @JavascriptInterface
    void buySelectively(String chargePlanId, String customerData, String activityId);

    @JavascriptInterface
    void exchangeRight(String custId, String custRightId);

    @JavascriptInterface
    void recharge(String chargePlanId, String customerData, String activityId);
}
