/*
 * Launches the guide-password dialog activity and later routes its result back to the caller's
 * callback. startGuidePassword stores the callback in a static map under a fresh transaction id
 * and passes that id to the activity in the "call_back_id" extra. deliverResult receives that id,
 * removes the callback and invokes it once with the result code.
 */
package com.huawei.petalpay.userapp.function.withhold.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.withhold.view.activity.PetalPayGuidePasswordDialogActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;

import java.util.HashMap;

public class GuidePasswordManager {
    /**
     * Shared by every caller for the life of the process. An entry is removed only when
     * deliverResult receives its id, so a dialog that never reports back leaves its callback here.
     */
    private static final HashMap<String, ResultCallBack> callbacks = new HashMap<>();

    /**
     * 启动引导设置密码窗口
     *
     * @param activity 当前activity
     * @param bundle   请求参数
     */
    public static void startGuidePassword(Activity activity, Bundle bundle, @NonNull ResultCallBack callback) {
        String callBackId = PetalUtil.generateTransactionId();
        callbacks.put(callBackId, callback);
        // The caller's bundle is modified in place. The id must travel with the activity so it can
        // be handed back to deliverResult.
        bundle.putString("call_back_id", callBackId);
        Intent intent = new Intent(activity, PetalPayGuidePasswordDialogActivity.class);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 回调引导设置密码的结果
     *
     * @param resultCode 结果码
     * @param callBackId 回调ID
     */
    public static void deliverResult(String callBackId, int resultCode) {
        LogPetalPay.info("GuidePasswordManager", "callBackResult, resultCode :" + resultCode);
        if (TextUtils.isEmpty(callBackId)) {
            LogPetalPay.error("GuidePasswordManager", "callBackResult, but callBackId is null.");
            return;
        }
        ResultCallBack callback = callbacks.remove(callBackId);
        if (callback == null) {
            LogPetalPay.error("GuidePasswordManager", "callBackResult, but callback is null.");
            return;
        }
        callback.onResult(resultCode, null);
    }

}
