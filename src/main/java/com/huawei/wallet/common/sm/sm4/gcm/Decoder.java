/*
 * Turns text back into bytes for decryption in three ways: Base64 through the secure-util decode
 * with flag 2, hex through Bouncy Castle's Hex, and raw UTF-8. These mirror the Encoder constants.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.util.encoders.Hex;

public interface Decoder
{
    public static final Decoder base64Decoder = new Decoder() {
        @Override
        public byte[] decode(final String s) throws CodecException {
            return PetalPaySecureUtil.secureBase64Decode(s, 2);
        }
    };
    public static final Decoder hexDecoder = new Decoder() {
        @Override
        public byte[] decode(final String s) throws CodecException {
            // Bouncy Castle reports malformed hex as an unchecked exception rather than a
            // CodecException.
            return Hex.decode(s);
        }
    };
    public static final Decoder rawDecoder = new Decoder() {
        @Override
        public byte[] decode(final String s) throws CodecException {
            return s.getBytes(StandardCharsets.UTF_8);
        }
    };
    
    byte[] decode(final String input) throws CodecException;
}
