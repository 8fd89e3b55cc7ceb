/*
 * Turns bytes into text in three ways: Android Base64 without line wrapping, lowercase hex via
 * Bouncy Castle, and raw UTF-8 decoding. NO_WRAP keeps the Base64 text free of newlines. Neither
 * Base64 nor hex uses "-" or ":", so the fields separate cleanly when CipherTextCodec.DEFAULT
 * splits its text form.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.util.encoders.Hex;

public interface Encoder
{
    public static final Encoder base64Encoder = new Encoder() {
        @Override
        public String encode(final byte[] array) throws CodecException {
            return Base64.encodeToString(array, Base64.NO_WRAP);
        }
    };
    public static final Encoder hexEncoder = new Encoder() {
        @Override
        public String encode(final byte[] array) throws CodecException {
            // A null array gives null instead of an exception.
            return (array == null) ? null : Hex.toHexString(array);
        }
    };
    public static final Encoder rawEncoder = new Encoder() {
        @Override
        public String encode(final byte[] bytes) throws CodecException {
            // Used for decrypted plaintext; bytes that are not valid UTF-8 are replaced rather
            // than rejected.
            return new String(bytes, StandardCharsets.UTF_8);
        }
    };
    
    String encode(final byte[] bytes) throws CodecException;
}
