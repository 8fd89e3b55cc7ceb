/*
 * Converts a CipherText to and from its text form "encrypt{index}-{prefix}{id}-{iv}:{data}", with
 * the IV and data encoded by the given Encoder or Decoder. DEFAULT writes that form during
 * encryption and parses it back into the CipherText shared with a decrypt handler, finding the
 * algorithm through SecurityAlgMap. Raw byte output joins the IV and the data, but DEFAULT does
 * not accept raw bytes as input.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import com.huawei.secure.android.common.util.SafeString;

public interface CipherTextCodec
{
    public static final CipherTextCodec DEFAULT = new CipherTextCodec() {
        @Override
        public String encodeText(final CipherText cipherText, final Encoder encoder) throws CodecException {
            final String index = cipherText.getIndex();
            final byte id = cipherText.getAlg().getId();
            final String prefix = cipherText.getAlg().getPrefix();
            final String encodedData = encoder.encode(cipherText.getCipherData());
            // Without an IV, the ":" part is dropped: index "0", prefix "AES", id 1 and data "ab"
            // give "encrypt0-AES1-ab".
            if (PetalPaySecureUtil.isEmpty(cipherText.getIv())) {
                return "encrypt" + index + "-" + prefix + id + "-" + encodedData;
            }
            final String encodedIv = encoder.encode(cipherText.getIv());
            // AES with id 0 is written without the id, e.g. "encrypt0-AES-iv:data"; parseAlg
            // restores the id by trying "AES0".
            if (id == 0 && "AES".equals(prefix)) {
                return "encrypt" + index + "-" + prefix + "-" + encodedIv + ":" + encodedData;
            }
            return "encrypt" + index + "-" + prefix + id + "-" + encodedIv + ":" + encodedData;
        }
        
        @Override
        public void decodeText(final String s, final Decoder decoder, final CipherText cipherText) throws CodecException {
            if (PetalPaySecureUtil.isBlank(s, true)) {
                throw new CodecException("Cipher string is empty.");
            }
            if (!s.startsWith("encrypt")) {
                throw new CodecException("Cipher string don't start with encrypt.");
            }
            // Strips the 7 characters of "encrypt" and splits on "-", so "encrypt0-AES1-aa:bb"
            // gives ["0", "AES1", "aa:bb"]. Any other number of parts, such as from an index
            // containing "-", is rejected.
            final String[] split = SafeString.substring(s, 7).split("-");
            if (split.length != 3) {
                throw new CodecException("Cipher string is not encrypt{index}-AES{key}-xxxx format");
            }
            cipherText.setIndex(split[0]);
            cipherText.setAlg(this.parseAlg(split[1]));
            // Text before the first ":" is the IV and the next part is the data; without ":", the
            // whole field is data and the IV stays unset.
            if (split[2].contains(":")) {
                final String[] ivAndData = split[2].split(":");
                cipherText.setIv(decoder.decode(ivAndData[0]));
                cipherText.setCipherData(decoder.decode(ivAndData[1]));
            }
            else {
                cipherText.setCipherData(decoder.decode(split[2]));
            }
        }
        
        @Override
        public byte[] toBytes(final CipherText cipherText) throws CodecException {
            // Without an IV, the encrypted bytes are returned alone; otherwise the IV comes first,
            // so a 12-byte IV and 20 data bytes give 32 bytes.
            if (cipherText.getIv() == null || cipherText.getIv().length == 0) {
                return cipherText.getCipherData();
            }
            return ByteUtil.concat(cipherText.getIv(), cipherText.getCipherData());
        }
        
        @Override
        public void setBytes(final byte[] array, final CipherText cipherText) throws CodecException {
            // Always fails, so this codec cannot turn raw bytes back into a CipherText.
            throw new CodecException("WalletAesTextCodec don't support this method now.");
        }
        
        // Inputs under 3 characters are rejected. Otherwise the name is looked up as is and then
        // with "0" appended, so "AES" can match an "AES0" entry; if both lookups fail, the second
        // lookup's result is returned as is.
        public final SecurityAlg parseAlg(final String input) throws CodecException {
            if (input.length() < 3) {
                throw new CodecException("Cipher string is not AES* or SM4 format in middle.");
            }
            SecurityAlg securityAlg = SecurityAlgMap.lookup(input);
            if (securityAlg == null) {
                securityAlg = SecurityAlgMap.lookup(input + "0");
            }
            return securityAlg;
        }
    };
    
    byte[] toBytes(final CipherText cipherText) throws CodecException;
    
    void setBytes(final byte[] bytes, final CipherText cipherText) throws CodecException;
    
    String encodeText(final CipherText cipherText, final Encoder encoder) throws CodecException;
    
    void decodeText(final String text, final Decoder decoder, final CipherText cipherText) throws CodecException;
}
