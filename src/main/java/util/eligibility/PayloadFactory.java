package util.eligibility;

import android.content.Context;

// Stand-in for the payment SDK's payload factory (its engine is not shipped): it builds no
// payloads, so starting it sets nothing up.
public final class PayloadFactory {
    private static final PayloadFactory INSTANCE = new PayloadFactory();

    private PayloadFactory() {
    }

    public static PayloadFactory getInstance() {
        return INSTANCE;
    }

    public void initialize(byte[] key, boolean debug, Context context) {
    }
}
