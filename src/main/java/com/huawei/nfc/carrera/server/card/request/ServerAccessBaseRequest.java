package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.server.card.model.UnfinishCardInfo;
import java.util.ArrayList;
import java.util.List;

public class ServerAccessBaseRequest extends CardServerBaseRequest {
    private String issuerId;
    private ArrayList<UnfinishCardInfo> unHandleCardList;
    private String appletAid;
    private String cplc;
    private String seChipManuFacturer;
    private String deviceModel;
    private List<UnfinishCardInfo> unfinishCards;
    private List<UnfinishCardInfo> unHandleCards;
    private String sn;
    private String userId;
    private String phoneManufacturer;
    private String reserved;
    private String cardId;
    private int requestTimes;
    private String orderId;
    private String operation;
    private String systemVersion;
    private String systemType;
    private String payType;
    private String ssdCounter;
    private String phoneNumber;
    private String actRentFee;
    private String extInfo;
    private String businessType;
    private String certId;
    private String encryptType;
    private String encryptKey;
    private String encryptData;

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public ArrayList<UnfinishCardInfo> getUnHandleCardList() {
        return this.unHandleCardList;
    }

    public void setUnHandleCardList(ArrayList<UnfinishCardInfo> unHandleCardList) {
        this.unHandleCardList = unHandleCardList;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getSeChipManuFacturer() {
        return this.seChipManuFacturer;
    }

    public void setSeChipManuFacturer(String seChipManuFacturer) {
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public List<UnfinishCardInfo> getUnfinishCards() {
        return this.unfinishCards;
    }

    public List<UnfinishCardInfo> getUnHandleCards() {
        return this.unHandleCards;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneManufacturer() {
        return this.phoneManufacturer;
    }

    public void setPhoneManufacturer(String phoneManufacturer) {
        this.phoneManufacturer = phoneManufacturer;
    }

    public String getReserved() {
        return this.reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getRequestTimes() {
        return this.requestTimes;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOperation() {
        return this.operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getSystemVersion() {
        return this.systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getSystemType() {
        return this.systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getSsdCounter() {
        return this.ssdCounter;
    }

    public void setSsdCounter(String ssdCounter) {
        this.ssdCounter = ssdCounter;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getActRentFee() {
        return this.actRentFee;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getCertId() {
        return this.certId;
    }

    public String getEncryptType() {
        return this.encryptType;
    }

    public String getEncryptKey() {
        return this.encryptKey;
    }

    public String getEncryptData() {
        return this.encryptData;
    }
}
