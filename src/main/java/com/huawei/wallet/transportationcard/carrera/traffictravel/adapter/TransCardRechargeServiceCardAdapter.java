/*
 * Parses service-card field JSON into recharge card beans. Because getBeanFromJson overrides the
 * parent's with a covariant return, the inherited convertViewData builds recharge beans through
 * it. A record with malformed JSON then yields a default empty bean rather than being skipped.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransCardRechargeServiceCardBean;

public class TransCardRechargeServiceCardAdapter extends TransCardServiceCardAdapter {
    public static final String TAG = "TransCardRechargeServiceCardAdapter";

    @Override
    public TransCardRechargeServiceCardBean getBeanFromJson(String str) {
        TransCardRechargeServiceCardBean transCardRechargeServiceCardBean = new TransCardRechargeServiceCardBean();
        try {
            Gson gson = new Gson();
            TransCardRechargeServiceCardBean parsedBean = gson.fromJson(str, TransCardRechargeServiceCardBean.class);
            LogC.debug(TAG, "getBeanFromJson getBeanFromJson");
            return parsedBean;
        } catch (JsonSyntaxException unused) {
            LogC.error(TAG, "JsonSyntaxException");
            return transCardRechargeServiceCardBean;
        }
    }
}
