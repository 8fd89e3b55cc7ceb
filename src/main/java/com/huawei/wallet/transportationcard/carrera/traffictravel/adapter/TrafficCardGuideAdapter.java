/*
 * Service-card adapter whose only change is to parse its JSON into a TrafficCardGuideBean with
 * Gson.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardGuideBean;

public class TrafficCardGuideAdapter extends TransCardServiceCardAdapter {

    public static final String TAG = "TrafficCardGuideAdapter";

    @Override
    public TrafficCardGuideBean getBeanFromJson(String str) {
        // A syntax error returns this empty bean. Gson returns null for null or empty input, so
        // callers can still get null.
        TrafficCardGuideBean bean = new TrafficCardGuideBean();
        try {
            final Gson gson = new Gson();
            bean = gson.fromJson(str, TrafficCardGuideBean.class);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "JsonSyntaxException");
        }
        return bean;
    }
}
