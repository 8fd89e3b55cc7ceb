package com.huawei.wallet.eidcard.server.response;

import com.huawei.nfc.carrera.server.card.impl.IResponse;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import org.json.JSONObject;

/**
 * Reply of an eID server call as EIDHttpConnTask fills it: code, description and the data body,
 * which subclasses read their fields from.
 */
public class EIDCardServerBaseResponse extends CardServerBaseResponse implements IResponse {
    private static final int SERVER_OVERLOAD = 503;
    private static final int NO_NETWORK = -1;
    private static final int IO_ERROR = -2;

    public JSONObject data;

    @Override
    public void setResult(int returnCode, String returnDesc) {
        this.returnCode = returnCode;
        setResultDesc(returnDesc);
    }

    @Override
    public void setData(JSONObject dataObject) {
        this.data = dataObject;
    }

    public boolean isSuccess() {
        return returnCode == 0;
    }

    public boolean isServerOverload() {
        return returnCode == SERVER_OVERLOAD;
    }

    /** The server's message for the user, null when the reply carries no error info. */
    public String getDisplayMessage() {
        return getErrorInfo() == null ? null : getErrorInfo().getDisplayMessage();
    }

    /** Failures of the server are reported; a missing network or an I/O failure is not. */
    public boolean needReport() {
        return returnCode != NO_NETWORK && returnCode != IO_ERROR;
    }
}
