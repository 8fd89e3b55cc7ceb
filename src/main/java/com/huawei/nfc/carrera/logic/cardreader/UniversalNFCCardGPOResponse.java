/*
 * Parses a card's GPO response once, in the constructor, into responseFields and exposes fields
 * from that map. The first byte picks the format: 77 is parsed as TLV and must contain tags 82 and
 * 94, stored after length checks under "Application Interchange Profile" and "Application File
 * Locator" and merged with what parseTemplate77 returns; 80 hands the rest of the bytes to
 * parseTemplate80, whose map becomes the result; any other byte throws GPO_RESPONSE_ERROR. The
 * locator getters read the locator as 4-byte records.
 */
package com.huawei.nfc.carrera.logic.cardreader;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class UniversalNFCCardGPOResponse {
    /**
     * Field name to value; for format 80 its contents are whatever parseTemplate80 returns.
     */
    public Map<String, Object> responseFields;

    public interface IssuerApplicationData {
        byte[] getIssuerData(String str) throws UniversalNFCCardReaderException;

        void setIssuerData(byte[] bArr) throws UniversalNFCCardReaderException;
    }

    public abstract Map<String, Object> parseTemplate77(byte[] bArr) throws UniversalNFCCardReaderException;

    public abstract Map<String, Object> parseTemplate80(byte[] bArr) throws UniversalNFCCardReaderException;

    /**
     * Parsing runs in the superclass constructor, so overrides of parseTemplate77 and
     * parseTemplate80 execute before subclass field initializers and constructor bodies.
     */
    public UniversalNFCCardGPOResponse(byte[] response) throws UniversalNFCCardReaderException {
        this.responseFields = parseGpoResponse(response);
    }

    public Map<String, Object> parseGpoResponse(byte[] response) throws UniversalNFCCardReaderException {
        Map<String, Object> output = null;
        // response must hold at least one byte; an empty array fails here with
        // ArrayIndexOutOfBoundsException.
        String templateType = UniversalNFCCardReader.byteToHex(response[0]);
        if (templateType.equals("77")) {
            Map<String, byte[]> tagMap = UniversalNFCCardReader.parseTlv(response, Collections.singletonList("77"));
            Map<String, byte[]> tagTemplate2 = UniversalNFCCardReader.parseTlv(tagMap.get("77"), Arrays.asList("82", "94"));
            if (!tagTemplate2.containsKey("82")) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.GPO_RESPONSE_ERROR, "Application Interchange Profile is missing");
            } else if (!tagTemplate2.containsKey("94")) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.GPO_RESPONSE_ERROR, "Application File Locator is missing");
            } else {
                // The profile must be 2 bytes and the locator a multiple of 4 bytes, so 8 bytes
                // holds two records.
                if (tagTemplate2.get("82").length != 2) {
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.GPO_RESPONSE_ERROR, "Application Interchange Profile length error");
                }
                if (tagTemplate2.get("94").length % 4 != 0) {
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.GPO_RESPONSE_ERROR, "Application File Locator length error");
                }
                output = new HashMap<>();
                output.put("Application Interchange Profile", tagTemplate2.get("82"));
                output.put("Application File Locator", tagTemplate2.get("94"));
                // Entries from parseTemplate77 are added last, so one with either key above
                // replaces it; a null return adds nothing.
                Map<String, Object> output2 = parseTemplate77(tagMap.get("77"));
                if (output2 != null) {
                    output.putAll(output2);
                }
            }
        } else if (!templateType.equals("80")) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.GPO_RESPONSE_ERROR, "Unknown GPO format");
        } else {
            // Everything after the first byte goes to parseTemplate80, and its map is returned as
            // is, without the profile and locator checks made for 77.
            byte[] content = Arrays.copyOfRange(response, 1, response.length);
            return parseTemplate80(content);
        }
        return output;
    }

    public Object getField(String fieldName) throws UniversalNFCCardReaderException {
        // A key present with a null value returns null without throwing.
        if (this.responseFields.containsKey(fieldName)) {
            return this.responseFields.get(fieldName);
        }
        throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.UNKNOWN_TAG, "GPO field is missing");
    }

    /**
     * Reads byte j of record index at offset index*4+j, so index 2, j 1 reads byte 9; nothing
     * checks the range, so an index past the last record throws ArrayIndexOutOfBoundsException.
     */
    public final byte getFileLocatorByte(int index, int j) throws UniversalNFCCardReaderException {
        if (this.responseFields.containsKey("Application File Locator")) {
            return ((byte[]) this.responseFields.get("Application File Locator"))[(index * 4) + j];
        }
        throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.OBJECT_NOT_INITIALIZED, "Application File Locator is not initialized");
    }

    public byte getFileLocatorByte0(int index) throws UniversalNFCCardReaderException {
        return getFileLocatorByte(index, 0);
    }

    public byte getFileLocatorByte1(int index) throws UniversalNFCCardReaderException {
        return getFileLocatorByte(index, 1);
    }

    public byte getFileLocatorByte2(int index) throws UniversalNFCCardReaderException {
        return getFileLocatorByte(index, 2);
    }

    public byte getFileLocatorByte3(int index) throws UniversalNFCCardReaderException {
        return getFileLocatorByte(index, 3);
    }

    /**
     * Masks byte 0 to 0-255 and sets the bit of value 4, so 0x08 becomes 0x0C, while a byte that
     * already has that bit is unchanged.
     */
    public byte getFileLocatorFlagged(int index) throws UniversalNFCCardReaderException {
        return (byte) (getFileLocatorByte0(index) & 255 | 4);
    }

    /**
     * Byte length divided by 4, so 12 bytes give 3; for format 80, a locator whose length is not a
     * multiple of 4 loses the remainder.
     */
    public int getFileLocatorCount() throws UniversalNFCCardReaderException {
        if (this.responseFields.containsKey("Application File Locator")) {
            return ((byte[]) this.responseFields.get("Application File Locator")).length / 4;
        }
        throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.OBJECT_NOT_INITIALIZED, "Application File Locator is not initialized");
    }

    /**
     * Returns the stored array itself.
     */
    public byte[] getInterchangeProfile() throws UniversalNFCCardReaderException {
        if (this.responseFields.containsKey("Application Interchange Profile")) {
            return (byte[]) this.responseFields.get("Application Interchange Profile");
        }
        throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.OBJECT_NOT_INITIALIZED, "Application Interchange Profile is not initialized");
    }
}
