package com.huawei.petaljsbsdk.pay;

import android.os.Bundle;

/**
 * PayService请求结果的回调
 *
 */
public interface PayCallback {
    /**
     * 异步调用接口,返回结果
     * @param resultCode 结果码
     * @param resultData 结果数据
     */
    void onResult(int resultCode, Bundle resultData);

    /**
     * 异步调用接口,返回错误信息
     * @param errorMsg 错误信息
     */
    void onError(String errorMsg);
}
