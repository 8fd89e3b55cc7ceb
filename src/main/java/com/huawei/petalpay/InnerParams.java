package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.createorder.req.MercOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.InnerWithholdInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.TransactionOrder;

/**
 * Inner params holder.
 *
 */
public final class InnerParams {
    public boolean isRefundable;
    public boolean isClosed;
    /**
     * hasDefaultPay, isEnabled and isSupportContract start true; every other flag starts false by
     * Java field default.
     */
    public boolean hasDefaultPay = true;
    public boolean isEnabled = true;
    /**
     * Whether the order may still sign a contract; InnerParamsUtil.setSupportContract switches it
     * off.
     */
    public boolean isSupportContract = true;
    public boolean isLoading;
    public boolean isShowing;
    public boolean isDirty;
    public boolean isPaid;
    public boolean isCancelled;
    public boolean isWithhold;
    public boolean isSandbox;
    public boolean isRetry;
    /**
     * The language.
     */
    public String language;
    /**
     * The merchant id.
     */
    public String merchantId;
    /**
     * The sub-merchant id.
     */
    public String subMerchantId;
    /**
     * The app id.
     */
    public String appId;
    /**
     * The app secret.
     */
    public String appSecret;
    /**
     * The return url.
     */
    public String returnUrl;
    /**
     * The notify url.
     */
    public String notifyUrl;
    /**
     * The user id.
     */
    public String userId;
    /**
     * The signature.
     */
    public String signature;
    /**
     * The product name.
     */
    public String productName;
    /**
     * The merchant name.
     */
    public String merchantName;
    /**
     * The place order country code.
     */
    public String countryCode;
    /**
     * The pay url.
     */
    public String payUrl;
    /**
     * The status text.
     */
    public String statusText;
    /**
     * The withhold contract no.
     */
    public String withholdContractNo;
    /**
     * The order status.
     */
    public String orderStatus;
    /**
     * The error code.
     */
    public String errorCode;
    /**
     * The error message.
     */
    public String errorMessage;
    /**
     * The pay description.
     */
    public String payDescription;
    /**
     * The currency.
     */
    public String currency;
    /**
     * The trade number.
     */
    public String tradeNo;
    /**
     * The expire time.
     */
    public long expireTime;
    /**
     * The create time.
     */
    public long createTime;
    /**
     * The time the order was queried, in milliseconds.
     */
    public long queryOrderTime;
    /**
     * The extra info.
     */
    public String extraInfo;
    /**
     * The merchant order.
     */
    public MercOrder mercOrder;
    /**
     * The inner withhold info.
     */
    public InnerWithholdInfo innerWithholdInfo;
    /**
     * The terminal id.
     */
    public String terminalId;
    /**
     * The time zone.
     */
    public String timeZone;
    /**
     * The trace record.
     */
    public TraceRecord session;
    /**
     * The session token.
     */
    public String sessionToken;
    /**
     * access token.
     */
    public String accessToken;
    /**
     * refund No.
     */
    public String refundNo;
    /**
     * The pay channel.
     */
    public String payChannel;
    /**
     * The transaction Order.
     */
    public TransactionOrder transactionOrder;
    /**
     * The combined Transaction Order.
     */
    public CombinedTransactionOrder combinedTransactionOrder;
    /**
     * The pay type.
     */
    public PaymentType paymentType = null;

    /**
     * Instantiates new inner params.
     */
    public InnerParams() {

    }

    /**
     * get trace record, created lazily from the access token
     *
     * @return session info
     */
    public TraceRecord getSession() {
        // Built once from whatever accessToken holds on the first call, so later changes to
        // accessToken do not reach an existing session. The session field itself may still be
        // null; this getter never returns null. Nothing synchronizes this, so concurrent first
        // calls can each build a record, and the last assignment wins.
        if (session == null) {
            session = new TraceRecord(accessToken);
        }
        return session;
    }
}
