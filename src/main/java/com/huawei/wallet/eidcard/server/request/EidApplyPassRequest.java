package com.huawei.wallet.eidcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies for the eID pass of the device with the CPLC.
 */
public class EidApplyPassRequest extends CardServerBaseRequest {
    private String cplc;

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public boolean valid() {
        return !TextUtils.isEmpty(cplc);
    }

    public JSONObject createRequestData(JSONObject header) {
        if (header == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("header", header);
            data.put("cplc", cplc);
            return data;
        } catch (JSONException e) {
            return null;
        }
    }
}
