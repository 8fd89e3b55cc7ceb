/*
 * Screen that verifies the current payment password before the user may set a new one. onCreate
 * shows a PayPasswordSetFragment, and completed input is sent to verifyPayPass. Success starts
 * PayPasswordActivity; failure clears the input and may show a lock message or start a countdown.
 * A TimeKeeper for the merchant key drives the lock tip and the keyboard lock through
 * timeObserver, which is registered only between onResume and onPause.
 */
package com.huawei.wallet.ui.setting.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoChangePwd;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.PayAlertDialogFragment;
import com.huawei.pay.ui.setting.security.PayPasswordActivity;
import com.huawei.pay.ui.setting.security.PayPasswordSetFragment;
import com.huawei.pay.ui.setting.security.SecuritySettingsBaseActivity;
import com.huawei.pay.util.timekeeper.TimeKeeper;
import com.huawei.pay.util.timekeeper.TimeObserver;
import com.huawei.pay.util.timekeeper.TimeTickInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * 原密码验证
 *
 */
public class OldPassConfirmActivity extends SecuritySettingsBaseActivity
        implements
            PayPasswordSetFragment.PayPasswordSetCallback,
            PayAlertDialogFragment.AlertDialogListener
{
    /**
     * Fetched in onCreate for the merchant key and may stay null, so every use checks it first.
     */
    public TimeKeeper timeKeeper;

    /**
     * Copies countdown ticks into the fragment: each tick shows its tip text and keeps the
     * keyboard locked while time remains. onFinish clears the tip and unlocks the keyboard.
     * Nothing happens unless the current fragment is a PayPasswordSetFragment.
     */
    public TimeObserver timeObserver = new TimeObserver()
    {
        @Override
        public void onTick(TimeTickInfo timeTickInfo)
        {
            LogC.debugWithFlag(TAG, "onTimeTick info:" + timeTickInfo, false);
            String errorMessage = timeTickInfo.getTipText(OldPassConfirmActivity.this);
            if (currentFragment instanceof PayPasswordSetFragment)
            {
                ((PayPasswordSetFragment)currentFragment).setErrorTip(errorMessage);
                if (timeTickInfo.getRemainTime() > 0)
                {
                    ((PayPasswordSetFragment)currentFragment).setKeyBoardLocked(true);
                }
            }
        }

        @Override
        public void onFinish()
        {
            if (currentFragment instanceof PayPasswordSetFragment)
            {
                ((PayPasswordSetFragment)currentFragment).setErrorTip("");
                ((PayPasswordSetFragment)currentFragment).setKeyBoardLocked(false);
            }
        }
    };

    /**
     * Holds the last entered password until verification succeeds; clearPassword resets it to
     * empty.
     */
    public String password = "";

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
        // Only PayPasswordSetFragment instances are tracked; other fragments leave currentFragment
        // unchanged.
        if (fragment instanceof PayPasswordSetFragment)
        {
            currentFragment = fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without init params or a merchant key there is no account to verify against, so the
        // screen closes before any setup.
        if (initParams == null || TextUtils.isEmpty(initParams.getMerchantKey()))
        {
            finish();
            return;
        }
        timeKeeper = WalletInfoManager.getPayPwdTimeKeeper(initParams.getMerchantKey());
        SecureKeyboardUtil.enableSecureKeyboard(this);
        setContentView(R.layout.common_fragment_layout);
        showHead(R.string.pay_pass_set_title);
        // After recreation onAttachFragment may already have set currentFragment; that instance is
        // shown again instead of a new one.
        if (currentFragment == null)
        {
            currentFragment = PayPasswordSetFragment.newInstance(1);
        }
        showFragment(currentFragment, "FRAGMENT_TYPE_OLD_PASSWORD");
    }

    @Override
    public void onPasswordInputCompleted(String password)
    {
        this.password = password;
        doPasswordInputCompleted(password);
    }

    /**
     * Stores the password in initParams, shows loading and starts verification. The result arrives
     * later in onPayPassVerifySuccess or onPayPassVerifyFail, and both hide the loading state.
     */
    public final void doPasswordInputCompleted(String password)
    {
        initParams.payPassword = password;
        if (currentFragment instanceof PayPasswordSetFragment)
        {
            ((PayPasswordSetFragment)currentFragment).showLoading();
        }
        verifyPayPass(initParams.getMerchantKey(), initParams.payPassword, false, true, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        UIUtil.setFullScreenCompat(getWindow(), true);
        // mNeedReset is set once the new-password screen starts, so returning here clears the old
        // entry a single time.
        if (mNeedReset)
        {
            mNeedReset = false;
            clearPassword();
        }
        // The observer is attached only while the screen is resumed, so ticks never update a
        // paused screen.
        if (timeKeeper != null)
        {
            timeKeeper.addObserver(timeObserver);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (timeKeeper != null)
        {
            timeKeeper.removeObserver(timeObserver);
        }
        UIUtil.setFullScreenCompat(getWindow(), false);
    }

    @Override
    public void onPayPassVerifySuccess(String requestId, int payPwdVerifyMode)
    {
        super.onPayPassVerifySuccess(requestId, payPwdVerifyMode);
        if (currentFragment instanceof PayPasswordSetFragment)
        {
            ((PayPasswordSetFragment)currentFragment).hideLoading();
        }
        startNewPasswordActivity(password);
    }

    /**
     * Builds a CInfoChangePwd with the merchant key as session id and attaches it, with the
     * encrypted init params, to the PayPasswordActivity intent. It then flags a reset for the next
     * onResume.
     */
    public final void startNewPasswordActivity(String password)
    {
        consumerInfo = new CInfoChangePwd();
        consumerInfo.setSessionId(initParams.getMerchantKey());
        ((CInfoChangePwd)consumerInfo).userId = password;
        Intent intent = new Intent(this, PayPasswordActivity.class);
        attachConsumerInfo(intent, consumerInfo);
        ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
        startActivity(intent);
        mNeedReset = true;
    }

    @Override
    public void onPayPassVerifyFail(String requestId, VerifyPwdOrQuizResponse response)
    {
        super.onPayPassVerifyFail(requestId, response);
        if (currentFragment instanceof PayPasswordSetFragment)
        {
            ((PayPasswordSetFragment)currentFragment).hideLoading();
        }
        clearPassword();
        // For "900230" the tip shows ReturnCodeStatus.getPwdLockedMessage. For "900231" a
        // countdown starts instead, and its ticks update the tip through timeObserver.
        if ("900230".equals(requestId))
        {
            String message = ReturnCodeStatus.getPwdLockedMessage(getApplicationContext(), response);
            if (currentFragment instanceof PayPasswordSetFragment)
            {
                ((PayPasswordSetFragment)currentFragment).setErrorTip(message);
            }
        }
        else if ("900231".equals(requestId) && currentFragment instanceof PayPasswordSetFragment)
        {
            if (timeKeeper != null && response != null)
            {
                // Converts seconds to milliseconds, e.g. 30 seconds becomes 30000 ms; the long
                // multiplier avoids int overflow.
                timeKeeper.startCountDown(response.getLockRemainSeconds() * 1000L);
            }
        }
    }

    @Override
    public void onPayEvent(IPayEvent event, ReportEntity reportEntity)
    {
        super.onPayEvent(event, reportEntity);
        // Codes 7 and 9 only close the screen. Code 8 first calls queryWalletInfo with 16384 and
        // then closes. Other codes are ignored.
        switch (event.getEventCode())
        {
            case 7:
            case 9:
                finish();
                break;

            case 8:
                queryWalletInfo(initParams.getMerchantKey(), 16384);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int which)
    {
        // Every dialog outcome (positive, negative or back) clears the entered password so that
        // entry starts over.
        super.onAlertDialogPositiveClick(which);
        clearPassword();
    }

    @Override
    public void onAlertDialogNegativeClick(int which)
    {
        super.onAlertDialogNegativeClick(which);
        clearPassword();
    }

    @Override
    public void onAlertDialogKeyBack(int which)
    {
        super.onAlertDialogKeyBack(which);
        clearPassword();
    }

    /**
     * Resets the stored password as well as the fragment's input and error tip. The fragment part
     * is skipped when no PayPasswordSetFragment is current.
     */
    private void clearPassword()
    {
        password = "";
        if (currentFragment instanceof PayPasswordSetFragment)
        {
            ((PayPasswordSetFragment)currentFragment).setErrorTip("");
            ((PayPasswordSetFragment)currentFragment).clearPassword();
        }
    }

    @Override
    public void onNextClick()
    {
    }

    @Override
    public void onLastStepClick()
    {
    }

    public static final String TAG = OldPassConfirmActivity.class.getSimpleName();
}
