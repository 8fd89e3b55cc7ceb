package util.lib.core.modes;

import java.security.MessageDigest;

import util.crypto.aead.RandomSourceWrapper;
import util.crypto.core.base.BlockCipherEngine;
import util.crypto.engine.core.CipherParameters;
import util.lib.core.cipher.CipherDataException;
import util.lib.core.cipher.CipherEngine;

// RFC 3394 key wrap over a 16-byte block engine: whole messages of 8-byte blocks, with an integrity check on unwrap.
public class CipherAdapter implements CipherEngine {
    private static final byte[] IV = {(byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6,
            (byte) 0xa6, (byte) 0xa6, (byte) 0xa6, (byte) 0xa6};
    private final BlockCipherEngine engine;
    private boolean wrapping;

    public CipherAdapter(BlockCipherEngine engine) {
        this.engine = engine;
    }

    @Override
    public void init(boolean forEncryption, CipherParameters params) {
        wrapping = forEncryption;
        if (params instanceof RandomSourceWrapper) {
            params = ((RandomSourceWrapper) params).getSource();
        }
        engine.init(forEncryption, params);
    }

    @Override
    public byte[] process(byte[] in, int inOff, int inLen) throws CipherDataException {
        if (inLen % 8 != 0 || inLen < (wrapping ? 8 : 16)) {
            throw new CipherDataException("wrap data must be a multiple of 8 bytes");
        }
        return wrapping ? wrap(in, inOff, inLen) : unwrap(in, inOff, inLen);
    }

    private byte[] wrap(byte[] in, int inOff, int inLen) {
        int n = inLen / 8;
        byte[] block = new byte[inLen + 8];
        byte[] buf = new byte[16];
        System.arraycopy(IV, 0, block, 0, 8);
        System.arraycopy(in, inOff, block, 8, inLen);
        for (int j = 0; j != 6; j++) {
            for (int i = 1; i <= n; i++) {
                System.arraycopy(block, 0, buf, 0, 8);
                System.arraycopy(block, 8 * i, buf, 8, 8);
                engine.processBlock(buf, 0, buf, 0);
                xorCounter(buf, n * j + i);
                System.arraycopy(buf, 0, block, 0, 8);
                System.arraycopy(buf, 8, block, 8 * i, 8);
            }
        }
        return block;
    }

    private byte[] unwrap(byte[] in, int inOff, int inLen) throws CipherDataException {
        int n = inLen / 8 - 1;
        byte[] block = new byte[inLen - 8];
        byte[] a = new byte[8];
        byte[] buf = new byte[16];
        System.arraycopy(in, inOff, a, 0, 8);
        System.arraycopy(in, inOff + 8, block, 0, inLen - 8);
        for (int j = 5; j >= 0; j--) {
            for (int i = n; i >= 1; i--) {
                System.arraycopy(a, 0, buf, 0, 8);
                System.arraycopy(block, 8 * (i - 1), buf, 8, 8);
                xorCounter(buf, n * j + i);
                engine.processBlock(buf, 0, buf, 0);
                System.arraycopy(buf, 0, a, 0, 8);
                System.arraycopy(buf, 8, block, 8 * (i - 1), 8);
            }
        }
        if (!MessageDigest.isEqual(a, IV)) {
            throw new CipherDataException("checksum failed");
        }
        return block;
    }

    private static void xorCounter(byte[] buf, int t) {
        for (int k = 1; t != 0; k++) {
            buf[8 - k] ^= (byte) t;
            t >>>= 8;
        }
    }
}
