/*
 * Finds where values sit inside BER-TLV bytes, working with short offsets. parseTagsInfoV2 records
 * each element of one TLV sequence as tag, value offset and value length in the tagRecordInfo
 * buffer, which every call reuses. calculateTLVOffsetByOrderV2 fills that buffer, then walks a
 * list of bare tags and writes each tag's value offset and length to an output buffer, in the same
 * order as the tags.
 */
package com.huawei.wallet.digitalkey.hce.utils;

import com.huawei.wallet.digitalkey.hce.exception.ISOException;

public class TlvUtils {
    // Records of 6 bytes each: tag, value offset, value length
    private byte[] tagRecordInfo = new byte[600];

    /**
     * Decodes a BER length at offset. Below 128 the byte is the length; otherwise its low seven
     * bits count the length bytes that follow, read big-endian, so 82 01 2C gives 300. More than
     * three length bytes goes to ISOException.throwIt.
     */
    private short getDataLength(byte[] buf, short offset) {
        short thisTagLength = (short) (buf[offset] & 255);
        if ((thisTagLength & 128) == 128) {
            short lengthBytes = (short) (thisTagLength & Byte.MAX_VALUE);
            if (lengthBytes > (short) 3) {
                ISOException.throwIt((short) 27264);
            }
            thisTagLength = (short) 0;
            for (short i = (short) (offset + 1); i < (short) (offset + 1 + lengthBytes); i = (short) (i + 1)) {
                thisTagLength = (short) ((thisTagLength * 256) + (buf[i] & 255));
            }
        }
        return thisTagLength;
    }

    /**
     * Size of the length field itself: 1 for the short form, otherwise 1 plus the count in the low
     * seven bits, so 82 01 2C gives 3.
     */
    private short getLengthBytesCount(byte[] buf, short offset) {
        short lengthBytesCount = (short) (buf[offset] & 255);
        if ((lengthBytesCount & 128) == 128) {
            return (short) ((lengthBytesCount & Byte.MAX_VALUE) + 1);
        }
        return (short) 1;
    }

    /**
     * A first tag byte with all five low bits set means more tag bytes follow, and each following
     * byte with its top bit set adds one more, scanning at most nine bytes. 5A gives 1 and 9F 10
     * gives 2.
     */
    private short getTagBytesCount(byte[] buf, short offset) {
        short tagBytesCount = (short) 1;
        if ((buf[offset] & 31) != 31) {
            return tagBytesCount;
        }
        tagBytesCount = (short) (tagBytesCount + 1);
        for (short i = (short) (offset + 1); i < ((short) (offset + 10)); i = (short) (i + 1)) {
            if ((buf[i] & 128) != 128) {
                break;
            }
            tagBytesCount = (short) (tagBytesCount + 1);
        }
        return tagBytesCount;
    }

    private short parseTagsInfoV2(byte[] buf, short srcOffset, short tlvLength) {
        try {
            int tagNum = 0;
            Util.arrayFillNonAtomic(this.tagRecordInfo, (short) 0, (short) this.tagRecordInfo.length, (byte) 0);
            if (buf.length <= srcOffset) {
                return (short) -1;
            }
            short targetOffset = (short) 0;
            short offset = srcOffset;
            while (tagNum < 100) {
                short tagBytesCount = getTagBytesCount(buf, offset);
                // Tags of two or more bytes are keyed by their first two bytes only.
                short tagValue = (short) (buf[offset] & 255);
                if (tagBytesCount != (short) 1) {
                    tagValue = Util.getShort(buf, offset);
                }
                Util.setShort(this.tagRecordInfo, targetOffset, tagValue);
                offset = (short) (offset + tagBytesCount);
                short lenBytesCnt = getLengthBytesCount(buf, offset);
                short valueLength = getDataLength(buf, offset);
                offset = (short) (offset + lenBytesCnt);
                Util.setShort(this.tagRecordInfo, (short) (targetOffset + 2), offset);
                offset = (short) (offset + valueLength);
                Util.setShort(this.tagRecordInfo, (short) (targetOffset + 4), valueLength);
                targetOffset = (short) (targetOffset + 6);
                // Returns the count of record bytes once the walk lands exactly on the end;
                // overshooting the end, or reaching 100 elements, yields -1. For 5A 02 11 22 9F 10
                // 01 33 with length 8 it records 005A/0002/0002 and 9F10/0007/0001 and returns 12.
                if (offset == ((short) (srcOffset + tlvLength))) {
                    return targetOffset;
                }
                if (offset > ((short) (srcOffset + tlvLength))) {
                    return (short) -1;
                }
                tagNum++;
            }
            return (short) -1;
        } catch (Exception e) {
            ISOException.throwIt((short) 27264);
        }
        return (short) -1;
    }

    public short calculateTLVOffsetByOrderV2(byte[] TLVBuffer, short TLVOffset, short TlvLength, byte[] tagOffsetBuffer, short tagOffsetOffset, short tagOffsetLength, byte[] tagResOffset, short resOffSet) {
        short recordStart = (short) 0;
        short j = resOffSet;
        try {
            parseTagsInfoV2(tagOffsetBuffer, tagOffsetOffset, tagOffsetLength);
            short endOffset = (short) (TlvLength + TLVOffset);
            int i = 0;
            while (i < 100) {
                if (TLVOffset >= endOffset) {
                    break;
                }
                boolean isFound = false;
                short tagBytesCount = getTagBytesCount(TLVBuffer, TLVOffset);
                short tagValue = (short) (TLVBuffer[TLVOffset] & 255);
                if (tagBytesCount != (short) 1) {
                    tagValue = Util.getShort(TLVBuffer, TLVOffset);
                }
                // recordStart grows by one record per match, so each later search skips that many
                // leading records and scans the rest of the buffer.
                int k = recordStart;
                while (k < this.tagRecordInfo.length) {
                    if (tagValue == Util.getShort(this.tagRecordInfo, (short) k)) {
                        Util.arrayCopy(this.tagRecordInfo, (short) (k + 2), tagResOffset, j, (short) 4);
                        j = (short) (j + 4);
                        recordStart = (short) (recordStart + 6);
                        isFound = true;
                        break;
                    }
                    k = (short) (k + 6);
                }
                if (!isFound) {
                    // An unmatched tag still takes four output bytes, FFFF then 0000, so output
                    // entries stay aligned with the order of the requested tags.
                    Util.setShort(tagResOffset, j, (short) -1);
                    Util.setShort(tagResOffset, (short) (j + 2), (short) 0);
                    j = (short) (j + 4);
                }
                // The tag list carries no lengths or values, so only the tag bytes are skipped.
                TLVOffset = (short) (TLVOffset + tagBytesCount);
                i++;
            }
        } catch (Exception e) {
            ISOException.throwIt((short) 27264);
        }
        return j;
    }
}
