/*
 * Decides whether a pass group may be backed up, using a server dictionary item that is cached
 * locally. The JSON text is kept in UserCenterPreferences and its fetch time in NFCPreferences. A
 * fetch happens when the cache is older than one day or empty. Parsing returns true when an entry
 * for the group requires a version at or below the installed app version.
 */
package com.huawei.wallet.base.hicloud.backupsupport;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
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

/**
 * Decides whether a pass group may be backed up, using the server dictionary cached for one day
 *
 */
public class BackUpControl {
    public static boolean isBackupPassGroup(Context context, String passGroup) {
        LogC.i("BackUpControl", "isBackupPassGroup enter passGroup=" + passGroup, false);
        boolean result;
        // A missing timestamp defaults to 0, so the first call always fetches from the server.
        long backTime = NFCPreferences.getInstance(context).getLong("backTime", 0);
        long currentTime = System.currentTimeMillis();
        // Because isWithinOneDay uses an absolute difference, a stored time up to one day in the
        // future also counts as fresh.
        if (isWithinOneDay(backTime, currentTime)) {
            String backUpData = UserCenterPreferences.getInstance(context).getValue("backUpControl", "");
            if (TextUtils.isEmpty(backUpData)) {
                result = syncBackUpControl(context, passGroup);
            } else {
                result = analyseBackUpData(context, passGroup, backUpData);
            }
        } else {
            result = syncBackUpControl(context, passGroup);
            LogC.i("BackUpControl", "isBackupPassGroup enter syncResult=" + result, false);
        }
        return result;
    }

    private static boolean syncBackUpControl(Context context, String passGroup) {
        DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
        queryDicsRequest.setDicName("WalletWalletBase");
        queryDicsRequest.setItemName("whiteCardNotBackup");
        String backUpData = PortDicsManager.getInstance(context).syncQueryDics(queryDicsRequest);
        // An empty response returns false and leaves both the cache and the timestamp unchanged,
        // so the next call fetches again.
        if (!TextUtils.isEmpty(backUpData)) {
            UserCenterPreferences.getInstance(context).setValue("backUpControl", backUpData);
            NFCPreferences.getInstance(context).putLong("backTime", System.currentTimeMillis());
            return analyseBackUpData(context, passGroup, backUpData);
        }

        return false;
    }

    private static boolean analyseBackUpData(Context context, String passGroup, String backUpData) {
        LogC.i("BackUpControl", "analysisData enter", false);
        List<JSONObject> dataList = new ArrayList<>();
        JSONArray jsonArray;
        try {
            // Malformed JSON is treated as an empty array, which makes the result false.
            jsonArray = new JSONArray(backUpData);
        } catch (JSONException e) {
            LogC.i("BackUpControl", "analysisData JSONException", false);
            jsonArray = new JSONArray();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            dataList.add(jsonArray.optJSONObject(i));
        }

        for (JSONObject jsonObject : dataList) {
            try {
                String whiteCardPassGroup = jsonObject.getString("passGroup");
                String versionCode = jsonObject.getString("versionCode");
                LogC.i("BackUpControl", "analysisData group#version : " + whiteCardPassGroup + "#" + versionCode, false);
                // Entries for other groups are skipped. The first matching entry whose version is
                // satisfied returns true. Example: installed version 120 with entry "100" gives
                // true, while entry "150" keeps scanning.
                if (TextUtils.isEmpty(whiteCardPassGroup) || !passGroup.equals(whiteCardPassGroup)) {
                    continue;
                }

                int currentVersionCode = PackageUtil.getVersionCode(context);
                LogC.i("BackUpControl", "analysisData versionCode : " + currentVersionCode, false);
                if (currentVersionCode >= Integer.parseInt(versionCode)) {
                    return true;
                }
            } catch (JSONException e) {
                LogC.e("BackUpControl", "analysisData JSONException", false);
                continue;
            } catch (NumberFormatException e2) {
                LogC.e("BackUpControl", "analysisData NumberFormatException", false);
                continue;
            }
        }
        return false;
    }

    private static boolean isWithinOneDay(long backTime, long currentTime) {
        // 86400000 ms is 24 hours.
        long timeOfOneDay = 86400000;
        return Math.abs(currentTime - backTime) < timeOfOneDay;
    }
}
