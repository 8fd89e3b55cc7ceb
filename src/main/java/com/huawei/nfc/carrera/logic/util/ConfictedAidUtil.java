/*
 * Pulls AID values out of a response APDU given as a hex string. getConfictedAid checks the outer
 * 61 tag and its length, then walks the TLVs inside and hands the content of the first A0 or A2
 * tag to its parser, skipping other tags. parseSetStatusA0Tag reads one or two 4F values.
 * parseSetStatusA2Tag reads groups headed by 48, each followed by any number of 4F values. Every
 * length is one byte, which parseTagLength turns into a count of hex characters, and malformed
 * input ends parsing with null or the values gathered so far.
 */
package com.huawei.nfc.carrera.logic.util;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

public class ConfictedAidUtil {
    public static final String LOG_TAG = "ConfictedAidUtil";

    /**
     * Returns null for blank input, a missing 61 prefix, a zero or overlong total length, a
     * truncated inner TLV, or when no A0 or A2 tag appears. Example: in "6106A0044F02AABB" the
     * total length 06 spans 12 characters ending at 16, and tag A0 holds the 8 characters
     * "4F02AABB", giving [AABB].
     */
    public static ArrayList<String> getConfictedAid(String data) {
        int i = 4;
        if (StringUtil.isEmpty(data, true)) {
            LogC.log(LOG_TAG, getLogPrefix() + "getConfictedAid, rapdu is empty", false);
            return null;
        } else if (data.startsWith("61")) {
            int maxIndex = data.length();
            // With fewer than four characters there is no length byte, so the length counts as 0
            // and is rejected below.
            int totalLen = maxIndex < 4 ? 0 : parseTagLength(data.substring(2, 4));
            if (i + totalLen > maxIndex || 0 == totalLen) {
                LogC.error(LOG_TAG, getLogPrefix() + "getConfictedAid, totalLen error. totalLen=" + totalLen + ", maxIndex=" + maxIndex + ", index=" + i);
                return null;
            }
            int totalEndIndex = i + totalLen;
            // i counts hex characters from just after the outer length; each step reads a one-byte
            // tag, a one-byte length and then the content.
            while (i < totalEndIndex) {
                int endIndex = i + 2;
                String tag = data.substring(i, endIndex);
                int endIndex2 = endIndex + 2;
                if (endIndex2 > maxIndex) {
                    LogC.error(LOG_TAG, getLogPrefix() + "getConfictedAid, tag length missing. maxIndex=" + maxIndex + ", index=" + endIndex);
                    return null;
                }
                int tagContentLen = parseTagLength(data.substring(endIndex, endIndex2));
                int endIndex3 = endIndex2 + tagContentLen;
                if (endIndex3 > maxIndex || 0 == tagContentLen) {
                    LogC.error(LOG_TAG, getLogPrefix() + "getConfictedAid, tagContentLen error. tagContentLen=" + tagContentLen + ", maxIndex=" + maxIndex + ", index=" + endIndex2);
                    return null;
                } else if ("A0".equals(tag)) {
                    return parseSetStatusA0Tag(data.substring(endIndex2, endIndex3));
                } else {
                    if ("A2".equals(tag)) {
                        return parseSetStatusA2Tag(data.substring(endIndex2, endIndex3));
                    }
                    i = endIndex3;
                }
            }
            return null;
        } else {
            LogC.log(LOG_TAG, getLogPrefix() + "getConfictedAid, rapdu is not start with 61xx", false);
            return null;
        }
    }

    public static String getLogPrefix() {
        return LOG_TAG;
    }

    // A length byte counts bytes; each byte takes two hex characters.
    public static int parseTagLength(String data) {
        return HexByteHelper.hexStringToInt(data) * 2;
    }

    /**
     * The content must start with a 4F tag; the method returns null if it does not, or if that
     * length is zero or overruns. Once the first value is read it is kept, and a missing,
     * differently tagged or malformed second 4F returns the one-element list. The caller's
     * non-zero length check ensures at least two characters for the tag read.
     */
    public static ArrayList<String> parseSetStatusA0Tag(String subTagData) {
        ArrayList<String> list = new ArrayList<>();
        int maxIndex = subTagData.length();
        String subTag = subTagData.substring(0, 2);
        if ("4F".equals(subTag)) {
            int subTagLen = maxIndex < 4 ? 0 : parseTagLength(subTagData.substring(2, 4));
            if (4 + subTagLen <= maxIndex && 0 != subTagLen) {
                list.add(subTagData.substring(4, 4 + subTagLen));
                // The second tag starts at 4 + subTagLen, so its two tag characters end at 6 +
                // subTagLen.
                int sub2TagEndIndex = 6 + subTagLen;
                if (sub2TagEndIndex > maxIndex) {
                    LogC.error(LOG_TAG, getLogPrefix() + "parseSetStatusA0Tag, sub2Tag error.no sub2Tag");
                    return list;
                }
                String subTag2 = subTagData.substring(4 + subTagLen, sub2TagEndIndex);
                if (!"4F".equals(subTag2)) {
                    LogC.error(LOG_TAG, getLogPrefix() + "parseSetStatusA0Tag, sub2Tag error. subTag=" + subTag2);
                    return list;
                }
                int sub2TagEndIndex2 = sub2TagEndIndex + 2;
                if (sub2TagEndIndex2 > maxIndex) {
                    LogC.error(LOG_TAG, getLogPrefix() + "parseSetStatusA0Tag, sub2Tag length missing. maxIndex=" + maxIndex);
                    return list;
                }
                int subTag2Len = parseTagLength(subTagData.substring(sub2TagEndIndex, sub2TagEndIndex2));
                int sub2TagContentEndIndex = sub2TagEndIndex2 + subTag2Len;
                if (sub2TagContentEndIndex <= maxIndex && 0 != subTag2Len) {
                    list.add(subTagData.substring(sub2TagEndIndex2, sub2TagContentEndIndex));
                    return list;
                }
                LogC.error(LOG_TAG, getLogPrefix() + "parseSetStatusA0Tag, subTagLen error. subTag2Len=" + subTag2Len + ", maxIndex=" + maxIndex + ", index=4");
                return list;
            }
            LogC.error(LOG_TAG, getLogPrefix() + "parseSetStatusA0Tag, subTagLen error. subTagLen=" + subTagLen + ", maxIndex=" + maxIndex + ", index=4");
            return null;
        }
        LogC.error(LOG_TAG, getLogPrefix() + "parseSetStatusA0Tag, subTag error. subTag=" + subTag);
        return null;
    }

    /**
     * Walks groups made of tag 48, two characters that are not read, four characters logged as a
     * reason, and then a run of 4F TLVs whose contents are collected. A non-48 tag where a group
     * should start, or a group shorter than eight characters, stops the walk with what was
     * gathered. Example: "4802AAAA4F02BBCC" gives [BBCC].
     */
    public static ArrayList<String> parseSetStatusA2Tag(String subTagData) {
        ArrayList<String> lstAidList = new ArrayList<>();
        int maxIndex = subTagData.length();
        int index = 0;
        while (index < maxIndex - 1) {
            int endIndex = index + 2;
            if (!"48".equals(subTagData.substring(index, endIndex))) {
                LogC.info(LOG_TAG, getLogPrefix() + "parseSetStatusA2Tag, subTag != 48, at:" + endIndex);
                return lstAidList;
            } else if (index + 8 > maxIndex) {
                LogC.error(LOG_TAG, getLogPrefix() + "index error, at" + endIndex);
                return lstAidList;
            } else {
                LogC.info(LOG_TAG, getLogPrefix() + "parseSetStatusA2Tag, reason: " + subTagData.substring(index + 4, index + 8) + " at :" + (index + 8));
                int index2 = index + 8;
                // At least four characters must remain for a 4F tag and its length. A non-4F tag
                // ends the run, and the outer loop then expects a 48 at that position.
                while (index2 < maxIndex - 3) {
                    int endIndex2 = index2 + 2;
                    if (!"4F".equals(subTagData.substring(index2, endIndex2))) {
                        break;
                    }
                    LogC.info(LOG_TAG, getLogPrefix() + "parseSetStatusA2Tag, subTag = 4F, at:" + index2);
                    int endIndex3 = endIndex2 + 2 + parseTagLength(subTagData.substring(endIndex2, endIndex2 + 2));
                    if (endIndex3 > maxIndex) {
                        LogC.error(LOG_TAG, getLogPrefix() + "index error, at" + (endIndex2 + 2));
                        return lstAidList;
                    }
                    lstAidList.add(subTagData.substring(endIndex2 + 2, parseTagLength(subTagData.substring(endIndex2, endIndex2 + 2)) + endIndex2 + 2));
                    index2 = endIndex3;
                }
                index = index2;
            }
        }
        LogC.info(LOG_TAG, getLogPrefix() + "parseSetStatusA2Tag, list size :" + lstAidList.size());
        return lstAidList;
    }
}
