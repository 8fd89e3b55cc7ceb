/*
 * Tracks which transport cards still carry a red-point marker, using two comma-separated lists of
 * card id hashes stored in NFCPreferences: one for cloud cards and one for cards on other devices.
 * Each add reads the stored list, appends the hash if it is absent and writes the list back. Each
 * check wraps both the list and the hash in commas so only whole entries match. The clear methods
 * empty a list outright.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.storage.sp.NFCPreferences;

public class LocalCloudAndOtherDeviceUtil {
    public static final String CLOUD_CARD_RED_POINT_KEY = "transportation_cloudCard_red_point";
    public static final String DEFAULT_TRANSPORTATION_ID = "transportation_default_id";
    public static final String IN_CLOUD = "inCloud";
    public static final String IN_OTHER_DEVICE = "inOtherDevice";
    public static final String OTHER_DEVICE_CARD_RED_POINT_KEY = "transportation_otherDeviceCard_red_point";

    /**
     * A null or empty id falls back to the default id before hashing. The result is
     * String.hashCode in decimal, so it can be negative, such as "-42", and two ids with the same
     * hash share one entry.
     */
    public static String getCardIdHash(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "transportation_default_id";
        }
        return String.valueOf(str.hashCode());
    }

    public static String getCloudRedPoints(Context context) {
        return NFCPreferences.getInstance(context).getString(CLOUD_CARD_RED_POINT_KEY, "");
    }

    public static String getOtherDeviceRedPoints(Context context) {
        return NFCPreferences.getInstance(context).getString(OTHER_DEVICE_CARD_RED_POINT_KEY, "");
    }

    public static boolean hasCloudRedPoint(Context context, String str) {
        String cardIdHash = getCardIdHash(str);
        String redPoints = getCloudRedPoints(context);
        // Wrapping in commas prevents partial matches: list "112,34" becomes ",112,34,", which
        // does not contain ",12,", so hash "12" counts as absent. An empty list becomes ",," and
        // never matches a hash.
        if (("," + redPoints + ",").contains("," + cardIdHash + ",")) {
            return true;
        }
        return false;
    }

    public static boolean hasOtherDeviceRedPoint(Context context, String str) {
        String cardIdHash = getCardIdHash(str);
        String redPoints = getOtherDeviceRedPoints(context);
        if (("," + redPoints + ",").contains("," + cardIdHash + ",")) {
            return true;
        }
        return false;
    }

    public static void addCloudRedPoint(Context context, String str) {
        String cardIdHash = getCardIdHash(str);
        String redPoints = getCloudRedPoints(context);
        StringBuffer stringBuffer = new StringBuffer();
        // There are three cases. An empty list stores just the hash. A new hash is appended after
        // a comma, so "112" plus "34" gives "112,34". A hash that is already present leaves the
        // list unchanged, so no duplicates appear.
        if (TextUtils.isEmpty(redPoints)) {
            stringBuffer.append(cardIdHash);
        } else if (!("," + redPoints + ",").contains("," + cardIdHash + ",")) {
            stringBuffer.append(redPoints);
            stringBuffer.append("," + cardIdHash);
        } else {
            stringBuffer.append(redPoints);
        }
        NFCPreferences.getInstance(context).putString(CLOUD_CARD_RED_POINT_KEY, stringBuffer.toString());
    }

    public static void addOtherDeviceRedPoint(Context context, String str) {
        String cardIdHash = getCardIdHash(str);
        String redPoints = getOtherDeviceRedPoints(context);
        StringBuffer stringBuffer = new StringBuffer();
        // Uses the same three-case update as the cloud list, written to the other-device key.
        if (TextUtils.isEmpty(redPoints)) {
            stringBuffer.append(cardIdHash);
        } else if (!("," + redPoints + ",").contains("," + cardIdHash + ",")) {
            stringBuffer.append(redPoints);
            stringBuffer.append("," + cardIdHash);
        } else {
            stringBuffer.append(redPoints);
        }
        NFCPreferences.getInstance(context).putString(OTHER_DEVICE_CARD_RED_POINT_KEY, stringBuffer.toString());
    }

    /**
     * The user has seen the cloud cards: all their red points are dropped.
     */
    public static void clearLocalRedPoint(Context context, String userId) {
        NFCPreferences.getInstance(context).putString(CLOUD_CARD_RED_POINT_KEY, "");
    }

    /**
     * Empties the other-device list entirely, as clearLocalRedPoint does for the cloud list.
     */
    public static void clearOtherDeviceRedPoint(Context context, String userId) {
        NFCPreferences.getInstance(context).putString(OTHER_DEVICE_CARD_RED_POINT_KEY, "");
    }
}
