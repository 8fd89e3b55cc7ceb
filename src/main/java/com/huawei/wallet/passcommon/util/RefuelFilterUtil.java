/*
 * Decides whether a configured item applies to the current user and device. filterProfile reads
 * the "profile" strings from a config array and passes when one of them equals a code in the
 * user-draw array from UserDrawUtil. isMatchTerminalType turns the device into one bit flag via
 * getTerminalType and passes when that bit is set in a configured decimal mask. Both checks treat
 * absent configuration as a match.
 */
package com.huawei.wallet.passcommon.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.UserDrawUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefuelFilterUtil {
    public static final String TAG = "RefuelFilterUtil";

    /**
     * Terminal types are single-bit flags, so one configured integer can list several at once. The
     * phone value is the fallback for any device that is neither pad nor watch.
     */
    public static final int TERMINAL_PHONE = 0x2;

    public static final int TERMINAL_WATCH_SMALL = 0x8;

    public static final int TERMINAL_WATCH_LARGE = 0x10;

    public static final int TERMINAL_WATCH_NORMAL = 0x4;

    public static final int TERMINAL_PAD_SMALL = 0x40;

    public static final int TERMINAL_PAD_LARGE = 0x80;

    public static final int TERMINAL_PAD_NORMAL = 0x20;

    /**
     * Collects non-empty "profile" values in array order and skips elements without the key. An
     * element that is not a JSON object throws, which ends the loop and returns the profiles
     * gathered so far.
     */
    public static List<String> getProfileList(JSONArray profileArray) {
        List<String> returnList = new ArrayList<String>();
        try {
            for (int i = 0; i < profileArray.length(); i++) {
                JSONObject profileObject = profileArray.getJSONObject(i);
                String profile = profileObject.optString("profile");
                if (!TextUtils.isEmpty(profile)) {
                    returnList.add(profile);
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "getProfileList JSONException");
        }
        return returnList;
    }

    public static List<String> getUserDrawProfiles(Context context) {
        List<String> userDrawProfiles = new ArrayList<String>();
        JSONArray userDraw = UserDrawUtil.getUserDrawArray(context);
        if (userDraw == null) {
            LogC.errorWithFlagRaw(TAG, "getUserDraw userDraw JSONArray is null", false);
            return userDrawProfiles;
        }

        for (int i = 0; i < userDraw.length(); i++) {
            String userDrawCode = "";
            try {
                // Each element is turned into text by string concatenation, so a numeric code 12
                // becomes "12" and compares equal to a string profile. An element whose read fails
                // stays empty and is skipped below.
                userDrawCode = userDraw.get(i) + "";
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "getUserDraw catch JSONException", false);
            }

            if (!TextUtils.isEmpty(userDrawCode)) {
                userDrawProfiles.add(userDrawCode);
            }
        }

        return userDrawProfiles;
    }

    /**
     * @param profileArray
     * @param context
     * @return match or not
     */
    public static boolean filterProfile(JSONArray profileArray, Context context) {

        // No profile config means no restriction, so the item matches every user.
        if (profileArray == null || profileArray.length() == 0) {
            LogC.info(TAG, "filterProfile profileArray is null");
            return true;
        }

        List<String> profileList = getProfileList(profileArray);
        // Entries that gave no usable profile are treated the same as having no config.
        if (ListUtils.isEmpty(profileList)) {
            LogC.info(TAG, "filterProfile profileList is null");
            return true;
        }

        List<String> userDrawProfiles = getUserDrawProfiles(context);

        // Returns on the first shared value: with config [A, B] and user codes [C, B] it matches
        // on B. Once profiles are configured, a user with no codes never matches.
        for (String userDrawCode : userDrawProfiles) {
            for (String profile : profileList) {
                if (TextUtils.equals(userDrawCode, profile)) {
                    LogC.info(TAG, "filterProfile return true");
                    return true;
                }
            }
        }

        LogC.info(TAG, "filterProfile return false");
        return false;
    }

    public static int getTerminalType(Context context) {
        int currentTerminalType = TERMINAL_PHONE;
        // Pad is checked before watch. Within each, the normal-screen test wins over the
        // large-screen test, so a device passing both is classed as normal.
        if (PhoneDeviceUtil.isPad()) {
            if (UiUtil.isNormalScreen(context)) {
                currentTerminalType = TERMINAL_PAD_NORMAL;
            } else if (CommonUtil.isLargeScreen()) {
                currentTerminalType = TERMINAL_PAD_LARGE;
            } else {
                currentTerminalType = TERMINAL_PAD_SMALL;
            }
        } else if (PhoneDeviceUtil.isWatch()) {
            if (UiUtil.isNormalScreen(context)) {
                currentTerminalType = TERMINAL_WATCH_NORMAL;
            } else if (CommonUtil.isLargeScreen()) {
                currentTerminalType = TERMINAL_WATCH_LARGE;
            } else {
                currentTerminalType = TERMINAL_WATCH_SMALL;
            }
        }

        return currentTerminalType;
    }

    /**
     * @param configTerminalType
     * @param context
     * @return match or not
     */
    public static boolean isMatchTerminalType(String configTerminalType, Context context) {
        if (TextUtils.isEmpty(configTerminalType)) {
            LogC.info(TAG, "isMatchTerminalType configTerminalType isEmpty and no need check currentTerminalType");
            return true;
        }

        // A value that does not parse stays 0, and 0 shares no bit with any terminal type, so such
        // a config never matches.
        int configTerminalIntType = 0;
        try {
            configTerminalIntType = Integer.parseInt(configTerminalType);
        } catch (NumberFormatException e) {
            LogC.info(TAG, "isMatchTerminalType NumberFormatException");
        }

        int currentTerminalType = getTerminalType(context);

        LogC.infoWithFlag(TAG, "isMatchTerminalType configTerminalType: "
                + configTerminalIntType + ", currentTerminalType: " + currentTerminalType, false);

        // This is a mask test: config "34" is 0x20 | 0x2, so it matches a phone (0x2) and a normal
        // pad (0x20) but not a large pad (0x80).
        if ((configTerminalIntType & currentTerminalType) != 0) {
            LogC.info(TAG, "isMatchTerminalType configTerminalType match currentTerminalType");
            return true;
        }

        LogC.info(TAG, "isMatchTerminalType return false");
        return false;
    }

}
