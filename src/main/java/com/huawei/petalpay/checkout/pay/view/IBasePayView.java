package com.huawei.petalpay.checkout.pay.view;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;

/**
 * Common callbacks a presenter uses to drive a payment screen: loading and progress, error
 * dialogs, the password-setup prompt and leaving the payment flow. The payment screen interfaces
 * extend it, so every one must implement all of these.
 */
public interface IBasePayView extends IBaseView {

    /**
     * 显示加载动画
     */
    void showHwLoading();

    /**
     * 显示进度条
     */
    void showProgress(int visibility);

    /**
     * 取消进度条
     */
    void cancelProgress();

    /**
     * 显示错误信息
     */
    void showErrorMsgDialog(String errorCode, String errorMsg);

    /**
     * 显示错误信息
     *
     * @param errorCode      错误码
     * @param errorMsg       错误信息
     * @param queryOrderInfo 订单查询响应
     */
    void showErrorMsgDialog(String errorCode, String errorMsg,
                            @NonNull QueryOrderResponse queryOrderInfo);

    /**
     * 退出支付流程
     *
     * @param errorCode     错误码
     * @param errorMsg      错误信息
     * @param requestScence 调用场景
     */
    void exitPay(String errorCode, String errorMsg, String requestScence);

    /**
     * 退出支付流程
     *
     * @param errorCode     错误码
     * @param errorMsg      错误信息
     * @param requestScence 调用场景
     * @param orderResponse 订单信息响应
     */
    void exitPay(String errorCode, String errorMsg, String requestScence, String orderResponse);

    /**
     * 设置支付密码
     */
    void showPasswordSetDialog();

    void showUnSelectedOrderDialog(String message);
}
