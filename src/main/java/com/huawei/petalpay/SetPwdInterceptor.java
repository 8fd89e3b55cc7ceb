/*
 * Interceptor step that opens the set-payment-password page when the order's guide parameters ask
 * for it, and lets the chain continue once that page returns. intercept either skips at once or
 * starts the page and registers a result listener under code 51225. onSetPwdDialogFinish removes
 * that listener and proceeds.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.petalpay.checkout.pay.base.BaseActivity;
import com.huawei.petalpay.checkout.pay.view.BasePayActivity;

/**
 * SetPwdInterceptor
 *  支付密码弹窗拦截器
 */
public final class SetPwdInterceptor extends BaseInterceptor {
    public final String title;

    /**
     * 支付密码弹窗拦截器
     * @param orderId 订单id
     * @param activity 上下文
     * @param title title
     */
    public SetPwdInterceptor(String orderId, Activity activity, String title) {
        super(orderId, activity);
        this.title = title;
    }

    @Override
    public void intercept(InterceptorCallback callback) {
        DialogFlags guideParam = GuideParamManager.SingletonHolder.instance.getGuideParam(orderId);
        // A missing or hidden guide entry means there is nothing to show, so the chain moves on
        // without opening any page.
        if (guideParam == null || !guideParam.visible) {
            callback.skip();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // Passes the temporary token kept for this order id on to the page.
        bundle.putString("temporaryToken", InnerParamsUtil.getTempToken(orderId));
        UserServiceManager.InstanceHolder.instance.jumpNewBindSetPassword(activity, orderId, bundle);
        if (activity instanceof BaseActivity) {
            ((BasePayActivity) activity).addRequestResultListener(
                51225, (resultCode, data) -> onSetPwdDialogFinish(callback, resultCode, data));
        }
    }

    /**
     * onSetPwdDialogFinish
     * 支付密码弹窗结束回调处理
     * @param callback 拦截器的回调
     * @param resultCode 结果码
     * @param data 详情
     */
    private void onSetPwdDialogFinish(InterceptorCallback callback, int resultCode, Intent data) {
        PetalPayLogger.logWithTag("SetPwdInterceptor", "show set pwd dialog finish", false);
        ((BasePayActivity) activity).removeRequestResultListener(51225);
        // The chain proceeds whatever the result code and data are; the listener under 51225 is
        // removed just before this.
        callback.proceed();
    }
}
