package com.huawei.wallet.idcard.server.response;

import com.huawei.nfc.carrera.server.card.impl.IResponse;

import org.json.JSONObject;

/**
 * An identity card server reply as the eID tasks fill it: code, description and the data body.
 */
public class ServerAccessBaseResponse extends com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse
        implements IResponse {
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
}
