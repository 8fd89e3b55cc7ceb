/*
 * Runs AES through the Bouncy Castle provider on hex-string keys and data. It offers raw CBC
 * encryption or decryption without padding, and an AES-CMAC truncated to a chosen byte length.
 */
package com.huawei.wallet.digitalkey.hce.utils;

import java.security.Security;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

public class AesCryptographic {
    static {
        // Registers the provider only when it is absent, because cbcNoPadding requests it by name
        // and would fail without it.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    public static String cbcNoPadding(String key, String data, byte[] iv, boolean enc) throws Exception {
        byte[] keyData = Hex.decode(key);
        SecretKeySpec keySpec = new SecretKeySpec(keyData, "AES");
        // With NoPadding the decoded data must be whole 16-byte blocks and the IV must be 16
        // bytes, or the cipher throws; the result is lowercase hex.
        Cipher aesCipher = Cipher.getInstance("AES/CBC/NoPadding", BouncyCastleProvider.PROVIDER_NAME);
        IvParameterSpec ivParam = new IvParameterSpec(iv);
        if (enc) {
            aesCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParam);
        } else {
            aesCipher.init(Cipher.DECRYPT_MODE, keySpec, ivParam);
        }
        return Hex.toHexString(aesCipher.doFinal(Hex.decode(data)));
    }

    public static String getAesCMac(String key, String data, int macLen) {
        // macLen is given in bytes and converted to bits, and a value above 16 makes the
        // constructor throw; the tag is returned as uppercase hex.
        CMac cMac = new CMac(new AESEngine(), macLen * 8);
        cMac.init(new KeyParameter(Hex.decode(key)));
        byte[] message = Hex.decode(data);
        cMac.update(message, 0, message.length);
        byte[] cmac = new byte[macLen];
        cMac.doFinal(cmac, 0);
        return Hex.toHexString(cmac).toUpperCase(Locale.ENGLISH);
    }
}
