package util.core.security.hash;

import org.bouncycastle.crypto.macs.HMac;

import util.core.security.engine.ZlibCompressor;

// HMAC over the session key derivation's digest.
public class HashWrapper extends HMac {
    public HashWrapper(ZlibCompressor digest) {
        super(digest);
    }
}
