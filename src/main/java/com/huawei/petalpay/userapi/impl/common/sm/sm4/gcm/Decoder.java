package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.util.encoders.Hex;

/**
 * Decoder The data decoder
 * 
 *
 */
public interface Decoder {
    /**
     * Decode string into raw bytes.
     * 
     * @param value input string.
     * @return result bytes
     */
    byte[] decode(String value) throws CodecException;

    /**
     * Hex String decoder<br>
     * <br>
     * <strong>NOTE:</strong><br>
     * not safe to protect secure data
     */
    Decoder HEX = new Decoder() {

        @Override
        public byte[] decode(String value) throws CodecException {
            // Malformed or odd-length input raises Bouncy Castle's unchecked DecoderException, not
            // CodecException.
            return Hex.decode(value);
        }
    };

    /**
     * Base64 decoder
     */
    Decoder BASE64 = new Decoder() {
        @Override
        public byte[] decode(String value) throws CodecException {
            // Malformed input yields null rather than an exception; NO_WRAP matches
            // Encoder.BASE64.
            return PetalPaySecureUtil.secureBase64Decode(value, Base64.NO_WRAP);
        }
    };

    /**
     * Take the string value as raw bytes
     * 
     * <br>
     * <strong>NOTE:</strong><br>
     * not safe to protect secure data
     */
    Decoder RAW_BYTES = new Decoder() {
        @Override
        public byte[] decode(String value) throws CodecException {
            // A null value throws NullPointerException.
            return value.getBytes(StandardCharsets.UTF_8);
        }
    };
}
