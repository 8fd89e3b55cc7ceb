/*
 * Decides whether a pass group is controlled for the running app version. The rule comes from the
 * controlPassGroup item of the WalletWalletBase dictionary, a JSON array of objects holding
 * passGroup and versionCode. isControlPassGroup fetches the item from WiseCloudVirtualCardServer
 * through getQueryDics, while isControlPassGroupFromSp reads it through GetDicsUtil.getDicsData.
 * Both pass the text to matchControlPassGroup. getQueryDics caches the value in
 * UserCenterPreferences under controlPassGroupList and reads that cache back when the request
 * fails.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.util.GetDicsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlPassGroupUtil {
    /**
     * Only the first dictionary item's value is used. A successful response with no items returns
     * an empty string and leaves the cache untouched, while a failed request returns the cached
     * value instead.
     */
    public static String getQueryDics(Context ctx) {
        String result = "";
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName("WalletWalletBase");
        queryDicsRequset.setItemName("controlPassGroup");
        QueryDicsResponse queryDicsResponse =
            new WiseCloudVirtualCardServer(ctx, "VirtualCard").queryDics(queryDicsRequset);
        // Only returnCode 0 counts as success. A null response or any other code falls back to the
        // cache.
        if ((queryDicsResponse != null) && (queryDicsResponse.returnCode == 0)) {
            ArrayList<DicItem> dicItemList = queryDicsResponse.getDicItems();
            if ((dicItemList != null) && (!dicItemList.isEmpty())) {
                LogC.i("ControlPassGroupUtil", "getQueryDics is value success", false);
                result = dicItemList.get(0).getValue();
                UserCenterPreferences.getInstance(ctx).setValue(
                    "controlPassGroupList", result);
            } else {
                LogC.i("ControlPassGroupUtil", "getQueryDics is value fail", false);
            }
        } else {
            LogC.i("ControlPassGroupUtil", "getQueryDics is returnCode fail", false);
            result = UserCenterPreferences.getInstance(ctx).getValue(
                "controlPassGroupList", "");
        }
        return result;
    }

    public static boolean isControlPassGroupFromSp(Context ctx, String passGroup) {
        String controlPassGroupList = GetDicsUtil.getDicsData("WalletWalletBase",
            "controlPassGroup");
        return matchControlPassGroup(ctx, passGroup, controlPassGroupList);
    }

    public static boolean isControlPassGroup(Context ctx, String passGroup) {
        String controlPassGroupList = getQueryDics(ctx);
        return matchControlPassGroup(ctx, passGroup, controlPassGroupList);
    }

    /**
     * Returns true as soon as one entry names passGroup and the app version code is at least that
     * entry's versionCode. Example: [{"passGroup":"g1","versionCode":"100"}] with passGroup "g1"
     * is true at app version 120 (120 >= 100) and false at version 90. Unparsable list text
     * becomes an empty array, which gives false.
     */
    private static boolean matchControlPassGroup(Context ctx, String passGroup, String controlPassGroupList) {
        List<JSONObject> controlPassGroupGson = new ArrayList<>();
        if (!TextUtils.isEmpty(controlPassGroupList)) {
            JSONArray jsonArr = null;
            try {
                jsonArr = new JSONArray(controlPassGroupList);
            } catch (JSONException e) {
                LogC.i("ControlPassGroupUtil", "isControlPassGroup JSONException", false);
                jsonArr = new JSONArray();
            }
            for (int i = 0; i < jsonArr.length(); i++) {
                controlPassGroupGson.add(jsonArr.optJSONObject(i));
            }
            for (JSONObject ob : controlPassGroupGson) {
                try {
                    // getString throws JSONException when a key is missing, which skips only that
                    // entry. A numeric versionCode is turned into its string form.
                    String group = ob.getString("passGroup");
                    String version = ob.getString("versionCode");
                    LogC.d("ControlPassGroupUtil",
                        "isControlPassGroup group#version : " + group + "#" + version, false);
                    // passGroup must be non-null, because equals is called on it.
                    if ((!TextUtils.isEmpty(group)) && (passGroup.equals(group))) {

                        int versionCode = PackageUtil.getVersionCode(ctx);
                        LogC.i("ControlPassGroupUtil", "isControlPassGroup versionCode : " + versionCode, false);
                        // A non-numeric versionCode throws NumberFormatException, which is caught
                        // below and skips just that entry.
                        if (versionCode >= Integer.parseInt(version)) {
                            return true;
                        }
                    }
                } catch (JSONException e) {
                    LogC.e("ControlPassGroupUtil", "isControlPassGroup JSONException", false);
                } catch (NumberFormatException e) {
                    LogC.e("ControlPassGroupUtil", "isControlPassGroup NumberFormatException", false);
                }
            }
        }
        return false;
    }
}
