/*
 * Holds the fields of an order application as public string fields with getters and setters, on
 * top of BaseRequest's session id, access token, order number, applet id and AID. Most methods
 * just store or return one field. buildOrderExtendInfo turns the fee fields and card data into a
 * JSON string in orderExtendInfo, adding each entry through putExtendField, and setOrderExtendInfo
 * accepts only non-empty text. buildOrderExtendInfo reads issueFee, insuranceFee, initialBalance,
 * the session id and the pin code when it runs, so their values appear only if they are set before
 * the call. setRecipientId and setRecipientIdAlt share one field.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.function.nol.utils.NolUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyOrderRequest extends BaseRequest {
    public static final String BIZ_CODE_12 = "12";
    public static final String BIZ_CODE_13 = "13";
    public static final String BIZ_CODE_7 = "7";
    public static final String BIZ_CODE_8 = "8";
    /**
     * Currency code used as the initial value of the currency field below.
     */
    public static final String DEFAULT_CURRENCY = "CNY";
    public static final String STATUS_CLOSED = "3";
    public static final String STATUS_FAILED = "5";
    public static final String STATUS_INIT = "0";
    public static final String STATUS_PAID = "1";
    public static final String STATUS_PARTIAL = "4";
    public static final String STATUS_REFUNDED = "2";
    /**
     * Fields given an explicit null start the same as the uninitialized ones: every string
     * instance field here is null until set, except currency.
     */
    public String appId = null;
    public String businessType = null;
    public String cardNo = null;
    public String cardOwnerId;
    public String cardSerialNo;
    public String cardTypeCode;
    public String channelId;
    /**
     * A request that never calls setCurrency sends CNY. setCurrency(null) replaces it with null,
     * because the setter has no check.
     */
    public String currency = DEFAULT_CURRENCY;
    public String deviceId2;
    public String discountAmount;
    public String extraInfo;
    public String initialBalance;
    public String insuranceFee = null;
    public String issueFee = null;
    public String merchantId;
    public String mchOrderId;
    public String mobileNo;
    public String notifyUrl3;
    public String orderAmount;
    public String orderExtendInfo;
    public String orderId;
    public String orderType;
    public String originalPrice;
    public String outTradeNo;
    public String paymentMethod;
    public String payerId = null;
    public String productCode;
    public String productDesc;
    public String productName;
    public String recipientId = null;
    public String remark;
    public String serviceFee = null;
    public String shopId;
    public String sign;
    public String subject;
    public String ticketCount;
    public String totalAmount;
    public String transactionType;

    /**
     * Leaves every field at its default and sets nothing on BaseRequest.
     */
    public ApplyOrderRequest() {}

    /**
     * Five arguments go to BaseRequest setters and only cardNo is kept in this class. Every other
     * field keeps its default, including currency.
     */
    public ApplyOrderRequest(String sessionId, String accessToken, String orderNo, String cardNo, String appletId, String aid) {
        setSessionId(sessionId);
        setAccessToken(accessToken);
        setOrderNo(orderNo);
        setAppletId(appletId);
        setAid(aid);
        this.cardNo = cardNo;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setInsuranceFee(String insuranceFee) {
        this.insuranceFee = insuranceFee;
    }

    public void setIssueFee(String issueFee) {
        this.issueFee = issueFee;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setMchOrderId(String mchOrderId) {
        this.mchOrderId = mchOrderId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setInitialBalance(String initialBalance) {
        this.initialBalance = initialBalance;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getServiceFee() {
        return this.serviceFee;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public void setTicketCount(String ticketCount) {
        this.ticketCount = ticketCount;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getInsuranceFee() {
        return this.insuranceFee;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getIssueFee() {
        return this.issueFee;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getMchOrderId() {
        return this.mchOrderId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    /**
     * Does nothing when cardName is null or empty, so orderExtendInfo keeps whatever it held
     * before. Otherwise it rebuilds the JSON from scratch and overwrites the field, including any
     * value given earlier through setOrderExtendInfo.
     */
    public void buildOrderExtendInfo(String cardName) {
        if (!TextUtils.isEmpty(cardName)) {
            int sum;
            JSONObject orderExtendInfo = new JSONObject();
            try {
                TransportMoneyUtil moneyUtil = TransportMoneyUtil.getInstance();
                // When the parsed issue fee is 0, transAmount is 0 and the insurance fee is not
                // added; otherwise the two fees are summed. Example: issueFee parsing to 2000 and
                // insuranceFee to 500 gives transAmount 2500, while issueFee parsing to 0 with
                // insuranceFee 500 still gives 0.
                if (moneyUtil.parseAmount(this.issueFee) == 0) {
                    sum = 0;
                } else {
                    // The issue fee is parsed again here instead of reusing the result of the
                    // check above, so parseAmount runs twice on the same string.
                    sum = moneyUtil.parseAmount(this.issueFee) + moneyUtil.parseAmount(this.insuranceFee);
                }
                // Each entry goes through putExtendField, which drops a key whose value is null or
                // empty instead of writing it. cardLanguage is always written, because cardName
                // was checked above.
                putExtendField(orderExtendInfo, "cardType", String.valueOf(NolUtil.getCardType(getSessionId())));
                putExtendField(orderExtendInfo, "cardLanguage", cardName);
                // getPinCode comes from BaseRequest; if it returns null or empty, the JSON has no
                // cardNumber key.
                putExtendField(orderExtendInfo, "cardNumber", getPinCode());
                // transAmount, issueServiceFee and initialBalanceAmount are numbers converted with
                // String.valueOf, which never yields an empty string, so these three keys are
                // never dropped. With the example above, transAmount reads 2500 and
                // issueServiceFee reads 500.
                putExtendField(orderExtendInfo, "transAmount", String.valueOf(sum));
                // issueServiceFee is filled from insuranceFee, not from issueFee; the issue fee
                // appears only inside transAmount.
                putExtendField(orderExtendInfo, "issueServiceFee", String.valueOf(moneyUtil.parseAmount(this.insuranceFee)));
                putExtendField(orderExtendInfo, "initialBalanceAmount", String.valueOf(moneyUtil.parseAmount(this.initialBalance)));
            } catch (JSONException e) {
                LogC.info(ApplyOrderRequest.class.getSimpleName(), "setOrderExtendInfo");
            }
            // The JSON as built, including any cardNumber entry, goes to the debug log before it
            // is stored.
            LogC.debug("setOrderExtendInfo", orderExtendInfo.toString());
            this.orderExtendInfo = orderExtendInfo.toString();
        }
    }

    public String getInitialBalance() {
        return this.initialBalance;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public void setCardOwnerId(String cardOwnerId) {
        this.cardOwnerId = cardOwnerId;
    }

    public String getShopId() {
        return this.shopId;
    }

    public void setOrderExtendInfo(String orderExtendInfo) {
        // Null or empty input is ignored, so this setter can never clear orderExtendInfo once it
        // holds a value.
        if (!TextUtils.isEmpty(orderExtendInfo)) {
            this.orderExtendInfo = orderExtendInfo;
        }
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCardTypeCode(String cardTypeCode) {
        this.cardTypeCode = cardTypeCode;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTicketCount() {
        return this.ticketCount;
    }

    public void setCardSerialNo(String cardSerialNo) {
        this.cardSerialNo = cardSerialNo;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public void setNotifyUrl3(String notifyUrl3) {
        this.notifyUrl3 = notifyUrl3;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    /**
     * Writes the same field the six-argument constructor fills, so a later call replaces the
     * constructor's card number.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPaymentMethod() {
        return this.paymentMethod;
    }

    public void setPayerId(String payerId) {
        this.payerId = payerId;
    }

    public String getCardOwnerId() {
        return this.cardOwnerId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getOrderExtendInfo() {
        return this.orderExtendInfo;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getCardTypeCode() {
        return this.cardTypeCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSubject() {
        return this.subject;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getCardSerialNo() {
        return this.cardSerialNo;
    }

    /**
     * Writes recipientId, the same field as setRecipientId, so the last of the two calls wins.
     * getRecipientId and getRecipientIdAlt always return the same value.
     */
    public void setRecipientIdAlt(String recipientIdAlt) {
        this.recipientId = recipientIdAlt;
    }

    public String getNotifyUrl3() {
        return this.notifyUrl3;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setDeviceId2(String deviceId2) {
        this.deviceId2 = deviceId2;
    }

    public String getDiscountAmount() {
        return this.discountAmount;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOriginalPrice() {
        return this.originalPrice;
    }

    public String getTotalAmount() {
        return this.totalAmount;
    }

    public String getPayerId() {
        return this.payerId;
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getRecipientId() {
        return this.recipientId;
    }

    public String getRecipientIdAlt() {
        return this.recipientId;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getDeviceId2() {
        return this.deviceId2;
    }

    public String getChannelId() {
        return this.channelId;
    }

    /**
     * When value is null or empty, logs the key name and skips the put, so optional values need no
     * check at the call site. A JSONException from JSONObject.put is not caught here and goes to
     * the caller; inside buildOrderExtendInfo it is caught and logged.
     */
    public final void putExtendField(JSONObject json, String key, String value) throws JSONException {
        if (TextUtils.isEmpty(value)) {
            LogC.info(ApplyOrderRequest.class.getSimpleName(), "setOrderExtendInfo " + key + "is null");
            return;
        }
        json.put(key, value);
    }

    /**
     * The fields declared from here down behave like the ones at the top: each stays null until
     * its setter runs.
     */
    public String cardId;

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String deviceId4;

    public String getDeviceId4() {
        return this.deviceId4;
    }

    public void setDeviceId4(String deviceId4) {
        this.deviceId4 = deviceId4;
    }

    public String discountAmountRemark;

    public String getDiscountAmountRemark() {
        return this.discountAmountRemark;
    }

    public void setDiscountAmountRemark(String discountAmountRemark) {
        this.discountAmountRemark = discountAmountRemark;
    }

    public String payType;

    public String getPayType() {
        return this.payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String seChipVersion;

    public String getSeChipVersion() {
        return this.seChipVersion;
    }

    public void setSeChipVersion(String seChipVersion) {
        this.seChipVersion = seChipVersion;
    }
}
