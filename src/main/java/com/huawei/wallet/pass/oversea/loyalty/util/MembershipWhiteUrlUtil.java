/*
 * Decides whether a URL's host is allowed for membership pages. The decision uses a JSON array of
 * {"whiteurl","versionCode"} entries from the remote dictionary, cached for one day.
 * isWhiteUrlByMembership follows the same stale/cached/refetch flow as the default-card lookup,
 * and syncAndCheckWhiteUrl fetches, caches and then checks. syncWhiteUrlList always fetches and
 * returns every host whose minimum version the installed app meets. Every fetching path writes the
 * same two cache keys, so calling syncWhiteUrlList also refreshes the cache that
 * isWhiteUrlByMembership reads.
 */
package com.huawei.wallet.pass.oversea.loyalty.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembershipWhiteUrlUtil {

    private static final String TAG = "oversea_MembershipWhiteUrlUtil";

    private static final String MEMBERSHIP_WHITE_URL = "membership_white_url";
    private static final String MEMBERSHIP_WHITE_URL_TIME = "membership_white_url_time";
    private static final int ONE_DAY_MS = 24 * 60 * 60 * 1000;

    /**
     * Returns true only when some entry's host matches url and the app's version code is at least
     * that entry's versionCode.
     */
    public static boolean isWhiteUrlByMembership(Context context, String url) {
        LogC.i(TAG, "isWhiteUrlByMembership enter", false);
        long lastDicsTime = NFCPreferences.getInstance(context)
            .getLong(MEMBERSHIP_WHITE_URL_TIME, Long.valueOf(0L));
        long current = System.currentTimeMillis();
        // Once stale, an empty fetch gives false without consulting the previously cached list.
        if (!isWithinOneDay(lastDicsTime, current)) {
            boolean syncResult = syncAndCheckWhiteUrl(context, url);
            LogC.i(TAG, "isWhiteUrlByMembership enter syncResult=" + syncResult, false);
            return syncResult;
        }
        String urlListStr = UserCenterPreferences.getInstance(context)
            .getValue(MEMBERSHIP_WHITE_URL, "");
        if (!TextUtils.isEmpty(urlListStr)) {
            return checkWhiteUrlData(context, url, urlListStr);
        }
        return syncAndCheckWhiteUrl(context, url);
    }

    private static boolean syncAndCheckWhiteUrl(Context context, String url) {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("WalletWalletBase");
        request.setItemName("MembershipWhiteUrl");
        String membershipWhiteUrlDics = PortDicsManager.getInstance(context)
            .syncQueryDics(request);
        // An empty response returns false and keeps the old cache and timestamp, so a later call
        // retries.
        if (!TextUtils.isEmpty(membershipWhiteUrlDics)) {
            UserCenterPreferences.getInstance(context)
                .setValue(MEMBERSHIP_WHITE_URL, membershipWhiteUrlDics);
            NFCPreferences.getInstance(context)
                .putLong(MEMBERSHIP_WHITE_URL_TIME, System.currentTimeMillis());
            return checkWhiteUrlData(context, url, membershipWhiteUrlDics);
        }
        return false;
    }

    /**
     * Entries missing either key are skipped through JSONException. Malformed JSON gives an empty
     * array, which gives false. Example: one entry with host H and versionCode "100" against a url
     * on H returns true for app version 120. For app version 90 the loop moves on to later entries
     * and otherwise returns false.
     */
    private static boolean checkWhiteUrlData(Context context, String url, String urlListStr) {
        LogC.i(TAG, "analysisData enter", false);
        List<JSONObject> jasonObjlist = new ArrayList<>();
        JSONArray mJsonArray = null;
        try {
            mJsonArray = new JSONArray(urlListStr);
        } catch (JSONException e) {
            LogC.i(TAG, "analysisData JSONException", false);
            mJsonArray = new JSONArray();
        }
        for (int i = 0; i < mJsonArray.length(); i++) {
            jasonObjlist.add(mJsonArray.optJSONObject(i));
        }
        for (JSONObject obj : jasonObjlist) {
            try {
                String whiteUrl = obj.getString("whiteurl");
                String versionCodeStr = obj.getString("versionCode");
                LogC.i(TAG, "analysisData group#version : " + whiteUrl + "#" + versionCodeStr, false);
                if (!TextUtils.isEmpty(whiteUrl) &&
                    UriUtil.isUrlHostMatchWhitelist(url, whiteUrl)) {
                    // versionCodeStr is parsed only after a host match, so a non-numeric
                    // versionCode on a non-matching entry never raises NumberFormatException.
                    int versionCode = PackageUtil.getVersionCode(context);
                    LogC.i(TAG, "analysisData versionCode : " + versionCode, false);
                    if (versionCode >= Integer.parseInt(versionCodeStr)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                LogC.e(TAG, "analysisData JSONException", false);
            } catch (NumberFormatException e) {
                LogC.e(TAG, "analysisData NumberFormatException", false);
            }
        }
        return false;
    }

    /**
     * Ignores the one-day timestamp and queries every time, blocking the caller. The result holds
     * only strings despite the raw List type. It is empty when the response is empty or
     * unparseable. Entries are filtered by version alone, with no host check against any URL.
     */
    public static List syncWhiteUrlList(Context context) {
        LogC.i(TAG, "syncWhiteUrlList enter", false);
        List<String> whiteUrlList = new ArrayList<String>();
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("WalletWalletBase");
        request.setItemName("MembershipWhiteUrl");
        String membershipWhiteUrlDics = PortDicsManager.getInstance(context).syncQueryDics(request);
        // On an empty response the cache is left as is and an empty list is returned.
        if (!TextUtils.isEmpty(membershipWhiteUrlDics)) {
            UserCenterPreferences.getInstance(context)
                .setValue(MEMBERSHIP_WHITE_URL, membershipWhiteUrlDics);
            NFCPreferences.getInstance(context)
                .putLong(MEMBERSHIP_WHITE_URL_TIME, System.currentTimeMillis());
            List<JSONObject> jasonObjlist = new ArrayList<>();
            JSONArray mJsonArray = null;
            try {
                mJsonArray = new JSONArray(membershipWhiteUrlDics);
            } catch (JSONException e) {
                LogC.i(TAG, "syncWhiteUrlList JSONException", false);
                mJsonArray = new JSONArray();
            }
            for (int i = 0; i < mJsonArray.length(); i++) {
                jasonObjlist.add(mJsonArray.optJSONObject(i));
            }
            for (JSONObject obj : jasonObjlist) {
                try {
                    String whiteurl = obj.getString("whiteurl");
                    String versionCodeStr = obj.getString("versionCode");
                    int versionCode = PackageUtil.getVersionCode(context);
                    LogC.i(TAG, "syncWhiteUrlList group#version : "
                        + whiteurl + "#" + versionCodeStr + "#" + versionCode, false);
                    // Short-circuit evaluation skips parseInt when whiteurl is empty, so such
                    // entries are dropped without an exception.
                    if (!TextUtils.isEmpty(whiteurl) &&
                        versionCode >= Integer.parseInt(versionCodeStr)) {
                        whiteUrlList.add(whiteurl);
                    }
                } catch (JSONException e) {
                    LogC.e(TAG, "syncWhiteUrlList JSONException", false);
                } catch (NumberFormatException e) {
                    LogC.e(TAG, "syncWhiteUrlList NumberFormatException", false);
                }
            }
        }
        LogC.i(TAG, "syncWhiteUrlList end wihteList size " + whiteUrlList.size(), false);
        return whiteUrlList;
    }

    /**
     * Same rule as in the default-card lookup: a difference of 86,400,000 ms or more in either
     * direction counts as stale.
     */
    private static boolean isWithinOneDay(long last, long current) {
        return Math.abs(current - last) < ONE_DAY_MS;
    }
}
