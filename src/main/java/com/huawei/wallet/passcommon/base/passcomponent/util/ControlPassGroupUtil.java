/*
 * Decides whether the app handles a pass group, using two sources: a control list in the
 * WalletWalletBase dictionary under item controlPassGroup, and the supported-pass list from
 * QuerySupportedPassListTask. A group counts as controlled when a control-list entry names it with
 * a versionCode no higher than the app's version code. The query methods return -2 for such
 * groups; for other groups they return the matching item's support version, or -1 if none matches.
 * isPassGroupSupport wraps queryPassgroupSupportConfig with a static per-group Boolean cache, read
 * and written under the class lock. The FromCache, FromDics and FromSp variants run the same
 * checks against differently sourced data.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.passcommon.common.passsupport.model.SupportedPassItem;
import com.huawei.wallet.passcommon.common.passsupport.server.QuerySupportedPassListTask;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlPassGroupUtil {
    public static final String DIC_NAME = "WalletWalletBase";
    public static final String ITEM_CONTROL_PASS_GROUP = "controlPassGroup";
    public static final int RESULT_EXTRA = 3;
    public static final int RESULT_NOT_SUPPORTED = 0;
    public static final int RESULT_NO_CONTROL = -1;
    public static final int RESULT_PARTIAL = 2;
    public static final int RESULT_SUPPORTED = 1;
    public static final int RESULT_WHITELIST = -2;
    public static final String TAG = "ControlPassGroupUtil";
    /**
     * Maps a pass group, or any key passed to isFunctionSupported, to its computed support result;
     * nothing in this class removes entries.
     */
    public static Map<String, Boolean> supportCache = new HashMap();

    public static String queryControlPassGroupConfig(Context context) {
        QueryDicsRequset defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName(DIC_NAME);
        defaultQueryDicsRequest.setItemName(ITEM_CONTROL_PASS_GROUP);
        // Passes an empty string as the default value, which isControlPassGroupInConfig treats as
        // having no control list.
        return GetDicUtil.getDicItemOrDefault(DIC_NAME, ITEM_CONTROL_PASS_GROUP, "");
    }

    public static boolean isControlPassGroup(Context context, String passGroup) {
        return isControlPassGroupInConfig(context, passGroup, queryControlPassGroupConfig(context));
    }

    public static boolean isControlPassGroupInConfig(Context context, String passGroup, String config) {
        JSONArray groupArray;
        List<JSONObject> groupList = new ArrayList();
        LogC.log(TAG, "isControlPassGroup.dics is empty " + TextUtils.isEmpty(config));
        // A null or empty config skips parsing, and the method returns false.
        if (!TextUtils.isEmpty(config)) {
            try {
                groupArray = new JSONArray(config);
            } catch (JSONException e) {
                LogC.info(TAG, "isControlPassGroup JSONException", false);
                groupArray = new JSONArray();
            }
            for (int i = 0; i < groupArray.length(); i++) {
                groupList.add(groupArray.optJSONObject(i));
            }
            for (JSONObject groupObject : groupList) {
                try {
                    // getString throws when either key is absent; the catch below skips only that
                    // entry, and the loop goes on to the next.
                    String group = groupObject.getString("passGroup");
                    String version = groupObject.getString("versionCode");
                    LogC.debug(TAG, "isControlPassGroup group#version : " + group + "#" + version, false);
                    // Example: with config [{"passGroup":"g","versionCode":"100"}], group "g"
                    // matches when the app's version code is 100 or higher and not at 99. A
                    // non-numeric versionCode throws NumberFormatException, which skips only that
                    // entry.
                    if (!TextUtils.isEmpty(group) && passGroup.equals(group) && PackageUtil.getVersionCode(context) >= Integer.parseInt(version)) {
                        return true;
                    }
                } catch (JSONException e) {
                    LogC.warn(TAG, "isControlPassGroup JSONException", false);
                } catch (NumberFormatException e) {
                    LogC.warn(TAG, "isControlPassGroup NumberFormatException", false);
                }
            }
        }
        return false;
    }

    public static boolean isControlPassGroupFromCache(Context context, String passGroup) {
        // Runs the same check against the locally cached dictionary value instead of the default
        // lookup; the FromSp query path uses it.
        return isControlPassGroupInConfig(context, passGroup, GetDicUtil.getDicItemFromCache(DIC_NAME, ITEM_CONTROL_PASS_GROUP));
    }

    public static boolean isControlPassGroupFromDics(Context context, String passGroup) {
        // Runs the same check fed from GetDicUtil.getDicItem rather than getDicItemOrDefault.
        return isControlPassGroupInConfig(context, passGroup, GetDicUtil.getDicItem(DIC_NAME, ITEM_CONTROL_PASS_GROUP));
    }

    public static boolean isPassGroupSupport(Context context, String passGroup) {
        boolean supported = false;
        Boolean cached = getSupportCache(passGroup);
        // A cached answer is returned on any thread, including the UI thread.
        if (cached != null) {
            LogC.log(TAG, "isPassGroupSupport querySupportCache return result = " + cached);
            return cached.booleanValue();
        } else if (UIUtil.isOnUiThread()) {
            LogC.log(TAG, "isPassGroupSupport return false as isUIThread");
            return false;
        } else {
            int queryPassgroupSupportConfig = queryPassgroupSupportConfig(context, passGroup);
            // Only 0 and -2, the control-list result, make supported true. -1, returned for a null
            // or unmatched group, and any other support version store false; for example, a group
            // found with support version 1 caches false.
            if (queryPassgroupSupportConfig == 0 || queryPassgroupSupportConfig == -2) {
                supported = true;
            }
            // The result is cached before returning, so later calls for this group skip the query
            // entirely.
            putSupportCache(passGroup, supported);
            return supported;
        }
    }

    public static int queryPassgroupSupportConfig(Context context, String passGroup) {
        // A null group returns -1 before any lookup, since the checks below call passGroup.equals.
        if (passGroup == null) {
            LogC.info(TAG, "queryPassgroupSupportConfig passGroup is null", false);
            return -1;
        } else if (isControlPassGroup(context, passGroup)) {
            LogC.info(TAG, "queryPassgroupSupportConfig is whitelist passgroup = " + passGroup, false);
            return -2;
        } else {
            LogC.info(TAG, "queryPassgroupSupportConfig start QuerySupportedPassListTask", false);
            // Only an item whose own pass group equals the argument counts; the first such item's
            // support version is returned, and no match yields -1.
            for (SupportedPassItem supportedPassItem : new QuerySupportedPassListTask(context).getSupportedCardsByIssuer(passGroup).values()) {
                if (passGroup.equals(supportedPassItem.getPassGroup())) {
                    LogC.info(TAG, "queryPassgroupSupportConfig passGroup:" + passGroup + " value:" + supportedPassItem.getValue(), false);
                    return supportedPassItem.getSupportVersion();
                }
            }
            LogC.info(TAG, "queryPassgroupSupportConfig passGroup:" + passGroup + " no control,return -1", false);
            return -1;
        }
    }

    /**
     * Mirrors queryPassgroupSupportConfig, but reads the control list through the dictionary cache
     * and the supported passes through querySupportedPassesFromSp, given a one-element list
     * holding passGroup.
     */
    public static int queryPassgroupSupportConfigFromSp(Context context, String passGroup) {
        if (passGroup == null) {
            LogC.info(TAG, "queryPassgroupSupportConfigFromSp passGroup is null", false);
            return -1;
        } else if (isControlPassGroupFromCache(context, passGroup)) {
            return -2;
        } else {
            List<String> arrayList = new ArrayList();
            arrayList.add(passGroup);
            for (SupportedPassItem supportedPassItem : new QuerySupportedPassListTask(context).querySupportedPassesFromSp(arrayList).values()) {
                if (passGroup.equals(supportedPassItem.getPassGroup())) {
                    LogC.info(TAG, "queryPassgroupSupportConfigFromSp passGroup:" + passGroup + " value:" + supportedPassItem.getValue(), false);
                    return supportedPassItem.getSupportVersion();
                }
            }
            LogC.info(TAG, "queryPassgroupSupportConfigFromSp passGroup:" + passGroup + " no control ,return -1", false);
            return -1;
        }
    }

    /**
     * A function key (such as a feature switch name) goes through the same support check as a pass
     * group: supported when the server config whitelists it or reports it as supported.
     */
    public static boolean isFunctionSupported(Context context, String functionKey) {
        return isPassGroupSupport(context, functionKey);
    }

    /**
     * The method modifier and the inner block both hold the ControlPassGroupUtil.class monitor, so
     * reads and writes of supportCache through these two methods never overlap; a null return
     * means the group has no cached answer.
     */
    public static synchronized Boolean getSupportCache(String passGroup) {
        Boolean cached;
        synchronized (ControlPassGroupUtil.class) {
            cached = supportCache.get(passGroup);
        }
        return cached;
    }

    public static synchronized void putSupportCache(String passGroup, boolean supported) {
        synchronized (ControlPassGroupUtil.class) {
            supportCache.put(passGroup, Boolean.valueOf(supported));
        }
    }
}
