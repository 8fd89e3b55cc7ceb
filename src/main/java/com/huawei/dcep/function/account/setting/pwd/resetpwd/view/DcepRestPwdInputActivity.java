/*
 * Hosts DcepResetPasswordFragment to take the new payment password in the reset flow, with the
 * secure window flag set only while the screen is in the foreground. When the fragment reports
 * input that passes SystemInfoUtil.isMatcherPwdRule, the password goes into a CInfoSetPwdOrQuiz.
 * DcepResetPwdConfirmInputActivity is then started with the phone number, code and SMS context
 * number from this activity's own intent. Returning here afterwards clears the fragment's input.
 * Quitting from the back-press dialog also closes the SMS code screen through an event of type
 * 300.
 */
package com.huawei.dcep.function.account.setting.pwd.resetpwd.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.function.account.setting.pwd.DcepResetPasswordFragment;
import com.huawei.pay.R;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.ui.setting.security.PayPasswordActivity;
import com.huawei.pay.ui.setting.security.SecuritySettingsBaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 该类负责交易密码设置UI界面的显示和密码输入校验
 */
public class DcepRestPwdInputActivity extends SecuritySettingsBaseActivity
        implements DcepResetPasswordFragment.PayPasswordSetCallback {
    private static final String TAG = "tag-" + PayPasswordActivity.class.getSimpleName();

    private static final String ACCOUNT_ID = "a1232456";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InitParams is built with the fixed ACCOUNT_ID. That account id later keys
        // SecureUtil.hasPayPassSetted and the CInfoSetPwdOrQuiz.
        mInitParams = new InitParams();
        mInitParams.setAccountId(ACCOUNT_ID);
        if (mInitParams == null || TextUtils.isEmpty(mInitParams.getAccountId())) {
            LogC.i(TAG, "-------mInitParams is error-----------");
            finish();
            return;
        }
        SecureKeyboardUtil.setBanOverLayActivity(this);
        setContentView(R.layout.common_fragment_layout);
        showHead(com.huawei.dcep.R.string.dcep_update_pwd);
        // A fragment already recorded by onAttachFragment is reused; otherwise a new one of type 2
        // is created.
        if (myFragment == null) {
            myFragment = DcepResetPasswordFragment.newInstance(2);
        }
        showFragment(myFragment, "FRAGMENT_TYPE_NEW_PASSWORD");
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
        // The title is set again after a configuration change.
        showHead(com.huawei.dcep.R.string.dcep_update_pwd);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The secure flag is on only between onResume and onPause.
        UIUtil.setHwSecureFlag(getWindow(), true);

        // isResumeByBack is set after the confirm screen is launched. Coming back therefore clears
        // the entered password and shows the new-password tip once, after which the flag is reset.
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
    public void onBackPressed() {
        // While SecureUtil reports no payment password for the account, back opens the cancel
        // dialog instead of closing.
        if (!SecureUtil.hasPayPassSetted(mInitParams.getAccountId())) {
            showAccountInfoCancelDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showAccountInfoCancelDialog() {
        CommonBaseDialogFragment dialogFragment = new CommonBaseDialogFragment(
                getString(R.string.hwpay_account_info_init_cancel_title),
                getString(R.string.hwpay_account_info_init_cancel_tips),
                getString(R.string.hwpay_account_info_init_cancel_continue),
                null,
                getString(R.string.hwpay_account_info_init_cancel_quit),
                fragment -> {
                    // The event of type 300 makes DcepResetPwdInputSmsCodeActivity finish too, so
                    // quitting leaves both screens.
                    EventBus.getDefault().post(new MessageEvent(300));
                    finish();
                },
                null,
                false);
        showDialogFragment(dialogFragment, "accountinfo_cancel_alertdialog");
    }


    @Override
    public void payEvent(IPayEvent event, ReportEntity reportEntity) {
        super.payEvent(event, reportEntity);
        int target = event.getPayTarget();
        // Only pay targets 8 and 9 close this screen; other events stop after the base handling.
        if (!(target == 8
                || target == 9)) {
            return;
        }
        finish();
    }

    @Override
    public void onPasswordInputCompleted(String password) {
        // Empty input is only logged, and the fragment keeps its state.
        if (TextUtils.isEmpty(password)) {
            LogC.i(TAG, "onPasswordInputCompleted password is empty", false);
        } else if (SystemInfoUtil.isMatcherPwdRule(password)) {
            boolean flag = myFragment != null && myFragment instanceof DcepResetPasswordFragment;
            if (flag) {
                ((DcepResetPasswordFragment) myFragment).setErrorTip("");
            } else {
                LogC.i(TAG, "onPasswordInputCompleted flag is false", false);
            }
            // paramsBase is created once and reused, so a later completed input only replaces the
            // new password.
            if (paramsBase == null) {
                paramsBase = new CInfoSetPwdOrQuiz(mInitParams.getAccountId());
            }
            paramsBase.setNewPwd(password);

            Intent intent = new Intent(this, DcepResetPwdConfirmInputActivity.class);
            // The optional extras bundle is read through SafeIntent and copied to the next screen
            // under the same key.
            Bundle param = new SafeIntent(getIntent()).getBundleExtra("intent_key_extras_bundle");
            intent.putExtra("phoneNum", getIntent().getStringExtra("phoneNum"));
            intent.putExtra("verifyCode", getIntent().getStringExtra("verifyCode"));
            intent.putExtra("smsContextNo", getIntent().getStringExtra("smsContextNo"));
            // getExtras returns a copy of the intent's extras, so after the bundle is nested in
            // it, the copy is put back with putExtras.
            Bundle bundle = intent.getExtras();
            if (param != null && bundle != null) {
                bundle.putBundle("intent_key_extras_bundle", param);
                intent.putExtras(bundle);
            }
            setConsumerInfoToIntent(intent, paramsBase);
            ParamsEncryptUtil.setInitParamsToIntent(intent, mInitParams);
            // pay_pass_init_tag is added only when mIsPayPassInitCase is true.
            if (mIsPayPassInitCase) {
                intent.putExtra("pay_pass_init_tag", true);
            }
            startActivity(intent);
            // Setting this flag lets onResume reset the fragment when the user comes back from the
            // confirm screen.
            isResumeByBack = true;
        } else {
            LogC.i(TAG, "onPasswordInputCompleted password is not matcher rule.", false);
            // Input that fails the rule shows the simple-password error and clears the fragment,
            // so the password must be entered again.
            boolean flag = myFragment != null && myFragment instanceof DcepResetPasswordFragment;
            if (flag) {
                ((DcepResetPasswordFragment) myFragment).setErrorTip(R.string.hwpay_passwd_simple_error_tips);
                ((DcepResetPasswordFragment) myFragment).clearPassword();
            } else {
                LogC.i(TAG, "onPasswordInputCompleted flag is false", false);
            }
        }
    }

    @Override
    public void onLastStepClick() {
    }

    @Override
    public void onNextStepClick() {
    }
}
