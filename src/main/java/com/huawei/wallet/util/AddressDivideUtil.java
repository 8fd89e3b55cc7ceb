package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/**
 * 截取地址工具包
 *<p>
 */
public final class AddressDivideUtil {
    public static final String TAG = "AddressDivideUtil";

    /**
     * Repeat the first part of the address when it is a municipality,
     * so that the municipality fills both the province and the city level.
     * @param originList the original list
     * @param context    the context of application
     * @return the string list of address
     */
    public static List<String> fixMunicipality(List<String> originList, Context context) {
        // Null or empty input returns a new empty list, not the argument.
        if (originList == null || originList.isEmpty()) {
            LogC.logWarning(TAG, "the origin address list is empty or null!", false);
            return new ArrayList<>();
        }

        // A one-part address is returned unchanged, even if that part is a municipality.
        if (originList.size() > 1) {
            String firstPart = originList.get(0);
            String[] municipalityArr = context.getResources().getStringArray(R.array.spec_municipality);
            for (String str : municipalityArr) {
                if (firstPart.equals(str)) {
                    // Inserts into the caller's list in place, and the same list object is
                    // returned. An entry that appears twice in the array is inserted twice.
                    originList.add(0, firstPart);
                }
            }
        }

        return originList;
    }

    /**
     * mark the position that need to split the string
     * @param origin the original string
     * @param context the context of application
     * @param datas the array to save split data, if there is need to split, the position mark with 1
     * @return the marked char array
     */
    public static char[] markSplitPoints(char[] origin, Context context, char[] datas) {
        // On empty input a fresh empty array comes back, not datas.
        if (origin == null || origin.length == 0) {
            LogC.logWarning(TAG, "the origin address char array is empty or null!", false);
            return new char[0];
        }

        String originStr = new String(origin);
        int length = originStr.length();
        // The first keyword searches origin without its last char. After each keyword the limit is
        // reset to the full length.
        int loopN = length - 1;


        /* get the key words and province name */
        String[] province = context.getResources().getStringArray(R.array.chinese_address_province);
        String[] keyword = context.getResources().getStringArray(R.array.chinese_address_key_word);

        /* mark the end of the first province name found */
        for (int i = 0; i < province.length; i++) {
            String keyStr = province[i];
            if (originStr.contains(keyStr)) {
                int pos = originStr.lastIndexOf(keyStr) + keyStr.length() - 1;
                datas[pos] = 1;
                break;
            }
        }

        /* mark the end of every occurrence of each key word */
        for (int i = 0; i < keyword.length; i++) {
            String keyStr = keyword[i];
            String tempStr;

            // Scans right to left by shrinking the prefix. For keyword "X" in "aXbXc": prefix
            // "aXbXc" marks 3 and cuts to 3; "aXb" marks 1 and cuts to 1; "a" has no match, so it
            // stops.
            while (loopN > 0) {
                tempStr = new String(origin, 0, loopN);
                if (tempStr.contains(keyStr)) {
                    int pos = tempStr.lastIndexOf(keyStr) + keyStr.length() - 1;
                    datas[pos] = 1;
                    loopN = tempStr.lastIndexOf(keyStr);
                } else {
                    break;
                }
            }
            loopN = length;
        }

        return datas;
    }

    /**
     * Divide the address into its parts
     * @param origin the original char array
     * @param context the context of application
     * @return The string list of address
     */
    public static List<String> divideAddress(char[] origin, Context context) {
        if (origin == null || origin.length == 0) {
            LogC.logWarning(TAG, "the origin address char array is empty or null!", false);
            return new ArrayList<>();
        }

        int length  = origin.length;
        char[] splitPositions = new char[length];
        for (int i = 0; i < length; i++) {
            splitPositions[i] = 0;
        }

        String[] china = context.getResources().getStringArray(R.array.china_name);
        String originStr = new String(origin);
        if (originStr.contains(china[0])) {
            int pos = originStr.lastIndexOf(china[0]) + china[0].length() - 1;
            splitPositions[pos] = 1;
        }

        splitPositions = markSplitPoints(origin, context, splitPositions);

        /* keep only the last of adjacent split marks */
        for (int i = 0; i < length - 1; i++) {
            if (splitPositions[i] != 0 && splitPositions[i + 1] == 1) {
                splitPositions[i] = 0;
            }
        }
        int last = 0;

        List<String> list = new ArrayList<>();
        // Each mark closes a segment that includes the marked char. For "ABCDE" with marks at 1
        // and 3 this gives "AB", "CD", and the tail "E".
        for (int i = 0; i < splitPositions.length; i++) {
            if (splitPositions[i] == 1) {
                list.add(new String(origin, last, i - last + 1));
                last = i + 1;
            }
        }

        // Adds the text after the last mark. It is skipped when the last char itself was marked.
        if (last < splitPositions.length) {
            list.add(new String(origin, last, splitPositions.length - last));
        }

        List<String> list2 = fixMunicipality(list, context);
        LogC.logInfo(TAG, "divide finish!", false);
        return list2;
    }
}
