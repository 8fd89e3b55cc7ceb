/*
 * Asks for the new password a second time, compares it with the first entry carried in paramsBase,
 * and on a match sends the old password, new password and context number to
 * DcepChangerPwdPresenter.updatePassword. onPasswordInputCompleted only records a matching entry
 * and enables the next button, and onNextStepClick checks the match again before the request is
 * made. The fragment type and tag depend on whether paramsBase is a CInfoSetPwdOrQuiz, and the
 * same tags are used to find a restored fragment after recreation. A successful update opens
 * UpdatePwdResultActivity, a failure shows a toast, and a type-100 MessageEvent finishes the
 * screen.
 */
package com.huawei.dcep.function.account.setting.pwd.changepwd.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.dcep.R;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.function.account.setting.pwd.DcepResetPasswordFragment;
import com.huawei.dcep.function.account.setting.pwd.changepwd.presenter.DcepChangerPwdPresenter;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoChangePwd;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.ui.setting.security.SecuritySettingsBaseActivity;
import com.huawei.pay.util.common.StringUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钱包密码确认页面
 *
 */
public class DcepPayPassConfirmActivity extends SecuritySettingsBaseActivity
    implements DcepResetPasswordFragment.PayPasswordSetCallback, DcepUpdatePasswordInterface {
    private static final String TAG = "tag-" + DcepPayPassConfirmActivity.class.getSimpleName();

    /**
     * 密码
     */
    private String mNewPasswordFirstInput;

    /**
     * 密码
     */
    private String passSecondInput;

    private DcepChangerPwdPresenter mDcepChangerPwdPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setBanOverLayActivity(this);
        setContentView(R.layout.common_fragment_layout);
        showHead(R.string.dcep_update_pwd);

        mDcepChangerPwdPresenter = new DcepChangerPwdPresenter(this, this);

        // Without consumer info there is no first password to compare with, so the screen closes
        // at once.
        if (paramsBase != null) {
            mNewPasswordFirstInput = paramsBase.getNewPwd();
            // Set-password parameters get the type-4 fragment; anything else, such as the
            // CInfoChangePwd from the change flow, gets type 3.
            if (paramsBase instanceof CInfoSetPwdOrQuiz) {
                if (myFragment == null) {
                    myFragment = getOrRestoreConfirmNextFragment(savedInstanceState);
                }
                // This tag must equal the one getOrRestoreConfirmNextFragment searches for, or a
                // restored fragment would be replaced by a second one.
                showFragment(myFragment, "FRAGMENT_TYPE_NEW_CONFIRM_NEXT_PASSWORD");
            } else {
                if (myFragment == null) {
                    myFragment = getOrRestoreConfirmFragment(savedInstanceState);
                }
                showFragment(myFragment, "FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD");
            }
        } else {
            LogC.w(TAG, "mSetConsumerInfo null , finish", false);
            finish();
        }

        EventBus.getDefault().register(this);
    }

    private Fragment getOrRestoreConfirmNextFragment(Bundle savedInstanceState) {
        return getOrRestoreFragment(savedInstanceState,
            4,
            "FRAGMENT_TYPE_NEW_CONFIRM_NEXT_PASSWORD");
    }

    private Fragment getOrRestoreConfirmFragment(Bundle savedInstanceState) {
        return getOrRestoreFragment(savedInstanceState,
            3,
            "FRAGMENT_TYPE_NEW_CONFIRM_PASSWORD");
    }

    private Fragment getOrRestoreFragment(Bundle savedInstanceState, int type, String fragmentTag) {
        Fragment fragment = null;
        // Only a recreated activity can have a fragment saved under the tag, so on a fresh start a
        // new instance is built directly.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        }

        if (fragment == null) {
            fragment = DcepResetPasswordFragment.newInstance(type);
        }
        return fragment;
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
        LogC.i(TAG, "PayPassConfirmActivity onConfigurationChanged ", false);
        // onConfigurationChanged is called only when the activity handles the change itself
        // instead of being recreated, so the header is drawn again here.
        showHead(R.string.dcep_update_pwd);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIUtil.setHwSecureFlag(getWindow(), true);
        // True after onNextStepClick started an update; returning here drops the earlier
        // confirmation so it must be typed again.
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
    public void onPasswordInputCompleted(String pw) {
        // On a match, the entry is kept, the tip cleared and the next button enabled. On a
        // mismatch, the entry is forgotten, the not-equal tip shown, the field emptied and the
        // button disabled.
        if (StringUtil.isPasswordInputEqual(mNewPasswordFirstInput, pw)) {
            passSecondInput = pw;
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).setErrorTip("");
                ((DcepResetPasswordFragment) myFragment).mNextBtn.setEnabled(true);
            }
        } else {
            passSecondInput = null;
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment)
                    .setErrorTip(getString(R.string.password_input_is_not_equal));
                ((DcepResetPasswordFragment) myFragment).clearPassword();
                ((DcepResetPasswordFragment) myFragment).mNextBtn.setEnabled(false);
                if (paramsBase != null && paramsBase instanceof CInfoSetPwdOrQuiz) {
                    ((DcepResetPasswordFragment) myFragment).clearPassword();
                }
            }
        }
    }

    @Override
    public void onNextStepClick() {
        // Checked again because passSecondInput may have been reset since the button was enabled,
        // for example in onResume.
        if (StringUtil.isPasswordInputEqual(mNewPasswordFirstInput, passSecondInput)) {
            // Set before the request so that returning to this screen, for example from the result
            // page, clears the confirmation.
            isResumeByBack = true;
            // The request uses the context number that DcepPayPassWordActivity copied into this
            // intent from the old-password check.
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment).setErrorTip("");
                // old_pwd is taken from paramsBase only when it is a CInfoChangePwd.
                updatePassword(
                    paramsBase instanceof CInfoChangePwd ? ((CInfoChangePwd) paramsBase).old_pwd : null,
                    passSecondInput,
                    getIntent().getStringExtra(DcepChangePwdActivity.CONTEXT_NO));
            }
        } else {
            if (myFragment instanceof DcepResetPasswordFragment) {
                ((DcepResetPasswordFragment) myFragment)
                    .setErrorTip(getString(R.string.password_input_is_not_equal));
                ((DcepResetPasswordFragment) myFragment).clearPassword();
                ((DcepResetPasswordFragment) myFragment).mNextBtn.setEnabled(false);
            }
            // In the change flow a mismatch here closes the screen and returns to
            // DcepPayPassWordActivity, which empties its field on resume. The set-password flow
            // stays open for another try.
            if (paramsBase != null && !(paramsBase instanceof CInfoSetPwdOrQuiz)) {
                finish();
            }
        }
    }

    private void updatePassword(String oldPassword, String newPassword, String contextNo) {
        mDcepChangerPwdPresenter.updatePassword(oldPassword, newPassword, contextNo);
    }

    @Override
    public void onLastStepClick() {
        // The previous-step button behaves like the system back key.
        onBackPressed();
    }

    @Override
    public void onAlertDialogPositiveClick(int id) {
        super.onAlertDialogPositiveClick(id);
    }

    @Override
    public void updatePasswordSuccess() {
        // The result page opens only while the fragment is present. Its done button and its
        // destruction send type 100, which closes the password screens.
        if (myFragment instanceof DcepResetPasswordFragment) {
            ((DcepResetPasswordFragment) myFragment).hideLoading();
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this, UpdatePwdResultActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void updatePasswordFailed() {
        if (myFragment instanceof DcepResetPasswordFragment) {
            ((DcepResetPasswordFragment) myFragment).hideLoading();
            // Only the toast is posted to the UI thread, and the screen stays open so the user can
            // try again.
            runOnUiThread(() -> showUpdatePasswordFailedToastInternal());
        }
    }

    private void showUpdatePasswordFailedToastInternal() {
        Toast.makeText(this, R.string.dcep_reset_pwd_failed, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Type 100 comes from UpdatePwdResultActivity.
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
     * This screen does no old-password check, so both check callbacks are empty.
     */
    @Override
    public void checkOldPasswordFail(final String res) {
    }

    @Override
    public void checkOldPasswordSuccess(final String contextNo) {
    }
}
