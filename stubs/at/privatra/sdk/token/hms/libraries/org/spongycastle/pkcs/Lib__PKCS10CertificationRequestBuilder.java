// Stand-in for
// at.privatra.sdk.token.hms.libraries.org.spongycastle.pkcs.Lib__PKCS10CertificationRequestBuilder
// (the token SDK's copy of a bouncycastle class): handed on to the served org.bouncycastle library.
package at.privatra.sdk.token.hms.libraries.org.spongycastle.pkcs;

import at.privatra.sdk.token.hms.libraries.org.spongycastle.operator.Lib__ContentSigner;

import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;

public class Lib__PKCS10CertificationRequestBuilder {
    private final PKCS10CertificationRequestBuilder builder;

    protected Lib__PKCS10CertificationRequestBuilder(PKCS10CertificationRequestBuilder builder) {
        this.builder = builder;
    }

    public Lib__PKCS10CertificationRequest build(Lib__ContentSigner signer) {
        return new Lib__PKCS10CertificationRequest(builder.build(signer.unwrap()));
    }
}
