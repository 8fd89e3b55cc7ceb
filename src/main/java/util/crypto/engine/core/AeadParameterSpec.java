package util.crypto.engine.core;

// Parameters of an AEAD cipher: key, nonce, associated data and tag length.
public interface AeadParameterSpec extends CipherParameters {
}
