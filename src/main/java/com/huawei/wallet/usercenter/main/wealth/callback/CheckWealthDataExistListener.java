package com.huawei.wallet.usercenter.main.wealth.callback;

/**
 * Callback receiving the outcome of checking whether wealth list data exists.
 */
public interface CheckWealthDataExistListener {
    /**
     * Check wealth list data exist result call back.
     *
     * @param returnCode  result code of the check.
     * @param isDataExist true for data list exist, false for data list not exist.
     */
    void onCheckResult(int returnCode, boolean isDataExist);
}
