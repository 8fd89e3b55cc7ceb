package util.core.crypto.modes;

import java.util.Arrays;

import util.crypto.aead.WrappedSource;
import util.crypto.core.base.BlockCipherEngine;
import util.crypto.core.base.CipherParameters;

// Cipher block chaining over a block cipher; the IV comes with the key in a WrappedSource.
public class CbcBlockCipher implements BlockCipherEngine {
    private final BlockCipherEngine cipher;
    private final int blockSize;
    private byte[] iv;
    private byte[] chain;
    private boolean encrypting;

    public CbcBlockCipher(BlockCipherEngine cipher) {
        this.cipher = cipher;
        this.blockSize = cipher.getBlockSize();
        this.iv = new byte[blockSize];
        this.chain = new byte[blockSize];
    }

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        encrypting = forEncryption;
        if (params instanceof WrappedSource) {
            WrappedSource source = (WrappedSource) params;
            byte[] data = source.getData();
            if (data.length != blockSize) {
                throw new IllegalArgumentException("IV length must equal the block size");
            }
            iv = data.clone();
            params = source.getSource();
        }
        reset();
        if (params != null) {
            cipher.init(forEncryption, params);
        }
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        if (encrypting) {
            for (int i = 0; i < blockSize; i++) {
                chain[i] ^= in[inOff + i];
            }
            int length = cipher.processBlock(chain, 0, out, outOff);
            System.arraycopy(out, outOff, chain, 0, blockSize);
            return length;
        }
        byte[] next = Arrays.copyOfRange(in, inOff, inOff + blockSize);
        int length = cipher.processBlock(in, inOff, out, outOff);
        for (int i = 0; i < blockSize; i++) {
            out[outOff + i] ^= chain[i];
        }
        chain = next;
        return length;
    }

    @Override
    public void reset() {
        chain = iv.clone();
        cipher.reset();
    }
}
