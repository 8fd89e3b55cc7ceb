// Stand-in for
// at.privatra.sdk.token.hms.libraries.org.spongycastle.openssl.jcajce.Lib__JcaPEMWriter (the token
// SDK's copy of a bouncycastle class): handed on to the served org.bouncycastle library.
package at.privatra.sdk.token.hms.libraries.org.spongycastle.openssl.jcajce;

import org.bouncycastle.openssl.jcajce.JcaPEMWriter;

import java.io.Writer;

public class Lib__JcaPEMWriter extends JcaPEMWriter {
    public Lib__JcaPEMWriter(Writer out) {
        super(out);
    }
}
