package com.huawei.wallet.eidcard.server.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the result of an eID activation with the certificate id and signature.
 */
public class ServerAccessActiveResultReportRequest extends EIDCardServerBaseRequest {
    private final String cplc;

    private final String certId;

    private final String signature;

    private int result;

    public ServerAccessActiveResultReportRequest(String cplc, String certId, String signature) {
        this.cplc = cplc;
        this.certId = certId;
        this.signature = signature;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    protected String getCommand() {
        return "nfc.eID.activerstrpt";
    }

    @Override
    protected void fillBody(JSONObject body) throws JSONException {
        body.putOpt("cplc", cplc);
        body.putOpt("certId", certId);
        body.putOpt("signature", signature);
        body.put("result", result);
    }
}
