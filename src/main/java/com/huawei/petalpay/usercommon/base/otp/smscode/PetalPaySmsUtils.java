/*
 * Wraps one PetalPaySmsObserver made for an activity and gates its use on the READ_SMS permission.
 * Registration and the one-off read are skipped when the permission isn't granted, while
 * unregistering runs regardless. The observer's Handler is created here on the constructing
 * thread, so change callbacks arrive on that thread's looper.
 */
package com.huawei.petalpay.usercommon.base.otp.smscode;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayBaseLibUtil;

/**
 * 短信读取工具类
 */
public class PetalPaySmsUtils {
    private static final String TAG = "PetalPaySmsUtils";

    private Context mContext;

    private PetalPaySmsObserver smsObserver;

    private ContentResolver mContentResolver;

    private static final String SMS_PERMISSION = "android.permission.READ_SMS";

    /**
     * 构造方法
     *
     * @param activity  activity
     * @param listener listener
     */
    public PetalPaySmsUtils(Activity activity, SmsListener listener) {
        this.mContext = activity;
        mContentResolver = activity.getContentResolver();
        this.smsObserver = new PetalPaySmsObserver(activity.getContentResolver(), listener, new Handler(), this.mContext);
    }

    /**
     * 读取Request请求之后的最后一条短信
     *
     * @param lastRequestCodeTime Request请求的时间，Request请求之后的短信才算有效
     */
    public void readLastSmsAfterTime(long lastRequestCodeTime) {
        // Without the permission the read is silently skipped and no listener call happens.
        if (smsObserver != null && PetalPayBaseLibUtil.isGrantedPermission(mContext, SMS_PERMISSION)) {
            smsObserver.readLastSmsAfterTime(lastRequestCodeTime);
        }
    }

    /**
     * 注册短信观察者
     */
    public void registerSmsObserver() {
        LogPetalPay.info(TAG, "registerSmsObserver", false);
        if (mContentResolver != null && PetalPayBaseLibUtil.isGrantedPermission(mContext, SMS_PERMISSION)) {
            // notifyForDescendants is true so changes to child URIs such as inbox rows reach the
            // observer, which then drops the bare root and raw notifications itself.
            mContentResolver.registerContentObserver(SmsConstant.SMS_URI, true, smsObserver);
        }
    }

    /**
     * 取消注册短信观察者
     */
    public void unregisterSmsObserver() {
        LogPetalPay.info(TAG, "unregisterSmsObserver", false);
        if (mContentResolver != null) {
            // Also runs when registration was skipped for lack of permission.
            mContentResolver.unregisterContentObserver(smsObserver);
        }
    }
}
