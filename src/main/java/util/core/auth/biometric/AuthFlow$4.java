package util.core.auth.biometric;

import android.hardware.biometrics.BiometricPrompt;

final class AuthFlow$4 extends BiometricPrompt.AuthenticationCallback {
    private static int flowState;
    private static int flowCounter = 1;
    final AuthFlow this$0;
    final boolean val$flag;
    final BiometricsFactory.Callback val$callback;

    public AuthFlow$4(AuthFlow authFlow, boolean flag, BiometricsFactory.Callback callback) {
        super();
        this$0 = authFlow;
        val$flag = flag;
        val$callback = callback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        int state = flowState;
        flowCounter = (((state | 0x4d) << 1) - (state ^ 0x4d)) % 128;
        AuthFlow.logEvent();
        AuthFlow.logEvent();
        AuthFlow.logEvent();
        AuthFlow.logEvent();
        val$callback.onError(errorCode, errString);
        int counter = flowCounter;
        int next = (counter ^ 0x49) + ((counter & 0x49) << 1);
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void onAuthenticationFailed() {
        int state = flowState;
        flowCounter = (((state | 0x5d) << 1) - (state ^ 0x5d)) % 128;
        AuthFlow.logEvent();
        val$callback.onFailed();
        flowCounter = (flowState + 73) % 128;
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        int next = flowState + 43;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            AuthFlow.logEvent();
            AuthFlow.logEvent();
            val$callback.onHelp(helpCode, helpString);
            throw null;
        }
        AuthFlow.logEvent();
        AuthFlow.logEvent();
        val$callback.onHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        int counter = flowCounter;
        flowState = ((counter ^ 5) + ((counter & 5) << 1)) % 128;
        AuthFlow.logEvent();
        val$callback.onSuccess(false, -1L);
        int state = flowState;
        int next = (state & 0xb) + (state | 0xb);
        flowCounter = next % 128;
        if (next % 2 == 0) {
            int fault = 83 / 0;
        }
    }
}
