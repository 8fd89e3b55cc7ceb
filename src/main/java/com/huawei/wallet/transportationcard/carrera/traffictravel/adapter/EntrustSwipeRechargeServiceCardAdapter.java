/*
 * Turns service card JSON into an EntrustSwipeRechargeServiceCardBean with Gson, for the
 * TransCardServiceCardAdapter base.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.EntrustSwipeRechargeServiceCardBean;

public class EntrustSwipeRechargeServiceCardAdapter extends TransCardServiceCardAdapter {
    public static final String TAG = "EntrustSwipeRechargeServiceCardAdapter";

    @Override
    public EntrustSwipeRechargeServiceCardBean getBeanFromJson(String json) {
        Gson json2obj = new Gson();
        EntrustSwipeRechargeServiceCardBean obj;
        // Malformed JSON is logged and replaced by an empty bean, so the caller gets an object
        // rather than an exception.
        try {
            obj = json2obj.fromJson(json, EntrustSwipeRechargeServiceCardBean.class);
        } catch (JsonSyntaxException ex) {
            LogC.error(TAG, "JsonSyntaxException");
            obj = new EntrustSwipeRechargeServiceCardBean();
        }

        return obj;
    }
}
