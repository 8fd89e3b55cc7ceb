/*
 * Reads, fetches and matches the signed-in user's draw codes, which are kept as the text of a JSON
 * array under DRAW_CODE_LIST_KEY in UserCenterPreferences. getUserDraw is the main path. It
 * requires a logged-in account and, optionally, the personal recommendation switch, then parses
 * the stored text. When the key still holds the "default" sentinel, it queries the server through
 * getUserDrawFromServer, which writes the result back, reports it and broadcasts a home refresh if
 * the codes changed. getCachedUserDraw only reads the stored text. The list helpers turn the array
 * into strings, which containsAllDrawCodes and anyDrawCodeMatches test against a "|"-separated
 * config string.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.server.dmp.DMPRecommendResponse;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

public class UserDrawUtil {
    public static final String ACTION_REFRESH_HOME_FEATURE_COLUMN = "action_refresh_home_feature_column";

    public static final String DEFAULT_VALUE = "default";

    public static final String DRAW_CODE_LIST_KEY = "drawCodeList";

    public static final String NO_MATCHED_DRAW_LIST_MESSAGE = "there is not matched drawList";

    public static final String TAG = "UserDrawUtil";

    /**
     * Requires every "|"-separated code in drawCodeString to be present in stringList. An empty
     * config string matches anyone, even a user with no codes. For example, list
     * ["101","205","300"] with "101|205" gives true, while "101|999" gives false at the first
     * miss.
     */
    public static boolean containsAllDrawCodes(List<String> stringList, String drawCodeString) {
        boolean z = true;
        if (StringUtil.isEmpty(drawCodeString, true)) {
            return true;
        }
        // A non-empty config can never match a user who has no codes.
        if (ListUtils.isEmpty(stringList)) {
            return false;
        }
        for (String drawCode : drawCodeString.split("\\|")) {
            if (!stringList.contains(drawCode)) {
                z = false;
                break;
            }
        }
        return z;
    }

    /**
     * Applies the personal recommendation switch and may call the server when nothing has been
     * stored yet.
     */
    public static JSONArray getUserDrawList(Context context) {
        return getUserDraw(context, true);
    }

    /**
     * Cache-only variant of getUserDraw with the same login and switch checks, but an unset key
     * returns null instead of querying the server.
     */
    public static JSONArray getCachedUserDraw(Context context) {
        if (!AccountManager.getInstance().isLoggedIn(context)) {
            LogC.warn(TAG, "getUserDraw personalRecommend switch is close", false);
            return null;
        } else if (!isPersonalRecommendEnabled(context)) {
            LogC.warn(TAG, "getUserDraw personalRecommend switch is close", false);
            return null;
        } else {
            String drawCodeListStringSP = UserCenterPreferences.getInstance(context).getString(DRAW_CODE_LIST_KEY, "default");
            if (TextUtils.equals(drawCodeListStringSP, "default")) {
                LogC.info(TAG, "getUserDraw drawCodeListStringSP has not set, need getUserDrawFromServer", false);
                return null;
            }
            return parseDrawCodeList(drawCodeListStringSP);
        }
    }

    /**
     * Aliases that forward unchanged to the methods below.
     */
    public static JSONArray getUserDrawArray(Context context) { return getUserDrawList(context); }
    public static List<String> getUserTags(Context context) { return getDefaultUserDrawCodes(context); }
    public static boolean matchTags(List<String> userTags, String configTag) { return containsAllDrawCodes(userTags, configTag); }

    public static List<String> getCachedUserDrawCodes(Context context) {
        return jsonArrayToStringList(getCachedUserDraw(context));
    }

    public static List<String> getDefaultUserDrawCodes(Context context) {
        return jsonArrayToStringList(getUserDrawList(context));
    }

    /**
     * Passing false for checkSwitch skips the personal recommendation switch check but not the
     * login check.
     */
    public static List<String> getUserDrawCodes(Context context, boolean checkSwitch) {
        return jsonArrayToStringList(getUserDraw(context, checkSwitch));
    }

    /**
     * Never returns null: a null array yields an empty list. Each element is turned into text by
     * string concatenation, so a Long 101 becomes "101". An element whose get throws JSONException
     * stays empty and, like any empty result, is dropped.
     */
    @NotNull
    public static List<String> jsonArrayToStringList(JSONArray userDraw) {
        List<String> userDrawStringList = new ArrayList();
        if (userDraw == null) {
            LogC.warn(TAG, "getUserDraw userDraw JSONArray is null", false);
            return userDrawStringList;
        }
        for (int i = 0; i < userDraw.length(); i++) {
            String drawCode = "";
            try {
                drawCode = drawCode + userDraw.get(i);
            } catch (JSONException e) {
                LogC.warn(TAG, "getUserDrawStringList catch JSONException", false);
            }
            if (!TextUtils.isEmpty(drawCode)) {
                userDrawStringList.add(drawCode);
            }
        }
        return userDrawStringList;
    }

    /**
     * Unlike containsAllDrawCodes, an empty config string gives false here, and one shared code is
     * enough: list ["101"] with "999|101" gives true.
     */
    public static boolean anyDrawCodeMatches(List<String> stringList, String drawCodeString) {
        if (ListUtils.isEmpty(stringList) || StringUtil.isNullOrEmpty(drawCodeString)) {
            return false;
        }
        for (String drawCode : drawCodeString.split("\\|")) {
            if (stringList.contains(drawCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Defaults to off when the preference has never been written.
     */
    public static boolean isPersonalRecommendEnabled(Context context) {
        return UserCenterPreferences.getInstance(context).getBoolean("personalRecommendationSwitch", false);
    }

    /**
     * Compares against the stored text with "" as the default, so an unset key matches only an
     * empty argument.
     */
    public static boolean isSameUserDraw(Context context, String drawCodeListString) {
        return TextUtils.equals(UserCenterPreferences.getInstance(context).getString(DRAW_CODE_LIST_KEY, ""), drawCodeListString);
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON array. The "" stored
     * after a fetch without codes therefore parses to null.
     */
    public static JSONArray parseDrawCodeList(String drawCodeListStringSP) {
        if (!TextUtils.isEmpty(drawCodeListStringSP)) {
            try {
                return new JSONArray(drawCodeListStringSP);
            } catch (JSONException e) {
                LogC.warn(TAG, "parseDrawCodeListByStr JsonSyntaxException", false);
            }
        }
        return null;
    }

    /**
     * Broadcasts only when the codes changed. The intent is limited to this app's package and is
     * sent through LocalBroadcastManager on the app context.
     */
    public static void sendRefreshFeatureColumnBroadcast(boolean isSameUserDraw) {
        LogC.logInfo(TAG, "isSameUserDraw = " + isSameUserDraw);
        if (!isSameUserDraw) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setAction(ACTION_REFRESH_HOME_FEATURE_COLUMN);
            intent.setPackage(PayCommonContext.getInstance().getContext().getPackageName());
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(PayCommonContext.getInstance().getContext());
            if (localBroadcastManager != null) {
                localBroadcastManager.sendBroadcast(intent);
            } else {
                LogC.warn(TAG, "localBroadcastManager is null ", false);
            }
        }
    }

    /**
     * The "default" sentinel means no fetch has stored anything yet. Once a fetch has written ""
     * or an array, later calls only parse the stored text and no longer reach the server from
     * here.
     */
    public static JSONArray getUserDraw(Context context, boolean checkSwitch) {
        if (!AccountManager.getInstance().isLoggedIn(context)) {
            LogC.warn(TAG, "getUserDraw... has not login", false);
            return null;
        } else if (!checkSwitch || isPersonalRecommendEnabled(context)) {
            String drawCodeListStringSP = UserCenterPreferences.getInstance(context).getString(DRAW_CODE_LIST_KEY, "default");
            if (TextUtils.equals(drawCodeListStringSP, "default")) {
                LogC.info(TAG, "getUserDraw drawCodeListStringSP has not set, need getUserDrawFromServer", false);
                return getUserDrawFromServer(context);
            }
            return parseDrawCodeList(drawCodeListStringSP);
        } else {
            LogC.warn(TAG, "getUserDraw... personalRecommend switch is close", false);
            return null;
        }
    }

    /**
     * Queries the recommendation service in the calling thread. A returnCode of 0 with codes
     * stores them as JSON array text such as [101,205], reports them and returns the array. A
     * returnCode of 0 without codes, or any other return code, stores "" and returns null. A null
     * response leaves the stored value untouched.
     */
    public static JSONArray getUserDrawFromServer(Context context) {
        WiseCloudVirtualCardServer wiseCloudVirtualCardServer = new WiseCloudVirtualCardServer(context, "VirtualCard");
        JSONArray drawCodeJsonArray = null;
        DMPRecommendResponse recommendResponse = wiseCloudVirtualCardServer.queryRecommend();
        if (recommendResponse == null) {
            LogC.info(TAG, "getUserDrawFromServer recommendResponse is null", false);
            return null;
        }
        LogC.info(TAG, "getUserDrawFromServer returnCode = " + recommendResponse.returnCode, false);
        if (recommendResponse.returnCode == 0) {
            // An empty result is still stored as "" so the key leaves the "default" state, and the
            // no-match message is recorded and reported in place of codes.
            if (recommendResponse.getDrawCodes() == null || recommendResponse.getDrawCodes().size() <= 0) {
                UserCenterPreferences.getInstance(context).putString(DRAW_CODE_LIST_KEY, "");
                PersonalRecommendReportUtil.recordDrawCodes(NO_MATCHED_DRAW_LIST_MESSAGE);
                PersonalRecommendReportUtil.reportDrawCodes(context, NO_MATCHED_DRAW_LIST_MESSAGE);
            } else {
                List<Long> draws = recommendResponse.getDrawCodes();
                drawCodeJsonArray = new JSONArray();
                for (Long item : draws) {
                    drawCodeJsonArray.put(item);
                }
                String drawCodeListString = drawCodeJsonArray.toString();
                // Taken before putString overwrites the key, so it compares the previous value
                // with the new one and decides whether the refresh broadcast is sent.
                boolean isSameUserDraw = isSameUserDraw(context, drawCodeListString);
                UserCenterPreferences.getInstance(context).putString(DRAW_CODE_LIST_KEY, drawCodeListString);
                PersonalRecommendReportUtil.recordDrawCodes(drawCodeListString);
                PersonalRecommendReportUtil.reportDrawCodes(context, drawCodeListString);
                sendRefreshFeatureColumnBroadcast(isSameUserDraw);
            }
        } else {
            UserCenterPreferences.getInstance(context).putString(DRAW_CODE_LIST_KEY, "");
        }
        return drawCodeJsonArray;
    }
}
