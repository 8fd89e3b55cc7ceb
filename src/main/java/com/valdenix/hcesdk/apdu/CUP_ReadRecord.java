/*
 * Serves READ RECORD commands for an emulated card from TLVs held in the transaction context. P1
 * is the record number and P2 follows the ISO 7816 form (SFI << 3) | 4, so 0x1C, 0x24 and 0x2C
 * select short file identifiers 3, 4 and 5. Each record is assembled in hex: the chosen TLVs are
 * concatenated, wrapped in the proprietary template with a BER length and followed by status word
 * 9000. Record 2 of SFI 3 is computed on each call. It patches the card authentication data with
 * the card transaction qualifiers, hashes terminal and card data with SHA-1 and signs the hash
 * with an RSA private key decrypted from stored card data. Any other record and SFI pair gets
 * 6985.
 */
package com.valdenix.hcesdk.apdu;

import com.bangcle.CryptoTool;
import com.valdenix.hcesdk.crypto.CryptoUtil2;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.util.ApduCommand;
import com.valdenix.hcesdk.util.HexUtil;
import com.valdenix.hcesdk.util.Tlv;
import com.valdenix.hcesdk.util.Tlv2;
import com.valdenix.hcesdk.util.TlvTag;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class CUP_ReadRecord extends ApduCommand {
    public static final String LOGTAG = "";

    /**
     * The array must hold at least four bytes, since P1 and P2 are read first. No branch checks
     * its TLVs for null, so a missing tag reaches the caller as a NullPointerException, not as a
     * status word.
     */
    public static byte[] process(TransactionContext transactionContext, byte[] apdu) {
        String apduCommand =  HexUtil.bytesToHex(apdu);
        // The patched card authentication data is written back into this map in record 2 of SFI 3,
        // and record 1 of SFI 5 reads from it.
        Map<TlvTag, Tlv2> mapCardTlvs = transactionContext.getTlvs();

        // SFI 3, record 1 sends signed static application data. Only its value hex is placed
        // inside the template, not its own tag and length.
        if(apdu[2] == (byte)0x01 && apdu[3] == (byte)0x1C) {
            Tlv tlvSignedStaticAppData = mapCardTlvs.get(TlvTag.SIGNED_STATIC_APPLICATION_DATA);
            TlvTag tableTag = TlvTag.EMV_PROPRIETARY_TEMPLATE;
            String signedStaticAppData = tlvSignedStaticAppData.getValueHex();
            byte[] bytes = HexUtil.hexToBytes(new StringBuffer().append(signedStaticAppData).toString());
            StringBuffer tlv70ForAFL = new StringBuffer().append(tableTag.hex);
            int iLength = bytes.length;
            byte bFirstLenByte = 0x00;
            // The byte count is sorted into length classes: up to 127 bytes uses the short form,
            // and classes 1, 2 and 3 cover up to 255, up to 65535 and larger counts. The switch
            // below turns the class into the length prefix.
            if (iLength <= 0x7F) {
                bFirstLenByte = (byte) 0x0;
            } else if (iLength <= 0xFF) {
                bFirstLenByte = (byte) 0x1;
            } else if (iLength <= 0xFFFF) {
                bFirstLenByte = (byte) 0x2;
            } else if (iLength <= 1677715) {
                bFirstLenByte = (byte) 0x3;
            }

            switch(bFirstLenByte){

                case 0x0://如果Length不够一个字节才用此区块
                    tlv70ForAFL.append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x1://如果Length需要1个字节来表示则用此方式编码，缺省表示可不用
                    tlv70ForAFL.append("").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x2://如果Length需要2个字节来表示则用此方式编码，缺省表示可不用
                    tlv70ForAFL.append("82").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x3://如果Length需要3个字节来表示则用此方式编码，缺省表示可不用
                    tlv70ForAFL.append("83").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x4://如果Length需要4个字节来表示则用此方式编码，缺省表示可不用
                    tlv70ForAFL.append("84").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;
            }
            // The content follows the template header, so the declared length covers exactly these
            // bytes.
            tlv70ForAFL.append(HexUtil.bytesToHex(bytes));
            // "9000" is appended as the success status word after the record data.
            return HexUtil.hexToBytes(tlv70ForAFL.toString() + "9000");
        }else if(apdu[2] == (byte)0x02 && apdu[3] == (byte)0x1C) {
            // Dynamic data authentication: sign the SHA-1 of the key material with the card's private key
            CardData cardData = transactionContext.getCardData();
            Tlv tlvUnpredicatblenumber = cardData.getTlvUnpredictableNumber();
            Tlv tlvCardTransactionAmount = cardData.getTlvAmountAuthorised();
            Tlv tlvTransactionCurrencyCode = cardData.getTlvTransactionCurrencyCode();

            Tlv tlvCardAuthenticationData = mapCardTlvs.get(TlvTag.CARD_AUTHENTICATION_DATA);
            // A fresh Tlv2 carries the same tag so the patched data can be stored back under
            // CARD_AUTHENTICATION_DATA.
            Tlv2 tlvModifiedCardAuthenticationData = new Tlv2();
            tlvModifiedCardAuthenticationData.tag = TlvTag.CARD_AUTHENTICATION_DATA;
            // shares the value array with the stored card authentication data
            tlvModifiedCardAuthenticationData.value = tlvCardAuthenticationData.value;
            Tlv tlvCardTransactionQualifiers = mapCardTlvs.get(TlvTag.CARD_TRANSACTION_QUALIFIERS);
            if (tlvCardTransactionQualifiers != null) {
                // Bytes 0 and 1 of the card transaction qualifiers overwrite bytes 5 and 6 of the
                // card authentication data. Because the value array is shared, the object first
                // read from the map changes too. The CTQ needs at least 2 bytes and the
                // authentication data at least 7, or arraycopy throws IndexOutOfBoundsException.
                // Without a CTQ, the stored data is hashed unchanged.
                System.arraycopy(tlvCardTransactionQualifiers.value, 0, tlvModifiedCardAuthenticationData.value, 5, 2);
                mapCardTlvs.put(TlvTag.CARD_AUTHENTICATION_DATA, tlvModifiedCardAuthenticationData);
                tlvCardAuthenticationData = tlvModifiedCardAuthenticationData;
            }

            // The results are discarded. Each call throws NullPointerException if the card data
            // lacks that TLV, which stops the method before any hashing.
            tlvUnpredicatblenumber.toString();
            tlvCardTransactionAmount.toString();
            tlvTransactionCurrencyCode.toString();


            // The concatenation order fixes the hashed input: unpredictable number, amount
            // authorised, transaction currency code, then the possibly patched card authentication
            // data. Changing this order changes the signature the terminal receives.
            String keymaterialCreation = "" + tlvUnpredicatblenumber.getValueHex() + tlvCardTransactionAmount.getValueHex() + tlvTransactionCurrencyCode.getValueHex() + tlvCardAuthenticationData.getValueHex();
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException exception) {
                exception.getMessage();
            }
            // SHA-1 yields 20 bytes, so shatemp1 holds 40 hex characters.
            String shatemp1 = "" + HexUtil.bytesToHex(messageDigest.digest(HexUtil.hexToBytes(keymaterialCreation))) + "";
            byte[] rsaSign = null;
            TlvTag resultTemplateTag = null;

            try {
                // After decryption, issuer key A is the hex form of a character string. The loop
                // turns each hex pair back into one character, so "4142" becomes "AB", and the
                // resulting string is the TDES key. The bound i < length - 1 skips an unpaired
                // final hex digit.
                String issuerKeyA = CryptoUtil2.decryptCardData(cardData.getGetIssuerKeyA());
                String issuerKeyB;
                StringBuilder stringBuilder = new StringBuilder();
                // hex string to characters
                for (int i = 0; i < (issuerKeyA.length() -1); i+=2){
                    String str = issuerKeyA.substring(i, i+2);
                    char charAscii = (char)(Integer.parseInt(str, 16));
                    stringBuilder.append(charAscii);
                }
                issuerKeyB = stringBuilder.toString();
                // The decrypted card TLVs are parsed into a local map, separate from mapCardTlvs,
                // and the private key is read from that local map.
                String encryptedTlv = CryptoUtil2.decryptCardData(cardData.getEncryptedTLVs());


                HashMap<TlvTag, Tlv> tlvDecryptedMap = new HashMap<>();
                TransactionContext.parseTLV(tlvDecryptedMap, encryptedTlv);

                Tlv tlvPrivKeyCard = tlvDecryptedMap.get(TlvTag.ICC_PRIVATE_KEY);
                String privKeyCard = tlvPrivKeyCard.getValueHex();
                // The private key value is TDES-decrypted with the character key built above, and
                // the third argument is passed as null.
                String decryptedCardPrivKey = HexUtil.bytesToHex(CryptoTool.tdesDecryptByteArr(HexUtil.hexToBytes(privKeyCard), issuerKeyB, null));
                String temp2 = "";
                boolean flagR = true;
                int count = 0;
                // strip the trailing 80/00 padding
                while (flagR){
                    temp2 = decryptedCardPrivKey.substring(decryptedCardPrivKey.length()-2-count,decryptedCardPrivKey.length()-count);
                    if(temp2.equalsIgnoreCase("80")||temp2.equalsIgnoreCase("00")){
                        count = count + 2;
                        flagR = true;
                    }else{
                        flagR = false;
                    }

                }
                // This keeps everything before the stripped bytes, and those bytes must be the
                // PKCS#8 DER encoding that KeyFactory parses below.
                temp2 = decryptedCardPrivKey.substring(0,decryptedCardPrivKey.length()-count);
                byte[] encoded = HexUtil.hexToBytes(temp2);
                try {
                    // Generate the private key from a PKCS#8 key spec
                    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(encoded);
                    PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);

                    // Sign the hash with raw RSA (no padding)
                    Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
                    rsa.init(Cipher.ENCRYPT_MODE, key);
                    rsaSign = rsa.doFinal(HexUtil.hexToBytes(shatemp1));
                    shatemp1 = HexUtil.bytesToHex(rsaSign);

                } catch (Exception e) {
                    // Any key-parsing or cipher exception is swallowed here: the signature hex is
                    // cleared and the response is still built.
                    shatemp1 = "";
                    e.getMessage();
                }

                // The tag is set after the inner try, so it is assigned whether signing succeeded
                // or not.
                resultTemplateTag = TlvTag.SIGNED_DYNAMIC_APPLICATION_DATA;
                rsaSign = HexUtil.hexToBytes(shatemp1);

            } catch (SQLException e) {
                e.printStackTrace();
            } catch (DBNotInitialisedException e) {
                e.printStackTrace();
            }




            // The inner TLV is built first: the signed dynamic application data tag, its length
            // and the signature bytes.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(resultTemplateTag.hex);
            int iLength = rsaSign.length;
            byte bFirstLenByte = 0x00;
            // For a 128-byte signature, 128 is greater than 0x7F, so class 1 applies. The prefix
            // becomes "81" followed by Integer.toHexString(128), which is "80".
            if (iLength <= 0x7F) {
                bFirstLenByte = (byte) 0x0;
            } else if (iLength <= 0xFF) {
                bFirstLenByte = (byte) 0x1;
            } else if (iLength <= 0xFFFF) {
                bFirstLenByte = (byte) 0x2;
            } else if (iLength <= 1677715) {
                bFirstLenByte = (byte) 0x3;
            }

            switch(bFirstLenByte){

                case 0x0://如果Length不够一个字节才用此区块
                    stringBuffer.append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x1://如果Length需要1个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("81").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x2://如果Length需要2个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("82").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x3://如果Length需要3个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("83").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x4://如果Length需要4个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("84").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;
            }
            stringBuffer.append(HexUtil.bytesToHex(rsaSign));
            // These bytes are the whole inner TLV, so the template length below counts the tag,
            // the length prefix and the signature.
            byte[] signedDataBytes = HexUtil.hexToBytes(new StringBuffer().append(stringBuffer.toString()).toString());

            // wrap the signed data in template 70
            TlvTag tableTag = TlvTag.EMV_PROPRIETARY_TEMPLATE;
            StringBuffer tlv70Str = new StringBuffer().append(tableTag.hex);
            int iTemplateLength = signedDataBytes.length;
            byte bTemplateLenByte = 0x00;
            // With a two-byte inner tag, the inner TLV is 2 + 2 + 128 = 132 bytes. That is class 1
            // again, giving "81" and "84" after the template tag.
            if (iTemplateLength <= 0x7F) {
                bTemplateLenByte = (byte) 0x0;
            } else if (iTemplateLength <= 0xFF) {
                bTemplateLenByte = (byte) 0x1;
            } else if (iTemplateLength <= 0xFFFF) {
                bTemplateLenByte = (byte) 0x2;
            } else if (iTemplateLength <= 1677715) {
                bTemplateLenByte = (byte) 0x3;
            }

            switch(bTemplateLenByte){

                case 0x0://如果Length不够一个字节才用此区块
                    tlv70Str.append(Tlv.padHex(Integer.toHexString(iTemplateLength)));
                    break;

                case 0x1://如果Length需要1个字节来表示则用此方式编码，缺省表示可不用
                    tlv70Str.append("81").append(Tlv.padHex(Integer.toHexString(iTemplateLength)));
                    break;

                case 0x2://如果Length需要2个字节来表示则用此方式编码，缺省表示可不用
                    tlv70Str.append("82").append(Tlv.padHex(Integer.toHexString(iTemplateLength)));
                    break;

                case 0x3://如果Length需要3个字节来表示则用此方式编码，缺省表示可不用
                    tlv70Str.append("83").append(Tlv.padHex(Integer.toHexString(iTemplateLength)));
                    break;

                case 0x4://如果Length需要4个字节来表示则用此方式编码，缺省表示可不用
                    tlv70Str.append("84").append(Tlv.padHex(Integer.toHexString(iTemplateLength)));
                    break;
            }
            tlv70Str.append(HexUtil.bytesToHex(signedDataBytes));
            // The response is the template, the signed data inside it and the status word 9000.
            return HexUtil.hexToBytes(tlv70Str.toString() + "9000");


        }else if(apdu[2] == (byte)0x03 && apdu[3] == (byte)0x1C) {
            // SFI 3, record 3 wraps the full ICC public key certificate TLV (tag, length and
            // value) inside the template.
            Tlv tlvICCPublicKeyCertificate = mapCardTlvs.get(TlvTag.ICC_PUBLIC_KEY_CERTIFICATE);
            TlvTag tableTag = TlvTag.EMV_PROPRIETARY_TEMPLATE;
            StringBuffer stringIssuerPub = new StringBuffer().append(tlvICCPublicKeyCertificate.getTlvHex());
            byte[] bytes = HexUtil.hexToBytes(stringIssuerPub.toString());
            StringBuffer stringBuffer = new StringBuffer().append(tableTag.hex);
            int iLength = bytes.length;
            byte bFirstLenByte = 0x00;
            if (iLength <= 0x7F) {
                bFirstLenByte = (byte) 0x0;
            } else if (iLength <= 0xFF) {
                bFirstLenByte = (byte) 0x1;
            } else if (iLength <= 0xFFFF) {
                bFirstLenByte = (byte) 0x2;
            } else if (iLength <= 1677715) {
                bFirstLenByte = (byte) 0x3;
            }

            switch(bFirstLenByte){

                case 0x0://如果Length不够一个字节才用此区块
                    stringBuffer.append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x1://如果Length需要1个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("81").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x2://如果Length需要2个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("82").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x3://如果Length需要3个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("83").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x4://如果Length需要4个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("84").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;
            }
            stringBuffer.append(HexUtil.bytesToHex(bytes));

            return HexUtil.hexToBytes(stringBuffer.toString()+"9000");
        }else if(apdu[2] == (byte)0x04 && apdu[3] == (byte)0x1C) {
            // SFI 3, record 4 holds the SDA tag list TLV followed by the ICC public key exponent
            // TLV.
            Tlv tlvSDATagList = mapCardTlvs.get(TlvTag.SDA_TAG_LIST);
            Tlv tlvICCPublicKeyExponent = mapCardTlvs.get(TlvTag.ICC_PUBLIC_KEY_EXPONENT);

            TlvTag tableTag = TlvTag.EMV_PROPRIETARY_TEMPLATE;
            StringBuffer stringBuffer = new StringBuffer().append(tlvSDATagList.getTlvHex());
            stringBuffer.append(tlvICCPublicKeyExponent.getTlvHex());
            byte[] bytes = HexUtil.hexToBytes(stringBuffer.toString());
            // The byte count is taken over both TLVs before stringBuffer is reused for the outer
            // template.
            int iLength = bytes.length;


            // The buffer is reset to hold only the response, while the inner data stays in bytes.
            stringBuffer = new StringBuffer();
            stringBuffer.append(tableTag.hex);
            byte bFirstLenByte = 0x00;
            if (iLength <= 0x7F) {
                bFirstLenByte = (byte) 0x0;
            } else if (iLength <= 0xFF) {
                bFirstLenByte = (byte) 0x1;
            } else if (iLength <= 0xFFFF) {
                bFirstLenByte = (byte) 0x2;
            } else if (iLength <= 1677715) {
                bFirstLenByte = (byte) 0x3;
            }

            switch(bFirstLenByte){

                case 0x0://如果Length不够一个字节才用此区块
                    stringBuffer.append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x1://如果Length需要1个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("81").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x2://如果Length需要2个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("82").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x3://如果Length需要3个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("83").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x4://如果Length需要4个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("84").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;
            }
            stringBuffer.append(HexUtil.bytesToHex(bytes));

            return HexUtil.hexToBytes(stringBuffer.toString()+"9000");
        }else if(apdu[2] == (byte)0x01 && apdu[3] == (byte)0x24) {
            // SFI 4, record 1 holds the issuer public key certificate TLV followed by the TLV
            // stored under ICC_PUBLIC_KEY_REMAINDER.
            Tlv tlvIssuerPublicKeyCertificate = mapCardTlvs.get(TlvTag.ISSUER_PUBLIC_KEY_CERTIFICATE);
            Tlv tlvIssuerPublicKeyRemainder = mapCardTlvs.get(TlvTag.ICC_PUBLIC_KEY_REMAINDER);
            TlvTag tableTag = TlvTag.EMV_PROPRIETARY_TEMPLATE;
            StringBuffer stringIssuerPub = new StringBuffer().append(tlvIssuerPublicKeyCertificate.getTlvHex());
            stringIssuerPub.append(tlvIssuerPublicKeyRemainder.getTlvHex());
            byte[] bytes = HexUtil.hexToBytes(stringIssuerPub.toString());
            StringBuffer stringBuffer = new StringBuffer().append(tableTag.hex);
            int iLength = bytes.length;
            byte bFirstLenByte = 0x00;
            if (iLength <= 0x7F) {
                bFirstLenByte = (byte) 0x0;
            } else if (iLength <= 0xFF) {
                bFirstLenByte = (byte) 0x1;
            } else if (iLength <= 0xFFFF) {
                bFirstLenByte = (byte) 0x2;
            } else if (iLength <= 1677715) {
                bFirstLenByte = (byte) 0x3;
            }

            switch(bFirstLenByte){

                case 0x0://如果Length不够一个字节才用此区块
                    stringBuffer.append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x1://如果Length需要1个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("81").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x2://如果Length需要2个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("82").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x3://如果Length需要3个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("83").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x4://如果Length需要4个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("84").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;
            }
            stringBuffer.append(HexUtil.bytesToHex(bytes));
            return HexUtil.hexToBytes(stringBuffer.toString()+"9000");


        }else if(apdu[2] == (byte)0x02 && apdu[3] == (byte)0x24) {
            // SFI 4, record 2 concatenates three TLVs in this order: issuer public key exponent,
            // certificate authority public key index and issuer public key remainder.
            Tlv tlvICCPublicKeyCertificate = mapCardTlvs.get(TlvTag.ISSUER_PUBLIC_KEY_EXPONENT);
            Tlv tlvCertificateAcquireIndex = mapCardTlvs.get(TlvTag.CERTIFICATE_AUTHORITY_PUBLIC_KEY_INDEX);
            Tlv tlvIssuerPublicKeyRemainder = mapCardTlvs.get(TlvTag.ISSUER_PUBLIC_KEY_REMAINDER);
            TlvTag tableTag = TlvTag.EMV_PROPRIETARY_TEMPLATE;
            StringBuffer stringIssuerPub = new StringBuffer().append(tlvICCPublicKeyCertificate.getTlvHex());
            stringIssuerPub.append(tlvCertificateAcquireIndex.getTlvHex());
            stringIssuerPub.append(tlvIssuerPublicKeyRemainder.getTlvHex());
            byte[] bytes = HexUtil.hexToBytes(stringIssuerPub.toString());
            StringBuffer stringBuffer = new StringBuffer().append(tableTag.hex);
            // The length counts all three TLVs together, each with its own tag and length bytes.
            int iLength = bytes.length;
            byte bFirstLenByte = 0x00;
            if (iLength <= 0x7F) {
                bFirstLenByte = (byte) 0x0;
            } else if (iLength <= 0xFF) {
                bFirstLenByte = (byte) 0x1;
            } else if (iLength <= 0xFFFF) {
                bFirstLenByte = (byte) 0x2;
            } else if (iLength <= 1677715) {
                bFirstLenByte = (byte) 0x3;
            }

            switch(bFirstLenByte){

                case 0x0://如果Length不够一个字节才用此区块
                    stringBuffer.append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x1://如果Length需要1个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("81").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x2://如果Length需要2个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("82").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x3://如果Length需要3个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("83").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x4://如果Length需要4个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("84").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;
            }
            stringBuffer.append(HexUtil.bytesToHex(bytes));
            return HexUtil.hexToBytes(stringBuffer.toString()+"9000");



        }else if(apdu[2] == (byte)0x01 && apdu[3] == (byte)0x2C) {
            // SFI 5, record 1 sends the card authentication data TLV. If SFI 3, record 2 has
            // already stored a patched entry in the map this method reads, the patched bytes are
            // what gets sent.
            Tlv tlvCardAuthenticationData = mapCardTlvs.get(TlvTag.CARD_AUTHENTICATION_DATA);


            TlvTag tableTag = TlvTag.EMV_PROPRIETARY_TEMPLATE;
            StringBuffer stringBuffer = new StringBuffer().append(tlvCardAuthenticationData.getTlvHex());
            byte[] bytes = HexUtil.hexToBytes(stringBuffer.toString());
            int iLength = bytes.length;

            stringBuffer = new StringBuffer();
            stringBuffer.append(tableTag.hex);
            byte bFirstLenByte = 0x00;
            if (iLength <= 0x7F) {
                bFirstLenByte = (byte) 0x0;
            } else if (iLength <= 0xFF) {
                bFirstLenByte = (byte) 0x1;
            } else if (iLength <= 0xFFFF) {
                bFirstLenByte = (byte) 0x2;
            } else if (iLength <= 1677715) {
                bFirstLenByte = (byte) 0x3;
            }

            switch(bFirstLenByte){

                case 0x0://如果Length不够一个字节才用此区块
                    stringBuffer.append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x1://如果Length需要1个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("81").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x2://如果Length需要2个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("82").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x3://如果Length需要3个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("83").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;

                case 0x4://如果Length需要4个字节来表示则用此方式编码，缺省表示可不用
                    stringBuffer.append("84").append(Tlv.padHex(Integer.toHexString(iLength)));
                    break;
            }
            stringBuffer.append(HexUtil.bytesToHex(bytes));

            // As in the other records, the response is the template header, the TLV bytes and
            // 9000.
            return HexUtil.hexToBytes(stringBuffer.toString()+"9000");



        }else {
            // Any other combination of record number and SFI is answered with the 6985 status word
            // from ApduCommand.
            return SW1SW2_6985;
        }
    }


}
