package com.huawei.wallet.eidcard.server.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the live face image with the name and id number to be checked against each other.
 */
public class ServerAccessCheckFaceInfoRequest extends EIDCardServerBaseRequest {
    private final String sessionId;

    private final String userName;

    private final String idNumber;

    private final String faceImage;

    public ServerAccessCheckFaceInfoRequest(String sessionId, String userName, String idNumber, String faceImage) {
        this.sessionId = sessionId;
        this.userName = userName;
        this.idNumber = idNumber;
        this.faceImage = faceImage;
    }

    @Override
    protected String getCommand() {
        return "nfc.eID.checkfaceinfo";
    }

    @Override
    protected void fillBody(JSONObject body) throws JSONException {
        body.putOpt("sessionId", sessionId);
        body.putOpt("userName", userName);
        body.putOpt("idNumber", idNumber);
        body.putOpt("faceImage", faceImage);
    }
}
