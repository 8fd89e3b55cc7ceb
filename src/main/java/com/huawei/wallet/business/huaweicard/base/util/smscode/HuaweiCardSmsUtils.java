/*
 * Ties an HuaweiCardSmsObserver to an Activity's ContentResolver and manages its registration on
 * the SMS inbox URI. The constructor builds the observer once, registerSmsObserver attaches it
 * only when READ_SMS is granted, and unregisterSmsObserver detaches it. Callers pair the two calls
 * around the screen's lifetime.
 */
package com.huawei.wallet.business.huaweicard.base.util.smscode;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

public class HuaweiCardSmsUtils {
    private HuaweiCardSmsObserver smsObserver;

    private ContentResolver contentResolver;

    private Context context;

    /**
     * the construct method of HuaweiCardSmsUtils
     *
     * @param context context
     * @param listener listener
     */
    public HuaweiCardSmsUtils(Activity context, SmsListener listener) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
        // new Handler() binds to the constructing thread's Looper, so this constructor needs a
        // thread with a Looper, and onChange then runs on that thread.
        this.smsObserver = new HuaweiCardSmsObserver(context.getContentResolver(), listener, new Handler());
    }

    /**
     * register SmsObserver
     */
    public void registerSmsObserver() {
        LogHuaweiCard.info("HuaweiCardSmsUtils", "registerSmsObserver", false);
        // Without READ_SMS nothing is registered and no error is raised, so the listener is simply
        // never called.
        if (null != contentResolver
            && WalletPermissionsUtil.getInstance().hasPermission(context, Manifest.permission.READ_SMS)) {
            // true also delivers changes to URIs below the inbox, such as an individual message's
            // URI.
            contentResolver.registerContentObserver(SmsConstant.SMS_INBOX_URL, true, smsObserver);
        }
    }

    /**
     * unregister SmsObserver
     */
    public void unregisterSmsObserver() {
        LogHuaweiCard.info("HuaweiCardSmsUtils", "unregisterSmsObserver", false);
        if (null != contentResolver) {
            contentResolver.unregisterContentObserver(smsObserver);
        }
    }
}
