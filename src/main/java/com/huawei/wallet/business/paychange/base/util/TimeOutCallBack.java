package com.huawei.wallet.business.paychange.base.util;

/**
 * Argument order differs from TimeNewOutCallBack: here currentTime comes before responseMsg.
 */
public interface TimeOutCallBack {
    /**
     * onTimeout
     *
     * @param retCode      String
     * @param currentTime  String
     * @param responseMsg String
     */
    public void onTimeout(String retCode, String currentTime, String responseMsg);
}
