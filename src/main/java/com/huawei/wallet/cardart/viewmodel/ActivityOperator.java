package com.huawei.wallet.cardart.viewmodel;

/**
 * design for view
 */
public interface ActivityOperator {
    /**
     * refresh view
     */
    void refreshView();

    /**
     * show loading
     */
    void showLoading();

    /**
     * finish Activity
     */
    void finishActivity();

    /**
     * operate Activity
     *
     * @param opCode operation code
     * @param opData operation data
     * @param isNeedRefresh is need refresh or not
     */
    void onOperation(String opCode, String opData, boolean isNeedRefresh);
}
