/*
 * Answers card-type questions for transit cards. isMifareTransportCard reads the issuer extra data
 * stored locally for an AID and pulls nested values out of it with getJsonValue. The NOL and
 * DESFire checks only forward to their own utilities.
 */
package com.huawei.wallet.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportationUtil {

    /**
     * Only the first stored entry is checked. Example: extraInfo
     * {"techType":"1","techArgs":"{\"productFeature\":\"22\"}"} gives techType "1" and
     * productFeature "22", so the result is true; any other techType or feature, or no entries at
     * all, gives false.
     */
    public static boolean isMifareTransportCard(Context context, String aid) {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> mifareList
                = WalletCardInfoDBManager.getInstance(context).getIssuerExtraList(aid, "mifareTechArgs");
        if (ListUtils.isEmpty(mifareList)) {
            return false;
        }
        String mlocalIssuerExtra = mifareList.get(0).getExtraInfo();
        String mTechType = getJsonValue("techType", mlocalIssuerExtra);
        String mTechArgs = getJsonValue("techArgs", mlocalIssuerExtra);
        // techArgs holds JSON text itself, so its value is parsed again; if techArgs was missing,
        // the empty string fails to parse and the feature also comes back empty.
        String mProductFeature = getJsonValue("productFeature", mTechArgs);
        if ("1".equals(mTechType) && ("21".equals(mProductFeature) || "22".equals(mProductFeature))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the key's value as text, or an empty string when the text is not valid JSON or the
     * key is missing, since both raise JSONException; callers never see that exception.
     */
    public static String getJsonValue(String key, String object) {
        String value = "";
        try {
            JSONObject jo = new JSONObject(object);
            value = value + jo.getString(key);
        } catch (JSONException e) {
            return value;
        }
        return value;
    }

    public static boolean isNolCard(Context context, String issuerId) {
        return com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils.isNolCard(context, issuerId);
    }

    public static boolean isDESFireCard(Context context, String issuerId) {
        return com.huawei.wallet.transportationcard.function.nol.utils.DESFireCardManager.getInstance()
                .isDESFireCard(context, issuerId);
    }
}
