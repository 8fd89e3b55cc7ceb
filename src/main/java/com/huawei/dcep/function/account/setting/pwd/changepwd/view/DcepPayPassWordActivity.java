/*
 * Takes the new password and rejects empty input, input that fails SystemInfoUtil.isMatcherPwdRule
 * and, in the change flow, input equal to the old password. Accepted input is placed in paramsBase
 * and handed on to DcepPayPassConfirmActivity. The consumer info, init params, extras bundle,
 * init-case flag and the context number from the old-password check are all copied into the
 * confirm screen's intent. isResumeByBack, set after the confirm screen is launched, makes
 * onResume empty the field when the user returns. A type-100 MessageEvent closes the screen.
 */
package com.huawei.dcep.function.account.setting.pwd.changepwd.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.dcep.R;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.function.account.setting.pwd.DcepResetPasswordFragment;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoChangePwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.ui.setting.security.SecuritySettingsBaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入钱包密码界面
 *
 */
public class DcepPayPassWordActivity extends SecuritySettingsBaseActivity
    implements DcepResetPasswordFragment.PayPasswordSetCallback {
    private static final String TAG = "tag-" + DcepPayPassWordActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        setContentView(R.layout.common_fragment_layout);
        showHead(R.string.dcep_update_pwd);
        // Reuses a fragment already recorded by onAttachFragment during restore; otherwise the
        // type-2 fragment is built.
        if (myFragment == null) {
            myFragment =
                DcepResetPasswordFragment.newInstance(2);
        }
        showFragment(myFragment, "FRAGMENT_TYPE_NEW_PASSWORD");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof DcepResetPasswordFragment) {
            myFragment = fragment;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.i(TAG, "PayPasswordActivity onConfigurationChanged ", false);
        showHead(R.string.dcep_update_pwd);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setHwSecureFlag(getWindow(), true);
        // On return from the confirm screen, whether by back or because it finished after a
        // mismatch, the old entry is cleared and the new-password hint is shown again.
        if (isResumeByBack && myFragment != null) {
            isResumeByBack = false;
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).clearPassword();
                ((DcepResetPasswordFragment) myFragment).showNewPswSettingTip();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When the account has no pay password yet, leaving goes through a cancel dialog instead
        // of closing directly.
        if (!SecureUtil.hasPayPassSetted(mInitParams.getAccountId())) {
            showAccountInfoCancelDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNextStepClick() {
    }

    @Override
    public void onLastStepClick() {
    }

    @Override
    public void onPasswordInputCompleted(String pw) {
        // Empty input is ignored without any tip.
        if (TextUtils.isEmpty(pw)) {
            LogC.i(TAG, "onPasswordInputCompleted password is empty", false);
            return;
        }

        // Only input that meets the rule goes on; otherwise the simple-password tip is shown and
        // the field emptied.
        if (SystemInfoUtil.isMatcherPwdRule(pw)) {
            matcherPwdRule(pw);
        } else {
            LogC.i(TAG, "onPasswordInputCompleted password is not matcher rule.", false);
            boolean flag = myFragment != null && myFragment instanceof DcepResetPasswordFragment;
            if (flag) {
                ((DcepResetPasswordFragment) myFragment).setErrorTip(R.string.hwpay_passwd_simple_error_tips);
                ((DcepResetPasswordFragment) myFragment).clearPassword();
            } else {
                LogC.i(TAG, "onPasswordInputCompleted flag is false", false);
            }
        }
    }

    private void matcherPwdRule(String pw) {
        boolean flag = myFragment != null && myFragment instanceof DcepResetPasswordFragment;
        if (flag) {
            ((DcepResetPasswordFragment) myFragment).setErrorTip("");
        } else {
            LogC.i(TAG, "onPasswordInputCompleted flag is false", false);
        }

        // Without consumer info from the previous screen, set-password parameters are created for
        // the account, so the confirm screen takes its type-4 path.
        if (paramsBase == null) {
            paramsBase = new CInfoSetPwdOrQuiz(mInitParams.getAccountId());
        }
        // Only CInfoChangePwd carries old_pwd. A new password equal to it shows the must-differ
        // tip, empties the field and stops before any navigation.
        if (paramsBase instanceof CInfoChangePwd) {
            if (pw.equals(((CInfoChangePwd) paramsBase).old_pwd)) {
                LogC.i(TAG, "new and old passwords inputed are the same.", false);
                if (myFragment != null) {
                    ((DcepResetPasswordFragment) myFragment).setErrorTip(R.string.new_old_pass_must_not_equal);
                    ((DcepResetPasswordFragment) myFragment).clearPassword();
                }
                return;
            } else {
                ((DcepResetPasswordFragment) myFragment).setErrorTip("");
            }
        }
        // Stored in paramsBase so the confirm screen can read it with getNewPwd and compare
        // against it.
        paramsBase.setNewPwd(pw);
        Intent payPasswordConfirm = new Intent(this, DcepPayPassConfirmActivity.class);
        Bundle newBundle = new SafeIntent(getIntent()).getBundleExtra("intent_key_extras_bundle");
        Bundle bundleConfirm = new Bundle();
        // The extras bundle is forwarded only if the incoming intent had one.
        if (newBundle != null && bundleConfirm != null) {
            bundleConfirm.putBundle("intent_key_extras_bundle", newBundle);
            payPasswordConfirm.putExtras(bundleConfirm);
        }

        setConsumerInfoToIntent(payPasswordConfirm, paramsBase);
        ParamsEncryptUtil.setInitParamsToIntent(payPasswordConfirm, mInitParams);
        // The init-case flag is forwarded only when set; otherwise the extra is absent.
        if (mIsPayPassInitCase) {
            payPasswordConfirm.putExtra("pay_pass_init_tag", true);
        }
        // The context number passes unchanged from DcepChangePwdActivity to the confirm screen.
        payPasswordConfirm.putExtra(DcepChangePwdActivity.CONTEXT_NO,
            getIntent().getStringExtra(DcepChangePwdActivity.CONTEXT_NO));
        startActivity(payPasswordConfirm);
        // Makes onResume clear the field when this screen returns to the foreground.
        isResumeByBack = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Sent by UpdatePwdResultActivity, so this screen closes along with the other password
        // screens.
        if (event != null && event.getType() == 100) {
            finish();
        }
    }
}
