/*
 * Carries a sign-order query result across process boundaries as a Parcelable and interprets it in
 * two ways. putQuerySignResponse turns the result code and the order JSON in transOrderRst into a
 * PayResult code: "0" for success, "-1" for failure and "30004" for unknown. getTradeInfo copies
 * the signature fields and the parsed order fields into a TradeInfo. Both methods parse
 * transOrderRst again on each call, and neither changes this object's state.
 */
package com.huawei.petalpay.checkout.request.querysignorder.resp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.petalpay.StringBuilderUtil;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.aidl.PayResult;
import com.huawei.petalpay.checkout.request.base.BaseResponse;

public class QuerySignOrderResponse extends BaseResponse {
    private static final String TAG = "QuerySignOrderResponse";
    /**
     * Android uses this to rebuild instances from a Parcel, relying on the Parcel constructor.
     */
    public static final Parcelable.Creator<QuerySignOrderResponse> CREATOR = new Parcelable.Creator<QuerySignOrderResponse>() {
        @Override
        public QuerySignOrderResponse createFromParcel(Parcel in) {
            return new QuerySignOrderResponse(in);
        }

        @Override
        public QuerySignOrderResponse[] newArray(int size) {
            return new QuerySignOrderResponse[size];
        }
    };
    /**
     * Filled only by the setter or the Parcel; the PayResult mapping reads the status from the
     * parsed transOrderRst JSON instead.
     */
    private String orderStatus;
    /**
     * JSON text for an order that maps onto OrderInfo; both public methods treat null or empty as
     * "no order data".
     */
    private String transOrderRst;
    private String signType;
    private String certDN;
    private String sign;

    public QuerySignOrderResponse() {
    }

    /**
     * The base fields must be read first and these five strings must follow in the same order
     * writeToParcel writes them, or each value lands in the wrong field.
     */
    public QuerySignOrderResponse(Parcel in) {
        super(in);
        orderStatus = in.readString();
        transOrderRst = in.readString();
        signType = in.readString();
        certDN = in.readString();
        sign = in.readString();
    }

    /**
     * Mutates the given PayResult and returns that same object. A definite code needs result code
     * "000000", non-empty JSON that parses, a non-empty status and a match; for example "SUCC"
     * gives "0" and "FAIL" gives "-1".
     */
    private PayResult setReturnCodeAndMsg(PayResult payResult) {
        String orderStatusValue = "";
        String transOrderRstValue = getTransOrderRst();

        // A failed result code or a missing order both skip to the unknown result after the else
        // branch.
        if ("000000".equals(getResultCode()) && !TextUtils.isEmpty(transOrderRstValue)) {
            OrderInfo orderInfo = CommonUtil2.fromJson(transOrderRstValue, OrderInfo.class, false);
            if (orderInfo == null) {
                LogUtil3.logError(TAG, "orderInfo is null", false);
                payResult.setReturnCode("30004");
                payResult.setReturnMsg("The payment reslut is unknown");
                return payResult;
            }

            if (TextUtils.isEmpty(orderInfo.getOrderStatus())) {
                LogUtil3.logError(TAG, "orderStatus is empty", false);
                payResult.setReturnCode("30004");
                payResult.setReturnMsg("The payment reslut is unknown");
                return payResult;
            }
            orderStatusValue = orderInfo.getOrderStatus();
            PetalPayLogger.logWithTag(TAG, StringBuilderUtil.newBuilder("orderstatus：").append(orderInfo.getOrderStatus()).toString(), false);

            // Success is accepted under either naming scheme, TRX_SUCCESS or the short code SUCC.
            if (OrderStatus.TRX_SUCCESS.equals(orderStatusValue) || RedPacketStatus.RED_PACKET_ORDER_STATUS_SUCC.equals(orderStatusValue)) {
                payResult.setReturnCode("0");
                payResult.setReturnMsg("The payment result is successful");
                return payResult;
            }

            if (OrderStatus.TRX_FAILED.equals(orderStatusValue) || RedPacketStatus.RED_PACKET_ORDER_STATUS_FAILED.equals(orderStatusValue)) {
                payResult.setReturnCode("-1");
                payResult.setReturnMsg("The payment result is failed");
                return payResult;
            }
        } else {
            LogUtil3.logError(TAG, "ResultCode is failed or transOrderRst is empty", false);
        }

        // Reached for a result code other than "000000", empty JSON, or any other status such as
        // TRX_PAYING or PROCESSING; it gives the same code as a parse failure.
        payResult.setReturnCode("30004");
        payResult.setReturnMsg("The payment reslut is unknown");
        return payResult;
    }

    public String getCertDN() {
        return certDN;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    /**
     * Always returns a TradeInfo. sign, certDN, signType and the raw transOrderRst are set first,
     * so they are present even when the JSON is empty or cannot be parsed. returnCode and
     * returnMsg are never set here.
     */
    public TradeInfo getTradeInfo() {
        TradeInfo tradeQueryResponse = new TradeInfo();
        String transOrderRstValue;

        tradeQueryResponse.setSign(getSign());
        tradeQueryResponse.setCertDN(getCertDN());
        tradeQueryResponse.setTransOrderRst(transOrderRst);
        tradeQueryResponse.setSignType(getSignType());
        transOrderRstValue = getTransOrderRst();

        if (TextUtils.isEmpty(transOrderRstValue)) {
            LogUtil3.logError(TAG, "transOrderRstponse is null", false);
            return tradeQueryResponse;
        }

        // Unlike the status mapping, the third fromJson argument is true here.
        OrderInfo orderInfo = CommonUtil2.fromJson(transOrderRstValue, OrderInfo.class, true);

        if (orderInfo == null) {
            LogUtil3.logError(TAG, "orderInfo is null", false);
            return tradeQueryResponse;
        }

        tradeQueryResponse.setMercOrderNo(orderInfo.getMercOrderNo());
        tradeQueryResponse.setCreateTime(orderInfo.getCreateTime());
        // A NumberFormatException is caught so one bad amount does not stop the remaining fields
        // from being copied; the amount then stays 0.
        try {
            tradeQueryResponse.setOrderAmount(Long.parseLong(orderInfo.getOrderAmount()));
        } catch (NumberFormatException e) {
            LogUtil3.logError(TAG, "orderAmount is invalid", false);
        }
        tradeQueryResponse.setTradeSummary(orderInfo.getTradeSummary());
        tradeQueryResponse.setSysTransOrderNo(orderInfo.getSysTransOrderNo());
        tradeQueryResponse.setMercNo(orderInfo.getMercNo());
        tradeQueryResponse.setCreateTime(orderInfo.getCreateTime());
        tradeQueryResponse.setCurrency(orderInfo.getCurrency());
        tradeQueryResponse.setPayload(orderInfo.getPayload());

        return tradeQueryResponse;
    }

    public String getTransOrderRst() {
        return transOrderRst;
    }

    /**
     * Public entry point for the status mapping; it gives back the same PayResult it was passed,
     * now filled in.
     */
    public PayResult putQuerySignResponse(PayResult payResult) {
        return setReturnCodeAndMsg(payResult);
    }

    public void setCertDN(String certDN) {
        this.certDN = certDN;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTransOrderRst(String transOrderRst) {
        this.transOrderRst = transOrderRst;
    }

    /**
     * The field order here defines the Parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(orderStatus);
        dest.writeString(transOrderRst);
        dest.writeString(signType);
        dest.writeString(certDN);
        dest.writeString(sign);
    }
}
