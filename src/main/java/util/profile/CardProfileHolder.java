package util.profile;

import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;

/**
 * How the card holder is verified for payments, as the card holder last set it up.
 */
public final class CardProfileHolder {
    public static final CardProfileHolder instance = new CardProfileHolder();

    private volatile CHVerificationMethod verificationMethod;

    private CardProfileHolder() {
    }

    public CHVerificationMethod getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(CHVerificationMethod method) {
        this.verificationMethod = method;
    }
}
