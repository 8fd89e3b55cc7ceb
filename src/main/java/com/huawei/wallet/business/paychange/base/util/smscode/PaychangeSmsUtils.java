/*
 * Links SMS reading to the permission flow. A static helper checks for the read-SMS permission or
 * requests it, then reports the outcome to a callback on the UI thread or on a pool thread. An
 * instance owns one inbox observer built for the given activity. registerSmsObserver starts that
 * observer only when the permission is already held, and unregisterSmsObserver stops it, so
 * permission has to be granted before registering.
 */
package com.huawei.wallet.business.paychange.base.util.smscode;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.util.smscode.SmsConstant;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Optional;

/**
 * SMS Utils
 * for get latest sms
 *
 */
public class PaychangeSmsUtils {
    /**
     * 读短信权限
     */
    public static final String READ_SMS_PERMISSION = "android.permission.READ_SMS";
    public static final String TAG = "PaychangeSmsUtils";

    @Nullable
    public ContentResolver contentResolver;

    public final Context context;

    public PaychangeSmsObserver smsObserver;

    /**
     * new Handler() binds to the calling thread's looper, so observer callbacks run there. The
     * observer exists only when a resolver was obtained; otherwise contentResolver stays null.
     */
    public PaychangeSmsUtils(Activity activity, SmsListener smsListener) {
        context = activity;
        ContentResolver resolver = activity.getContentResolver();
        if (resolver != null) {
            contentResolver = resolver;
            smsObserver = new PaychangeSmsObserver(resolver, smsListener, new Handler());
        } else {
            LogPayChange.logDebug(TAG, "sms resolver is null", false);
        }
    }

    /**
     * 检查权限，如果未授权则申请权限。<p>
     *
     * @param tag 线程任务名后缀
     * @param smsPermissionCallback 短信授权回调
     * @param activity activity
     * @param isHarow 是否在UI线程回调
     */
    public static void checkAndRequestSmsPermission(@Nullable String tag,
                                                     @Nullable PayChangeSmsPermissionCallback smsPermissionCallback, @Nullable Activity activity,
                                                     boolean isHarow) {
        // An absent or finishing activity, or a missing callback, ends the call without reporting
        // any result.
        if (activity == null || activity.isFinishing() || activity.isFinishing()) {
            LogPayChange.logDebug(TAG, "Activity is bad status, no more process", false);
            return;
        }
        if (null == smsPermissionCallback) {
            LogPayChange.logDebug(TAG, "No callback, no more process", false);
            return;
        }
        if (WalletPermissionsUtil.getInstance().checkPermissionGranted(BaseCommonContext.getContext(),
                READ_SMS_PERMISSION)) {
            // If the permission is already granted, true is reported at once: on the UI thread
            // when isHarow is set, otherwise as a pool task whose name ends with tag.
            if (isHarow) {
                activity.runOnUiThread(() -> notifyGranted(smsPermissionCallback));
            } else {
                ThreadPoolFactory.executeByType(10010,
                        "PaychangeSmsUtils",
                        "check&RequestPermission_" + tag,
                        () -> notifyGrantedAsync(smsPermissionCallback));
            }
            LogPayChange.logWarn(TAG, "Process with granted", false);
            return;
        }
        // Otherwise a permission request is made, and its result comes back through
        // onPermissionResult with the same choice of thread.
        PermissionsManager.getInstance().requestPermission(
                result -> onPermissionResult(isHarow, activity, smsPermissionCallback, tag, result),
                activity, READ_SMS_PERMISSION);
        LogPayChange.logWarn(TAG, "Process start request", false);
    }

    private static void notifyGranted(PayChangeSmsPermissionCallback smsPermissionCallback) {
        smsPermissionCallback.onResult(true);
    }

    private static void notifyGrantedAsync(PayChangeSmsPermissionCallback smsPermissionCallback) {
        smsPermissionCallback.onResult(true);
    }

    private static void notifyResult(PayChangeSmsPermissionCallback smsPermissionCallback,
                                     boolean granted) {
        smsPermissionCallback.onResult(granted);
    }

    private static void notifyResultAsync(PayChangeSmsPermissionCallback smsPermissionCallback,
                        boolean granted) {
        smsPermissionCallback.onResult(granted);
    }

    private static void onPermissionResult(boolean isHarow, Activity activity,
                                           PayChangeSmsPermissionCallback smsPermissionCallback, String permissionString,
                                           int[] grantResults) {
        // Null or empty results count as denied, and only the first entry is read because a single
        // permission is requested.
        boolean granted = Optional.ofNullable(grantResults).orElse(new int[0]).length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (isHarow) {
            activity.runOnUiThread(() -> notifyResult(smsPermissionCallback, granted));
        } else {
            ThreadPoolFactory.executeByType(10010,
                    TAG,
                    "check&RequestPermission_" + permissionString,
                    () -> notifyResultAsync(smsPermissionCallback, granted));
        }
        LogPayChange.logWarn(TAG, "Grant result: " + granted, false);
    }

    /**
     * 注册监听验证码
     *
     */
    public void registerSmsObserver() {
        LogPayChange.logWarn(TAG, "registerSmsObserver", false);
        boolean smsGranted = WalletPermissionsUtil.getInstance()
                .checkPermissionGranted(context, READ_SMS_PERMISSION);
        if (contentResolver != null && smsGranted) {
            // The start time is stamped just before registering, so messages already in the inbox
            // are not forwarded.
            smsObserver.markObserveStartTime();
            // 监听短信数据变化
            contentResolver.registerContentObserver(SmsConstant.INBOX_URI, true, smsObserver);
        } else {
            LogPayChange.logDebugPair(TAG, "Could not observe SMS with :" + smsGranted, false);
        }
    }

    /**
     * 注销监听
     *
     */
    public void unregisterSmsObserver() {
        LogPayChange.logWarn(TAG, "unregisterSmsObserver", false);
        // This uses the same condition under which the observer was created, so a missing resolver
        // makes the call do nothing.
        if (contentResolver != null) {
            contentResolver.unregisterContentObserver(smsObserver);
        }
    }


}
