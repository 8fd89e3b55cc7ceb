package com.huawei.petalpay.userapp.function.detail.ui.inter;

/**
 * interface for callback of account loss
 */
public interface IPetalAccountLossCallBack {
    /**
     * Callback for reporting loss of card
     * @param key key of flag
     * @param reason loss report reason
     */
    void onLossReported(String key, String reason);

    /**
     * Clear flag of reporting loss of card
     */
    void onLossCleared();
}
