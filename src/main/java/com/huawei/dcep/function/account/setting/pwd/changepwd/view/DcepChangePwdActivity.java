/*
 * Lets the user enter the current password, has DcepChangerPwdPresenter verify it, and on success
 * opens DcepPayPassWordActivity so the user can choose the new one. Input goes from the fragment's
 * onPasswordInputCompleted through doPasswordInputCompleted to the presenter. The
 * checkOldPasswordSuccess and checkOldPasswordFail callbacks are moved onto the UI thread before
 * they touch the fragment. The verified old password and the context number from the check travel
 * forward in the intent, and the confirm screen later sends both with the update. An EventBus
 * MessageEvent of type 100, the value UpdatePwdResultActivity passes when it finishes, closes this
 * screen.
 */
package com.huawei.dcep.function.account.setting.pwd.changepwd.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.dcep.R;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.ui.ErrorCodeUtils;
import com.huawei.dcep.function.account.setting.pwd.DcepResetPasswordFragment;
import com.huawei.dcep.function.account.setting.pwd.changepwd.presenter.DcepChangerPwdPresenter;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoChangePwd;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.setting.security.SecuritySettingsBaseActivity;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码界面
 *
 */
public class DcepChangePwdActivity extends SecuritySettingsBaseActivity implements DcepUpdatePasswordInterface,
    DcepResetPasswordFragment.PayPasswordSetCallback, PayAlertDialogFragment.AlertDialogListener {
    private static final String TAG = "tag-" + DcepChangePwdActivity.class.getSimpleName();

    /**
     * 用于存储当前密码
     */
    private String inputTextValue;

    /**
     * 上下文编号
     */
    public static final String CONTEXT_NO = "context_no";

    private DcepChangerPwdPresenter mDcepChangerPwdPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDcepChangerPwdPresenter = new DcepChangerPwdPresenter(this, this);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        setContentView(R.layout.dcep_change_modify_pwd);
        showHead(R.string.dcep_update_pwd);
        // After recreation, super.onCreate reattaches the saved fragment and onAttachFragment
        // stores it in myFragment, so a new type-1 fragment is built only on a fresh start.
        if (myFragment == null) {
            myFragment = DcepResetPasswordFragment.newInstance(1);
        }
        showFragment(myFragment, "FRAGMENT_TYPE_OLD_PASSWORD");
        // Registration is undone in onDestroy; without it the type-100 MessageEvent could not
        // close this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The secure window flag is on only while the screen is in the foreground and is set again
        // in onResume.
        UIUtil.setHwSecureFlag(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setHwSecureFlag(getWindow(), true);
        // Set by jumpToNextAfterVerify, so coming back from the new-password screen starts with an
        // empty field and no stale error tip.
        if (isResumeByBack) {
            isResumeByBack = false;
            clearPassword();
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof DcepResetPasswordFragment) {
            myFragment = fragment;
        }
    }

    private void doPasswordInputCompleted(String pay_pass) {
        // Kept in mInitParams, which jumpToNextAfterVerify writes into the next screen's intent.
        mInitParams.payPassword = pay_pass;
        if (myFragment instanceof DcepResetPasswordFragment) {
            ((DcepResetPasswordFragment) myFragment).showLoading();
        }
        // The result arrives later through checkOldPasswordSuccess or checkOldPasswordFail, and
        // the loading state stays until one of them hides it.
        mDcepChangerPwdPresenter.checkOldPwd(pay_pass);
    }

    private void jumpToNextAfterVerify(String old_pwd, String contextNo) {
        // A fresh CInfoChangePwd is built for each verification. Its old_pwd lets
        // DcepPayPassWordActivity reject an identical new password and lets the confirm screen
        // send the old password with the update.
        paramsBase = new CInfoChangePwd();
        paramsBase.setAccountId(mInitParams.getAccountId());
        if (paramsBase instanceof CInfoChangePwd) {
            ((CInfoChangePwd) paramsBase).old_pwd = old_pwd;
        }

        Intent PayPasswordIntent = new Intent(this, DcepPayPassWordActivity.class);
        setConsumerInfoToIntent(PayPasswordIntent, paramsBase);
        ParamsEncryptUtil.setInitParamsToIntent(PayPasswordIntent, mInitParams);
        // DcepPayPassWordActivity passes this context number on unchanged to the confirm screen,
        // which includes it in the update request.
        PayPasswordIntent.putExtra(CONTEXT_NO, contextNo);
        startActivity(PayPasswordIntent);
        // Read in onResume to wipe the entered old password when the user comes back.
        isResumeByBack = true;
    }

    private void clearPassword() {
        // Also called after any alert dialog closes and after a failed check, so each retry starts
        // from an empty entry with no error tip.
        inputTextValue = "";
        if (myFragment instanceof DcepResetPasswordFragment) {
            ((DcepResetPasswordFragment) myFragment).setErrorTip("");
            ((DcepResetPasswordFragment) myFragment).clearPassword();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogType) {
        super.onAlertDialogPositiveClick(dialogType);
        clearPassword();
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogType) {
        super.onAlertDialogNegativeClick(dialogType);
        clearPassword();
    }

    @Override
    public void onAlertDialogKeyBack(int id) {
        super.onAlertDialogKeyBack(id);
        clearPassword();
    }

    @Override
    public void checkOldPasswordFail(final String res) {
        // Fragment updates are posted to the UI thread, so the callback may be invoked from any
        // thread.
        runOnUiThread(() -> handleCheckOldPasswordFail(res));
    }

    private void handleCheckOldPasswordFail(String res) {
        clearPassword();
        if (myFragment instanceof DcepResetPasswordFragment) {
            ((DcepResetPasswordFragment) myFragment).hideLoading();
            // A recognised error code gets its own message from ErrorCodeUtils; any other result
            // shows the generic network error string.
            if (ErrorCodeUtils.containErrorCode(res)) {
                ((DcepResetPasswordFragment) myFragment).setErrorTip(ErrorCodeUtils.getErrorString(res, ""));
            } else {
                ((DcepResetPasswordFragment) myFragment).setErrorTip(R.string.dcep_account_http_error_msg);
                Log.d(TAG, "checkOldPasswordFail other error");
            }
        }
    }

    @Override
    public void checkOldPasswordSuccess(String contextNo) {
        runOnUiThread(() -> handleCheckOldPasswordSuccess(contextNo));
    }

    private void handleCheckOldPasswordSuccess(String contextNo) {
        if (myFragment instanceof DcepResetPasswordFragment) {
            ((DcepResetPasswordFragment) myFragment).hideLoading();
            ((DcepResetPasswordFragment) myFragment).setErrorTip("");
        }

        // inputTextValue holds the password recorded in onPasswordInputCompleted, and it becomes
        // the old_pwd sent forward.
        jumpToNextAfterVerify(inputTextValue, contextNo);
    }

    @Override
    public void onPasswordInputCompleted(String loginPassword) {
        inputTextValue = loginPassword;
        doPasswordInputCompleted(loginPassword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Type 100 is the value UpdatePwdResultActivity sends, so finishing the result page also
        // closes this screen.
        if (event != null && event.getType() == 100) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Step clicks and update results have empty bodies here; this screen acts only on password
     * input and the old-password check.
     */
    @Override
    public void onLastStepClick() {
    }

    @Override
    public void onNextStepClick() {
    }

    @Override
    public void updatePasswordFailed() {
    }

    @Override
    public void updatePasswordSuccess() {
    }
}
