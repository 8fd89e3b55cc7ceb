/*
 * Builds the JSON body of the ID random-number query from the card data, the terminal, three
 * control versions and an auth mode. Fields are set through the setters, and createRequestData
 * adds them under a caller-supplied header. valid() checks only the transaction and merchant ids
 * from CardServerBaseRequest.
 */
package com.huawei.wallet.idcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryIdRandomNumRequest extends CardServerBaseRequest {
    private String authCodeControlVersion;
    private String authMode;
    private String cplc;
    private String imageControlVersion;
    private String readControlVersion;
    private String terminal;

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getReadControlVersion() {
        return this.readControlVersion;
    }

    public void setReadControlVersion(String readControlVersion) {
        this.readControlVersion = readControlVersion;
    }

    public String getImageControlVersion() {
        return this.imageControlVersion;
    }

    public void setImageControlVersion(String imageControlVersion) {
        this.imageControlVersion = imageControlVersion;
    }

    public String getAuthCodeControlVersion() {
        return this.authCodeControlVersion;
    }

    public void setAuthCodeControlVersion(String authCodeControlVersion) {
        this.authCodeControlVersion = authCodeControlVersion;
    }

    public String getAuthMode() {
        return this.authMode;
    }

    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    /**
     * Every field is required here, unlike the optional fields of the download request. If the
     * header is null or any of the six values is empty, it logs and returns null. The three
     * control versions go out under the keys readctrlVer, imagectrlVer and authctrlVer, not their
     * field names. A JSONException also yields null.
     */
    public JSONObject createRequestData(JSONObject reqHeader) {
        if (reqHeader == null || StringUtil.isEmpty(this.cplc, true) || StringUtil.isEmpty(this.terminal, true) || StringUtil.isEmpty(this.readControlVersion, true) || StringUtil.isEmpty(this.imageControlVersion, true) || StringUtil.isEmpty(this.authCodeControlVersion, true) || StringUtil.isEmpty(this.authMode, true)) {
            LogC.e("IDCard:QueryIdRandomNumRequest", " createRequestData params error.", false);
            return null;
        }
        // Stays null unless every put succeeds, so the caller receives either the full object or
        // null.
        JSONObject requestData = null;
        try {
            JSONObject data = new JSONObject();
            data.put("header", reqHeader);
            data.put("cplc", this.cplc);
            data.put("terminal", this.terminal);
            data.put("readctrlVer", this.readControlVersion);
            data.put("imagectrlVer", this.imageControlVersion);
            data.put("authctrlVer", this.authCodeControlVersion);
            data.put("authMode", this.authMode);
            requestData = data;
        } catch (JSONException e) {
            LogC.e("IDCard:QueryIdRandomNumRequest", " createRequest JSONException.", false);
        }
        return requestData;
    }

    /**
     * Returns true only when both inherited ids are non-empty. It does not look at cplc, terminal,
     * the versions or authMode, so passing here does not mean createRequestData will succeed.
     */
    public boolean valid() {
        if (!StringUtil.isEmpty(getSrcTransactionID(), true) && !StringUtil.isEmpty(getMerchantID(), true)) {
            return true;
        }
        LogC.e("IDCard:QueryIdRandomNumRequest", "TransactionID or MerchantID is null .", false);
        return false;
    }
}
