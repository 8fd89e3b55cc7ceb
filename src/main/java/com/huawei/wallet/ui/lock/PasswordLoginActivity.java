/*
 * Signs the user in, passes the resulting user id to checkHuaweiIdPassword, and lets the two
 * onCheckPassword overrides decide where to go next. On success it opens authentication management
 * when the gesture password preference is on, otherwise the wallet main screen, and then finishes.
 * On failure or a back press it answers the event registered under eventCallbackId with false and
 * removes that event. The callback id comes from the launch extras and is forwarded on the
 * self-relaunch and authentication management intents.
 */
package com.huawei.wallet.ui.lock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class PasswordLoginActivity extends BaseWalletActivity {

    public static final String PROMPT_SET_PASSWORD_KEY = "is_prompt_set_password";
    public static final String NEED_TO_CALLBACK_KEY = "is_need_to_callback";
    public static final String TAG = PasswordLoginActivity.class.getSimpleName();
    /**
     * Stays null when there are no launch extras and becomes an empty string when the extras lack
     * the key; notifyLoginCanceled skips dispatch in both cases.
     */
    public String eventCallbackId = null;


    public static final String AUTHENTICATION_ACTIVITY_CLASS =
            "com.huawei.wallet.usercenter.main.mine.setting.AuthenticationManagementActivity";

    /**
     * On login success the user id is saved as both user_id and last_user_id. It is copied into
     * initParams only when non-empty, so an empty id keeps the old one, and the initParams id is
     * then checked. A null account stops there, and a login error only cancels the progress
     * indicator.
     */
    public final void loginAccount(boolean forceToLogin) {
        PayAccountManager.login(this, forceToLogin, new AccountLoginCallback() {
            public void onLoginSuccess(AccountInfo accountInfo) {
                if (accountInfo != null) {
                    AccountPreferences.getInstance(PasswordLoginActivity.this).putString(
                            "user_id", accountInfo.getUserId());
                    AccountPreferences.getInstance(PasswordLoginActivity.this).putString(
                            "last_user_id", accountInfo.getUserId());
                    if (!TextUtils.isEmpty(accountInfo.getUserId())) {
                        initParams.setUserId(accountInfo.getUserId());
                    }
                    checkHuaweiIdPassword(initParams.getUserId());
                }
            }

            public void onLoginError(int errorcode) {
                cancelProgress();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system recreated this activity. It then relaunches
        // itself with FLAG_ACTIVITY_CLEAR_TOP and the same callback id instead of logging in,
        // while a fresh launch logs in at once.
        boolean isNeedLogin = savedInstanceState != null;
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            eventCallbackId = bundle.getString("event_callback_id", "");
        }
        if (isNeedLogin) {
            Intent startBackAuthenticationIntent = new Intent(PasswordLoginActivity.this,
                    PasswordLoginActivity.class);
            startBackAuthenticationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startBackAuthenticationIntent.putExtra("event_callback_id", eventCallbackId);
            startActivity(startBackAuthenticationIntent);
        } else {
            loginAccount(false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loginAccount(false);
    }

    @Override
    public void onCheckPasswordError() {
        LogC.info(TAG, "check password error.", false);
        notifyLoginCanceled();
        finish();
    }

    @Override
    public void onCheckPasswordSuccess() {
        SafeIntent verifyPasswordIntent = new SafeIntent(new Intent());
        // This is the same gestrue_password_enable flag that notifyLoginCanceled reads, so both
        // success and cancel route on one setting.
        boolean userHasSetPassword =
                UserCenterPreferences.getInstance(this).getBoolean("gestrue_password_enable", false);
        if (userHasSetPassword) {
            verifyAccountGesture();
            GestureGuideUtil.setGestureEnabled(this, false);
            verifyPasswordIntent.setClassName(PasswordLoginActivity.this,
                    AUTHENTICATION_ACTIVITY_CLASS);
            verifyPasswordIntent.putExtra(PROMPT_SET_PASSWORD_KEY, true);
            verifyPasswordIntent.putExtra(NEED_TO_CALLBACK_KEY, true);
            verifyPasswordIntent.putExtra("event_callback_id", eventCallbackId);
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            // A new InitParams, separate from the inherited initParams field, carries the current
            // account's user id and goes into the intent encrypted by ParamsEncryptUtil.
            InitParams initParams = InitParams.create(this.getApplicationContext().getPackageName());
            initParams.setUserId(accountInfo.getUserId());
            ParamsEncryptUtil.putEncryptedParams(verifyPasswordIntent, initParams);
            SafeStartActivityUtil.startActivity(this, verifyPasswordIntent);
        } else {
            verifyPasswordIntent.setClassName(PasswordLoginActivity.this,
                    "com.huawei.wallet.view.MainActivity");
            verifyPasswordIntent.putExtra("start_from_wallet", true);
            SafeStartActivityUtil.startActivity(this, verifyPasswordIntent);
        }
        // Finishes 200 ms after the next screen is requested, not at once.
        UIUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                PasswordLoginActivity.this.finish();
            }
        }, 200L);
    }

    /**
     * The result goes to MyCheckAccountGestureCallback, which only logs it.
     */
    public final void verifyAccountGesture() {
        GestureGuideUtil.changeGesture(initParams.getUserId(), mContext,
                new MyCheckAccountGestureCallback());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's key-down notifies cancellation; default key handling still runs
        // afterward.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            notifyLoginCanceled();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs whether the gesture change worked; onFinish does nothing.
     */
    public static class MyCheckAccountGestureCallback implements GestureGuideUtil.GestureCallback {
        private MyCheckAccountGestureCallback() {
        }

        public void onSuccess() {
            LogC.info(PasswordLoginActivity.TAG,
                    "checkAccountToCancelGesturePwd :: login verify success , cancelGesture success."
                    , false);
        }

        public void onFail() {
            LogC.info(PasswordLoginActivity.TAG,
                    "checkAccountToCancelGesturePwd :: login verify success , cancelGesture fail.",
                    false);
        }

        public void onFinish() {
        }
    }

    /**
     * Dispatches false under TYPE_GESTURE_VERIFY when the gesture password flag is on and under
     * TYPE_GESRURE_GUIDE when it is off, then removes the event. A null or empty callback id skips
     * both steps.
     */
    public final void notifyLoginCanceled() {
        boolean userHasSetPassword =
                UserCenterPreferences.getInstance(this).getBoolean("gestrue_password_enable", false);
        if (userHasSetPassword) {
            if (!TextUtils.isEmpty(eventCallbackId)) {
                EventDispatchManager.getInstance().dispatchEvent(eventCallbackId, IEventType.TYPE_GESTURE_VERIFY, false);
                EventDispatchManager.getInstance().removeEvent(eventCallbackId);
            }
        } else {
            if (!TextUtils.isEmpty(eventCallbackId)) {
                EventDispatchManager.getInstance().dispatchEvent(eventCallbackId, IEventType.TYPE_GESRURE_GUIDE, false);
                EventDispatchManager.getInstance().removeEvent(eventCallbackId);
            }
        }
    }
}
