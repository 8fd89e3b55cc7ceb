/*
 * Opens the screen that handles a scanned QR code. getInstance hands out one shared JumpManager.
 * jumpToActivity asks BundleDFManager to load the "DFBusiness" bundle and passes a callback.
 * jumpToActivityInternal runs in that callback and, only when the load result is the Integer 0,
 * builds a QRCODE-action intent carrying the scan text and starts it. Bundle-load failures go to
 * BundleDFManager.handleLoadFailure, and launch failures are only logged.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class JumpManager {
    public static final String TAG = "JumpManager";

    /* 
      Instance holder
     */
    public static class SingletoneHolder {
        /**
         * The holder class is initialised by the JVM on its first use in getInstance, which
         * creates the instance lazily and only once.
         */
        public static final JumpManager INSTANCE = new JumpManager();
    }

    /* Private Construction */
    private JumpManager() {
    }

    /* Get Instance */
    public static JumpManager getInstance() {
        return SingletoneHolder.INSTANCE;
    }

    /**
     * 跳转方法
     *
     * @param context context上下文
     * @param result  二维码扫描结果
     * @param category  二维码类别
     */
    public void jumpToActivity(Context context, String result, String category) {
        // A null context is rejected before the bundle load starts, because the callback would
        // have no context to start the activity from.
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "JumpManager jumpToActivity context is null.", false);
            return;
        }

        BundleDFManager.getInstance().loadBundle("DFBusiness", result2 -> jumpToActivityInternal(result, category, context, result2));
    }

    /**
     * Jump to activity
     *
     * @param result   二维码扫描结果
     * @param category 二维码类别
     * @param context  context上下文
     * @param result2  bundle加载结果，0表示成功
     */
    public static void jumpToActivityInternal(String result, String category, Context context, Object result2) {
        // Any result that is not an Integer equal to 0, including null, counts as a failed load,
        // and nothing is started.
        if (!(result2 instanceof Integer) || 0 != ((Integer) result2).intValue()) {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "jumpToActivity");
            return;
        }
        try {
            Intent intent = new Intent("com.huawei.intent.action.QRCODE");
            ActivityUtil.setIntentPackage(intent, category);
            Bundle bundle = new Bundle();
            bundle.putString("qrcode_intent_key", result);
            bundle.putString("intent_external_value", "");
            intent.putExtras(bundle);

            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
            // context such as an application context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            SafeStartActivityUtil.startContextActivity(context, intent);
            LogC.infoWithFlag(TAG, "JumpManager jumpToActivity.", false);
        } catch (ActivityNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "JumpManager ActivityNotFoundException.", false);
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "JumpManager SecurityException.", false);
        }
    }
}
