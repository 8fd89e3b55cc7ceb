/*
 * Second step of setting a custom pass password: the user re-enters the password passed in the
 * "pwd" extra. Input comes from a PayPasswordSetFragment created in mode 7, which calls
 * onPasswordInputCompleted with each finished entry. An entry that passes SystemInfoUtil's rule
 * and equals the expected value is sent back with result code 100; any other entry shows an error
 * tip and clears the input. Alert dialog callbacks also clear the input, and pay events with
 * targets 7, 8 or 9 close the screen.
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
import com.huawei.pay.util.common.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.UIUtil;

public class PassWordConfirmActivity extends SecuritySettingsBaseActivity
        implements PayPasswordSetFragment.PayPasswordSetCallback, PayAlertDialogFragment.AlertDialogListener {
    /**
     * Replaced in onAttachFragment, which runs during super.onCreate when a fragment is restored,
     * so the null check below keeps the restored fragment instead of making a second one.
     */
    private Fragment myFragment;
    /**
     * The password typed on the previous screen; an empty or missing extra closes this activity.
     */
    private String expectedPassword;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.common_fragment_layout);
        showHead(getResources().getString(R.string.wb_pass_custom_password));
        if (this.myFragment == null) {
            this.myFragment = PayPasswordSetFragment.newInstance(7);
        }
        this.expectedPassword = new SafeIntent(getIntent()).getStringExtra("pwd");
        if (TextUtils.isEmpty(this.expectedPassword)) {
            finish();
        }
        showFragment(this.myFragment, "BACKUP_COMFIRE_TYPE_VERIFY_PASSWORD");
    }

    @Override
    public void onPasswordInputCompleted(String password) {
        if (TextUtils.isEmpty(password)) {
            LogC.i("PassWordConfirmActivity", "onPasswordInputCompleted password is empty", false);
        } else if (SystemInfoUtil.isMatcherPwdRule(password)) {
            if (this.myFragment != null && (this.myFragment instanceof PayPasswordSetFragment)) {
                ((PayPasswordSetFragment) this.myFragment).setErrorTip("");
            }
            if (password.equals(this.expectedPassword)) {
                if (StringUtil.isPasswordInputEqual(this.expectedPassword, password)) {
                    Intent intent = new Intent();
                    // Marks the return as a back navigation before this activity closes.
                    this.isResumeByBack = true;
                    if (this.myFragment instanceof PayPasswordSetFragment) {
                        ((PayPasswordSetFragment) this.myFragment).setErrorTip("");
                        intent.putExtra("pwd", password);
                        // PassWordSetActivity accepts a result only when it carries code 100 for
                        // its request 1000.
                        setResult(100, intent);
                        finish();
                    }
                } else if (this.myFragment instanceof PayPasswordSetFragment) {
                    clearPasswordFields();
                    ((PayPasswordSetFragment) this.myFragment).setErrorTip(getString(com.huawei.pay.R.string.password_input_is_not_equal));
                }
                if (this.myFragment != null) {
                    ((PayPasswordSetFragment) this.myFragment).setErrorTip("");
                }
                return;
            }
            // A rule-passing entry that differs from expectedPassword shows the not-equal tip and
            // clears the input so the user can try again.
            LogC.i("PassWordConfirmActivity", "new and old passwords inputed are the same.", false);
            if (this.myFragment != null) {
                ((PayPasswordSetFragment) this.myFragment).setErrorTip(com.huawei.pay.R.string.password_input_is_not_equal);
                ((PayPasswordSetFragment) this.myFragment).clearPassword();
            }
        } else {
            LogC.i("PassWordConfirmActivity", "onPasswordInputCompleted password is not matcher rule.", false);
            if (this.myFragment != null && (this.myFragment instanceof PayPasswordSetFragment)) {
                ((PayPasswordSetFragment) this.myFragment).setErrorTip(com.huawei.pay.R.string.hwpay_passwd_simple_error_tips);
                ((PayPasswordSetFragment) this.myFragment).clearPassword();
            }
        }
    }

    @Override
    public void payEvent(IPayEvent payEvent, ReportEntity entity) {
        super.payEvent(payEvent, entity);
        int payTarget = payEvent.getPayTarget();
        LogC.i("PassWordConfirmActivity", "PassWordConfirmActivity payEvent enter", false);
        // Targets 7, 8 and 9 all close this screen, the same set PassWordSetActivity handles.
        if (payTarget == 7 || payTarget == 8 || payTarget == 9) {
            LogC.i("PassWordConfirmActivity", "PassWordConfirmActivity payEvent GET_PAY_PASS_SUCCESS", false);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turned off when paused and back on in onResume, so the flag only applies while the
        // screen is in the foreground.
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setHwSecureFlag(getWindow(), true);
    }

    @Override
    public void onNextClick() {
    }

    @Override
    public void onLastStepClick() {
    }

    /**
     * Resets both the tip and the typed digits; shared by the three alert dialog callbacks below.
     */
    private void clearPasswordFields() {
        if (this.myFragment instanceof PayPasswordSetFragment) {
            ((PayPasswordSetFragment) this.myFragment).setErrorTip("");
            ((PayPasswordSetFragment) this.myFragment).clearPassword();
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
}
