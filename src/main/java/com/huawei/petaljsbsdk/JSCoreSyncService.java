/*
 * Answers the synchronous bridge APIs isSupport, getSupportJsbSceneType and getVersion, returning
 * a string that JSCore wraps as innerResult. It is a lazily created singleton reached through
 * getInstance. The scene-type query runs the pay API call on a new thread and blocks the caller on
 * a CountDownLatch until PayEnvResultListener stores the answer in a shared one-slot array.
 */
package com.huawei.petaljsbsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.petaljsbsdk.pay.PayApi2;
import com.huawei.petaljsbsdk.pay.PayApiFactory;
import com.huawei.petaljsbsdk.pay.PayStateManager;
import com.huawei.petaljsbsdk.util.JsbApiWhitelist;
import com.huawei.petaljsbsdk.util.LogC;

import java.util.concurrent.CountDownLatch;

/**
 * 同步服务
 */
public final class JSCoreSyncService {
    public static JSCoreSyncService getInstance() {
        return JSCoreSyncService.InstanceHolder.getInstance();
    }

    public String dispatch(String apiName, String args, Context context) {
        // Unknown API names fall through and return this empty string.
        String result = "";
        LogC.d("JSCoreSyncService", "the calling method is : " + apiName, false);
        switch (apiName) {
            case "isSupport":
                result = this.checkSupport(args, context);
                break;
            case "getSupportJsbSceneType":
                result = this.getSupportJsbSceneTypeList(context);
                break;
            case "getVersion":
                result = this.getVersion();
                break;
            default:
                LogC.e("JSCoreSyncService", "unknown method : " + apiName, false);
        }
        return result;
    }

    public final String checkSupport(String wantSupportPayAction, Context context) {
        String supportResult;
        // Without args it reports whether the wallet state check returns 0; with args it reports
        // whether that API name is whitelisted, as "true" or "false".
        if (TextUtils.isEmpty(wantSupportPayAction)) {
            int checkSupportResult = PayStateManager.getInstance().checkWalletState(context, 8);
            supportResult = Boolean.toString(checkSupportResult == 0);
            LogC.i("JSCoreSyncService", "check wallet support pay result" + supportResult, false);
        } else {
            supportResult = Boolean.toString(JsbApiWhitelist.API_WHITELIST.contains(wantSupportPayAction));
            LogC.i("JSCoreSyncService", "support method result : " + supportResult, false);
        }
        return supportResult;
    }

    public final String getSupportJsbSceneTypeList(Context context) {
        LogC.i("JSCoreSyncService", "getSupportJsbSceneTypeList enter", false);
        if (!(context instanceof Activity)) {
            LogC.e("JSCoreSyncService", "context is not instance of Activity, return false", false);
            return "";
        }

        // The latch waits for one answer, and the array slot is where the listener writes it, on
        // whichever thread the pay API calls back.
        CountDownLatch latch = new CountDownLatch(1);
        String[] payEnv = new String[1];
        PayApi2 payApi = PayApiFactory.create((Activity) context);
        new Thread(new PayEnvCheckTask(this, payApi, payEnv, latch)).start();
        // 等待子线程返回支付环境检查结果
        try {
            // There is no timeout: the caller waits until onResult or onError counts down. If
            // interrupted, it returns whatever the slot holds, which may still be null.
            latch.await();
        } catch (InterruptedException e) {
            LogC.e("JSCoreSyncService", "countDownLatch InterruptedException" + e.getMessage(), false);
        }
        String result = payEnv[0];
        LogC.d("JSCoreSyncService", "the result is : " + result, false);
        return result;
    }

    public final String getVersion() {
        return "V1";
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    public static class InstanceHolder {

        public static final JSCoreSyncService INSTANCE = new JSCoreSyncService();

        public static JSCoreSyncService getInstance() {
            return JSCoreSyncService.InstanceHolder.INSTANCE;
        }
    }
}
