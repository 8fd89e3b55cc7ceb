package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import java.util.List;
import java.util.Map;

public class ServerAccessApplyAPDURequest extends CardServerBaseRequest {
    private String nextStep;
    private String sn;
    private String partnerId;
    private String phoneNumber;
    private String ssdCounter;
    private String issuerId;
    private String appletAid;
    private String cplc;
    private String transactionId;
    private String apduCount;
    private String seChipManuFacturer;
    private String deviceModel;
    private boolean onlyDeleteApplet;
    private String tokenRefId;
    private String enrollmentId;
    private String commandId;
    private String inAppFlag;
    private List<ServerAccessAPDU> apduList;
    private String currentStep;
    private String reserved;

    public String getNextStep() {
        return this.nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSsdCounter() {
        return this.ssdCounter;
    }

    public void setSsdCounter(String ssdCounter) {
        this.ssdCounter = ssdCounter;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getApduCount() {
        return this.apduCount;
    }

    public String getSeChipManuFacturer() {
        return this.seChipManuFacturer;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public boolean isOnlyDeleteApplet() {
        return this.onlyDeleteApplet;
    }

    public String getTokenRefId() {
        return this.tokenRefId;
    }

    public String getEnrollmentId() {
        return this.enrollmentId;
    }

    public String getCommandId() {
        return this.commandId;
    }

    public String getInAppFlag() {
        return this.inAppFlag;
    }

    public List<ServerAccessAPDU> getApduList() {
        return this.apduList;
    }

    public String getCurrentStep() {
        return this.currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }

    public String getReserved() {
        return this.reserved;
    }

    public ServerAccessApplyAPDURequest() {
    }

    /** params carries "issuerid", "appletAid" and "cplc". */
    public ServerAccessApplyAPDURequest(String transactionId, Map<String, String> params, int apduCount, List<ServerAccessAPDU> apduList, String deviceModel, String seChipManuFacturer) {
        this.transactionId = transactionId;
        if (params != null) {
            this.issuerId = params.get("issuerid");
            this.appletAid = params.get("appletAid");
            this.cplc = params.get("cplc");
        }
        this.apduCount = String.valueOf(apduCount);
        this.apduList = apduList;
        this.deviceModel = deviceModel;
        this.seChipManuFacturer = seChipManuFacturer;
    }
}
