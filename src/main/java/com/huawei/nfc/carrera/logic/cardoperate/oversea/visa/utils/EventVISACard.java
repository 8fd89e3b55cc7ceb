/*
 * Event payload passed along the VISA card flows. A handler can tell the event's step from its
 * event ID, which uses the base model's code field: 1 install app, 2 personalization, 3 token
 * confirmation and 4 JWE validation. The other fields carry that step's result: token status,
 * applet AID, a return value, acceptance of the terms, error info, whether a passcode is needed,
 * its conversation ID and the issuer ID. All of them are plain fields with get and set methods and
 * no checks. The handler sets only the fields that matter for its step.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.utils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.common.event.EventBaseModel;

public class EventVISACard extends EventBaseModel {
    public static final int VISA_INSTALLAPP_EVENT_ID = 1;

    public static final int VISA_PESONALIED_EVENT_ID = 2;

    public static final int VISA_CONFIRM_TOKEN_EVENT_ID = 3;

    public static final int VISA_VALIDATE_JWE_EVENT_ID = 4;

    private String tokenStatus;

    private String visaAppletAid;

    private int returnInt;

    private boolean tsAndCsAccepted;

    private ErrorInfo errorInfo;
    /**
     * Read together with passCodeConversationID, which names the passcode exchange when one is
     * needed.
     */
    private boolean needPassCode;

    private String passCodeConversationID;

    private String issuerId;

    /** The event's id is its event-bus code. */
    public int getEventID() {
        return getCode();
    }

    public void setEventID(int eventId) {
        setCode(eventId);
    }

    public String getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public String getVisaAppletAid() {
        return visaAppletAid;
    }

    public void setVisaAppletAid(String visaAppletAid) {
        this.visaAppletAid = visaAppletAid;
    }

    public int getReturnInt() {
        return returnInt;
    }

    public void setReturnInt(int returnInt) {
        this.returnInt = returnInt;
    }

    public boolean isTsAndCsAccepted() {
        return tsAndCsAccepted;
    }

    public void setTsAndCsAccepted(boolean tsAndCsAccepted) {
        this.tsAndCsAccepted = tsAndCsAccepted;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public boolean isNeedPassCode() {
        return needPassCode;
    }

    public void setNeedPassCode(boolean needPassCode) {
        this.needPassCode = needPassCode;
    }

    public String getPassCodeConversationID() {
        return passCodeConversationID;
    }

    public void setPassCodeConversationID(String passCodeConversationID) {
        this.passCodeConversationID = passCodeConversationID;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
