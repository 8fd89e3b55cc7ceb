package com.huawei.wallet.epidemicprevention.callback;

/**
 * Reports the outcome of adding a card; failure carries a message and a code.
 */
public interface EpidemicPreventionCardAddedCallBack {

    /**
     * add card success.
     */
    void success();

    /**
     * add card failure.
     *
     * @param errorMsg error msg
     * @param errorCode error code
     */
    void onFailure(String errorMsg, int errorCode);
}
