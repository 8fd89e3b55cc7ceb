/*
 * Holds four string fields that card-server requests share, and writes them into a JSON request
 * body. Callers fill the fields through the setters, then pass the body they are building to
 * fillCommonParam, which adds those fields next to the request's own keys.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonRequest extends CardServerBaseRequest {
    public static final String TAG = "CommonRequest";

    /**
     * Optional field; it is left out of the body when null or empty.
     */
    public String clientVersion;

    public String cplc;

    public String romVersion;

    public String terminal;

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCplc() {
        return cplc;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    /**
     * Writes the common fields into a request body: cplc always, romVersion, clientVersion and
     * terminal only when they are not empty.
     */
    public void fillCommonParam(JSONObject body) throws JSONException {
        // Written without an emptiness check; with org.json, putting a null value removes the key,
        // so a null cplc leaves no cplc entry in the body.
        body.put("cplc", cplc);
        if (!TextUtils.isEmpty(romVersion)) {
            body.put("romVersion", romVersion);
        }
        if (!TextUtils.isEmpty(clientVersion)) {
            body.put("clientVersion", clientVersion);
        }
        if (!TextUtils.isEmpty(terminal)) {
            body.put("terminal", terminal);
        }
    }
}
