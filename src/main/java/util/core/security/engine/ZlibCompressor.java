package util.core.security.engine;

import org.bouncycastle.crypto.digests.SHA256Digest;

// The digest the session key derivation runs on (AesCipherSession): SHA-256.
public class ZlibCompressor extends SHA256Digest {
}
