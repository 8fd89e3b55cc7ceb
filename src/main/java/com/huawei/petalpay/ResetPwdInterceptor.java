/*
 * Chain step that, when a reset is requested, shows the guidePasswordDialog for the order and
 * interrupts the chain once that dialog reports back; without a reset request it proceeds at once.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ui.SafeIntent;

/**
 * 重置密码拦截器
 */
public final class ResetPwdInterceptor extends BaseInterceptor {
    public final String title;

    public final boolean needReset;

    /**
     * 构造方法
     */
    public ResetPwdInterceptor(
            String orderId, Activity activity, Intent intent) {
        super(orderId, activity);
        // This constructor reads the flag from the intent's jumpResetPassword extra through
        // SafeIntent, defaulting to false, and leaves the title empty.
        title = "";
        SafeIntent safeIntent = new SafeIntent(intent);
        needReset = safeIntent.getBooleanExtra("jumpResetPassword", false);
    }

    /**
     * 构造方法
     */
    public ResetPwdInterceptor(
            String orderId, Activity activity, String title, boolean needReset) {
        super(orderId, activity);
        this.title = title;
        this.needReset = needReset;
    }

    @Override
    public final void intercept(InterceptorCallback callback) {
        if (!needReset) {
            ((InterceptorChain) callback).proceed();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("temporaryToken", InnerParamsUtil.getTempToken(orderId));
        bundle.putInt("guideType", 0);
        UserServiceManager.InstanceHolder.instance
            .showDialog(activity, "guidePasswordDialog", bundle,
                (status, data) -> {
                    // Whatever status the dialog returns, the chain is interrupted and never
                    // resumed from here.
                    LogUtil2.logWithIndex("show status: ", status, "ResetPwdInterceptor", false);
                    ((InterceptorChain) callback).interrupt();
                });
    }
}
