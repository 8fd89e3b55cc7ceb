package com.huawei.nfc.carrera.ui.swipe.fragment;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.huawei.nfc.carrera.ui.swipe.BaseControl;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.ui.verifypassword.fragment.UsePayPasswordFragment;
import com.huawei.nfc.carrera.ui.verifypassword.fragment.VerifyFpPasswordFragment;
import com.huawei.nfc.carrera.ui.verifypassword.listener.VerifyFingerPrintResultListener;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;

/**
 * The fingerprint check of the swipe and payment-code screens. When the user turns to the
 * password, the host's callback takes the check over, else the host's password page shows.
 */
public class SwipeVerifyFpPasswordFragment extends VerifyFpPasswordFragment {
    /** Receives the result listener when the check moves on to the password. */
    public interface FingerPrintListenerCallback {
        void onPasswordVerify(VerifyFingerPrintResultListener resultListener);
    }

    private FingerPrintListenerCallback fingerPrintListenerCallback;

    public SwipeVerifyFpPasswordFragment() {
        super();
    }

    public SwipeVerifyFpPasswordFragment(boolean hasWindowFocus, VerifyFingerPrintResultListener listener,
            Context context, BaseControl control, int bodyType) {
        super(hasWindowFocus, listener, control);
        mContext = context;
        mType = bodyType;
    }

    /** The issuer comes from the control's current card; the id is taken for the callers' form. */
    public SwipeVerifyFpPasswordFragment(boolean hasWindowFocus, VerifyFingerPrintResultListener listener,
            Context context, BaseControl control, int bodyType, String issuerId) {
        this(hasWindowFocus, listener, context, control, bodyType);
    }

    public void setFingerPrintListenerCallback(FingerPrintListenerCallback callback) {
        fingerPrintListenerCallback = callback;
    }

    @Override
    public boolean isFingerprintEnabled() {
        return FingerPrintManager.isFingerprintSupported() && FingerPrintManager.getInstance().isFingerprintAvailable();
    }

    @Override
    public void showPasswordVerify() {
        if (fingerPrintListenerCallback != null) {
            fingerPrintListenerCallback.onPasswordVerify(mResultListener);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof VerifyPasswordActivity && !activity.isFinishing()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ((VerifyPasswordActivity) activity).getUsePayPasswordFragment(),
                            UsePayPasswordFragment.FRAGMENT_TAG_VERIFY_PASSWORD)
                    .commitAllowingStateLoss();
        }
    }
}
