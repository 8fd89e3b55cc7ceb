/*
 * Parses hex-encoded TLV data with one- or two-byte tags and short or long length fields. getTag
 * and getLengthAndPosition each read one header at a given character offset. parseTlvMap walks a
 * single level and keeps each value as hex, so nested data must be parsed again. parseTlvList
 * records only tags and lengths and resumes at the start of each value rather than after it. On
 * malformed or truncated input the parsers stop and return what they have so far.
 */
package com.huawei.wallet.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TlvUtils {
    public static final String TAG = "TlvUtils";

    /**
     * Example "8202ABCD": getTag reads 0x82, whose low five bits are not all set, so the tag is
     * "82". The length byte 02 has its top bit clear, giving length 2 with the value at offset 4.
     * The value is "ABCD" and the walk ends at 8. A repeated tag replaces the earlier entry in the
     * map.
     */
    public static Map<String, TLV> parseTlvMap(String hexData) {
        Map<String, TLV> tlvMap = new HashMap<>();
        if (TextUtils.isEmpty(hexData)) {
            return tlvMap;
        }
        int index = 0;
        try {
            while (index < hexData.length()) {
                String tag = getTag(hexData, index);
                index += tag.length();
                // A tag at the very end of the data, with no length after it, is dropped.
                if (index < hexData.length()) {
                    LPositon position = getLengthAndPosition(hexData, index);
                    if (position == null) {
                        return tlvMap;
                    }
                    int length = position.getLength();
                    int start = position.getPosition();
                    // The second test catches int overflow, where a huge length makes start +
                    // length * 2 wrap below start.
                    if (start + (length * 2) > hexData.length() || start > start + (length * 2)) {
                        return tlvMap;
                    }
                    String value = hexData.substring(start, (length * 2) + start);
                    index = start + value.length();
                    tlvMap.put(tag, new TLV(tag, length, value));
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            Log.i(TAG, "builderTlvMap error");
        }
        return tlvMap;
    }

    public static List<TLV> parseTlvList(String hexData) {
        List<TLV> tlvList = new ArrayList<>();
        if (TextUtils.isEmpty(hexData)) {
            return tlvList;
        }
        int index = 0;
        try {
            while (index < hexData.length()) {
                String tag = getTag(hexData, index);
                // An empty tag ends the walk here, since adding its length of 0 would not move
                // index forward.
                if (TextUtils.isEmpty(tag)) {
                    return tlvList;
                }
                index += tag.length();
                if (index < hexData.length()) {
                    LPositon position = getLengthAndPosition(hexData, index);
                    if (position == null) {
                        return tlvList;
                    }
                    int length = position.getLength();
                    index = position.getPosition();
                    tlvList.add(new TLV(tag, length, ""));
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            Log.i(TAG, "builderTlvMapWithoutValue error");
        }
        return tlvList;
    }

    /**
     * Returns the decoded length in bytes and the character offset where the value starts, or null
     * when the field runs past the data. Long form: in "820100" the first byte 0x82 says 2 bytes
     * follow, so "0100" gives 256 and the value starts 6 characters on. Short form: "05" gives 5
     * with the value 2 characters on.
     */
    public static LPositon getLengthAndPosition(String szData, int position) {
        if (TextUtils.isEmpty(szData)) {
            return null;
        }
        int end = position + 2;
        int szDataLen = szData.length();
        if (end > szDataLen || position > end) {
            return null;
        }
        int firstByte;
        try {
            firstByte = Integer.parseInt(szData.substring(position, end), 16);
        } catch (StringIndexOutOfBoundsException e) {
            return null;
        } catch (NumberFormatException e) {
            LogC.i(TAG, "getLengthAndPosition convert the String firstByteString to Integer error", false);
            // A non-hex first byte is treated as the short form; the same text then fails to parse
            // below, so the length becomes 0.
            firstByte = 0;
        }
        // long form: the low seven bits give the count of length bytes that follow
        if (((firstByte >>> 7) & 1) != 0) {
            position = end;
            end = end + ((firstByte & 127) * 2);
        }
        if (end > szDataLen || position < 0 || position > end) {
            return null;
        }
        String hexLength;
        try {
            hexLength = szData.substring(position, end);
        } catch (StringIndexOutOfBoundsException e) {
            return null;
        }
        int length = 0;
        try {
            length = Integer.parseInt(hexLength, 16);
        } catch (NumberFormatException e) {
            LogC.i(TAG, "getLengthAndPosition convert the String hexLength to Integer error", false);
        }
        return new LPositon(length, end);
    }

    /**
     * Returns "" for empty data or too few characters. Otherwise the tag is one byte of hex, or
     * two when the first byte's low five bits are all set, as in "9F36", where 0x9F & 31 is 31. A
     * non-hex first byte counts as a one-byte tag.
     */
    public static String getTag(String szData, int position) {
        String tag = "";
        if (TextUtils.isEmpty(szData)) {
            return "";
        }
        int end = position + 2;
        int firstByte;
        try {
            if (end > szData.length() || position > end) {
                return "";
            }
            firstByte = Integer.parseInt(szData.substring(position, end), 16);
        } catch (StringIndexOutOfBoundsException e) {
            return tag;
        } catch (NumberFormatException e) {
            LogC.i(TAG, "getTag convert the String firstByte to Integer error", false);
            firstByte = 0;
        }
        int szDataLen = szData.length();
        // all five low bits set: the tag continues in a second byte
        if ((firstByte & 31) == 31) {
            end = position + 4;
        }
        // A two-byte tag cut off by the end of the data also gives "".
        if (end <= szDataLen && position >= 0 && position <= end) {
            try {
                tag = szData.substring(position, end);
            } catch (StringIndexOutOfBoundsException e) {
                Log.i(TAG, "getTag error");
            }
        }
        return tag;
    }

    public static Map<String, TLV> a(String hexData) {
        return parseTlvMap(hexData);
    }
}
