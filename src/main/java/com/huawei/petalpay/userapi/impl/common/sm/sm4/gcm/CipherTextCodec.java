/*
 * Converts CipherText to and from serialized forms. The string form produced by WALLET_SYS is
 * "encrypt<keyIndex>-<prefix><id>-<iv>:<cipher>", with encoding done by the supplied Encoder or
 * Decoder. The byte form is the IV followed by the cipher bytes. WALLET_SYS does not support
 * decoding the byte form.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import com.huawei.secure.android.common.util.SafeString;

/**
 * CipherText codec interface.
 */
public interface CipherTextCodec {
    void decode(String content, Decoder decoder, CipherText cipherText) throws CodecException;

    void decode(byte[] content, CipherText cipherText) throws CodecException;

    String encode(CipherText cipherText, Encoder encoder) throws CodecException;

    byte[] encode(CipherText cipherText) throws CodecException;

    /**
     * codec format:
     * encrypt(keyIndex)-securityAlg(algId)-encode(iv):encode(cipher)
     * encrypt(keyIndex)-securityAlgNoId(prefix)-encode(iv):encode(cipher)
     */
    CipherTextCodec WALLET_SYS = new CipherTextCodec() {
        @Override
        public void decode(String content, Decoder decoder, CipherText cipherText) throws CodecException {
            // Input must be non-empty and start with "encrypt"; anything else is rejected before
            // parsing.
            if (PetalPaySecureUtil.isEmpty(content, true)) {
                throw new CodecException("Cipher string is empty.");
            } else if (!content.startsWith("encrypt")) {
                throw new CodecException("Cipher string don't start with encrypt.");
            } else {
                // The 7 characters of "encrypt" are dropped and the rest is split on "-". For
                // example, "encrypt0-AES1-aa:bb" gives ["0", "AES1", "aa:bb"]. Exactly three parts
                // are required.
                String[] tupleDatas = SafeString.substring(content, 7).split("-");
                if (tupleDatas.length != 3) {
                    throw new CodecException("Cipher string is not encrypt{index}-AES{key}-xxxx format");
                } else {
                    cipherText.setKeyIndex(tupleDatas[0]);
                    // The lookup can yield null; decode stores it without checking.
                    cipherText.setAlgId(this.getSecurityAlg(tupleDatas[1]));
                    byte[] cipherBytes;
                    // With ":", the first part is the IV and the second is the cipher. Without it,
                    // only the cipher bytes are set, and any IV already in the CipherText is kept.
                    if (tupleDatas[2].contains(":")) {
                        String[] ivCipherBytesBase64 = tupleDatas[2].split(":");
                        cipherText.setIvBytes(decoder.decode(ivCipherBytesBase64[0]));
                        cipherBytes = decoder.decode(ivCipherBytesBase64[1]);
                        cipherText.setCipherBytes(cipherBytes);
                    } else {
                        cipherBytes = decoder.decode(tupleDatas[2]);
                        cipherText.setCipherBytes(cipherBytes);
                    }

                }
            }
        }

        @Override
        public void decode(byte[] content, CipherText cipherText) throws CodecException {
            throw new CodecException("WalletAesTextCodec don't support this method now.");
        }

        @Override
        public byte[] encode(CipherText cipherText) throws CodecException {
            // The IV is prepended when present. For example, a 12-byte IV and 116 cipher bytes
            // give 128 bytes. A null or empty IV returns the cipher bytes alone.
            return cipherText.getIvBytes() != null && cipherText.getIvBytes().length != 0 ?
                    ByteUtil.concatenate(cipherText.getIvBytes(), cipherText.getCipherBytes()) : cipherText.getCipherBytes();
        }

        @Override
        public String encode(CipherText cipherText, Encoder encoder) throws CodecException {
            // The id byte is written in decimal. AES_GCM gives "encrypt0-AES1-iv:ct". With an IV,
            // AES_CBC (id 0, prefix "AES") omits the digit and gives "encrypt0-AES-iv:ct".
            String keyIndex = cipherText.getKeyIndex();
            byte algId = cipherText.getAlgId().getId();
            String prefix = cipherText.getAlgId().getPrefix();
            String cipherBase64 = encoder.encode(cipherText.getCipherBytes());
            if (PetalPaySecureUtil.isEmpty(cipherText.getIvBytes())) {
                return "encrypt" + keyIndex + "-" + prefix + algId + "-" + cipherBase64;
            } else {
                String ivBase64 = encoder.encode(cipherText.getIvBytes());
                return algId == 0 && "AES".equals(prefix)
                        ? "encrypt" + keyIndex + "-" + prefix + "-" + ivBase64 + ":" + cipherBase64
                        : "encrypt" + keyIndex + "-" + prefix + algId + "-" + ivBase64 + ":" + cipherBase64;
            }
        }

        private SecurityAlg getSecurityAlg(String prefix) throws CodecException {
            // The algorithm token must be at least 3 characters long.
            if (prefix.length() < 3) {
                throw new CodecException("Cipher string is not AES* or SM4 format in middle.");
            } else {
                // The exact token is tried first, then the token with "0" appended, so the bare
                // "AES" written for id 0 is retried as "AES0". The result is null if neither is
                // found.
                SecurityAlg securityAlg = SecurityAlgMap.findAlg(prefix);
                if (securityAlg == null) {
                    securityAlg = SecurityAlgMap.findAlg(prefix + "0");
                }
                return securityAlg;
            }
        }
    };
}
