/*
 * Builds the JSON body of an ID card download request from string fields. Callers fill the fields
 * through the setters, then call createRequestData with a header object. valid() separately checks
 * the transaction and merchant ids inherited from CardServerBaseRequest.
 */
package com.huawei.wallet.idcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadIdCardRequest extends CardServerBaseRequest {
    private String certCode;
    private String cplc;
    private String downloadMode;
    private String idData;
    private String imageData;
    private String reservedData;
    private String serviceId;
    private String terminal;

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getDownloadMode() {
        return this.downloadMode;
    }

    public void setDownloadMode(String downloadMode) {
        this.downloadMode = downloadMode;
    }

    public String getIdData() {
        return this.idData;
    }

    public void setIdData(String idData) {
        this.idData = idData;
    }

    public String getCertCode() {
        return this.certCode;
    }

    public void setCertCode(String certCode) {
        this.certCode = certCode;
    }

    public String getImageData() {
        return this.imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getReservedData() {
        return this.reservedData;
    }

    public void setReservedData(String reservedData) {
        this.reservedData = reservedData;
    }

    /**
     * Returns null when the header is null or when any of cplc, serviceId, terminal, downloadMode
     * or idData is empty; it also returns null on a JSONException, so callers must handle null in
     * both cases. serviceId is written under the key "serviceid". certCode, imageData and
     * reservedData are optional and left out entirely when empty. Example: with the five required
     * fields set and only imageData also non-empty, the object holds header, cplc, serviceid,
     * terminal, downloadMode, idData and imageData.
     */
    public JSONObject createRequestData(JSONObject header) {
        if (header == null || StringUtil.isEmpty(this.cplc, true) || StringUtil.isEmpty(this.serviceId, true) || StringUtil.isEmpty(this.terminal, true) || StringUtil.isEmpty(this.downloadMode, true) || StringUtil.isEmpty(this.idData, true)) {
            LogC.e("IDCard:DownloadIdCardRequest", " createRequestData params error.", false);
            return null;
        }
        // Stays null unless every put succeeds, so a partly filled object is never returned.
        JSONObject requestData = null;
        try {
            JSONObject data = new JSONObject();
            data.put("header", header);
            data.put("cplc", this.cplc);
            data.put("serviceid", this.serviceId);
            data.put("terminal", this.terminal);
            data.put("downloadMode", this.downloadMode);
            data.put("idData", this.idData);
            if (!StringUtil.isEmpty(getCertCode(), true)) {
                data.put("certCode", getCertCode());
            }
            if (!StringUtil.isEmpty(getImageData(), true)) {
                data.put("imageData", getImageData());
            }
            if (!StringUtil.isEmpty(getReservedData(), true)) {
                data.put("reservedData", getReservedData());
            }
            requestData = data;
        } catch (JSONException e) {
            LogC.e("IDCard:DownloadIdCardRequest", " createDataStr JSONException.", false);
        }
        return requestData;
    }

    /**
     * Checks only the inherited transaction and merchant ids, not the fields createRequestData
     * needs. A request can therefore pass valid() and still make createRequestData return null.
     */
    public boolean valid() {
        if (!StringUtil.isEmpty(getSrcTransactionID(), true) && !StringUtil.isEmpty(getMerchantID(), true)) {
            return true;
        }
        LogC.e("IDCard:DownloadIdCardRequest", "TransactionID or MerchantID is null .", false);
        return false;
    }
}
