/*
 * Parses a card's GPO response body, a fixed run of plain and length-prefixed fields, into a map
 * from field name to value. The constructor only hands the raw bytes to the superclass.
 * parseTemplate80 checks the one-byte length at index 1, then reads the fields in a fixed order
 * from offset 2 through a ByteArrayInputStream. Any declared length that breaks the layout makes
 * it throw GPO_RESPONSE_ERROR, and the stream is closed on both the success and failure paths.
 */
package com.huawei.wallet.business.bancomat.cardreader;

import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardGPOResponse;
import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReaderException;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BancomatGPOResponse extends UniversalNFCCardGPOResponse {
    public static final String LOG_TAG = "com.huawei.wallet.business.bancomat.cardreader.BancomatGPOResponse";
    public static class BancomatIssuerApplicationData implements IssuerApplicationData {
        @Override
        public byte[] getIssuerData(String key) {
            return new byte[0];
        }

        @Override
        public void setIssuerData(byte[] data) {
        }
    }

    public BancomatGPOResponse(byte[] response) throws UniversalNFCCardReaderException {
        super(response);
    }

    @Override
    public Map<String, Object> parseTemplate80(byte[] response) throws UniversalNFCCardReaderException {
        // Index 1 holds the body length as one unsigned byte, so a 15-byte response must carry
        // 0x0D here. An array shorter than 2 makes this index throw ArrayIndexOutOfBoundsException
        // before any parsing.
        if ((response[1] & 255) != response.length - 2) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.GPO_RESPONSE_ERROR, "GPO response length check error");
        }
        Map<String, Object> hashMap = new HashMap<>();
        ByteArrayInputStream inputStream = null;
        try {
            try {
                // The stream is bounded by the array end, so reading past the body returns -1 or a
                // short count instead of throwing.
                inputStream = new ByteArrayInputStream(response, 2, response.length - 2);
                byte[] interchangeProfile = new byte[2];
                inputStream.read(interchangeProfile, 0, 2);
                hashMap.put("Application Interchange Profile", interchangeProfile);
                // A read past the end gives -1, which & 255 turns into 255; 255 % 4 is 3, so the
                // check below rejects it.
                int fileLocatorLength = inputStream.read() & 255;
                hashMap.put("Application File Locator Length", Integer.valueOf(fileLocatorLength));
                // Each locator entry is 4 bytes, so a length of 8 is two entries and a length of 6
                // is refused.
                if (fileLocatorLength % 4 != 0) {
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.GPO_RESPONSE_ERROR, "Application File Locator Length is not multiple of 4");
                }
                byte[] fileLocator = new byte[fileLocatorLength];
                inputStream.read(fileLocator, 0, fileLocatorLength);
                hashMap.put("Application File Locator", fileLocator);
                byte[] transactionCounter = new byte[2];
                inputStream.read(transactionCounter, 0, 2);
                hashMap.put("Application Transaction Counter", transactionCounter);
                // The cast keeps the byte signed, so 0x80 is stored as -128.
                byte cryptogramInfo = (byte) inputStream.read();
                hashMap.put("Cryptogram Information Data", Byte.valueOf(cryptogramInfo));
                int issuerDataLength = inputStream.read() & 255;
                byte[] issuerData = new byte[issuerDataLength];
                inputStream.read(issuerData, 0, issuerDataLength);
                BancomatIssuerApplicationData issuerApplicationData = new BancomatIssuerApplicationData();
                issuerApplicationData.setIssuerData(issuerData);
                hashMap.put("Issuer Application Data", issuerData);
                byte[] signedDataLengthBytes = new byte[2];
                inputStream.read(signedDataLengthBytes, 0, 2);
                // This is a big-endian unsigned 16-bit length: bytes 01 02 give (1 << 8) | 2 =
                // 258.
                int signedDataLength = ((signedDataLengthBytes[0] & 255) << 8) | (signedDataLengthBytes[1] & 255);
                hashMap.put("Signed Dynamic Application Data Length", Integer.valueOf(signedDataLength));
                byte[] signedData = new byte[signedDataLength];
                inputStream.read(signedData, 0, signedDataLength);
                hashMap.put("Signed Dynamic Application Data", signedData);
                // Any bytes left after the signed data, or field lengths that do not add up to the
                // length byte, mean the declared layout did not match the response, so it is rejected.
                if (inputStream.available() > 0
                        || 2 + 1 + fileLocatorLength + 2 + 1 + 1 + issuerDataLength + 2 + signedDataLength != response.length - 2) {
                    // Trace: a locator length of 4 with empty issuer and signed data sums to
                    // 2+1+4+2+1+1+0+2+0 = 13, so only a 15-byte response with 0x0D at index 1 gets
                    // past this check.
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.GPO_RESPONSE_ERROR, "GPO response length error");
                }
            } catch (IndexOutOfBoundsException e) {
                // Wrapped as UNEXPECTED_EXCEPTION, so it stays distinct from the layout errors
                // above.
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.UNEXPECTED_EXCEPTION, e);
            }
        } catch (Throwable th) {
            // The stream is closed before the original failure is rethrown; a close error is only
            // logged, so it never replaces that failure.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogC.errorWithFlagRaw(LOG_TAG, "ERROR:" + e.getMessage(), true);
                }
            }
            throw th;
        }
        // This is reached only after parsing finished, so the stream was assigned.
        try {
            inputStream.close();
        } catch (IOException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "ERROR:" + e.getMessage(), true);
        }
        // Values are mixed: byte[] for raw fields, Integer for lengths and Byte for the cryptogram
        // information, so callers must cast by key.
        return hashMap;
    }

    @Override
    public Map<String, Object> parseTemplate77(byte[] response) {
        return null;
    }
}
