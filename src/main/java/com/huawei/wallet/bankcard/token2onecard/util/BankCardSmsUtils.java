/*
 * Owns one BankCardSmsObserver and manages its lifecycle for an Activity. registerSmsObserver
 * checks for READ_SMS or asks for it, then registers the observer on the SMS URI and calls the
 * listener's onReady. The resolver and observer are created together in the constructor, and
 * registration is skipped when the resolver is null. setRequestTimestamp forwards the time cutoff
 * to the observer, and unregisterSmsObserver stops change callbacks.
 */
package com.huawei.wallet.bankcard.token2onecard.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.bankcard.token2onecard.sms.SmsConstant;
import com.huawei.wallet.bankcard.token2onecard.sms.SmsListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.BaseLibUtil;

public class BankCardSmsUtils {
    public static final String TAG = "BankCardSmsUtils";

    public ContentResolver contentResolver;

    /**
     * Created only when the activity returns a non-null resolver, so it is null exactly when
     * contentResolver is null.
     */
    public BankCardSmsObserver smsObserver;

    public SmsListener smsListener;

    public Activity activity;

    public static final String READ_SMS_PERMISSION = "android.permission.READ_SMS";

    /**
     * When false, and READ_SMS is neither granted nor reported as unrequested, registration goes
     * ahead without prompting again.
     */
    public boolean needRequestPermission = true;

    /**
     * Uses a main-looper Handler, so observer callbacks, and through them the listener calls, run
     * on the UI thread.
     */
    public BankCardSmsUtils(Activity activity, SmsListener smsListener) {
        this(activity, smsListener, new Handler(Looper.getMainLooper()));
    }

    public BankCardSmsUtils(Activity activity, SmsListener smsListener, Handler handler) {
        LogC.info(TAG, "BankCardSmsUtils by handler", false);
        this.activity = activity;
        ContentResolver resolver = activity.getContentResolver();
        if (resolver != null) {
            this.contentResolver = resolver;
            this.smsObserver = new BankCardSmsObserver(this.contentResolver, smsListener, handler);
        }
        this.smsListener = smsListener;
    }

    /**
     * Registers with notifyForDescendants true so changes to child URIs also reach the observer.
     * onReady is signalled even when the resolver is null and nothing was registered.
     */
    public final void doRegisterObserver() {
        ContentResolver resolver = this.contentResolver;
        if (resolver != null) {
            resolver.registerContentObserver(SmsConstant.smsUri, true, this.smsObserver);
        }
        SmsListener listener = this.smsListener;
        if (listener != null) {
            listener.onReady();
        }
    }

    /**
     * Has three outcomes. If the permission is held, it registers. If the permission is not held,
     * was already requested and requests are turned off, it registers anyway. In every other case
     * it prompts and registers once a result arrives.
     */
    public final void checkPermissionAndRegister() {
        if (!BaseLibUtil.hasPermission(this.activity, READ_SMS_PERMISSION)) {
            if (!PermissionsUtil.hasUnrequestedPermission(new String[]{READ_SMS_PERMISSION}) && !this.needRequestPermission) {
                LogC.info(TAG, "permissionCheck sms read no need get permission", false);
                doRegisterObserver();
            } else {
                LogC.info(TAG, "permissionCheck sms read go to get permission", false);
                PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                    @Override
                    public void onRequestPermissionsResult(int[] grantResults) {
                        LogC.info(BankCardSmsUtils.TAG, "permissionCheck onRequestPermissionsResult", false);
                        // Registers whatever the grant results are; without the permission, the
                        // observer's query raises SecurityException, which onChange catches and
                        // logs.
                        BankCardSmsUtils.this.doRegisterObserver();
                    }
                }, this.activity, READ_SMS_PERMISSION);
            }
        } else {
            LogC.info(TAG, "permissionCheck sms read has permission", false);
            doRegisterObserver();
        }
    }

    public void registerSmsObserver() {
        LogC.info(TAG, "registerSmsObserver", false);
        if (this.contentResolver != null) {
            checkPermissionAndRegister();
        } else {
            LogC.info(TAG, "do nothing", false);
        }
    }

    /**
     * Has no effect if the observer was never created; the cutoff applies to notifications handled
     * after this call.
     */
    public void setRequestTimestamp(long requestTimestamp) {
        BankCardSmsObserver bankCardSmsObserver = this.smsObserver;
        if (bankCardSmsObserver != null) {
            bankCardSmsObserver.setRequestTimestamp(requestTimestamp);
        }
    }

    public void setNeedRequestPermission(boolean needRequestPermission) {
        this.needRequestPermission = needRequestPermission;
    }

    /**
     * Stops change callbacks only. The observer keeps its lastSmsId and cutoff, so registering
     * again still skips the same message id.
     */
    public void unregisterSmsObserver() {
        LogC.info(TAG, "unregisterSmsObserver", false);
        ContentResolver resolver = this.contentResolver;
        if (resolver != null) {
            resolver.unregisterContentObserver(this.smsObserver);
        }
    }
}
