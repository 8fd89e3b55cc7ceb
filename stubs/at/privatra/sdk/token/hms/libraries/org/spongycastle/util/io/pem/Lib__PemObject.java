// Stand-in for at.privatra.sdk.token.hms.libraries.org.spongycastle.util.io.pem.Lib__PemObject (the
// token SDK's copy of a bouncycastle class): handed on to the served org.bouncycastle library.
package at.privatra.sdk.token.hms.libraries.org.spongycastle.util.io.pem;

import org.bouncycastle.util.io.pem.PemObject;

public class Lib__PemObject extends PemObject {
    public Lib__PemObject(String type, byte[] content) {
        super(type, content);
    }
}
