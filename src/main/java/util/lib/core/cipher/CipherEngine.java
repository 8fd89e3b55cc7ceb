package util.lib.core.cipher;

import util.crypto.engine.core.CipherParameters;

// A cipher that takes a whole message at once: set up for one direction with a key, then fed the message.
public interface CipherEngine {
    void init(boolean forEncryption, CipherParameters params);

    byte[] process(byte[] in, int inOff, int inLen) throws CipherDataException;
}
