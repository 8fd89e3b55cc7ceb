package com.huawei.wallet.eidcard.server.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies for an eID code for the user's identity information.
 */
public class ServerAccessApplyEidCodeRequest extends EIDCardServerBaseRequest {
    private String terminal;

    private String deviceType;

    private String userIdInfo;

    private String infoIsChecked;

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setUserIdInfo(String userIdInfo) {
        this.userIdInfo = userIdInfo;
    }

    public void setInfoIsChecked(String infoIsChecked) {
        this.infoIsChecked = infoIsChecked;
    }

    @Override
    protected String getCommand() {
        return "nfc.eID.appeidcode";
    }

    @Override
    protected void fillBody(JSONObject body) throws JSONException {
        body.putOpt("terminal", terminal);
        body.putOpt("deviceType", deviceType);
        body.putOpt("userIdInfo", userIdInfo);
        body.putOpt("infoIsChecked", infoIsChecked);
    }
}
