/*
 * Creates an SmsObserver bound to the context's content resolver, and registers or unregisters it
 * on the inbox URI. Registration happens only while the READ_SMS permission is held. Callers pair
 * registerObserver with unregisterObserver.
 */
package com.huawei.wallet.transportationridecode.smscode;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.smscode.SmsConstant;

/**
 * sms util
 */
public class SmsUtils {
    public static final String TAG = "SmsUtils";

    public static final String READ_SMS_PERMISSION = "android.permission.READ_SMS";

    public Context context;

    public ContentResolver resolver;

    public SmsObserver smsObserver;

    public SmsUtils(Context context, SmsListener listener) {
        this.context = context;
        ContentResolver resolver = context.getContentResolver();
        // If the context yields no resolver, both resolver and smsObserver stay null, and register
        // and unregister then do nothing.
        if (resolver != null) {
            this.resolver = resolver;
            // The Handler is created on the constructing thread's looper, so onChange callbacks
            // are posted there.
            smsObserver = new SmsObserver(resolver, listener, new Handler());
        }
    }

    public void registerObserver() {
        LogC.d(TAG, "registerSmsObserver", false);
        if (resolver != null && WalletPermissionsUtil.getInstance().hasPermission(context, READ_SMS_PERMISSION)) {
            // Passing true also reports changes to URIs below the inbox URI.
            resolver.registerContentObserver(SmsConstant.INBOX_URI, true, smsObserver);
        }
    }

    public void unregisterObserver() {
        LogC.d(TAG, "unregisterSmsObserver", false);
        if (resolver != null) {
            resolver.unregisterContentObserver(smsObserver);
        }
    }
}
