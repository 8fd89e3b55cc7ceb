package com.huawei.pay.server.payapi.iface.pay.response;

import android.text.TextUtils;

import com.huawei.pay.model.MobileCard;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.wallet.utils.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>
 * Description: PayResultQueryResponse.java
 * </p>
 * 
 */
public class PayResultQueryResponse extends RequestResponseBase implements Serializable
{

    /**
     * The property is Description of serialVersionUID.
     */
    private static final long serialVersionUID = -5757615835939708305L;
    
    /**
     * 订单状态：支付初始状态
     */
    public static final String STATUS_INIT = "0";

    /**
     * 订单状态：支付成功
     */
    public static final String STATUS_SUCCESS = "1";

    /**
     * 订单状态：支付失败
     */
    public static final String STATUS_FAILED = "2";

    /**
     * 订单状态：支付处理中
     */
    public static final String STATUS_PROCESSING = "3";

    /**
     * 订单状态：交易关闭
     */
    public static final String STATUS_CLOSED = "10";

    /**
     * Stays null until a non-empty value arrives. setAmount ignores null and empty input, so only
     * copyFrom or direct assignment can clear it again.
     */
    public String amount = null;

    public String bankOrderId;

    /**
     * May stay null; getCardCount reports 0 for that case instead of throwing.
     */
    public ArrayList<MobileCard> mobileCards = null;

    public String tradeNo;

    public String orderId;

    public String payId;

    public String orderAmount;

    public String orderCurrency;

    public String cardName;

    public String refundAmount;

    public String merchantName;

    public String payType;

    public String tradeStatus;

    public String cardType;

    /**
     * 支付时间
     */
    public String payTime;

    /**
     * <p>
     * Description: PayResultQueryResponse
     * </p>
     */
    public PayResultQueryResponse()
    {
        super();
    }

    /**
     * <p>
     * Description: PayResultQueryResponse
     * </p>
     * 
     * @param resultCode
     */
    public PayResultQueryResponse(String resultCode)
    {
        super(resultCode);
    }

    /**
     * <p>
     * Description: PayResultQueryResponse
     * </p>
     * 
     * @param respCode
     * @param respErrorMsgCn
     * @param respErrorMsgEn
     */
    public PayResultQueryResponse(String respCode, String respErrorMsgCn, String respErrorMsgEn)
    {
        super(respCode, respErrorMsgCn, respErrorMsgEn);
    }

    /**
     * <p>
     * Description: setOrderId
     * </p>
     * 
     * @param orderId
     */
    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    /**
     * <p>
     * Description: setPayId
     * </p>
     * 
     * @param payId
     */
    public void setPayId(String payId)
    {
        this.payId = payId;
    }

    /**
     * <p>
     * Description: setOrderAmount
     * </p>
     * 
     * @param orderAmount
     */
    public void setOrderAmount(String orderAmount)
    {
        this.orderAmount = orderAmount;
    }

    /**
     * <p>
     * Description: setOrderCurrency
     * </p>
     * 
     * @param orderCurrency
     */
    public void setOrderCurrency(String orderCurrency)
    {
        this.orderCurrency = orderCurrency;
    }

    /**
     * <p>
     * Description: setCardName
     * </p>
     * 
     * @param cardName
     */
    public void setCardName(String cardName)
    {
        this.cardName = cardName;
    }

    /**
     * <p>
     * Description: setRefundAmount
     * </p>
     * 
     * @param refundAmount
     */
    public void setRefundAmount(String refundAmount)
    {
        this.refundAmount = refundAmount;
    }

    /**
     * <p>
     * Description: setMerchantName
     * </p>
     * 
     * @param merchantName
     */
    public void setMerchantName(String merchantName)
    {
        this.merchantName = merchantName;
    }

    /**
     * <p>
     * Description: setPayType
     * </p>
     * 
     * @param payType
     */
    public void setPayType(String payType)
    {
        this.payType = payType;
    }

    /**
     * <p>
     * Description: setTradeStatus
     * </p>
     * 
     * @param tradeStatus
     */
    public void setTradeStatus(String tradeStatus)
    {
        this.tradeStatus = tradeStatus;
    }

    /**
     * <p>
     * Description: setCardType
     * </p>
     * 
     * @param cardType
     */
    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    /**
     * 确保 “支付时间” 有值
     * <p>
     * Description: 若 “支付时间” 为空，将该项初始化为当前时间。
     * </p>
     * 
     */
    public void ensurePayTime()
    {
        // TextUtils.isEmpty treats null and "" alike, so both get filled. The filled value is the
        // time this method runs, not a time reported for the payment. A payTime that is already
        // present is never overwritten.
        if (TextUtils.isEmpty(payTime))
        {
            payTime = TimeUtil.formatNowWithPattern("yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * <p>
     * Description: setPayTime
     * </p>
     * 
     * @param payTime
     */
    public void setPayTime(final String payTime)
    {
        this.payTime = payTime;
    }

    /**
     * <p>
     * Description: copyFrom
     * </p>
     * 
     * @param that
     */
    public void copyFrom(PayResultQueryResponse that)
    {
        // A null source leaves this object unchanged.
        if (that == null)
        {
            return;
        }
        // Result code and both descriptions are held by the base class, so they are copied through
        // its accessors.
        this.setReturnCode(that.getReturnCode());
        this.setReturnDesc(that.getReturnDesc());
        this.setReturnDescEn(that.getReturnDescEn());
        this.tradeStatus = that.tradeStatus;

        this.orderAmount = that.orderAmount;
        this.orderCurrency = that.orderCurrency;
        // Assigned directly, bypassing setAmount, so an empty or null amount in the source does
        // overwrite the value here.
        this.amount = that.amount;
        this.merchantName = that.merchantName;
        this.cardName = that.cardName;
        this.cardType = that.cardType;

        // mobileCards is not among the copied fields, so this object keeps its own card list.
        this.orderId = that.orderId;
        this.payId = that.payId;
        this.refundAmount = that.refundAmount;
        // Can copy in an empty payTime. Call ensurePayTime afterwards if a value is required.
        this.payTime = that.payTime;
        this.bankOrderId = that.bankOrderId;
        this.tradeNo = that.tradeNo;
        this.payType = that.payType;
    }

    /**
     * <p>
     * Description: getAmount
     * </p>
     * 
     */
    public String getAmount()
    {
        return amount;
    }

    /**
     * <p>
     * Description: getFormattedAmount, the amount without its decimal point
     * </p>
     * 
     */
    public String getFormattedAmount()
    {
        // A null or empty amount is returned as it is.
        if (isAmountEmpty())
        {
            return amount;
        }
        else
        {
            // Removes every '.', so the result depends on how many decimals the string carried.
            // "12.50" gives "1250", but "12.5" gives "125".
            return amount.replace(".", "");
        }
    }

    /**
     * <p>
     * Description: getBankOrderId
     * </p>
     * 
     */
    public String getBankOrderId()
    {
        return bankOrderId;
    }

    /**
     * <p>
     * Description: getMobileCards
     * </p>
     * 
     */
    public ArrayList<MobileCard> getMobileCards()
    {
        return mobileCards;
    }

    /**
     * <p>
     * Description: getCardCount
     * </p>
     * 
     */
    public int getCardCount()
    {
        if (mobileCards == null)
        {
            return 0;
        }
        return mobileCards.size();
    }

    /**
     * <p>
     * Description: getTradeNo
     * </p>
     * 
     */
    public String getTradeNo()
    {
        return tradeNo;
    }

    /**
     * <p>
     * Description: getOrderId
     * </p>
     * 
     */
    public String getOrderId()
    {
        return orderId;
    }

    /**
     * <p>
     * Description: getPayId
     * </p>
     * 
     */
    public String getPayId()
    {
        return payId;
    }

    /**
     * <p>
     * Description: getOrderAmount
     * </p>
     * 
     */
    public String getOrderAmount()
    {
        return orderAmount;
    }

    /**
     * <p>
     * Description: getOrderCurrency
     * </p>
     * 
     */
    public String getOrderCurrency()
    {
        return orderCurrency;
    }

    /**
     * <p>
     * Description: getCardName
     * </p>
     * 
     */
    public String getCardName()
    {
        return cardName;
    }

    /**
     * <p>
     * Description: getRefundAmount
     * </p>
     * 
     */
    public String getRefundAmount()
    {
        return refundAmount;
    }

    public String getCardNameOrMerchant()
    {
        // Falls back to merchantName when cardName is null or empty. Returns null if merchantName
        // is unset as well.
        return TextUtils.isEmpty(cardName) ? merchantName : cardName;
    }

    /**
     * <p>
     * Description: getMerchantName
     * </p>
     * 
     */
    public String getMerchantName()
    {
        return merchantName;
    }

    /**
     * <p>
     * Description: getPayType
     * </p>
     * 
     */
    public String getPayType()
    {
        return payType;
    }

    /**
     * <p>
     * Description: getTradeStatus
     * </p>
     * 
     */
    public String getTradeStatus()
    {
        return tradeStatus;
    }

    /**
     * <p>
     * Description: getCardType
     * </p>
     * 
     */
    public String getCardType()
    {
        return cardType;
    }

    /**
     * <p>
     * Description: getPayTime
     * </p>
     * 
     */
    public String getPayTime()
    {
        return payTime;
    }

    /**
     * <p>
     * Description: isAmountEmpty
     * </p>
     * 
     */
    public boolean isAmountEmpty()
    {
        return TextUtils.isEmpty(amount);
    }

    /**
     * <p>
     * Description: isPaySuccess
     * </p>
     * 
     * @return boolean
     */
    public boolean isPaySuccess()
    {
        // Needs both a successful return code from the base class and a tradeStatus of exactly
        // "1", the value of STATUS_SUCCESS. "3" (processing), "10" (closed) or a null status all
        // give false.
        return this.isReturnSuccess() && "1".equals(tradeStatus);
    }

    /**
     * <p>Description: setAmount</p>
     * 
     * @param amount
     */
    public void setAmount(String amount)
    {
        // Null or empty input is dropped and the previous amount is kept.
        if (!TextUtils.isEmpty(amount))
        {
            this.amount = amount;
        }
    }

    /**
     * <p>Description: setBankOrderId</p>
     * 
     * @param bankOrderId
     */
    public void setBankOrderId(String bankOrderId)
    {
        this.bankOrderId = bankOrderId;
    }

    /**
     * <p>Description: setMobileCards</p>
     * 
     * @param mobileCards
     */
    public void setMobileCards(ArrayList<MobileCard> mobileCards)
    {
        this.mobileCards = mobileCards;
    }

    /**
     * <p>Description: setTradeNo</p>
     * 
     * @param tradeNo
     */
    public void setTradeNo(String tradeNo)
    {
        this.tradeNo = tradeNo;
    }

    /** Query fields of the pay result: status ("0" still paying), error, device, order time, channel. */
    private String status;
    private String errCode;
    private String errMsg;
    private String shiftUnionPay;
    private String tradeTime;
    private String payRespRequestId;
    private String deviceId;
    private String deviceType;
    private String orderTime;
    private String channel;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setShiftUnionPay(String shiftUnionPay) {
        this.shiftUnionPay = shiftUnionPay;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setPayRespRequestId(String payRespRequestId) {
        this.payRespRequestId = payRespRequestId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getStatus() {
        return status;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getChannel() {
        return channel;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getShiftUnionPay() {
        return shiftUnionPay;
    }
}
