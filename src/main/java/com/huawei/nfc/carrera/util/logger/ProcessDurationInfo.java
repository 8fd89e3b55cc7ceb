package com.huawei.nfc.carrera.util.logger;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.LinkedHashMap;

/**
 * The card and mode details reported with the last step of a measured process.
 */
public class ProcessDurationInfo {
    private String issuerId;
    private String aid;
    private String refId;
    private String cardNumber;
    private int cardGroup;
    private int cardType;
    private int switchMode;
    private int codeType;
    private String firstFlag;
    private String extend;

    public ProcessDurationInfo(BaseCardInfo cardInfo) {
        if (cardInfo != null) {
            this.issuerId = cardInfo.getIssuerId();
            this.aid = cardInfo.getAid();
            this.refId = cardInfo.getRefId();
            this.cardNumber = cardInfo.getCardNumber();
            this.cardGroup = cardInfo.getCardGroup();
            this.cardType = cardInfo.getCardType();
        }
    }

    public String getRefId() {
        return refId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCardGroup(int cardGroup) {
        this.cardGroup = cardGroup;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setFirstFlag(String firstFlag) {
        this.firstFlag = firstFlag;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /** Adds the details that are set to a report. */
    void fillTo(LinkedHashMap<String, String> map) {
        put(map, "issuerId", issuerId);
        put(map, "aid", aid);
        put(map, "cardGroup", String.valueOf(cardGroup));
        put(map, "cardType", String.valueOf(cardType));
        put(map, "switchMode", String.valueOf(switchMode));
        put(map, "codeType", String.valueOf(codeType));
        put(map, "firstFlag", firstFlag);
        put(map, "extend", extend);
    }

    private static void put(LinkedHashMap<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
