package util.core.security.derive;

import org.bouncycastle.crypto.generators.HKDFBytesGenerator;
import org.bouncycastle.crypto.params.HKDFParameters;

import util.core.security.hash.HashWrapper;
import util.crypto.aead.AeadParameters;

/**
 * Derives key bytes (HKDF, RFC 5869) over the HMAC's digest: the parameters' key is the input key
 * material, their nonce the salt and their associated data the info.
 */
public class ByteDeriver {
    private final HKDFBytesGenerator generator;

    public ByteDeriver(HashWrapper mac) {
        generator = new HKDFBytesGenerator(mac.getUnderlyingDigest());
    }

    public void init(AeadParameters params) {
        generator.init(new HKDFParameters(params.getKey(), params.getNonce(), params.getAssociatedData()));
    }

    public int doFinal(byte[] out, int offset, int length) {
        return generator.generateBytes(out, offset, length);
    }
}
