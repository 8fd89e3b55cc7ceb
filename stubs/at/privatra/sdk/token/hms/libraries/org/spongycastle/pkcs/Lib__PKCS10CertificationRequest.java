// Stand-in for
// at.privatra.sdk.token.hms.libraries.org.spongycastle.pkcs.Lib__PKCS10CertificationRequest (the
// token SDK's copy of a bouncycastle class): handed on to the served org.bouncycastle library.
package at.privatra.sdk.token.hms.libraries.org.spongycastle.pkcs;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.io.IOException;

public class Lib__PKCS10CertificationRequest {
    private final PKCS10CertificationRequest request;

    public Lib__PKCS10CertificationRequest(PKCS10CertificationRequest request) {
        this.request = request;
    }

    public byte[] getEncoded() throws IOException {
        return request.getEncoded();
    }
}
