/*
 * Carries, on top of the common fields, the data for removing an applet: applet and instance AIDs,
 * applet version and status, card type, UID and serial number, and recharge number. It also holds
 * refund data: refund order number, reason, bank code and account, and a list of SAAutoRefundOrder
 * entries. Cancel and force-delete options complete it. The constructor fills only the five common
 * fields; the rest start null or false until their setters run.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;

import java.util.List;

public class DeleteAppletRequest extends BaseRequest {
    /**
     * These codes are Strings from "1" to "18", so they must be compared with equals on the exact
     * text. Ordering them as Strings puts "10" before "2".
     */
    public static final String CODE_1 = "1";
    public static final String CODE_10 = "10";
    public static final String CODE_11 = "11";
    public static final String CODE_12 = "12";
    public static final String CODE_13 = "13";
    public static final String CODE_14 = "14";
    public static final String CODE_15 = "15";
    public static final String CODE_16 = "16";
    public static final String CODE_17 = "17";
    public static final String CODE_18 = "18";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    public static final String CODE_5 = "5";
    public static final String CODE_6 = "6";
    public static final String CODE_7 = "7";
    public static final String CODE_8 = "8";
    public static final String CODE_9 = "9";
    public static final String EMPTY_1 = "";
    public static final String EMPTY_2 = "";
    public static final String EMPTY_3 = "";

    /**
     * A separate field from BaseRequest's private appletAid. getAppletAid and setAppletAid in this
     * class override the base ones, so on a DeleteAppletRequest both read and write this field.
     */
    public String appletAid;
    public String rechargeNo;
    /**
     * forceDelete (boolean) and forceDeleteFlag (String) are independent fields, so setting one
     * leaves the other unchanged.
     */
    public boolean forceDelete;
    public String bankCode;
    public String cancelReason;
    public String instanceAid;
    public String serialNo;
    public String refundReason;
    public String appletStatus;
    public String appletVersion;
    public String cardType;
    /**
     * setRefundOrders stores the caller's list reference. Changes the caller makes to that list
     * later are visible through getRefundOrders, and the value is null until the setter runs.
     */
    public List<SAAutoRefundOrder> refundOrders;
    public String tokenId = null;
    public String refundOrderNo = null;
    public String forceDeleteFlag = null;
    public String cardUid = null;
    /**
     * Starts false, so a request is not marked as a cancel unless setCancelFlag(true) is called.
     */
    public boolean cancelFlag = false;

    /**
     * Fills only session, token, order number, applet id and AID. Refund, bank, card and flag
     * fields must be set afterwards.
     */
    public DeleteAppletRequest(String sessionId, String accessToken, String orderNo, String appletId, String aid) {
        setSessionId(sessionId);
        setAccessToken(accessToken);
        setOrderNo(orderNo);
        setAppletId(appletId);
        setAid(aid);
    }

    public String getInstanceAid() {
        return this.instanceAid;
    }

    public List<SAAutoRefundOrder> getRefundOrders() {
        return this.refundOrders;
    }

    public boolean isCancelFlag() {
        return this.cancelFlag;
    }

    public String getCardUid() {
        return this.cardUid;
    }

    public String getCancelReason() {
        return this.cancelReason;
    }

    public boolean isForceDelete() {
        return this.forceDelete;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getAppletVersion() {
        return this.appletVersion;
    }

    public String getTokenId() {
        return this.tokenId;
    }

    public String getRefundOrderNo() {
        return this.refundOrderNo;
    }

    public String getBankCode() {
        return this.bankCode;
    }

    public String getRefundReason() {
        return this.refundReason;
    }

    public String getRechargeNo() {
        return this.rechargeNo;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public String getAppletStatus() {
        return this.appletStatus;
    }

    public String getForceDeleteFlag() {
        return this.forceDeleteFlag;
    }

    public void setForceDeleteFlag(String forceDeleteFlag) {
        this.forceDeleteFlag = forceDeleteFlag;
    }

    public void setCardUid(String cardUid) {
        this.cardUid = cardUid;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setInstanceAid(String instanceAid) {
        this.instanceAid = instanceAid;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /** The bank account a refund of the deleted card goes to (sent with the bank code). */
    private String bankAccount;

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setRefundOrderNo(String refundOrderNo) {
        this.refundOrderNo = refundOrderNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setAppletStatus(String appletStatus) {
        this.appletStatus = appletStatus;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public void setAppletVersion(String appletVersion) {
        this.appletVersion = appletVersion;
    }

    public void setForceDelete(boolean forceDelete) {
        this.forceDelete = forceDelete;
    }

    public void setRefundOrders(List<SAAutoRefundOrder> refundOrders) {
        this.refundOrders = refundOrders;
    }
}
