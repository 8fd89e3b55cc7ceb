package util.crypto3;

import java.security.Signature;

import util.core.auth.biometric.CardResultCode;

public class SignedKeyHolder {
    private static final String EMPTY = "";
    private static int savedIndex;
    private static int index;

    static {
        index = 1;
        int encoded = savedIndex + 61;
        index = encoded % 128;
        if (encoded % 2 == 0) {
            int fault = 69 / 0;
        }
    }
    private CardResultCode keyInfo = null;

    private Signature signature = null;

    private byte[] payload = null;

    public CardResultCode getKeyInfo() {
        int original = savedIndex;
        int encoded = original + 83;
        index = encoded % 128;
        CardResultCode returned;
        if (encoded % 2 == 0) {
            returned = keyInfo;
            int fault = 28 / 0;
        } else {
            returned = keyInfo;
        }
        encoded = original + 109;
        index = encoded % 128;
        return returned;
    }

    public void setSignature(Signature signed) {
        int original = savedIndex;
        int encoded = (original ^ 105) + ((original & 105) << 1);
        index = encoded % 128;
        signature = signed;
        if (encoded % 2 == 0) {
            int fault = 3 / 0;
        }
        savedIndex = (((index | 57) << 1) - (index ^ 57)) % 128;
    }

    public void setKeyInfo(CardResultCode code) {
        int original = index;
        savedIndex = ((original ^ 103) + ((original & 103) << 1)) % 128;
        keyInfo = code;
        int encoded = savedIndex + 125;
        index = encoded % 128;
        if (encoded % 2 == 0) {
            throw null;
        }
    }

    public Signature getSignature() {
        int original = savedIndex;
        int encoded = (original & 109) + (original | 109);
        index = encoded % 128;
        if (encoded % 2 == 0) {
            throw null;
        }
        return signature;
    }

}
