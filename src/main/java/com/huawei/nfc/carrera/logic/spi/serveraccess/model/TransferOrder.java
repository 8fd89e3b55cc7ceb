/*
 * Holds a transfer linked to a business order: transfer number, amount, payee, user, card id,
 * payer card number, status, remark and channel. It also holds data about the related order: its
 * number, type, status, source, card number, applet AID and ticket info. orderId and bizOrderId
 * are two names for one field. The class is Serializable with a fixed serialVersionUID, and both
 * its public and private non-transient fields are written out.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

import com.huawei.wallet.util.CardNumUtil;

import java.io.Serializable;

public class TransferOrder implements Serializable {
    /**
     * These two codes are ints while the other codes here are Strings. Comparing them with the
     * String status field therefore needs a conversion, for example String.valueOf(CODE_10) gives
     * "10".
     */
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final String CODE_1001 = "1001";
    public static final String CODE_1002 = "1002";
    public static final String CODE_1003 = "1003";
    public static final String CODE_1101 = "1101";
    public static final String CODE_1102 = "1102";
    /**
     * Fixed, so data stored under this value stays readable after fields are added; changing it
     * makes reading older serialized transfers fail.
     */
    private static final long serialVersionUID = -2101533440019057460L;

    public String transferNo;
    public String transferAmount;
    public String payeeId;
    public String userId;
    public String cardId;
    public String bizOrderId;
    public String status;
    public String payerCardNo;
    public String remark;
    public String channel;

    /**
     * getOrderId and setOrderId read and write bizOrderId, so getOrderId and getBizOrderId always
     * return the same value, and setOrderId overwrites setBizOrderId and the reverse.
     */
    public String getOrderId() {
        return bizOrderId;
    }

    public void setOrderId(String orderId) {
        this.bizOrderId = orderId;
    }

    public String getBizOrderId() {
        return this.bizOrderId;
    }

    public String getPayeeId() {
        return this.payeeId;
    }

    public String getTransferNo() {
        return this.transferNo;
    }

    public String getStatus() {
        return this.status;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getTransferAmount() {
        return this.transferAmount;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getPayerCardNo() {
        return this.payerCardNo;
    }

    public void setBizOrderId(String bizOrderId) {
        this.bizOrderId = bizOrderId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPayeeId(String payeeId) {
        this.payeeId = payeeId;
    }

    public void setTransferNo(String transferNo) {
        this.transferNo = transferNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPayerCardNo(String payerCardNo) {
        this.payerCardNo = payerCardNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String source;
    private String orderType;
    private String orderStatus;
    /**
     * cardNumber and cardNo are separate fields. getCardNumber and getCardNumberFour read only
     * cardNumber, so setCardNo does not affect them.
     */
    private String cardNumber;
    private String cardNo;
    private String amount;

    public void setSource(String source) {
        this.source = source;
    }

    /** The order number of the order this transfer cancels or continues (next to its order id). */
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /** The last four digits of the card number, for reports that must not carry the whole number. */
    public String getCardNumberFour() {
        // Hands cardNumber to CardNumUtil unchanged, so what comes back for a null value or one
        // shorter than four characters depends on that helper.
        return CardNumUtil.getLastFourDigits(cardNumber);
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSource() {
        return source;
    }

    /** The applet AID and the ticket info (JSON) of the order this transfer belongs to. */
    private String aid;
    private String ticketInfo;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * The getter name differs from the field and from setTicketInfo. Tools that pair accessors by
     * bean name will see ticketInfo as write-only and orderTicketInfo as read-only.
     */
    public String getOrderTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(String ticketInfo) {
        this.ticketInfo = ticketInfo;
    }
}
