// Stand-in for at.privatra.sdk.token.hms.libraries.org.spongycastle.operator.Lib__ContentSigner
// (the token SDK's copy of a bouncycastle class): handed on to the served org.bouncycastle library.
package at.privatra.sdk.token.hms.libraries.org.spongycastle.operator;

import org.bouncycastle.operator.ContentSigner;

public class Lib__ContentSigner {
    final ContentSigner signer;

    public Lib__ContentSigner(ContentSigner signer) {
        this.signer = signer;
    }

    public ContentSigner unwrap() {
        return signer;
    }
}
