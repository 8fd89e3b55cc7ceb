/*
 * Login callback for the voice-invoke flow. When an account login requested by
 * HiVoiceInvokeStartManager succeeds, it relaunches HiVoiceInvokeActivity with the data URI of the
 * waiting activity's intent and then finishes that activity, so the request is replayed now that
 * the user is logged in. The static launcher is also reused by
 * HiVoiceInvokeStartManager.launchHiVoiceInvoke.
 */
package com.huawei.wallet.usercenter.hivoice.ui;

import android.app.Activity;
import android.content.Intent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class HiVoiceInvokeAccountLoginCallback implements AccountLoginCallback {
    public static final String TAG = "HiVoiceAccountLoginCallback";

    /**
     * The activity that started the login: its intent supplies the URI to replay, and it is
     * finished on success or on error code 2012.
     */
    public Activity activity;

    public HiVoiceInvokeAccountLoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        LogC.i(TAG, " login success.", false);
        startHiVoiceInvokeActivity(activity);
        activity.finish();
    }

    @Override
    public void onLoginError(int errorCode) {
        LogC.i(TAG, "login error, " + errorCode, false);
        // Only error code 2012 closes the activity; any other code leaves it open.
        if (2012 == errorCode) {
            activity.finish();
        }
    }

    public static void startHiVoiceInvokeActivity(final Activity activity) {
        // The launch is posted to the UI thread, and exceptions thrown while building or starting
        // the intent are logged and swallowed, so the caller gets no failure signal.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogC.i(TAG, "goToHiVoiceInvokeActivity ", false);
                if (activity == null || activity.getIntent() == null) {
                    LogC.e(TAG, "activity == null || activity.getIntent() == null", false);
                    return;
                }
                try {
                    Intent targetIntent = new Intent();
                    targetIntent.setClassName(activity.getPackageName(),
                            "com.huawei.wallet.usercenter.hivoice.ui.HiVoiceInvokeActivity");
                    targetIntent.setData(activity.getIntent().getData());
                    SafeStartActivityUtil.startActivityPlain(activity, targetIntent);
                    activity.finish();
                } catch (RuntimeException exception) {
                    LogC.e(TAG, "RuntimeException ", false);
                } catch (Exception e) {
                    LogC.e(TAG, "Exception ", false);
                }
            }
        });
    }
}
