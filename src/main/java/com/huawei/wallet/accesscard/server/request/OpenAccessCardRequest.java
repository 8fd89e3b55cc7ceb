package com.huawei.wallet.accesscard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to open an access card on this secure element; the reply carries the APDUs.
 */
public class OpenAccessCardRequest extends CardServerBaseRequest {
    private String appletAid;

    private String cplc;

    private String deviceModel;

    private String seChipManuFacturer;

    private String issuerId;

    private String uidAtqa;

    private String passNumber;

    private String smAid;

    private String type;

    private String reserved;

    private String applicationId;

    private String radioFrequency;

    private String defaultFrequency;

    private String superCardSign;

    private String superCardInfo;

    private int superCard;

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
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

    public void setSeChipManuFacturer(String seChipManuFacturer) {
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setUidAtqa(String uidAtqa) {
        this.uidAtqa = uidAtqa;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setSmAid(String smAid) {
        this.smAid = smAid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setRadioFrequency(String radioFrequency) {
        this.radioFrequency = radioFrequency;
    }

    public void setDefaultFrequency(String defaultFrequency) {
        this.defaultFrequency = defaultFrequency;
    }

    public void setSuperCardSign(String superCardSign) {
        this.superCardSign = superCardSign;
    }

    public void setSuperCardInfo(String superCardInfo) {
        this.superCardInfo = superCardInfo;
    }

    public void setSuperCard(int superCard) {
        this.superCard = superCard;
    }

    /** Adds the request fields to data (which holds the header); null when a field cannot be put. */
    @Override
    public JSONObject createRequestData(JSONObject data) {
        try {
            data.putOpt("appletAid", appletAid);
            data.putOpt("cplc", cplc);
            data.putOpt("deviceModel", deviceModel);
            data.putOpt("seChipManuFacturer", seChipManuFacturer);
            data.putOpt("issuerId", issuerId);
            data.putOpt("uidAtqa", uidAtqa);
            data.putOpt("passNumber", passNumber);
            data.putOpt("smAid", smAid);
            data.putOpt("type", type);
            data.putOpt("reserved", reserved);
            data.putOpt("applicationId", applicationId);
            data.putOpt("radioFrequency", radioFrequency);
            data.putOpt("defaultFrequency", defaultFrequency);
            data.putOpt("superCardSign", superCardSign);
            data.putOpt("superCardInfo", superCardInfo);
            data.putOpt("superCard", superCard);
        } catch (JSONException e) {
            return null;
        }
        return data;
    }
}
