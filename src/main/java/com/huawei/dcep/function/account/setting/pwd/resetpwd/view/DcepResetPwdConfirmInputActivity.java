/*
 * Asks for the new payment password a second time and submits the reset once it matches the first
 * entry. The first entry comes from paramsBase in the base class. The password fragment reports
 * each completed entry through onPasswordInputCompleted and button taps through onNextStepClick. A
 * confirmed match is sent with the intent's smsContextNo to the DcepResetPwdPresenter singleton.
 * Its answer arrives on resetPwdInterface, which hides the fragment's loading state and either
 * opens the result screen or shows the error.
 */
package com.huawei.dcep.function.account.setting.pwd.resetpwd.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.dcep.R;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.account.setting.pwd.DcepResetPasswordFragment;
import com.huawei.dcep.function.account.setting.pwd.resetpwd.presenter.DcepResetPwdPresenter;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.ui.setting.security.SecuritySettingsBaseActivity;
import com.huawei.pay.util.EventUtil;
import com.huawei.pay.util.common.StringUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;

public class DcepResetPwdConfirmInputActivity extends SecuritySettingsBaseActivity
        implements DcepResetPasswordFragment.PayPasswordSetCallback {
    private static final String TAG = "tag-" + DcepResetPwdConfirmInputActivity.class.getSimpleName();
    private String passSecondInput;
    private String mNewPasswordFirstInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SecureKeyboardUtil.setBanOverLayActivity(this);
        setContentView(com.huawei.pay.R.layout.common_fragment_layout);
        showHead(R.string.dcep_update_pwd);
        // Without paramsBase there is no first entry to compare against, so the screen closes; the
        // return stops getNewPwd running on null.
        if (paramsBase == null) {
            LogC.w(TAG, "mSetConsumerInfo null , finish", false);
            finish();
            return;
        }
        // Kept for the comparisons in both onPasswordInputCompleted and onNextStepClick.
        this.mNewPasswordFirstInput = paramsBase.getNewPwd();
        // Both branches create the same fragment type and differ only by tag. The
        // CInfoSetPwdOrQuiz type also changes mismatch handling: the input is cleared and the page
        // stays open.
        if (paramsBase instanceof CInfoSetPwdOrQuiz) {
            if (myFragment == null) {
                myFragment = getOrRestoreConfirmNextFragment(savedInstanceState);
            }
            showFragment(myFragment, "FRAGMENT_TYPE_NEW_CONFIRM_NEXT_PASSWORD");
        } else {
            if (myFragment == null) {
                myFragment = getOrRestoreConfirmFragment(savedInstanceState);
            }
            showFragment(myFragment, "FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD");
        }
    }

    private Fragment getOrRestoreConfirmNextFragment(Bundle bundle) {
        return getOrRestoreFragment(bundle, "FRAGMENT_TYPE_NEW_CONFIRM_NEXT_PASSWORD");
    }

    private Fragment getOrRestoreConfirmFragment(Bundle bundle) {
        return getOrRestoreFragment(bundle, "FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD");
    }

    private Fragment getOrRestoreFragment(Bundle bundle, String tag) {
        Fragment registerFragment = null;
        // After recreation the bundle is non-null, so the fragment already held by the fragment
        // manager under this tag is reused rather than adding a second copy.
        if (bundle != null) {
            registerFragment = getSupportFragmentManager().findFragmentByTag(tag);
        }
        if (registerFragment == null) {
            registerFragment = DcepResetPasswordFragment.newInstance(3);
        }
        return registerFragment;
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments attached through here are stored in myFragment, so it can already be set when
        // onCreate checks it for null.
        if (fragment instanceof DcepResetPasswordFragment) {
            myFragment = fragment;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.i(TAG, "PayPassConfirmActivity onConfigurationChanged ", false);
        showHead(R.string.dcep_update_pwd);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The secure window flag is on while this screen is in the foreground and removed in
        // onPause.
        UIUtil.setHwSecureFlag(getWindow(), true);
        // isResumeByBack is set just before a reset is submitted. Coming back to this screen wipes
        // both the stored second entry and the fragment's field, so the password must be typed
        // again.
        if (isResumeByBack && myFragment != null) {
            isResumeByBack = false;
            passSecondInput = null;
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).clearPassword();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void payEvent(IPayEvent event, ReportEntity report) {
        super.payEvent(event, report);
        int target = event.getPayTarget();
        switch (target) {
            // Targets 8 and 9 close this screen; 9 is also the target of the PayEvent posted after
            // a successful reset.
            case 8:
            case 9:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPasswordInputCompleted(String password) {
        // On a match the entry is stored for onNextStepClick. On a mismatch it is set to null, so
        // onNextStepClick takes its mismatch branch.
        if (StringUtil.isPasswordInputEqual(mNewPasswordFirstInput, password)) {
            passSecondInput = password;
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).setErrorTip("");
            }
        } else {
            passSecondInput = null;
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).setErrorTip(
                        getString(com.huawei.pay.R.string.password_input_is_not_equal));
                if (paramsBase != null && paramsBase instanceof CInfoSetPwdOrQuiz) {
                    ((DcepResetPasswordFragment) myFragment).clearPassword();
                }
            }
        }
    }

    @Override
    public void onNextStepClick() {
        String smsContextNo = getIntent().getStringExtra("smsContextNo");

        // The first entry is compared again with the stored second entry, which is null unless a
        // matching entry was completed.
        if (StringUtil.isPasswordInputEqual(mNewPasswordFirstInput, passSecondInput)) {
            // The password is cleared when this page is resumed again.
            isResumeByBack = true;
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).setErrorTip("");
            }
            // The shared presenter is initialised with this activity and callback on each
            // submission, before resetPwd is called.
            DcepResetPwdPresenter presenter = DcepResetPwdPresenter.getInstance();
            presenter.init(this, resetPwdInterface);
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).showLoading();
            }
            presenter.resetPwd(passSecondInput, smsContextNo);
        } else {
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).setErrorTip(
                        getString(com.huawei.pay.R.string.password_input_is_not_equal));
            }
            // If this is change next password, don't exit this page.
            if (paramsBase != null && !(paramsBase instanceof CInfoSetPwdOrQuiz)) {
                // A mismatch on the other parameter type leaves this page and goes back to the
                // previous step.
                finish();
            }
        }
    }

    @Override
    public void onLastStepClick() {
        onBackPressed();
    }

    @Override
    public void onAlertDialogPositiveClick(int whichButton) {
        super.onAlertDialogPositiveClick(whichButton);
    }

    /**
     * Every callback first hides the loading state that onNextStepClick showed before calling
     * resetPwd.
     */
    DcepResetPwdCommitInterface resetPwdInterface = new DcepResetPwdCommitInterface() {
        @Override
        public void netWorkUnConnected() {
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).hideLoading();
            }
            ToastUtils.showToast(R.string.huaweipay_network_error);
        }

        @Override
        public void resetPwdSuccessCallBack() {
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).hideLoading();
            }

            //修改成功，跳转到修改成功界面
            Intent intent = new Intent(DcepResetPwdConfirmInputActivity.this, DcepResetPwdResultActivity.class);
            startActivity(intent);
            // After the result screen is started, a MessageEvent and a PayEvent with target 9 are
            // posted, and then this screen finishes.
            EventBus.getDefault().post(new MessageEvent(300));
            String mallPkg = mContext.getPackageName();
            PayEvent mEvent = new PayEvent(mallPkg, 9);
            EventUtil.onPayEvent(mEvent, new ReportEntity("-1"));
            finish();
        }

        @Override
        public void resetPwdFailedCallBack(String msg) {
            LogC.i(TAG, "msg:" + msg);
            // On failure the user stays on this page, and the presenter's message is shown as the
            // error tip.
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).hideLoading();
                ((DcepResetPasswordFragment) myFragment).setErrorTip(msg);
            }
        }
    };
}
