/*
 * Holds five String settings (cardType, mainService, ppsId, ppsLocation, scenseType) with plain
 * getters and setters and no checks. Each is null until set and accepts any value, including null
 * or empty.
 */
package com.huawei.wallet.newmessage.server.bean;

public class PPSMarketingConfigBean {
    private String cardType;
    private String mainService;
    private String ppsId;
    private String ppsLocation;
    /**
     * The field and its accessors keep the spelling scenseType, so mapping by accessor names uses
     * exactly that property name.
     */
    private String scenseType;

    public String getCardType() {
        return this.cardType;
    }

    public String getMainService() {
        return this.mainService;
    }

    public String getPpsId() {
        return this.ppsId;
    }

    public String getPpsLocation() {
        return this.ppsLocation;
    }

    public String getScenseType() {
        return this.scenseType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setMainService(String mainService) {
        this.mainService = mainService;
    }

    public void setPpsId(String ppsId) {
        this.ppsId = ppsId;
    }

    public void setPpsLocation(String ppsLocation) {
        this.ppsLocation = ppsLocation;
    }

    public void setScenseType(String scenseType) {
        this.scenseType = scenseType;
    }
}
