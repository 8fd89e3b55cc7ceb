// Stand-in for com.tencent.soter.core.biometric.FaceManager (the SOTER biometric-key SDK's face
// authentication; a device service that is not rebuilt): the types callers pass around. No
// factory hands out a manager here, so face authentication is found not available.
package com.tencent.soter.core.biometric;

import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

public abstract class FaceManager {
    public abstract void authenticate(CryptoObject crypto, CancellationSignal cancel, int flags,
        AuthenticationCallback callback, Handler handler);

    public static class CryptoObject {
        private final Signature signature;

        public CryptoObject(Signature signature) {
            this.signature = signature;
        }
    }

    public static class AuthenticationResult {
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }
}
