package util.core.auth.biometric;

import android.os.CancellationSignal;

/**
 * Holds what cancels the biometric prompt on show.
 */
public final class AuthDialogHolder {
    private final CancellationSignal dialog;

    public AuthDialogHolder(CancellationSignal dialog) {
        this.dialog = dialog;
    }

    public CancellationSignal getDialog() {
        return dialog;
    }
}
