package util.payment.verification;

import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;

public interface VerificationFactory {

    Object create(CHVerificationMethod verificationMethod, Object... params);

}
