/*
 * A screen with no layout that signs the user in as soon as it is created and then closes itself.
 * HmsAccountManager reports the result through a callback. On success, the work is posted to the
 * activity's handler: it builds a FaqStart from the access token and device details, calls
 * fetchInitKey, and finishes. On failure, it finishes right away.
 */
package com.huawei.wallet.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.usercenter.main.mine.help.FaqStart;

public class LoginMBRActivity extends Activity {
    public static final String LOGIN_TAG = "LoginMBRActivity";
    /**
     * Created along with the activity, so posted work runs on the thread that built the activity,
     * whatever thread the sign-in callback arrives on.
     */
    public Handler handler = new Handler();

    /**
     * Static accessor that the anonymous callback uses to reach the handler.
     */
    public static Handler getHandler(LoginMBRActivity activity) {
        return activity.handler;
    }

    public static String getTag() {
        return LoginMBRActivity.LOGIN_TAG;
    }

    public void signIn() {
        // Captured before the callback so the FaqStart builder gets the application context, not
        // one tied to this activity.
        Context context = this.getApplicationContext();
        HmsAccountManager.getInstance(this).signIn(new HmsAccountManager.SignInCallback() {
            @Override
            public void onResult(SignInResult result) {
                LogC.infoWithFlag(LoginMBRActivity.getTag(), "LoginMBRActivity sign in result", false);
                if(result.isSuccess()) {
                    LogC.infoWithFlag(LoginMBRActivity.getTag(), "LoginMBRActivity sign in success", false);
                    LoginMBRActivity.getHandler(LoginMBRActivity.this).post(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the FaqStart work when the activity is already closing and
                            // only logs that fact.
                            if(LoginMBRActivity.this != null && !LoginMBRActivity.this.isFinishing()) {
                                String accessToken = result.getAuthHuaweiId().getAccessToken();
                                FaqStart.Builder builder = new FaqStart.Builder(context, LoginMBRActivity.this);
                                // The same access token fills both the access and the refresh
                                // token. With a null or empty token the builder keeps no token and
                                // the other fields are still set.
                                if(accessToken != null && accessToken.length() > 0) {
                                    builder.setAccessToken(accessToken).setRefreshToken(accessToken);
                                }

                                builder.setOsVersion(FaqStart.DefaultConfig.getOsRelease()).setCountryCode(FaqStart.DefaultConfig.getDefaultCountryCode(context)).setEmuiVersion(FaqStart.DefaultConfig.getEmuiVersionKey()).setModel(FaqStart.DefaultConfig.getDeviceModel());
                                // fetchInitKey is started before finish, so the request begins
                                // while the activity is still alive.
                                builder.build().fetchInitKey();
                                LoginMBRActivity.this.finish();
                                return;
                            }

                            LogC.info(LoginMBRActivity.getTag(), " activity is finishing!");
                        }
                    });
                    return;
                }

                LogC.infoWithFlag(LoginMBRActivity.getTag(), "LoginMBRActivity sign in fail", false);
                // The failure path closes the screen without building a FaqStart.
                LoginMBRActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle arg1) {
        super.onCreate(arg1);
        // Sign-in starts on every creation, including a re-creation of the activity.
        this.signIn();
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent arg1) {
        super.onNewIntent(arg1);
        // Passes each new intent to the notification instrumentation after the normal handling.
        NotificationInstrumentation.onNewIntentByNotification(this, arg1);
    }
}
