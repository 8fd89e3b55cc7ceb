package com.huawei.petalpay.userapp.function.unionpay.callback;

import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResultResponse;

/**
 * 银联绑卡结果回调
 */
public interface IBindUnionPayCardResultCallback {
    /**
     * 取消绑卡
     */
    void onBindCancel();

    /**
     * 绑卡开始
     */
    void onBindStart();

    /**
     * 绑卡结果
     *
     * @param bindResult bindResult
     * @param cardNo 卡号
     * @param isAutoSign 是否自动签约
     */
    void onBindSuccess(BindUnionPayBankCardResultResponse bindResult, String cardNo, boolean isAutoSign);

    /**
     * 绑卡失败
     *
     * @param errorMsg 错误信息
     * @param errorCode 错误码
     */
    void onBindFailure(String errorMsg, String errorCode);
}
