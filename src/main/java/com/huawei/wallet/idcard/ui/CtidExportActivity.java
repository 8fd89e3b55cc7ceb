/*
 * Abstract base activity that makes sure an account is signed in before subclass work starts.
 * startLogin runs from onCreate, and runs again whenever a TYPE_THIRD_INVOKE_LICENSE event carries
 * an Intent. If the cached account has a non-empty user id, it goes straight to
 * onLoginHwAccountSuccess. Otherwise it starts PayAccountManager.login and forwards that
 * callback's result to onLoginHwAccountSuccess or onLoginHwAccountError. Subclasses implement only
 * those two hooks and may see them called more than once.
 */
package com.huawei.wallet.idcard.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

public abstract class CtidExportActivity extends IDBaseActivity implements IEventListener {
    public static final String TAG = "IDCard:CtidExportActivity";

    /**
     * Starts true and changes only when a license event's Intent has the "not_prompt_license"
     * extra, so an event without it keeps the previous value.
     */
    public boolean notPromptLicense = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a cached account, onLoginHwAccountSuccess runs inside this call, which is still
        // inside the subclass's super.onCreate, so the subclass must not rely on state it sets up
        // after that call.
        if(!shouldSkipLogin(null))
        startLogin();
    }

    private boolean shouldSkipLogin(Intent intent) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startLogin() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        // Both a null account and an empty user id count as not signed in.
        if (accountInfo == null || StringUtil.isEmpty(accountInfo.getUserId(), false)) {
            PayAccountManager.login(this, false, new AccountLoginCallback() {
                @Override
                public void onLoginError(int errorCode) {

                    LogC.infoWithFlag(TAG, String.format(Locale.ROOT, "AccountLoginCallback in CtidExportActivity onLoginError.errorCode : %s", String.valueOf(errorCode)), false);
                    onLoginHwAccountError(errorCode);
                }

                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.infoWithFlag(TAG, "AccountLoginCallback in CtidExportActivity onLoginSuccess.", false);
                    if (!notPromptLicense) {
                        LogC.infoWithFlag(TAG, "run LicenseDialogFragment.setIsAcceptValues", false);
                    }

                    onLoginHwAccountSuccess(accountInfo);
                }
            });
        } else {
            onLoginHwAccountSuccess(accountInfo);
        }
    }


    public abstract void onLoginHwAccountSuccess(AccountInfo accountInfo);

    public abstract void onLoginHwAccountError(int errorCode);

    @Override
    public void onEventCallBack(IEventType eventType, Object obj) {
        // Events of any other type, a null payload, or a payload that is not an Intent are
        // ignored.
        if (eventType == IEventType.TYPE_THIRD_INVOKE_LICENSE && obj != null) {
            if (obj instanceof Intent) {
                Intent intent = (Intent) obj;
                // Extras are read through SafeIntent rather than the raw Intent.
                SafeIntent safeIntent = new SafeIntent(intent);
                if (safeIntent.hasExtra("not_prompt_license")) {
                    notPromptLicense = SecureCommonUtil.getBooleanExtra(safeIntent, "not_prompt_license", false);
                }

                if(!shouldSkipLogin(safeIntent))
                startLogin();
            }
        }
    }
}
