/*
 * First step of a password set-up flow: the user types a new password into a
 * PayPasswordSetFragment. When the password passes the password rules and no "check_pwd" extra was
 * given, it is sent to PassWordConfirmActivity for re-entry. When that screen replies with result
 * 100 and the password, this activity forwards it to its own caller with result 101 and closes.
 * After a valid entry mNeedReset is set, so onResume clears the field when the user comes back. A
 * non-empty "check_pwd" only changes the title and skips starting the confirm screen.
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
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class PassWordSetActivity extends SecuritySettingsBaseActivity implements PayPasswordSetFragment.PayPasswordSetCallback, PayAlertDialogFragment.AlertDialogListener {
    public static final String TAG = PassWordSetActivity.class.getSimpleName();
    public static final String CHECK_PWD_EXTRA_KEY = "check_pwd";
    /**
     * Used both when starting PassWordConfirmActivity and when matching its reply in
     * onActivityResult; both places use the literal 1000.
     */
    public static final int REQUEST_CODE_CONFIRM_PASSWORD = 1000;
    public static final int RESULT_PASSWORD_CONFIRMED = 100;
    /**
     * Result given to this activity's caller once the confirmed password has been forwarded.
     */
    public static final int RESULT_PASSWORD_SET = 101;
    /**
     * Value of the "check_pwd" extra. When it is empty or missing, a new password is being set;
     * otherwise the title asks for confirmation and no confirm screen is started.
     */
    public String mExistingPwd;

    @Override
    public void onNextClick() {
    }

    @Override
    public void onLastStepClick() {
    }

    @Override
    public void onPayEvent(IPayEvent event, ReportEntity reportEntity) {
        super.onPayEvent(event, reportEntity);
        int eventCode = event.getEventCode();
        // Codes 7, 8 and 9 each close the screen; any other event only goes to the base class
        // handler.
        if (eventCode == 7 || eventCode == 8 || eventCode == 9) {
            LogC.infoWithFlag(TAG, "PassWordSetActivity payEvent GET_PAY_PASS_SUCCESS", false);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other reply, such as the confirm screen closing without result 100, leaves this
        // screen open for another attempt.
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the confirmed password back to the caller
        if (1000 == requestCode && 100 == resultCode && data != null) {
            Intent intent = new Intent();
            // A failure while reading the extra is only logged; result 101 is still sent, with an
            // intent that carries no "pwd" value.
            try {
                intent.putExtra("pwd", data.getStringExtra("pwd"));
            } catch (Throwable th) {
                LogC.error(TAG, "onActivityResult Throwable");
            }
            setResult(101, intent);
            finish();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof PayPasswordSetFragment) {
            this.currentFragment = fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
        this.mExistingPwd = new SafeIntent(getIntent()).getStringExtra("check_pwd");
        // An absent or empty extra selects the custom-password title; any other value selects the
        // confirm-password title.
        if (TextUtils.isEmpty(this.mExistingPwd)) {
            showHead(getResources().getString(R.string.wb_pass_custom_password));
        } else {
            showHead(getResources().getString(R.string.wb_pass_confirm_password));
        }
        if (this.currentFragment == null) {
            // Created only when no fragment was re-attached through onAttachFragment, so a
            // recreated activity keeps a single fragment.
            this.currentFragment = PayPasswordSetFragment.newInstance(6);
        }
        showFragment(this.currentFragment, "BACKUP_TYPE_VERIFY_PASSWORD");
    }

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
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

    private void clearPassword() {
        Fragment fragment = this.currentFragment;
        if (fragment instanceof PayPasswordSetFragment) {
            ((PayPasswordSetFragment) fragment).setErrorTip("");
            ((PayPasswordSetFragment) this.currentFragment).clearPassword();
        }
    }

    @Override
    public void onPasswordInputCompleted(String password) {
        if (TextUtils.isEmpty(password)) {
            LogC.infoWithFlag(TAG, "onPasswordInputCompleted password is empty", false);
        } else if (SystemInfoUtil.isPasswordValid(password)) {
            Fragment fragment = this.currentFragment;
            if (fragment != null && fragment instanceof PayPasswordSetFragment) {
                ((PayPasswordSetFragment) fragment).setErrorTip("");
            }
            // The typed password goes to the confirm screen in the "pwd" extra that
            // PassWordConfirmActivity reads in onCreate.
            if (TextUtils.isEmpty(this.mExistingPwd)) {
                Intent intent = new Intent(this, PassWordConfirmActivity.class);
                intent.putExtra("pwd", password);
                SafeStartActivityUtil.startActivityForResultPlain(this, intent, 1000);
            }
            // Set whether or not the confirm screen was started, so the next onResume (for example
            // after returning from that screen) wipes the field.
            this.mNeedReset = true;
        } else {
            // Input that fails the password rules shows the simple-password tip and empties the
            // field.
            LogC.infoWithFlag(TAG, "onPasswordInputCompleted password is not matcher rule.", false);
            Fragment fragment2 = this.currentFragment;
            if (fragment2 != null && fragment2 instanceof PayPasswordSetFragment) {
                ((PayPasswordSetFragment) fragment2).setErrorTip(com.huawei.pay.R.string.hwpay_passwd_simple_error_tips);
                ((PayPasswordSetFragment) this.currentFragment).clearPassword();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UIUtil.setFullScreenCompat(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setFullScreenCompat(getWindow(), true);
        // The flag is lowered before clearing, so each valid entry causes only one reset.
        if (this.mNeedReset) {
            this.mNeedReset = false;
            clearPassword();
        }
    }
}
