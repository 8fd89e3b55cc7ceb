/*
 * First step of setting a custom pass password, collecting a new password in a
 * PayPasswordSetFragment created in mode 6. When no "check_pwd" extra is present, a rule-passing
 * entry opens PassWordConfirmActivity with request code 1000 and that password. A result of 100
 * from there is passed on to this activity's caller with code 101, together with the password, and
 * this screen finishes. isResumeByBack makes onResume clear the input once the user comes back
 * without completing the second step.
 */
package com.huawei.wallet.base.pass.ui.backup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.base.R;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.setting.security.PayPasswordSetFragment;
import com.huawei.pay.ui.setting.security.SecuritySettingsBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class PassWordSetActivity extends SecuritySettingsBaseActivity
        implements PayPasswordSetFragment.PayPasswordSetCallback, PayAlertDialogFragment.AlertDialogListener {
    private Fragment myFragment;
    private static final String logTag = PassWordSetActivity.class.getSimpleName();
    /**
     * Only its emptiness matters: it picks the title and decides whether a valid entry opens the
     * confirm screen.
     */
    private String checkPwd;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.common_fragment_layout);
        this.checkPwd = new SafeIntent(getIntent()).getStringExtra("check_pwd");
        if (TextUtils.isEmpty(this.checkPwd)) {
            showHead(getResources().getString(R.string.wb_pass_custom_password));
        } else {
            showHead(getResources().getString(R.string.wb_pass_confirm_password));
        }
        // onAttachFragment may already have set this during super.onCreate when a fragment is
        // restored, in which case it is reused.
        if (this.myFragment == null) {
            this.myFragment = PayPasswordSetFragment.newInstance(6);
        }
        showFragment(this.myFragment, "BACKUP_TYPE_VERIFY_PASSWORD");
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setHwSecureFlag(getWindow(), true);
        // Set after a valid entry, so coming back from the confirm screen clears the stale digits
        // exactly once before the flag is reset.
        if (this.isResumeByBack) {
            this.isResumeByBack = false;
            clearPasswordFields();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PayPasswordSetFragment) {
            this.myFragment = fragment;
        }
    }

    @Override
    public void payEvent(IPayEvent payEvent, ReportEntity entity) {
        super.payEvent(payEvent, entity);
        int payTarget = payEvent.getPayTarget();
        // Targets 7, 8 and 9 close this screen, the same set PassWordConfirmActivity handles.
        if (payTarget == 7 || payTarget == 8 || payTarget == 9) {
            LogC.i(logTag, "PassWordSetActivity payEvent GET_PAY_PASS_SUCCESS", false);
            finish();
        }
    }

    @Override
    public void onPasswordInputCompleted(String password) {
        if (TextUtils.isEmpty(password)) {
            LogC.i(logTag, "onPasswordInputCompleted password is empty", false);
        } else if (SystemInfoUtil.isMatcherPwdRule(password)) {
            if (this.myFragment != null && (this.myFragment instanceof PayPasswordSetFragment)) {
                ((PayPasswordSetFragment) this.myFragment).setErrorTip("");
            }
            // With a non-empty check_pwd a valid entry opens nothing; it only clears the error tip
            // and sets the resume flag.
            if (TextUtils.isEmpty(this.checkPwd)) {
                Intent intent = new Intent(this, PassWordConfirmActivity.class);
                intent.putExtra("pwd", password);
                SafeStartActivityUtil.startActivityForResult(this, intent, 1000);
            }
            // Set for every rule-passing entry, so the next onResume clears the input.
            this.isResumeByBack = true;
        } else {
            LogC.i(logTag, "onPasswordInputCompleted password is not matcher rule.", false);
            if (this.myFragment != null && (this.myFragment instanceof PayPasswordSetFragment)) {
                ((PayPasswordSetFragment) this.myFragment).setErrorTip(com.huawei.pay.R.string.hwpay_passwd_simple_error_tips);
                ((PayPasswordSetFragment) this.myFragment).clearPassword();
            }
        }
    }

    @Override
    public void onNextClick() {
    }

    @Override
    public void onLastStepClick() {
    }

    private void clearPasswordFields() {
        if (this.myFragment instanceof PayPasswordSetFragment) {
            ((PayPasswordSetFragment) this.myFragment).setErrorTip("");
            ((PayPasswordSetFragment) this.myFragment).clearPassword();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        clearPasswordFields();
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        clearPasswordFields();
    }

    @Override
    public void onAlertDialogKeyBack(int requestCode) {
        super.onAlertDialogKeyBack(requestCode);
        clearPasswordFields();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires request 1000, result 100 from PassWordConfirmActivity and non-null data; any
        // other result leaves this screen open for another try.
        if (1000 == requestCode && 100 == resultCode && data != null) {
            Intent intent = new Intent();
            intent.putExtra("pwd", data.getStringExtra("pwd"));
            // Relays the confirmed password upward under code 101, separate from the 100 used by
            // the confirm step.
            setResult(101, intent);
            finish();
        }
    }
}
