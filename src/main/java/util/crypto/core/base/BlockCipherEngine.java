package util.crypto.core.base;

// A block cipher processing one block at a time.
public interface BlockCipherEngine {
    void init(boolean forEncryption, CipherParameters params) throws IllegalArgumentException;

    int getBlockSize();

    int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataLengthException, IllegalStateException;

    void reset();
}
