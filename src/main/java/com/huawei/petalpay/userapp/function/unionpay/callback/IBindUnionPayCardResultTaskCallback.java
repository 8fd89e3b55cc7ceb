package com.huawei.petalpay.userapp.function.unionpay.callback;

import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResultResponse;

/**
 * 结果任务回调
 */
public interface IBindUnionPayCardResultTaskCallback {
    /**
     * 绑卡任务结果
     *
     * @param bindUnionPayBankCardResultResponse 绑定银联支付银行卡结果响应
     * @param errorCode 错误码
     */
    void onTaskResult(BindUnionPayBankCardResultResponse bindUnionPayBankCardResultResponse, String errorCode);
}
