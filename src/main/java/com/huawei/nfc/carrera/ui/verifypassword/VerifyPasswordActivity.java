package com.huawei.nfc.carrera.ui.verifypassword;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.ui.verifypassword.fragment.UsePayPasswordFragment;
import com.huawei.nfc.carrera.ui.verifypassword.fragment.VerifyFpPasswordFragment;
import com.huawei.nfc.carrera.ui.verifypassword.listener.SetVerificationMethodCallBack;
import com.huawei.nfc.carrera.ui.verifypassword.listener.UserPayPasswordListener;
import com.huawei.nfc.carrera.ui.verifypassword.listener.VerifyFingerPrintResultListener;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Base of the screens that verify the user (fingerprint, face or payment password) before a swipe
 * or a payment code: it hosts the verify fragments and hands a passed check on to toNextStep.
 */
public abstract class VerifyPasswordActivity extends BasePayActivity
        implements VerifyFingerPrintResultListener, UserPayPasswordListener, SetVerificationMethodCallBack {
    private static final String FRAGMENT_TAG_VERIFY = "verify_fp_password";

    public ViewGroup mTipContainer;

    private UsePayPasswordFragment usePayPasswordFragment;

    private Fragment verifyFragment;

    private int verifyBodyType;

    public abstract VerifyFpPasswordFragment getVerifyFpPasswordFragment(boolean isFaceSwitched,
            VerifyFingerPrintResultListener listener, int bodyType);

    public void logDebug(String msg) {
        LogC.debug(getClass().getSimpleName(), msg, false);
    }

    public void logInfo(String msg) {
        LogC.info(getClass().getSimpleName(), msg, false);
    }

    public void logWarn(String msg) {
        LogC.warn(getClass().getSimpleName(), msg, false);
    }

    public void logError(String msg) {
        LogC.error(getClass().getSimpleName(), msg, false);
    }

    public UsePayPasswordFragment getUsePayPasswordFragment() {
        if (usePayPasswordFragment == null) {
            usePayPasswordFragment = new UsePayPasswordFragment(this, this);
        }
        return usePayPasswordFragment;
    }

    /** Starts the check when the screen allows it; the fingerprint view offers the password. */
    public void verifyPassword(int bodyType) {
        verifyBodyType = bodyType;
        if (!canStartVerify()) {
            logInfo("verifyPassword not allowed now");
            return;
        }
        setupEmptyTipContainer();
        initVerifyFpView(bodyType);
    }

    public void initVerifyFpView(int bodyType) {
        verifyBodyType = bodyType;
        showVerifyFragment(getVerifyFpPasswordFragment(hasWindowFocus(), this, bodyType));
    }

    private void showVerifyFragment(Fragment fragment) {
        if (fragment == null || isFinishing() || isDestroyed()) {
            return;
        }
        removeVerifyFragment();
        verifyFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, FRAGMENT_TAG_VERIFY).commitAllowingStateLoss();
    }

    private void removeVerifyFragment() {
        if (verifyFragment != null && !isDestroyed()) {
            getSupportFragmentManager().beginTransaction().remove(verifyFragment).commitAllowingStateLoss();
        }
        verifyFragment = null;
    }

    public boolean canStartVerify() {
        return !isFinishing();
    }

    @Override
    public boolean isCanVerify() {
        return canStartVerify();
    }

    @Override
    public void verifyResult(boolean isSuccess) {
        if (isSuccess) {
            removeVerifyFragment();
            toNextStep2(false);
        } else {
            logInfo("verifyResult failed");
        }
    }

    @Override
    public void verifyResult(boolean isSuccess, int resultCode) {
        verifyResult(isSuccess);
    }

    /** The password reaches here only once it was confirmed. */
    @Override
    public void getPayPassword(String password) {
        onPayPassVerifySuccess(password, 0);
    }

    public void onPayPassVerifySuccess(String payToken, int passWdType) {
        removeVerifyFragment();
        toNextStep2(false);
    }

    public void onPayPassVerifySuccess(VerifyPwdOrQuizResponse response, int passWdType) {
        removeVerifyFragment();
        toNextStep2(false);
    }

    public void onPayPassVerifyFail(String errorCode, VerifyPwdOrQuizResponse response) {
        logWarn("onPayPassVerifyFail " + errorCode);
        // the password page is cleared when it is the one that asked (the swipe's prompt is a dialog)
        if (usePayPasswordFragment != null && usePayPasswordFragment.isAdded()) {
            usePayPasswordFragment.clearPassword();
        }
    }

    /** Goes on after a passed check; subclasses take over the next step. */
    public void toNextStep() {
        onGoToNextStep();
    }

    /** A passed check goes on here; the swipe screen takes it to its own next step. */
    public void toNextStep2(boolean isRetryClicked) {
        toNextStep();
    }

    public void onGoToNextStep() {
        logInfo("onGoToNextStep");
    }

    public void toNextStep3() {
        toNextStep();
    }

    /** Called when no password check is needed; the tips tell why. */
    public void onSkipVerifyPwd(boolean isAnoDevice, String warningTips) {
        logInfo("onSkipVerifyPwd " + isAnoDevice);
        toNextStep();
    }

    public void needCheckSecurity(boolean isNeed) {
        if (isNeed) {
            verifyPassword(verifyBodyType);
        } else {
            toNextStep();
        }
    }

    public void setupEmptyTipContainer() {
        if (mTipContainer == null) {
            mTipContainer = findViewById(android.R.id.content);
        }
    }

    public boolean isAnimationApplicableDialog() {
        return !isFinishing();
    }

    public TextView getHintText() {
        return null;
    }

    public void updateBriefViewOrArrow(boolean isUpdate, String cardId) {
        logDebug("updateBriefViewOrArrow " + isUpdate);
    }

    public void startLimitSwipeCheck() {
        toNextStep();
    }

    public void onSwitchToQrCode() {
        removeVerifyFragment();
    }

    public void onBlackScreenChanged(boolean isUnlocked) {
        if (isUnlocked && verifyFragment == null) {
            verifyPassword(verifyBodyType);
        }
    }

    public void onSwipeFinish() {
        finishWithReason("swipe finished");
    }

    public void onVerifyViewHidden() {
        logDebug("onVerifyViewHidden");
    }

    public void dismissProgressOnUi() {
        runOnUiThread(this::cancelProgress);
    }

    public void finishWithReason(String reason) {
        logInfo("finish: " + reason);
        finish();
    }

    @Override
    public void onClick() {
        verifyPassword(verifyBodyType);
    }

    @Override
    public void onDisplay() {
        logDebug("verify method shown");
    }

    @Override
    public void onHidden() {
        onVerifyViewHidden();
    }
}
