package com.huawei.pay.bean;

import com.huawei.pay.model.MyPayType;
import com.huawei.pay.model.PayChannel;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.model.ProductInfo;
import com.huawei.pay.model.RequestInfo;

/**
 * The pay parameters of the checkout and recharge screens: the common pay parameters plus the
 * caller, channel, order and token fields those screens pass on from screen to screen.
 */
public class InitParams extends com.huawei.pay.logic.common.InitParams {
    /** The calling process id (as text), from the intent or the binder. */
    public String callingPid;
    public String callerPackage;
    public String hwClientId;
    public int sdkPayVersion;
    public PayResponse payResponse;
    public PayChannel payChannel;
    public int channelType;
    public String channelExtra;
    public String orgCode;
    public String orderId;
    public String fallbackOrderId;
    public String orderType;
    public String orderTime;
    public String requestTime;
    public String serialNumber;
    public int tradeType;
    public int flag;
    public String productId;
    public String serviceCode;
    public String serviceName;
    public String subject;
    public String body;
    public String amountText;
    public String accessToken;
    public String accountToken;
    public String accountSecret;
    public String serviceToken;
    /** The order text a channel screen pays (Alipay: the order to sign), from the caller. */
    public String orderInfo;
    public ProductInfo productInfo;
    /** The card a card-pay screen pays with (game cards: card number and extra info). */
    public MyPayType myPayType;
    /** The caller's request; requestType 1 is a payment. */
    public RequestInfo requestInfo;

    /** The amount (yuan text, e.g. "12.50") in fen; 0 when it is no number. */
    public long getAmountValue() {
        try {
            return amount == null ? 0L : new java.math.BigDecimal(amount.trim()).movePointRight(2).longValue();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
