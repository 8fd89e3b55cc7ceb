package com.huawei.pay.ui.pay;

import androidx.fragment.app.FragmentActivity;

/**
 * Asks the payer of a settings screen for the pay password, or in fingerPrintMode for a
 * fingerprint (the password when none can be used), through PassWdAuthDialogFragment; the
 * outcome reaches the given listener.
 */
public class PasswordVerifier {
    /** The dialog's type for a password prompt. */
    public static final int TYPE_PASSWORD = 0;

    /** The dialog's type for a fingerprint prompt (a password one when no fingerprint can be used). */
    public static final int TYPE_FINGERPRINT = 1;

    /** Whether a fingerprint may answer instead of the password. */
    public boolean fingerPrintMode;

    private final FragmentActivity activity;

    private final int authType;

    public PasswordVerifier(FragmentActivity activity) {
        this(activity, TYPE_PASSWORD);
    }

    /** authType: the dialog's type in fingerPrintMode (PassWdAuthDialogFragment's "type"). */
    public PasswordVerifier(FragmentActivity activity, int authType) {
        this.activity = activity;
        this.authType = authType;
    }

    public void verify(String userId, PassWdAuthDialogFragment.PassWdAuthListener listener) {
        int type = TYPE_PASSWORD;
        if (fingerPrintMode) {
            type = authType == TYPE_PASSWORD ? TYPE_FINGERPRINT : authType;
        }
        PassWdAuthDialogFragment.newInstanceWithType(type).showWithListener(activity, userId, listener);
    }
}
