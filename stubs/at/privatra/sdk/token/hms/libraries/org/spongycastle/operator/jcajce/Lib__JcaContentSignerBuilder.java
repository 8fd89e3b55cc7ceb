// Stand-in for
// at.privatra.sdk.token.hms.libraries.org.spongycastle.operator.jcajce.Lib__JcaContentSignerBuilder
// (the token SDK's copy of a bouncycastle class): handed on to the served org.bouncycastle library.
package at.privatra.sdk.token.hms.libraries.org.spongycastle.operator.jcajce;

import at.privatra.sdk.token.hms.libraries.org.spongycastle.operator.Lib__ContentSigner;
import at.privatra.sdk.token.hms.libraries.org.spongycastle.operator.Lib__OperatorCreationException;

import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.security.PrivateKey;

public class Lib__JcaContentSignerBuilder {
    private final JcaContentSignerBuilder builder;

    public Lib__JcaContentSignerBuilder(String signatureAlgorithm) {
        builder = new JcaContentSignerBuilder(signatureAlgorithm);
    }

    public Lib__ContentSigner build(PrivateKey key) throws Lib__OperatorCreationException {
        try {
            return new Lib__ContentSigner(builder.build(key));
        } catch (OperatorCreationException e) {
            throw new Lib__OperatorCreationException(e.getMessage(), e);
        }
    }
}
