/*
 * Extends BaseResp with a TransOrderRst and turns a response into a PayResult. Trade details are
 * copied into a TradeInfo, serialized to JSON with Gson and attached; the return code is then
 * chosen from the result code and the order status. Failing checks are logged through
 * AnalyticsHelper.
 */
package com.huawei.petalpayomni.checkout.request.queryorder.resp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.petalpayomni.AnalyticsHelper;
import com.huawei.petalpayomni.checkout.pay.payresult.PayResult;
import com.huawei.petalpayomni.checkout.pay.payresult.TradeInfo;
import com.huawei.petalpayomni.checkout.request.base.BaseResp;

public class QueryOrderRstResponse extends BaseResp {
    private static final String TAG = "QueryOrderRstResponse";
    private TransOrderRst orderRst;

    /**
     * Copies five fields but not orderStatus; a null orderRst is logged and gives an empty
     * TradeInfo rather than null, so the caller always has an object to serialize.
     */
    private TradeInfo getTradeInfo(TransOrderRst orderRst) {
        TradeInfo tradeInfo = new TradeInfo();
        if(orderRst == null) {
            AnalyticsHelper.log(TAG, "getTradeInfo, but orderRst is null", false);
            return tradeInfo;
        }
        tradeInfo.setSysTransOrderNo(orderRst.getSysTransOrderNo());
        tradeInfo.setMercOrderNo(orderRst.getMercOrderNo());
        tradeInfo.setOrderAmt(orderRst.getOrderAmt());
        tradeInfo.setCurrency(orderRst.getCurrency());
        tradeInfo.setFinishTime(orderRst.getFinishTime());
        return tradeInfo;
    }

    public TransOrderRst getOrderRst() {
        return orderRst;
    }

    /**
     * Reads the response passed in, not this instance's orderRst. A null response gets 30004 with
     * no trade info. Otherwise trade info is attached first, even when orderRst is null, and any
     * result code other than 000000, or a missing order, gives 30004. Example: 000000 with status
     * PROCESSING or FAILED still gives 30004; only SUCCESS gives 0.
     */
    public PayResult getPayResult(QueryOrderRstResponse response) {
        PayResult payResult = new PayResult();
        if(response == null) {
            AnalyticsHelper.log(TAG, "getPayResult, but response is null", false);
            payResult.setReturnCode("30004");
            payResult.setReturnMsg("The payment result is unknown");
            return payResult;
        }
        TransOrderRst orderRst = response.getOrderRst();
        Gson gson = new GsonBuilder().create();
        String tradeInfoJson = gson.toJson(getTradeInfo(orderRst));
        payResult.setTradeInfo(tradeInfoJson);
        if(!"000000".equals(response.getResultCode())
            || orderRst == null) {
            AnalyticsHelper.log(TAG, "getPayResult, but resultCode is not success"
                    + " or transOrderRst is null", false);
            payResult.setReturnCode("30004");
            payResult.setReturnMsg("The payment result is unknown");
            return payResult;
        }
        if(OrderStatus.STATUS_SUCCESS.equals(orderRst.getOrderStatus())) {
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
}
