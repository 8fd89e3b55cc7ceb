package util.crypto.core.base;

import java.util.Arrays;

// Buffers input to whole blocks of the underlying block cipher.
public abstract class BufferedCipherBase {
    protected byte[] buf;
    protected int bufOff;
    protected boolean forEncryption;
    protected BlockCipherEngine cipher;

    public int getBlockSize() {
        return cipher.getBlockSize();
    }

    public void reset() {
        Arrays.fill(buf, (byte) 0);
        bufOff = 0;
        cipher.reset();
    }

    public abstract void init(boolean forEncryption, CipherParameters params) throws IllegalArgumentException;

    public abstract int getUpdateOutputSize(int len);

    public abstract int getOutputSize(int len);

    public abstract int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff)
            throws DataLengthException, IllegalStateException;

    public abstract int doFinal(byte[] out, int outOff)
            throws DataLengthException, IllegalStateException, CipherDataException;
}
