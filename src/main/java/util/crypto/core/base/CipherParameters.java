package util.crypto.core.base;

// Marker of the key and parameter objects handed to a block cipher's init.
public interface CipherParameters {
}
