/*
 * Holds the outcome of order handling: counts per order kind, a result code and message, trade and
 * order ids, the query or transfer order involved, and the balance and per-order results. Both
 * constructors set only the counts, plus the query order in one form. Every other field is filled
 * by setters and defaults to 0 or null. Because the class is Serializable, any queryOrder or
 * transferOrder it holds must be serializable as well when the object is written out.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;

import java.io.Serializable;

public class OrderHandleResultInfo implements Serializable
{
    /**
     * A fixed id, so older serialized data still loads after fields such as balance are added; the
     * missing fields take their defaults.
     */
    private static final long serialVersionUID = 1L;

    public int issueCardOrderCount;
    
    public String orderId;
    
    /**
     * Set by the five-argument constructor or setQueryOrder; null otherwise.
     */
    public QueryOrder queryOrder;

    public int rechargeOrderCount;

    public int refundOrderCount;

    /**
     * 0 until setResultCode runs.
     */
    public int resultCode;

    public String resultMessage;

    public String tradeNo;
    
    /**
     * Stored as given, independent of the other counts. For example, (5, 2, 1, 1) keeps a total of
     * 5 although the three kinds sum to 4.
     */
    public int totalOrderCount;
    
    public TransferOrder transferOrder;

    /**
     * Leaves all counts and codes at 0 and all references null.
     */
    public OrderHandleResultInfo()
    {

    }

    public OrderHandleResultInfo(int totalOrderCount, int rechargeOrderCount, int issueCardOrderCount,
            int refundOrderCount)
    {
        this.totalOrderCount = totalOrderCount;
        this.rechargeOrderCount = rechargeOrderCount;
        this.issueCardOrderCount = issueCardOrderCount;
        this.refundOrderCount = refundOrderCount;
    }

    /**
     * Same counts as the four-argument form, plus the query order.
     */
    public OrderHandleResultInfo(int totalOrderCount, int rechargeOrderCount, int issueCardOrderCount,
            int refundOrderCount, QueryOrder queryOrder)
    {
        this.totalOrderCount = totalOrderCount;
        this.rechargeOrderCount = rechargeOrderCount;
        this.issueCardOrderCount = issueCardOrderCount;
        this.refundOrderCount = refundOrderCount;
        this.queryOrder = queryOrder;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public int getIssueCardOrderCount()
    {
        return issueCardOrderCount;
    }

    public String getTradeNo()
    {
        return tradeNo;
    }

    public String getResultMessage()
    {
        return resultMessage;
    }

    public QueryOrder getQueryOrder()
    {
        return queryOrder;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public int getRechargeOrderCount()
    {
        return rechargeOrderCount;
    }

    public int getRefundOrderCount()
    {
        return refundOrderCount;
    }

    public int getTotalOrderCount()
    {
        return totalOrderCount;
    }
    
    public TransferOrder getTransferOrder()
    {
        return transferOrder;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    public void setIssueCardOrderCount(int issueCardOrderCount)
    {
        this.issueCardOrderCount = issueCardOrderCount;
    }

    public void setTradeNo(String tradeNo)
    {
        this.tradeNo = tradeNo;
    }

    public void setResultMessage(String resultMessage)
    {
        this.resultMessage = resultMessage;
    }

    public void setQueryOrder(QueryOrder queryOrder)
    {
        this.queryOrder = queryOrder;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setRechargeOrderCount(int rechargeOrderCount)
    {
        this.rechargeOrderCount = rechargeOrderCount;
    }

    public void setRefundOrderCount(int refundOrderCount)
    {
        this.refundOrderCount = refundOrderCount;
    }

    public void setTotalOrderCount(int totalOrderCount)
    {
        this.totalOrderCount = totalOrderCount;
    }

    public void setTransferOrder(TransferOrder transferOrder)
    {
        this.transferOrder = transferOrder;
    }

    @Override
    public String toString()
    {
        // Prints only the four counts, for example "OrderHandleResultInfo [totalOrderCnt=3,
        // rechargeOrderCnt=2, issueCardOrderCnt=1, refundOrderCnt=0]". Ids, codes, money and
        // orders are left out.
        return "OrderHandleResultInfo [totalOrderCnt=" + totalOrderCount + ", rechargeOrderCnt=" + rechargeOrderCount
                + ", issueCardOrderCnt=" + issueCardOrderCount + ", refundOrderCnt=" + refundOrderCount + "]";
    }

    /**
     * Private fields, each with a getter and setter. rechargeMoney is text, unlike the int
     * rechargeAmount below.
     */
    private String issuerId;
    /**
     * Kept apart from the counts above; toString does not show it.
     */
    private int unfinishedOrderCount;
    private String rechargeMoney;

    public String getIssuerId() {
        return issuerId;
    }

    public int getUnfinishedOrderCount() {
        return unfinishedOrderCount;
    }

    public void setUnfinishedOrderCount(int unfinishedOrderCount) {
        this.unfinishedOrderCount = unfinishedOrderCount;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    /** Card balance in fen after the orders were handled; 0 when it was not read. */
    public int balance;

    /** Amount in fen that the handled recharge order put on the card. */
    public int rechargeAmount;

    /** 1 when the recharge order was carried out. */
    public int rechargeStatus;

    /** 1 when the handled issue order succeeded. */
    public int issueResult;

    /** 1 when the handled recharge order succeeded. */
    public int rechargeResult;

    public int getBalance()
    {
        return balance;
    }

    /**
     * Any int is stored as given, negative values included.
     */
    public void setBalance(int balance)
    {
        this.balance = balance;
    }

    public int getRechargeAmount()
    {
        return rechargeAmount;
    }

    public void setRechargeAmount(int rechargeAmount)
    {
        this.rechargeAmount = rechargeAmount;
    }

    public int getRechargeStatus()
    {
        return rechargeStatus;
    }

    public void setRechargeStatus(int rechargeStatus)
    {
        this.rechargeStatus = rechargeStatus;
    }

    public int getIssueResult()
    {
        return issueResult;
    }

    public void setIssueResult(int issueResult)
    {
        this.issueResult = issueResult;
    }

    public int getRechargeResult()
    {
        return rechargeResult;
    }

    /**
     * Any int is stored as given; the field note gives a meaning only to 1.
     */
    public void setRechargeResult(int rechargeResult)
    {
        this.rechargeResult = rechargeResult;
    }
}
