// Stand-in for
// at.privatra.sdk.token.hms.libraries.org.spongycastle.pkcs.jcajce.Lib__JcaPKCS10CertificationRequestBuilder
// (the token SDK's copy of a bouncycastle class): handed on to the served org.bouncycastle library.
package at.privatra.sdk.token.hms.libraries.org.spongycastle.pkcs.jcajce;

import at.privatra.sdk.token.hms.libraries.org.spongycastle.pkcs.Lib__PKCS10CertificationRequestBuilder;

import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.security.PublicKey;

import javax.security.auth.x500.X500Principal;

public class Lib__JcaPKCS10CertificationRequestBuilder extends Lib__PKCS10CertificationRequestBuilder {
    public Lib__JcaPKCS10CertificationRequestBuilder(X500Principal subject, PublicKey publicKey) {
        super(new JcaPKCS10CertificationRequestBuilder(subject, publicKey));
    }
}
