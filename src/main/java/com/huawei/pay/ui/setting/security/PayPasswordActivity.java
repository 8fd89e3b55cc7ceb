/*
 * First step of setting or changing a pay password. A type-2 PayPasswordSetFragment collects the
 * new password, which is checked with SystemInfoUtil.isPasswordValid and then put into
 * consumerInfo for PayPassConfirmActivity to confirm. Without a supplied consumerInfo it creates a
 * CInfoSetPwdOrQuiz for the user in initParams. A change flow rejects a new password equal to the
 * old one. The screen finishes on pay events 8 or 9, which the confirm step reports on completion.
 */
package com.huawei.pay.ui.setting.security;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.pay.R;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoChangePwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * Pay Password activity
 */
public class PayPasswordActivity extends SecuritySettingsBaseActivity implements PayPasswordSetFragment.PayPasswordSetCallback {

    public static final String TAG;

    static {
        TAG = "PayPasswordActivity";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "PayPasswordActivity onConfigurationChanged ", false);
        showHead(R.string.pay_pass_set_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A user id is required; without one the activity ends before any view is built.
        if (initParams == null || TextUtils.isEmpty(initParams.getUserId())) {
            finish();
            return;
        }

        SecureKeyboardUtil.enableSecureKeyboard(this);
        setContentView(R.layout.common_fragment_layout);
        showHead(R.string.pay_pass_set_title);

        // May already hold a fragment re-attached through onAttachFragment during restore.
        if (currentFragment == null) {
            currentFragment = PayPasswordSetFragment.newInstance(2);
        }
        showFragment(currentFragment, "FRAGMENT_TYPE_NEW_PASSWORD");
    }

    /**
     * Does nothing: this step advances only through onPasswordInputCompleted.
     */
    @Override
    public void onNextClick() {

    }

    @Override
    public void onPayEvent(IPayEvent event, ReportEntity reportEntity) {
        super.onPayEvent(event, reportEntity);
        int action = event.getEventCode();
        if (8 == action || 9 == action) {
            finish();
        }
    }

    /**
     * Does nothing, as this is the first step.
     */
    @Override
    public void onLastStepClick() {

    }

    @Override
    public void onPasswordInputCompleted(String password) {
        // Empty input is ignored without an error tip.
        if (TextUtils.isEmpty(password)) {
            LogC.info(TAG, "onPasswordInputCompleted password is empty", false);
            return;
        }

        boolean flag = SystemInfoUtil.isPasswordValid(password);
        if (flag) {
            Fragment nowFragment = currentFragment;
            if (nowFragment == null || !(nowFragment instanceof PayPasswordSetFragment)) {
                LogC.info(TAG, "onPasswordInputCompleted flag is false", false);
            } else {
                ((PayPasswordSetFragment) nowFragment).setErrorTip("");
            }

            // Without a supplied consumerInfo the flow is treated as setting a password for
            // initParams' user.
            if (consumerInfo == null) {
                consumerInfo = new CInfoSetPwdOrQuiz(initParams.getUserId());
            }

            if (consumerInfo instanceof CInfoChangePwd) {
                // Reusing the old password shows an error, clears the entry and stops here.
                if (password.equals(((CInfoChangePwd) consumerInfo).old_pwd)) {
                    LogC.info(TAG, "new and old passwords inputed are the same.", false);
                    if (currentFragment != null) {
                        ((PayPasswordSetFragment) currentFragment).setErrorTip(R.string.new_old_pass_must_not_equal);
                        ((PayPasswordSetFragment) currentFragment).clearPassword();
                    }
                    return;
                }
                PayPasswordSetFragment fragment = (PayPasswordSetFragment) currentFragment;
                fragment.setErrorTip("");
            }

            // Stored as entered; PayPassConfirmActivity encrypts it on arrival only if
            // consumerInfo's need-encrypt flag is set.
            consumerInfo.setNewPwd(password);
            Intent intent = new Intent(this, PayPassConfirmActivity.class);

            SafeIntent safeIntent = new SafeIntent(getIntent());
            Bundle extraBundle = safeIntent.getBundleExtra("intent_key_extras_bundle");
            Bundle twoBundle = intent.getExtras();
            if (extraBundle != null && twoBundle != null) {
                twoBundle.putBundle("intent_key_extras_bundle", extraBundle);
                intent.putExtras(twoBundle);
            }

            attachConsumerInfo(intent, consumerInfo);
            ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);

            // The initial-setup state travels to the next step as the pay_pass_init_tag extra.
            if (mIsPayPassInitCase) {
                intent.putExtra("pay_pass_init_tag", true);
            }

            SafeStartActivityUtil.startActivity(this, intent);
            // Returning from the confirm step then clears the entry and shows the new-password tip
            // again.
            mNeedReset = true;
        } else {
            LogC.info(TAG, "onPasswordInputCompleted password is not matcher rule.", false);
            // A password failing the rule shows the simple-password tip and clears the entry.
            Fragment nowFragment = currentFragment;
            if (nowFragment == null || !(nowFragment instanceof PayPasswordSetFragment)) {
                LogC.info(TAG, "onPasswordInputCompleted flag is false", false);
            } else {
                ((PayPasswordSetFragment) nowFragment).setErrorTip(R.string.hwpay_passwd_simple_error_tips);
                ((PayPasswordSetFragment) nowFragment).clearPassword();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtil.setWindowSecure(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setWindowSecure(getWindow(), true);

        if (mNeedReset) {
            if (currentFragment != null) {
                mNeedReset = false;
                if (currentFragment instanceof PayPasswordSetFragment) {
                    ((PayPasswordSetFragment) currentFragment).clearPassword();
                    ((PayPasswordSetFragment) currentFragment).showNewPswSettingTip();
                }
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PayPasswordSetFragment) {
            currentFragment = fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // With no pay password set yet for this user, leaving goes through a cancel dialog instead
        // of closing directly.
        if (!SecureUtil.hasPayPassSetted(initParams.getUserId())) {
            showAccountInfoCancelDialog();
        } else {
            super.onBackPressed();
        }
    }

}
