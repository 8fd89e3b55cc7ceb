package util.payment2;

import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;

import util.constants.ErrorFactory;
import util.crypto3.PaymentState;
import util.crypto3.SignedKeyHolder;
import util.crypto.bytes.FeatureFlags;
import util.holder.CacheKey;
import util.holder.DefaultHolder;
import util.core.auth.biometric.CardResultCode;

public class VerificationRouter {

    private static int stateA;
    private static final String TAG = "";
    private static int stateB;

    public void execute() {
        int n = stateA;
        stateB = ((n & 7) + (n | 7)) % 128;
        PaymentState paymentState = (PaymentState) DefaultHolder.getDefault().get(CacheKey.KEY_PAYMENT_STATE).getValue();
        check: {
            if (paymentState != PaymentState.INITIAL) {
                int next = stateB + 117;
                stateA = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                if (paymentState != PaymentState.PENDING) {
                    break check;
                }
            }
            CHVerificationMethod method = (CHVerificationMethod) DefaultHolder.getDefault().get(CacheKey.KEY_CV_METHOD).getValue();
            switch (method) {
                case BIOMETRICS:
                case DEVICE_KEYGUARD: {
                    this.sendResult();
                    int n2 = stateA;
                    stateB = ((n2 ^ 51) + ((n2 & 51) << 1)) % 128;
                    break;
                }
                default:
                    break;
            }
        }
        n = stateA;
        int n5 = (n & 9) + (n | 9);
        stateB = n5 % 128;
        if (n5 % 2 == 0) {
            int trap = 67 / 0;
        }
    }

    private void sendResult() {
        SignedKeyHolder signedKeyHolder = (SignedKeyHolder) DefaultHolder.getDefault().get(CacheKey.KEY_SIGNED_KEY).getValue();
        signedKeyHolder.getKeyInfo();
        PaymentEventLogger paymentEventLogger = new PaymentEventLogger();
        if (signedKeyHolder.getKeyInfo() == CardResultCode.PRIMARY) {
            int n2 = stateA;
            stateB = (((n2 | 11) << 1) - (n2 ^ 11)) % 128;
            if (FeatureFlags.isEnabled()) {
                ChannelFlags channelFlags = new ChannelFlags(false, false);
                paymentEventLogger.handle(channelFlags);
                int n3 = stateA;
                stateB = (n3 + 21) % 128;
            } else {
                ChannelFlags channelFlags = new ChannelFlags(true, ErrorFactory.getCode());
                paymentEventLogger.handle(channelFlags);
            }
        } else if (signedKeyHolder.getKeyInfo() == CardResultCode.FALLBACK) {
            ChannelFlags channelFlags = new ChannelFlags(false, false);
            paymentEventLogger.handle(channelFlags);
        }
    }

    static {
        stateB = 1;
        int n = stateA + 105;
        stateB = n % 128;
        if (n % 2 == 0) {
            throw null;
        }
    }
}
