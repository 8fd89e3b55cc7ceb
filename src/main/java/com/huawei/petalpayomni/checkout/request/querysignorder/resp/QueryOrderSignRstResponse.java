/*
 * Turns a signed order-result query response into the PayResult handed back to the caller. The
 * response carries the base result fields plus the merchant order result and its signature block.
 * getPayResult merges those two parts into a TradeInfo, serializes it with Gson, then picks a
 * return code. The code is "0" only when the base result code is "000000" and the order status is
 * "SUCCESS", and "30004" otherwise. Parcel support writes the base fields first, then the order
 * result, then the signature block.
 */
package com.huawei.petalpayomni.checkout.request.querysignorder.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.checkout.pay.payresult.PayResult;
import com.huawei.petalpayomni.checkout.pay.payresult.TradeInfo;
import com.huawei.petalpayomni.checkout.request.base.BaseResp;
import com.huawei.petalpayomni.checkout.request.queryorder.resp.TransOrderRst;

public class QueryOrderSignRstResponse extends BaseResp {
    private static final String TAG = "QueryOrderSignRstResponse";

    public static final Parcelable.Creator<QueryOrderSignRstResponse> CREATOR = new Parcelable.Creator<QueryOrderSignRstResponse>() {

        /**
         * @see Parcelable.Creator#createFromParcel
         */
        public QueryOrderSignRstResponse createFromParcel(Parcel parcel) {
            return new QueryOrderSignRstResponse(parcel);
        }

        /**
         * @see Parcelable.Creator#newArray
         */
        public QueryOrderSignRstResponse[] newArray(int size) {
            return new QueryOrderSignRstResponse[size];
        }
    };
    // 商户订单查询结果
    private TransOrderRst orderRst;

    // 商户结果签名体
    private OrderRstSign orderRstSign;

    public QueryOrderSignRstResponse() {
    }

    /**
     * Reads the base fields through the superclass first, then each nested object with its own
     * class loader, matching the writeToParcel order. Either nested object comes back null if null
     * was written.
     */
    public QueryOrderSignRstResponse(Parcel parcel) {
        super(parcel);
        orderRst = parcel.readParcelable(TransOrderRst.class.getClassLoader());
        orderRstSign = parcel.readParcelable(OrderRstSign.class.getClassLoader());
    }

    private TradeInfo getTradeInfo(TransOrderRst orderRst, OrderRstSign orderRstSign) {
        TradeInfo tradeInfo = new TradeInfo();
        // If either part is missing, an empty TradeInfo is returned rather than a half-filled one,
        // so the caller still gets a JSON object, just without order or signature values.
        if (orderRst == null || orderRstSign == null) {
            String logStr = "getTradeInfo, but orderRst or rstSign is null";
            AnalyticsHelper.log(TAG, logStr, false);
            return tradeInfo;
        }
        // 收银台订单号
        tradeInfo.setSysTransOrderNo(orderRst.getSysTransOrderNo());

        // 商户订单号
        tradeInfo.setMercOrderNo(orderRst.getMercOrderNo());

        // 订单金额
        tradeInfo.setOrderAmt(orderRst.getOrderAmt());

        // 交易币种
        tradeInfo.setCurrency(orderRst.getCurrency());

        tradeInfo.setFinishTime(orderRst.getFinishTime());

        // 待验签的商户结果密文
        tradeInfo.setOrderRstSignContent(orderRstSign.getOrderRstSignContent());

        // 商户密钥索引号
        tradeInfo.setKeyIndex(orderRstSign.getKeyIndex());

        // 商户结果签名体
        tradeInfo.setSign(orderRstSign.getSign());

        // 验签方法
        tradeInfo.setSignType(orderRstSign.getSignType());

        return tradeInfo;
    }

    /**
     * @see Parcelable#describeContents()
     */
    public int describeContents() {
        return 0;
    }

    public TransOrderRst getOrderRst() {
        return orderRst;
    }

    public OrderRstSign getOrderRstSign() {
        return orderRstSign;
    }

    /**
     * Takes its data from the argument, not from this instance. A null argument yields "30004"
     * with no trade info attached.
     */
    public PayResult getPayResult(QueryOrderSignRstResponse queryOrderSignRstResponse) {
        PayResult payResult = new PayResult();
        if (queryOrderSignRstResponse == null) {
            String logStr = "getPayResult, but response is null";
            AnalyticsHelper.log(TAG, logStr, false);
            payResult.setReturnCode("30004");
            payResult.setReturnMsg("The payment result is unknown");
            return payResult;
        }
        TransOrderRst transOrderRst = queryOrderSignRstResponse.getOrderRst();
        OrderRstSign orderRstSign = queryOrderSignRstResponse.getOrderRstSign();
        Gson gson = new GsonBuilder().create();
        TradeInfo tradeInfo = getTradeInfo(transOrderRst, orderRstSign);
        // Trade info is attached before the result checks, so even a "30004" result for a failed
        // query carries whatever order and signature data arrived.
        payResult.setTradeInfo(gson.toJson(tradeInfo));
        // Example: resultCode "000000" with order status "SUCCESS" gives "0". Any other
        // resultCode, or a missing order result, gives "30004" whatever the status.
        if (!"000000".equals(queryOrderSignRstResponse.getResultCode()) || transOrderRst == null) {
            String logStr = "getPayResult, but resultCode is not success or transOrderRst is null";
            AnalyticsHelper.log(TAG, logStr, false);
            payResult.setReturnCode("30004");
            payResult.setReturnMsg("The payment result is unknown");
            return payResult;
        }
        // Any status other than "SUCCESS", including null, is reported as unknown rather than as
        // failed.
        if ("SUCCESS".equals(transOrderRst.getOrderStatus())) {
            payResult.setReturnCode("0");
            payResult.setReturnMsg("The payment result is successful");
        } else {
            payResult.setReturnCode("30004");
            payResult.setReturnMsg("The payment result is unknown");
        }
        return payResult;
    }

    public void setOrderRst(TransOrderRst orderRst) {
        this.orderRst = orderRst;
    }

    public void setOrderRstSign(OrderRstSign orderRstSign) {
        this.orderRstSign = orderRstSign;
    }

    /**
     * @see Parcelable#writeToParcel(Parcel, int)
     */
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Nested objects follow the base fields in this order, which the Parcel constructor reads
        // back the same way.
        parcel.writeParcelable(orderRst, flags);
        parcel.writeParcelable(orderRstSign, flags);
    }
}
