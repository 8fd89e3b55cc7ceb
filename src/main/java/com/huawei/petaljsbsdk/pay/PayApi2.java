package com.huawei.petaljsbsdk.pay;

/**
 * Provide pay service api.
 */
public interface PayApi2 {

    /**
     * startPay from CP Page
     *
     * @param payInfo data for pay service
     * @return pay service returned response
     */
    String startPay(String payInfo);

    /**
     * get support Scene Type
     *
     * @param callback callback for get scene
     */
    void getSupportSceneType(PayCallback callback);
}
