// Stand-in for com.torderix.sdk.qrcode.core.offline.generator.QrCodeGenerator (the partner's
// ride-code SDK): the base of the offline ride-code generators, with the time, random and hex
// helpers they share.
package com.torderix.sdk.qrcode.core.offline.generator;

import com.torderix.sdk.qrcode.crypto.Codec;
import com.torderix.sdk.qrcode.crypto.HexCodec;
import com.torderix.sdk.qrcode.crypto.LogUtil2;
import com.torderix.sdk.qrcode.crypto.Sm2Util;
import com.torderix.sdk.qrcode.entity.CertInfo;
import com.torderix.sdk.qrcode.entity.QrCodeResult;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.Locale;

public abstract class QrCodeGenerator {
    private static final SecureRandom RANDOM = new SecureRandom();

    public abstract QrCodeResult generate(CertInfo certInfo);

    /**
     * Signs the code data (hex) with the user's key (Base64): SM2 with the user id when the
     * algorithm is "sm2" (any case), else SHA256withRSA. The signature comes back in upper-case
     * hex; null when signing fails.
     */
    protected String sign(String algorithm, String userId, String hexData, String privateKey, String publicKey) {
        if ("sm2".equalsIgnoreCase(algorithm)) {
            return sign(hexData, userId, publicKey, privateKey);
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Codec.decode(privateKey, 2))));
            signature.update(HexCodec.hexToBytes(hexData));
            return HexCodec.bytesToHex(signature.sign());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil2.error("rsa sign failed", e);
            return null;
        }
    }

    /** SM2 signature of the code data (hex) under the user's private key (Base64) and id. */
    protected String sign(String hexData, String userId, String publicKey, String privateKey) {
        byte[] signature = Sm2Util.sm2SignBytes(HexCodec.hexToBytes(hexData), Codec.decode(privateKey, 2),
                (userId == null ? "" : userId).getBytes(StandardCharsets.UTF_8));
        return signature == null ? null : HexCodec.bytesToHex(signature);
    }

    /** The moment the code is made: now. */
    protected Date parseCreateDate(CertInfo certInfo) {
        return new Date();
    }

    /** Milliseconds since the epoch, as text. */
    protected String currentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    protected String randomDigits(int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }

    /** Seconds since the epoch. */
    protected int toUnixTime(Date date) {
        return (int) (date.getTime() / 1000L);
    }

    protected int toUnixTimeSeconds(Date date) {
        return toUnixTime(date);
    }

    /** The value in upper-case hex, left-padded with zeros to the given number of bytes. */
    protected String padHex(long value, int bytes) {
        String hex = Long.toHexString(value & (bytes >= 8 ? -1L : (1L << (8 * bytes)) - 1)).toUpperCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length(); i < bytes * 2; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }
}
