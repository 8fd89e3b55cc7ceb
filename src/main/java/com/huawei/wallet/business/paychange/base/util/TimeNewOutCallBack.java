package com.huawei.wallet.business.paychange.base.util;

/**
 * Callback carrying a result together with the current and remaining time, all as strings.
 */
public interface TimeNewOutCallBack {
    /**
     * resultCallBack
     *
     * @param retCode       String
     * @param responseMsg   String
     * @param currentTime   String
     * @param remainingTime String
     */
    public void resultCallBack(String retCode, String responseMsg, String currentTime, String remainingTime);
}
