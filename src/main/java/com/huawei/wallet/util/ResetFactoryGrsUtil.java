/*
 * Builds a fingerprint of a service address map and tells whether those addresses differ from a
 * stored value. getResetFactoryAddress copies fourteen fixed entries into a new map and turns it
 * into JSON: twelve come from the given URL map and two are issuer id constants. isGrsChanged
 * hashes that JSON and compares it with a string saved in account preferences.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.nsp.ObjectToJson;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ResetFactoryGrsUtil {

    public static final String TAG = "ResetFactoryGrsUtil";

    public static final String RESET_FACTORY_GRS_KEY = "reset_factory_grs_key";

    /**
     * A null map gives an empty string, which isGrsChanged counts as changed.
     */
    public static String getResetFactoryAddress(Map<String, String> totalUrls) {
        if (totalUrls == null) {
            LogC.logInfo(TAG, "getResetFactoryAddress, totalUrls is null", false);
            return "";
        }

        Map<String, String> needRestoreUrls = new HashMap<>();
        // Keys absent from totalUrls are still added, with a null value, so the key set is always
        // the same fourteen entries and the logged size is always 14.
        needRestoreUrls.put("BANKCARD", totalUrls.get("BANKCARD"));
        needRestoreUrls.put("TRANSPORTATIONCARD", totalUrls.get("TRANSPORTATIONCARD"));
        needRestoreUrls.put("WALLET", totalUrls.get("WALLET"));
        needRestoreUrls.put("WALLETPASSCOMMON", totalUrls.get("WALLETPASSCOMMON"));
        needRestoreUrls.put("VIRTUALCARD", totalUrls.get("VIRTUALCARD"));
        needRestoreUrls.put("WALLETPASSTRUST", totalUrls.get("WALLETPASSTRUST"));
        needRestoreUrls.put("WALLETPASS", totalUrls.get("WALLETPASS"));
        needRestoreUrls.put("HIANALYTIC", totalUrls.get("HIANALYTIC"));
        needRestoreUrls.put("TSM", totalUrls.get("TSM"));
        needRestoreUrls.put("TSMPREFIX", totalUrls.get("TSMPREFIX"));
        needRestoreUrls.put("CTIDCARD", totalUrls.get("CTIDCARD"));
        needRestoreUrls.put("EIDCARD", totalUrls.get("EIDCARD"));
        needRestoreUrls.put("EID_ISSUER_ID", Constant.EID_ISSUER_ID);
        needRestoreUrls.put("CTID_ISSUER_ID", Constant.CTID_ISSUER_ID);
        LogC.logInfo(TAG, "get urls from GRS, finally size=" + needRestoreUrls.size(), false);
        return ObjectToJson.toJson(needRestoreUrls);
    }

    public static boolean isGrsChanged(Context context) {
        AccountPreferences accountPreferences = AccountPreferences.getInstance(context);
        String resetFactoryGrsValue = accountPreferences.getString(RESET_FACTORY_GRS_KEY, "");
        String originGrsUrlStr = getResetFactoryAddress(OverSeasManager.getInstance(context).getUrls());

        // Changed when StringUtil.isEmpty reports the JSON empty, or when its hashCode as a
        // decimal string differs from the stored value. With nothing stored the default is "",
        // which never equals a number string, so the result is true.
        return StringUtil.isEmpty(originGrsUrlStr, true) || !TextUtils.equals(originGrsUrlStr.hashCode() + "", resetFactoryGrsValue);
    }
}
