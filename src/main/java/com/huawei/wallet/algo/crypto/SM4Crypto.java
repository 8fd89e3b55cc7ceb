package com.huawei.wallet.algo.crypto;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4 with a 16-byte key, block by block (ECB) with PKCS#7 padding.
 */
public class SM4Crypto {
    public byte[] sm4Decrypt(byte[] key, byte[] data) throws ParameterException {
        return process(false, key, data);
    }

    private static byte[] process(boolean forEncryption, byte[] key, byte[] data) throws ParameterException {
        if (key == null || key.length != 16 || data == null) {
            throw new ParameterException("a 16-byte key and data are required");
        }
        BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(forEncryption, new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        try {
            int len = cipher.processBytes(data, 0, data.length, out, 0);
            len += cipher.doFinal(out, len);
            byte[] result = new byte[len];
            System.arraycopy(out, 0, result, 0, len);
            return result;
        } catch (DataLengthException | InvalidCipherTextException e) {
            throw new ParameterException("sm4 failed", e);
        }
    }
}
