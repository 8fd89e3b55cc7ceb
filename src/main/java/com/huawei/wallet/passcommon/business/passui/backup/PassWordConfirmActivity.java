/*
 * Second step of a password set-up flow: it takes the first entry from the "pwd" extra and shows a
 * PayPasswordSetFragment so the user can type the password again. On a match it returns the
 * password to its caller with result code 100 in a "pwd" extra and closes. The fragment reports
 * finished input through onPasswordInputCompleted. A mismatch, an entry that breaks the password
 * rules, or any alert dialog callback clears the fragment's input so the user can retry.
 * currentFragment is the shared state, set either in onCreate or, when the framework re-attaches a
 * fragment, in onAttachFragment.
 */
package com.huawei.wallet.passcommon.business.passui.backup;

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
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

public class PassWordConfirmActivity extends SecuritySettingsBaseActivity implements PayPasswordSetFragment.PayPasswordSetCallback, PayAlertDialogFragment.AlertDialogListener {
    public static final String TAG = "PassWordConfirmActivity";
    public static final String PASSWORD_EXTRA_KEY = "pwd";
    /**
     * PassWordSetActivity compares the reply against 100, and this class passes the literal 100 to
     * setResult, so the values must stay equal.
     */
    public static final int RESULT_PASSWORD_CONFIRMED = 100;
    /**
     * The first entry, read from the launching intent in onCreate; every confirmation attempt is
     * compared to it.
     */
    public String mOldPassword;

    @Override
    public void onNextClick() {
    }

    @Override
    public void onLastStepClick() {
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Fragments restored by the framework attach during super.onCreate, so recording one here
        // lets the null check in onCreate reuse it instead of creating a second fragment.
        super.onAttachFragment(fragment);
        if (fragment instanceof PayPasswordSetFragment) {
            this.currentFragment = fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
        showHead(getResources().getString(R.string.wb_pass_custom_password));
        if (this.currentFragment == null) {
            this.currentFragment = PayPasswordSetFragment.newInstance(7);
        }
        // The key matches PASSWORD_EXTRA_KEY and the extra that PassWordSetActivity puts before
        // starting this screen.
        this.mOldPassword = new SafeIntent(getIntent()).getStringExtra("pwd");
        // With no first entry there is nothing to compare against, so the screen closes without
        // calling setResult, and the caller's check for result 100 fails.
        if (TextUtils.isEmpty(this.mOldPassword)) {
            finish();
        }
        showFragment(this.currentFragment, "BACKUP_COMFIRE_TYPE_VERIFY_PASSWORD");
    }

    @Override
    public void onPayEvent(IPayEvent event, ReportEntity reportEntity) {
        super.onPayEvent(event, reportEntity);
        int eventCode = event.getEventCode();
        LogC.infoWithFlag(TAG, "PassWordConfirmActivity payEvent enter", false);
        // Codes 7, 8 and 9 each close the screen; any other event only goes to the base class
        // handler.
        if (eventCode == 7 || eventCode == 8 || eventCode == 9) {
            LogC.infoWithFlag(TAG, "PassWordConfirmActivity payEvent GET_PAY_PASS_SUCCESS", false);
            finish();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        // Each dialog outcome (back key, negative or positive button) ends by resetting the error
        // tip and the typed input.
        super.onAlertDialogKeyBack(dialogId);
        clearPassword();
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        clearPassword();
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        clearPassword();
    }

    /**
     * Does nothing unless currentFragment is a PayPasswordSetFragment; otherwise it blanks the
     * error tip and empties the field.
     */
    private void clearPassword() {
        Fragment fragment = this.currentFragment;
        if (fragment instanceof PayPasswordSetFragment) {
            ((PayPasswordSetFragment) fragment).setErrorTip("");
            ((PayPasswordSetFragment) this.currentFragment).clearPassword();
        }
    }

    @Override
    public void onPasswordInputCompleted(String password) {
        // Empty input is only logged and leaves the fragment untouched; non-empty input either
        // passes SystemInfoUtil.isPasswordValid and is compared, or gets the simple-password tip.
        if (TextUtils.isEmpty(password)) {
            LogC.infoWithFlag(TAG, "onPasswordInputCompleted password is empty", false);
        } else if (SystemInfoUtil.isPasswordValid(password)) {
            Fragment fragment = this.currentFragment;
            if (fragment != null && fragment instanceof PayPasswordSetFragment) {
                ((PayPasswordSetFragment) fragment).setErrorTip("");
            }
            // The confirmation must match the password entered on the previous screen
            if (!password.equals(this.mOldPassword)) {
                LogC.infoWithFlag(TAG, "new and old passwords inputed are the same.", false);
                // On a mismatch the not-equal tip is shown and the field is emptied, and the
                // return leaves that tip visible for the user's next attempt.
                Fragment fragment2 = this.currentFragment;
                if (fragment2 != null) {
                    ((PayPasswordSetFragment) fragment2).setErrorTip(com.huawei.pay.R.string.password_input_is_not_equal);
                    ((PayPasswordSetFragment) this.currentFragment).clearPassword();
                }
                return;
            } else if (StringUtil.isEqual(this.mOldPassword, password)) {
                this.mNeedReset = true;
                Fragment fragment3 = this.currentFragment;
                if (fragment3 instanceof PayPasswordSetFragment) {
                    ((PayPasswordSetFragment) fragment3).setErrorTip("");
                    // The matching password goes back in a "pwd" extra with result code 100;
                    // PassWordSetActivity.onActivityResult reads exactly this pair.
                    Intent data = new Intent();
                    data.putExtra("pwd", password);
                    setResult(100, data);
                    finish();
                }
            } else if (this.currentFragment instanceof PayPasswordSetFragment) {
                clearPassword();
                ((PayPasswordSetFragment) this.currentFragment).setErrorTip(getString(com.huawei.pay.R.string.password_input_is_not_equal));
            }
            Fragment fragment4 = this.currentFragment;
            if (fragment4 != null) {
                ((PayPasswordSetFragment) fragment4).setErrorTip("");
            }
        } else {
            LogC.infoWithFlag(TAG, "onPasswordInputCompleted password is not matcher rule.", false);
            // Input that fails the password rules shows the simple-password tip and empties the
            // field, so the user has to retype it in full.
            Fragment fragment5 = this.currentFragment;
            if (fragment5 != null && fragment5 instanceof PayPasswordSetFragment) {
                ((PayPasswordSetFragment) fragment5).setErrorTip(com.huawei.pay.R.string.hwpay_passwd_simple_error_tips);
                ((PayPasswordSetFragment) this.currentFragment).clearPassword();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Full-screen mode is switched off here and back on in onResume, so it applies only while
        // this screen is in front.
        UIUtil.setFullScreenCompat(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setFullScreenCompat(getWindow(), true);
    }
}
