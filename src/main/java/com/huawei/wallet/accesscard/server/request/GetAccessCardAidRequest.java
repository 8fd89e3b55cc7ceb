package com.huawei.wallet.accesscard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the applet AID of an access card to be opened on this secure element.
 */
public class GetAccessCardAidRequest extends CardServerBaseRequest {
    private String issuerId;
    private String cplc;
    private String deviceModel;
    private String srcPassTypeId;
    private String type;
    private int superCard;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setSrcPassTypeId(String srcPassTypeId) {
        this.srcPassTypeId = srcPassTypeId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSuperCard(int superCard) {
        this.superCard = superCard;
    }

    /** Adds the request fields to data (which holds the header); data on a JSON failure too. */
    public JSONObject createRequestData(JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            data.put("issuerid", issuerId);
            data.put("cplc", cplc);
            data.put("deviceModel", deviceModel);
            data.putOpt("srcPassTypeId", srcPassTypeId);
            data.putOpt("type", type);
            data.put("superCard", superCard);
        } catch (JSONException e) {
            LogC.error("GetAccessCardAidRequest", "createRequestData JSONException", false);
        }
        return data;
    }
}
