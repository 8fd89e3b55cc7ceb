/*
 * Builds the password and biometric dialogs used by the security wrappers and adapts their
 * listener interfaces to the Caller callback types. newInstance and processedFingerprintAuth work
 * with PassWdAuthDialogFragment, while newPwdDialogFragment prepares a WrapperPayPwdDialogFragment
 * with the current account id in its arguments.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.security;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.protocol.listener.PetalPayUsePassListener;

/**
 * PassWdAuthFragmentHelper
 *
 */
public class PassWdAuthFragmentHelper {
    /**
     * Dialog type codes, numbered 0 to 6 in the order declared.
     */
    public interface PassWdAuthType {
        int TYPE_INPUT_PWD_DIALOG = 0;

        int TYPE_FINGER_PRINT_PWD_DIALOG = 1;

        int TYPE_FINGER_PRINT_SET = 2;

        int TYPE_FACE_FINGER_PWD_DIALOG = 3;

        int TYPE_FACE_DIALOG = 4;

        int TYPE_CONFIRM_INPUT_PWD_DIALOG = 5;

        int TYPE_DCEP_INPUT_PWD_DIALOG = 6;
    }

    public static DialogFragment newInstance(String str, String str2, int i, boolean z,
                                             @NonNull final Caller.None none, @NonNull final Caller.None none2) {
        // The fourth argument is always false here; z only controls whether the buttons are hidden
        // afterwards.
        PassWdAuthDialogFragment newInstance = PassWdAuthDialogFragment.newInstance(str, str2, i, false);
        if (z) {
            newInstance.hideButtons();
        }
        // A click on use pass runs none, and a request to show the password dialog runs none2.
        newInstance.setPetalPayUsePassListener(new PetalPayUsePassListener() {
            @Override
            public void usePassClick() {
                none.onCall();
            }

            @Override
            public void showPassDialog() {
                none2.onCall();
            }
        });
        return newInstance;
    }

    public static DialogFragment newPwdDialogFragment(boolean z, Caller.Two<String, String> two, Caller.None none) {
        WrapperPayPwdDialogFragment wrapperPayPwdDialogFragment = new WrapperPayPwdDialogFragment();
        Bundle bundle = new Bundle();
        // The arguments carry the account id and setSecureFlag true; the callbacks are set on the
        // instance itself, so they live only in fields and not in the Bundle.
        bundle.putString("accountId", HwAccountManagerWrapper.getAccountId());
        bundle.putBoolean("setSecureFlag", true);
        wrapperPayPwdDialogFragment.setArguments(bundle);
        wrapperPayPwdDialogFragment.setNeedResetFingerPrint(z);
        wrapperPayPwdDialogFragment.setCallback(two, none);
        return wrapperPayPwdDialogFragment;
    }

    public static void processedFingerprintAuth(FragmentActivity fragmentActivity, DialogFragment dialogFragment,
                                                String str, @NonNull final Caller.None none,
                                                @NonNull final Caller.Three<Integer, String, String> three) {
        // Does nothing for any other fragment type, in which case neither callback is ever called.
        if (dialogFragment instanceof PassWdAuthDialogFragment) {
            ((PassWdAuthDialogFragment) dialogFragment).showWithListener(fragmentActivity, str,
                    new PassWdAuthDialogFragment.PassWdAuthListener() {
                        @Override
                        public void onPassWdDialogNegativeClick() {
                            none.onCall();
                        }

                        @Override
                        public void onPassWdDialogFinishCallBack(int i, String str, String str2) {
                            three.onCall(i, str, str2);
                        }
                    });
        }
    }
}
