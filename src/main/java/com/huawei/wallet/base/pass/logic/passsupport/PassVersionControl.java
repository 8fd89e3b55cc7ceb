/*
 * Asks the dictionary service for the controlPassGroup item, which should be a JSON array of
 * objects holding a passGroup and a versionCode. The method returns true when an entry names the
 * given pass group and the app's version code is at least that entry's version. All failures lead
 * to false or to skipping one entry: an empty reply, malformed JSON, missing keys and non-numeric
 * versions.
 */
package com.huawei.wallet.base.pass.logic.passsupport;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassVersionControl {

    /**
     * This function will judge whether current version number of app is over the version number set by server.
     * If it is over, true will be returned; otherwise, return false.
     *
     * @param context   context
     * @param passGroup current pass group.
     * @return If server intends to control current passGroup, true will be returned; otherwise,
     * return false.
     */
    public static boolean isControlPassGroup(Context context, String passGroup) {
        String dicName = "WalletWalletBase";
        String itemName = "controlPassGroup";
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName(dicName);
        defaultQueryDicsRequest.setItemName(itemName);
        PortDicsManager portDicsManager = PortDicsManager.getInstance(context);
        // A blocking query; an empty result skips all parsing and returns false.
        String controlPassGroupJson = portDicsManager.syncQueryDics(defaultQueryDicsRequest);
        List<JSONObject> controlPassGroupList = new ArrayList<JSONObject>();
        if (!TextUtils.isEmpty(controlPassGroupJson)) {
            JSONArray controlPassGroupArray = null;
            try {
                controlPassGroupArray = new JSONArray(controlPassGroupJson);
            } catch (JSONException exception) {
                LogC.i("PassVersionControl", "isControlPassGroup JSONException", false);
                // Malformed JSON is treated as an empty array, so no entry can match.
                controlPassGroupArray = new JSONArray();
            }
            for (int i = 0; i < controlPassGroupArray.length(); i++) {
                controlPassGroupList.add(controlPassGroupArray.optJSONObject(i));
            }
            for (JSONObject passGroupVersionObj : controlPassGroupList) {
                try {
                    // getString throws JSONException when a key is missing; the catch below skips
                    // only that entry and the loop goes on.
                    String passGroupFromServer = passGroupVersionObj.getString("passGroup");
                    String versionCodeFromServer = passGroupVersionObj.getString("versionCode");
                    LogC.i("PassVersionControl", "isControlPassGroup group#version : "
                            + passGroupFromServer + "#" + versionCodeFromServer, false);
                    if (!TextUtils.isEmpty(passGroupFromServer) && passGroup.equals(passGroupFromServer)) {
                        int currentVersionCode = PackageUtil.getVersionCode(context);
                        LogC.i("PassVersionControl", "isControlPassGroup versionCode : " + currentVersionCode, false);
                        // For example, a server version of "100" with app version 105 returns
                        // true. With app version 99 the loop moves on to later entries, which may
                        // still match.
                        if (currentVersionCode >= Integer.parseInt(versionCodeFromServer)) {
                            return true;
                        }
                    }
                } catch (JSONException exception) {
                    LogC.e("PassVersionControl", "isControlPassGroup JSONException", false);
                } catch (NumberFormatException exception) {
                    // A non-numeric versionCode skips just this entry.
                    LogC.e("PassVersionControl", "isControlPassGroup NumberFormatException", false);
                }
            }
        }
        return false;
    }
}
