/*
 * Stand-in for the platform vendor's secure-utility library: the javax.crypto call shared by
 * its AES-GCM and AES-CBC helpers.
 */
package com.huawei.secure.android.common.encrypt.aes;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Aes {
    private Aes() {
    }

    static byte[] run(String transformation, int mode, byte[] key, AlgorithmParameterSpec spec, byte[] data)
            throws GeneralSecurityException {
        if (key == null || key.length == 0 || data == null) {
            throw new GeneralSecurityException("no key or data");
        }
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, new SecretKeySpec(key, "AES"), spec);
        return cipher.doFinal(data);
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
