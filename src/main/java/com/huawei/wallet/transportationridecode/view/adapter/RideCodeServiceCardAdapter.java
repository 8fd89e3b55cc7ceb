/*
 * Parses service-card JSON into a RideCodeServieCardBean, overriding the getBeanFromJson hook of
 * the transport-card service-card adapter it extends.
 */
package com.huawei.wallet.transportationridecode.view.adapter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TransCardServiceCardAdapter;
import com.huawei.wallet.transportationridecode.model.RideCodeServieCardBean;

public class RideCodeServiceCardAdapter extends TransCardServiceCardAdapter {
    public static final String LOG_TAG = "RideCodeServiceCardAdapter";

    @Override
    public RideCodeServieCardBean getBeanFromJson(String content) {
        // Starts with an empty bean so that malformed JSON returns this default instance instead
        // of throwing. Only JsonSyntaxException is caught, and only its name is logged, never the
        // content.
        RideCodeServieCardBean bean = new RideCodeServieCardBean();
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(content, RideCodeServieCardBean.class);
        } catch (JsonSyntaxException e) {
            LogC.error(LOG_TAG, "JsonSyntaxException");
        }
        return bean;
    }
}
