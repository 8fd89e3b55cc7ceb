package util.core.auth.biometric;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;

import com.welrotec.mfs.mwsdk.cdcvm.BiometricsSupport;

/**
 * Whether the device can verify the card holder by biometrics, and the callback of that
 * verification.
 */
public final class BiometricsFactory {
    private BiometricsFactory() {
    }

    // An enrolled biometric the system prompt can use.
    public static BiometricsSupport createBiometricsSupport(Context context) {
        BiometricManager manager = context.getSystemService(BiometricManager.class);
        return manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
                ? BiometricsSupport.SUPPORTED : BiometricsSupport.NOT_SUPPORTED;
    }

    // As above, and the device is locked with a PIN, pattern or password besides.
    public static BiometricsSupport createBiometricsSupportChecked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard == null || !keyguard.isKeyguardSecure()) {
            return BiometricsSupport.NOT_SUPPORTED;
        }
        return createBiometricsSupport(context);
    }

    // Hears the biometric prompt: errors, failed tries, hints and success.
    public interface Callback {
        void onError(int errorCode, CharSequence message);

        void onFailed();

        void onHelp(int helpCode, CharSequence message);

        void onSuccess(boolean strong, long validUntil);
    }
}
