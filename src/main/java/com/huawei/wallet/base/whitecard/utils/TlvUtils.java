/*
 * Parses hex-encoded BER-style TLV strings, two characters per byte. getTag and
 * getLengthAndPosition each read one field at a cursor and give where the next field starts.
 * builderTlvMap chains them with a value cut to build a map keyed by tag, while
 * builderTlvListWithoutValue chains only tag and length, for strings that list fields without
 * values. On malformed or short input, parsing stops and whatever was built so far is returned.
 */
package com.huawei.wallet.base.whitecard.utils;

import com.huawei.wallet.base.utils.LPositon;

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
     * 构建全tlv不代表值长度的tlv集合.
     */
    public static List<TLV> builderTlvListWithoutValue(String structure) {
        List<TLV> tlvList = new ArrayList<>();
        if (TextUtils.isEmpty(structure)) {
            return tlvList;
        }

        int cursorPointer = 0;
        try {
            // The cursor moves only past the tag and the length, never past a value, so each next
            // tag is read right after a length: "9F02065F2A02" gives 9F02 with length 6, then 5F2A
            // with length 2.
            while (cursorPointer < structure.length()) {
                String tag = getTag(structure, cursorPointer);
                if (TextUtils.isEmpty(tag)) {
                    return tlvList;
                }
                cursorPointer = cursorPointer + tag.length();
                if (cursorPointer < structure.length()) {
                    LPositon lPositon = getLengthAndPosition(structure, cursorPointer);
                    if (lPositon == null) {
                        return tlvList;
                    }
                    int length = lPositon.getLength();
                    cursorPointer = lPositon.getPosition();
                    tlvList.add(new TLV(tag, length, ""));
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            Log.i(TAG, "builderTlvMapWithoutValue error");
        }
        return tlvList;
    }

    /**
     * 解析TLV串，返回以tag为键的map.
     */
    public static Map<String, TLV> builderTlvMap(String structure) {
        Map<String, TLV> map = new HashMap<String, TLV>();
        if (TextUtils.isEmpty(structure)) {
            return map;
        }

        int cursorPointer = 0;
        try {
            while (cursorPointer < structure.length()) {
                String tag = getTag(structure, cursorPointer);
                cursorPointer = cursorPointer + tag.length();
                if (cursorPointer < structure.length()) {
                    LPositon lPositon = getLengthAndPosition(structure, cursorPointer);
                    if (lPositon == null) {
                        return map;
                    }


                    int length = lPositon.getLength();
                    cursorPointer = lPositon.getPosition();

                    // Stops when fewer than length * 2 characters remain; the second test catches
                    // length * 2 overflowing int, for example when length 0x40000000 doubles to a
                    // negative number.
                    if (!(
                            structure.length() >= cursorPointer + length * 2
                                    && cursorPointer <= cursorPointer + length * 2)) {
                        return map;
                    }


                    String value = structure.substring(cursorPointer, cursorPointer + length * 2);
                    cursorPointer = cursorPointer + value.length();
                    // A repeated tag replaces the earlier entry.
                    map.put(tag, new TLV(tag, length, value));
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            Log.i(TAG, "builderTlvMap error");
        }
        return map;
    }

    /**
     * 根据指针游标，获取L值，同时返回游标.
     */
    public static LPositon getLengthAndPosition(String structure, int cursorPointer) {
        if (TextUtils.isEmpty(structure)) {
            return null;
        }
        int length = 0;
        int firstLength;
        String hexLength;
        int start;
        int end = cursorPointer + 2;
        int structureLength = structure.length();
        // Needs at least one full byte at the cursor; the cursorPointer <= end test rejects an
        // overflowed cursor + 2.
        if (!(structureLength >= end
                && cursorPointer <= end)) {
            return null;
        }
        try {
            firstLength = Integer.parseInt(structure.substring(cursorPointer, cursorPointer + 2), 16);
        } catch (StringIndexOutOfBoundsException e) {
            return null;
        } catch (NumberFormatException e) {
            firstLength = 0;
            LogC.infoWithFlag(TAG, "getLengthAndPosition convert the String firstByteString to Integer error", false);
        }

        // A set high bit means long form, and the low 7 bits count the length bytes that follow:
        // "81C8" has one more byte, giving length 0xC8 = 200 and next position cursor + 4. In
        // short form, "0A" is itself the length 10, with next position cursor + 2.
        if (((firstLength >>> 7) & 1) != 0) {
            end = cursorPointer + 2 + (firstLength & 0x7F) * 2;
            start = cursorPointer + 2;
        } else {
            start = cursorPointer;
        }

        if (!(
                structureLength >= end
                        && start >= 0
                        && start <= end)) {
            return null;
        } else {
            try {
                hexLength = structure.substring(start, end);
            } catch (StringIndexOutOfBoundsException exception) {
                return null;
            }
        }
        // An unparseable or oversized hex length, such as the empty one that "80" yields, leaves
        // length at 0 rather than failing.
        try {
            length = Integer.parseInt(hexLength, 16);
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(TAG, "getLengthAndPosition convert the String hexLength to Integer error", false);
        }
        return new LPositon(length, end);
    }

    /**
     * 根据指针值，获取tag值.
     */
    public static String getTag(String structure, int cursorPointer) {
        if (TextUtils.isEmpty(structure)) {
            return "";
        }

        String tag = "";
        int first;
        int start = cursorPointer;
        int end = cursorPointer + 2;
        try {
            //cursorPointer每次传过来时可能比structure长度小，end可能超过structure的长度
            if (!(end <= structure.length() && cursorPointer <= end)) {
                return "";
            }
            first = Integer.parseInt(structure.substring(start, end), 16);
        } catch (StringIndexOutOfBoundsException e) {
            return tag;
        } catch (NumberFormatException e) {
            first = 0;
            LogC.infoWithFlag(TAG, "getTag convert the String firstByte to Integer error", false);
        }

        int structureLength = structure.length();

        // Low five bits all set mark a two-byte tag: 0x9F & 0x1F = 0x1F, so "9F02" is one tag,
        // while 0x5A & 0x1F = 0x1A keeps "5A" to one byte. A non-hex first byte counts as 0 and
        // yields a one-byte tag.
        if ((first & 0x1F) == 0x1F) {
            end = cursorPointer + 4;
        }
        // Gives an empty tag when a two-byte tag would run past the end.
        if (structureLength >= end && start >= 0 && start <= end) {
            try {
                tag = structure.substring(start, end);
            } catch (StringIndexOutOfBoundsException e) {
                Log.i(TAG, "getTag error");
            }
        }
        return tag;
    }

    public static Map<String, TLV> parseTlv(String structure) {
        return builderTlvMap(structure);
    }
}
