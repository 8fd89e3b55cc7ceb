/*
 * Describes one pass-card event by the pass's type identifier and serial number, plus an event
 * type and its content. The event type is meant to be one of the four codes below, but the setter
 * accepts any string.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

public class RebatePassCardRequest {
    /**
     * Each cancel code is one above its action code: rebate "1" is cancelled by "2", and share "3"
     * is cancelled by "4".
     */
    public static final String CANCEL_REBATE_PASS_CARD = "2";
    public static final String CANCEL_SHARE_PASS_CARD = "4";
    public static final String REBATE_PASS_CARD = "1";
    public static final String SHARE_PASS_CARD = "3";
    private String eventContent;
    private String eventType;
    private String passTypeIdentifier;
    private String serialNumber;

    public String getEventContent() {
        return this.eventContent;
    }

    public String getEventType() {
        return this.eventType;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
