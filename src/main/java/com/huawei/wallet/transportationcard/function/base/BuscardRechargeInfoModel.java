/*
 * Reads an issuer's recharge settings from the local wallet card database (issuer extras of the
 * "rechargeInfo" kind) and flattens them into a string map for the callback. The map can hold the
 * currency unit and the can, min and max self-defined amount entries. One shared instance is
 * created lazily through a holder class.
 */
package com.huawei.wallet.transportationcard.function.base;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuscardRechargeInfoModel {
    public static BuscardRechargeInfoModel getInstance() {
        return Singleton.INSTANCE;
    }

    public void queryRechargeConfigInfo(Context context, String str, ResultCall<Map<String, String>> iCallback) {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> arrayList = WalletCardInfoDBManager.getInstance(context).queryIssuerExtras(str, "rechargeInfo");
        Map<String, String> hashMap = new HashMap();
        // A non-empty list is parsed and the resulting map is delivered to any callback; an empty
        // list with a callback delivers an empty map.
        if (!ListUtils.isEmpty(arrayList) || iCallback == null) {
            for (QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra : arrayList) {
                if ("AmountButtonSelfDefined".equals(issuerExtra.getAttrCode())) {
                    putSelfDefinedAmounts(hashMap, issuerExtra.getAttrValue());
                }
                // An attribute that repeats overwrites the earlier value, so the last matching
                // entry wins.
                if ("CurrencyUnit".equals(issuerExtra.getAttrCode())) {
                    hashMap.put("CurrencyUnit", issuerExtra.getAttrValue());
                }
            }
            if (iCallback != null) {
                iCallback.onResult(hashMap);
                return;
            }
            return;
        }
        iCallback.onResult(hashMap);
    }

    // splits "can|min|max" into the self-defined amount entries
    private void putSelfDefinedAmounts(Map<String, String> map, String str) {
        if (!TextUtils.isEmpty(str)) {
            // The value is split on a literal pipe: "1|10|500" gives can=1, min=10 and max=500,
            // while "1|10" fills only can and min.
            String[] split = str.split("\\|");
            List arrayList = new ArrayList();
            arrayList.add("canSelfDefinedAmount");
            arrayList.add("minSelfDefinedAmount");
            arrayList.add("maxSelfDefinedAmount");
            for (int i = 0; i < split.length; i++) {
                ((Map) map).put(arrayList.get(i), split[i]);
            }
        }
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * then.
     */
    static class Singleton {
        private static final BuscardRechargeInfoModel INSTANCE = new BuscardRechargeInfoModel();

        private Singleton() {
        }
    }
}
