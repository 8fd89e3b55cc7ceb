package com.huawei.nfc.carrera.server.card.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.server.card.model.CallBackSpServer;
import java.util.List;

public class ServerAccessDeleteAppletRequest extends CardServerBaseRequest {
    private String cardId;
    private String sn;
    private String phoneNumber;
    private String phoneManufacturer;
    private String cardUid;
    private String reserved;
    private String userId;
    private String instanceAid;
    private List<SAAutoRefundOrder> refundOrders;
    private boolean cancelFlag;
    private String source;
    private String tokenId;
    private String authCode;
    private String bankCode;
    private String refundAccountNumber;
    private String refundOrderNo;
    private String forceDeleteFlag;
    private boolean flag;
    private String orderNo;
    private String appletAid;
    private String issuerId;
    private String cplc;
    private String deviceModel;
    private String seChipManuFacturer;
    private String partnerId;
    private String cardType;
    private int cardCategory;
    private CallBackSpServer callBackSpServer;

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getSn() {
        return this.sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneManufacturer() {
        return this.phoneManufacturer;
    }

    public void setPhoneManufacturer(String phoneManufacturer) {
        this.phoneManufacturer = phoneManufacturer;
    }

    public String getCardUid() {
        return this.cardUid;
    }

    public void setCardUid(String cardUid) {
        this.cardUid = cardUid;
    }

    public String getReserved() {
        return this.reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInstanceAid() {
        return this.instanceAid;
    }

    public void setInstanceAid(String instanceAid) {
        this.instanceAid = instanceAid;
    }

    public List<SAAutoRefundOrder> getRefundOrders() {
        return this.refundOrders;
    }

    public void setRefundOrders(List<SAAutoRefundOrder> refundOrders) {
        this.refundOrders = refundOrders;
    }

    public boolean getCancelFlag() {
        return this.cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTokenId() {
        return this.tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getRefundAccountNumber() {
        return this.refundAccountNumber;
    }

    public void setRefundAccountNumber(String refundAccountNumber) {
        this.refundAccountNumber = refundAccountNumber;
    }

    public String getRefundOrderNo() {
        return this.refundOrderNo;
    }

    public void setRefundOrderNo(String refundOrderNo) {
        this.refundOrderNo = refundOrderNo;
    }

    public String getForceDeleteFlag() {
        return this.forceDeleteFlag;
    }

    public void setForceDeleteFlag(String forceDeleteFlag) {
        this.forceDeleteFlag = forceDeleteFlag;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getSeChipManuFacturer() {
        return this.seChipManuFacturer;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public int getCardCategory() {
        return this.cardCategory;
    }

    public void setCardCategory(int cardCategory) {
        this.cardCategory = cardCategory;
    }

    public CallBackSpServer getCallBackSpServer() {
        return this.callBackSpServer;
    }

    public void setCallBackSpServer(CallBackSpServer callBackSpServer) {
        this.callBackSpServer = callBackSpServer;
    }
    private String deviceType;
    private String deleteType;

    public ServerAccessDeleteAppletRequest() {
    }

    public ServerAccessDeleteAppletRequest(String issuerId, String cplc, String appletAid, String deviceModel, String deviceType) {
        this.issuerId = issuerId;
        this.cplc = cplc;
        this.appletAid = appletAid;
        this.deviceModel = deviceModel;
        this.deviceType = deviceType;
    }

    public ServerAccessDeleteAppletRequest(String issuerId, String cplc, String appletAid, String deviceModel, String deviceType, boolean flag) {
        this(issuerId, cplc, appletAid, deviceModel, deviceType);
        this.flag = flag;
    }

    public ServerAccessDeleteAppletRequest(String issuerId, String cplc, String appletAid, String deviceModel, String deviceType, String deleteType) {
        this(issuerId, cplc, appletAid, deviceModel, deviceType);
        this.deleteType = deleteType;
    }

    public ServerAccessDeleteAppletRequest(String issuerId, String cplc, String appletAid, String deviceModel, String deviceType, String deleteType, boolean flag) {
        this(issuerId, cplc, appletAid, deviceModel, deviceType, deleteType);
        this.flag = flag;
    }

    /** Extra information for the server (the caller's extInfo); left out when null. */
    public String extraParam;

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    /** The bank account a refund of the deleted card goes to. */
    private String bankAccount;

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
