/*
 * Keeps a cached minimum version code for a POS app package and reports whether the installed app
 * is older than that minimum. fetchMinVersionCode queries the virtual card server's
 * "apk.minVersionCode" dictionary for the package. It reads posAPKVersion from the first item's
 * JSON value and stores it under the caller's key together with a timestamp. isWithinValidPeriod
 * uses that timestamp to skip queries for ten minutes. isVersionCodeNeedUpdate compares the
 * installed version with the stored minimum, so fetchMinVersionCode has to run first to fill in
 * the value it reads.
 */
package com.huawei.wallet.nfc.bankcard.pos.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpPosApkVersionCheckUtil {
    public static final String LKL_POS_VERSION_CODE_KEY = "lkl_pos_apk_versioncode";
    public static final String TAG = "UpPosApkVersionCheckUtil";
    public static final String UP_POS_LAST_TIME_KEY = "up_pos_apk_last_time";
    public static final String UP_POS_VERSION_CODE_KEY = "up_pos_apk_versioncode";
    /**
     * 600000 ms is 10 minutes.
     */
    public static final long VALIDITY_PERIOD_MILLIS = 600000;

    public static boolean isWithinValidPeriod(String keyVersionCode) {
        // The timestamp key is the prefix joined to the caller's key, e.g. "up_pos_apk_last_time"
        // + "up_pos_apk_versioncode"; a key never saved yields 0, so the gap equals the whole
        // epoch time and the check fails.
        long lastQueryVersionCodeTime = NFCPreferences.getInstance(BaseCommonContext.getContext()).getLong(UP_POS_LAST_TIME_KEY + keyVersionCode, 0);
        // Example: saved at 1,000,000 and now 1,500,000 gives 500,000, inside the window; a clock
        // set back before the saved time gives a negative gap, which also counts as valid.
        boolean checkValidate = System.currentTimeMillis() - lastQueryVersionCodeTime <= 600000;
        LogC.infoWithFlag(TAG, "checkValidate result is " + checkValidate, false);
        return checkValidate;
    }

    public static void fetchMinVersionCode(@NonNull Context context, @NonNull String packageName, String upPosVersionCodeKey) {
        LogC.infoWithFlag(TAG, "getUPPosApkVersionCode", false);
        // Inside the window the cached minimum is kept and no server query is made.
        if (isWithinValidPeriod(upPosVersionCodeKey)) {
            LogC.infoWithFlag(TAG, "getUPPosApkVersionCode not need update", false);
            return;
        }
        QueryDicsRequset requset = new QueryDicsRequset();
        requset.setDicName("apk.minVersionCode");
        requset.setItemName(packageName);
        QueryDicsResponse response = new WiseCloudVirtualCardServer(context, "VirtualCard").queryDics(requset);
        // Starting from the stored value means a failed request, a missing item or bad JSON writes
        // the old minimum back unchanged.
        int minVersionCode = NFCPreferences.getInstance(BaseCommonContext.getContext()).getInt(upPosVersionCodeKey, 0);
        // A null response, a non-zero return code or an empty item list skips parsing; otherwise
        // only the first item is read.
        if (!(response == null || response.getReturnCode() != 0 || response.dicItems == null || response.dicItems.size() <= 0)) {
            DicItem item = response.dicItems.get(0);
            if (item != null) {
                LogC.infoWithFlag(TAG, "getUPPosApkVersionCode dicValue = " + item.getValue(), false);
                try {
                    JSONObject object = new JSONObject(item.getValue());
                    if (object.has("posAPKVersion")) {
                        // Example: a value of {"posAPKVersion":"125"} stores 125;
                        // StringUtil.parseInt is given 0 as its fallback.
                        minVersionCode = StringUtil.parseInt(object.getString("posAPKVersion"), 0);
                    }
                } catch (JSONException e) {
                    LogC.errorWithFlagRaw(TAG, "getUPPosApkVersionCode JSONException", false);
                }
            }
        }
        // Reached on every path past the window check, so the timestamp is refreshed even when the
        // query failed, and no new query happens for another 10 minutes.
        saveVersionCode(minVersionCode, upPosVersionCodeKey);
    }

    public static boolean isVersionCodeNeedUpdate(@NonNull String packageName, String upPosVersionCodeKey) {
        int uPPosApkVersionCode = PackageUtil.getVersionCode(BaseCommonContext.getContext(), packageName);
        int minVersionCode = NFCPreferences.getInstance(BaseCommonContext.getContext()).getInt(upPosVersionCodeKey, 0);
        LogC.infoWithFlag(TAG, "isPOSVersionCodeNeedUpdate currentCode is " + uPPosApkVersionCode + " and minVersionCode is " + minVersionCode, false);
        // Example: installed 120 and minimum 125 returns true; with no stored minimum the
        // threshold is 0, so only a code below 0 counts as outdated.
        return uPPosApkVersionCode < minVersionCode;
    }

    public static void saveVersionCode(int versionCode, String keyVersionCode) {
        LogC.infoWithFlag(TAG, "saveSp versionCode is " + versionCode, false);
        NFCPreferences.getInstance(BaseCommonContext.getContext()).putInt(keyVersionCode, versionCode);
        // Written under the same derived key that isWithinValidPeriod reads.
        NFCPreferences.getInstance(BaseCommonContext.getContext()).putLong(UP_POS_LAST_TIME_KEY + keyVersionCode, System.currentTimeMillis());
    }
}
