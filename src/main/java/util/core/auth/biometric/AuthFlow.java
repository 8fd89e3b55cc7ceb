package util.core.auth.biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import util.logging.SecureLogger;

/**
 * Shows the system biometric prompt and reports its outcome to the callback; the prompt's
 * cancel button ends it as cancelled by the user.
 */
public class AuthFlow {
    private static final String TAG = AuthFlow.class.getSimpleName();

    static void logEvent() {
        SecureLogger.logDebug(TAG, "biometric prompt event");
    }

    public void authenticate(Context context, CharSequence title, CharSequence cancelText, boolean strong,
            BiometricsFactory.Callback callback) {
        AuthDialogHolder holder = new AuthDialogHolder(new CancellationSignal());
        Executor executor = context.getMainExecutor();
        BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                .setTitle(title)
                .setNegativeButton(cancelText, executor, new AuthFlow$1(this, holder, callback))
                .build();
        prompt.authenticate(holder.getDialog(), executor, new AuthFlow$4(this, strong, callback));
    }
}
