/*
 * Carries the fields of a bank card block check request on top of BankCardCommonRequest: caller,
 * session id, secure and SIM phone numbers, the enhance availability string and the blockEnhance
 * switch. Its overrides return null for the command and the data JSON, and 0 for the SPI mode.
 * setDeviceId passes the id to the superclass and also keeps its own copy, which
 * getOriginalDeviceId reads back.
 */
package com.huawei.wallet.bankcard.blockexp;

import com.huawei.wallet.bankcard.server.request.BankCardCommonRequest;

import java.util.List;

import org.json.JSONObject;

public class BlockExpRequest extends BankCardCommonRequest {
    private String caller;
    private String enhanceAvail;
    private String securePhoneNo;
    private String sessionId;
    private List<String> simPhoneNo;
    /**
     * Starts as true; only setBlockEnhance changes it.
     */
    private boolean blockEnhance = true;
    private String originalDeviceId;

    public boolean getBlockEnhance() {
        return this.blockEnhance;
    }

    public void setBlockEnhance(boolean blockEnhance) {
        this.blockEnhance = blockEnhance;
    }

    public String getCaller() {
        return this.caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSecurePhoneNo() {
        return this.securePhoneNo;
    }

    public void setSecurePhoneNo(String securePhoneNo) {
        this.securePhoneNo = securePhoneNo;
    }

    public List<String> getSimPhoneNo() {
        return this.simPhoneNo;
    }

    public void setSimPhoneNo(List<String> simPhoneNo) {
        this.simPhoneNo = simPhoneNo;
    }

    public String getEnhanceAvail() {
        return this.enhanceAvail;
    }

    public void setEnhanceAvail(String enhanceAvail) {
        this.enhanceAvail = enhanceAvail;
    }

    public String getOriginalDeviceId() {
        return this.originalDeviceId;
    }

    /**
     * Also stores the id in originalDeviceId. queryBlockStatus skips this call on devices it
     * identifies by CPLC, so on those devices the copy stays null.
     */
    public void setDeviceId(String deviceId) {
        super.setDeviceId(deviceId);
        this.originalDeviceId = deviceId;
    }

    public String getRequestCmd() {
        return null;
    }

    public JSONObject getDataJson(JSONObject header) {
        return null;
    }

    public int getCommonRequestSpiMode() {
        return 0;
    }
}
