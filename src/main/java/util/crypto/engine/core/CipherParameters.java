package util.crypto.engine.core;

// Key and parameter objects of the AEAD code; usable wherever the other CipherParameters forms are.
public interface CipherParameters extends util.crypto.core.base.CipherParameters {
}
