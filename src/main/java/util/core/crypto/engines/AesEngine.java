package util.core.crypto.engines;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import util.crypto.aead.ByteSource;
import util.crypto.core.base.BlockCipherEngine;
import util.crypto.core.base.CipherParameters;
import util.crypto.core.base.DataLengthException;

// AES block cipher; hands each block on to the platform's AES.
public class AesEngine implements BlockCipherEngine {
    private static final int BLOCK_SIZE = 16;
    private Cipher cipher;

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        byte[] key;
        if (params instanceof ByteSource) {
            key = ((ByteSource) params).getData();
        } else if (params instanceof util.http.callback.ByteSource) {
            key = ((util.http.callback.ByteSource) params).getData();
        } else {
            throw new IllegalArgumentException("AES needs a key");
        }
        try {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key, "AES"));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    @Override
    public int getBlockSize() {
        return BLOCK_SIZE;
    }

    @Override
    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        if (cipher == null) {
            throw new IllegalStateException("AES not initialised");
        }
        if (inOff + BLOCK_SIZE > in.length || outOff + BLOCK_SIZE > out.length) {
            throw new DataLengthException("buffer too short");
        }
        try {
            return cipher.update(in, inOff, BLOCK_SIZE, out, outOff);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public void reset() {
    }
}
