package com.huawei.wallet.epidemicprevention.callback;

/**
 * Failure codes are local error constants or server return codes.
 */
public interface EpidemicPreventionDeleteCallback {

    /**
     * success.
     */
    void success();

    /**
     * failure.
     *
     * @param errorCode error Code
     */
    void onFailure(int errorCode);
}
