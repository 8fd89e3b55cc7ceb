package com.huawei.wallet.business.fund.callback;

/**
 * Receives the result string, at most once per FundJsCallBack.
 */
public interface FundResult {
    /**
     * onResult 回调方法
     *
     * @param content 回调内容
     */
    void onResult(String content);
}
