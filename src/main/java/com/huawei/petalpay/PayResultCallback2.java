package com.huawei.petalpay;

/**
 * pay result callback
 */
public interface PayResultCallback2 {
    /**
     * onResult4
     *
     * @param content content
     */
    void onResult4(Listener content);

    /**
     * onFailure
     */
    void onFailure();
}
