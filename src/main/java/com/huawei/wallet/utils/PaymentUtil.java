/*
 * Pulls payment parameters out of a TrafficOrder for three payment channels. getWxPayInfo,
 * getAliPayInfo and getUnionPayTn each first ask getPayInfoJson, which parses the payment order's
 * pay-info string into a JSONObject. When that parse yields an object, the channel's fields are
 * read from it; otherwise the order's own per-channel info object is used. A null order gives null
 * from the first two methods and an empty string from getUnionPayTn.
 */
package com.huawei.wallet.utils;

import com.huawei.nfc.carrera.logic.alipay.AliPayInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.PaymentOrder;
import com.tencent.soter.wxpay.WXPayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUtil {
    public static final String TAG = PaymentUtil.class.getSimpleName();

    /**
     * Seven string fields are copied key by key from the parsed JSON, and how an absent key reads
     * is left to JsonUtil.getString. The JSON path wins even when the order also carries its own
     * WXPayInfo.
     */
    public static WXPayInfo getWxPayInfo(TrafficOrder trafficOrder) {
        if (trafficOrder == null) {
            return null;
        }
        JSONObject payInfoJson = getPayInfoJson(trafficOrder);
        if (payInfoJson != null) {
            WXPayInfo wxPayInfo = new WXPayInfo();
            wxPayInfo.setAppId(JsonUtil.getString(payInfoJson, "appid"));
            wxPayInfo.setPartnerId(JsonUtil.getString(payInfoJson, "partnerid"));
            wxPayInfo.setPrepayId(JsonUtil.getString(payInfoJson, "prepayid"));
            wxPayInfo.setPackageValue(JsonUtil.getString(payInfoJson, "packageValue"));
            wxPayInfo.setNonceStr(JsonUtil.getString(payInfoJson, "noncestr"));
            wxPayInfo.setTimeStamp(JsonUtil.getString(payInfoJson, "timestamp"));
            wxPayInfo.setSign(JsonUtil.getString(payInfoJson, "sign"));
            return wxPayInfo;
        } else if (trafficOrder.getWXPayInfo() == null) {
            return null;
        } else {
            // No payInfo JSON on the payment order: fall back to the order's own pay info
            return trafficOrder.getWXPayInfo();
        }
    }

    /**
     * Same precedence as getWxPayInfo, but reads only the payInfo and orderNo keys.
     */
    public static AliPayInfo getAliPayInfo(TrafficOrder trafficOrder) {
        if (trafficOrder == null) {
            return null;
        }
        JSONObject payInfoJson = getPayInfoJson(trafficOrder);
        if (payInfoJson != null) {
            AliPayInfo aliPayInfo = new AliPayInfo();
            aliPayInfo.setPayInfo(JsonUtil.getString(payInfoJson, "payInfo"));
            aliPayInfo.setOrderNo(JsonUtil.getString(payInfoJson, "orderNo"));
            return aliPayInfo;
        } else if (trafficOrder.getAliPayInfo() == null) {
            return null;
        } else {
            return trafficOrder.getAliPayInfo();
        }
    }

    public static String getUnionPayTn(TrafficOrder trafficOrder) {
        if (trafficOrder == null) {
            LogC.info(TAG, "trafficOrder is null");
            return "";
        }
        JSONObject payInfoJson = getPayInfoJson(trafficOrder);
        if (payInfoJson != null) {
            // Once the JSON parses, its tn value is returned and getUnionPayInfo is never
            // consulted.
            return JsonUtil.getString(payInfoJson, "tn");
        }
        if (trafficOrder.getUnionPayInfo() == null) {
            return "";
        }
        LogC.info(TAG, "applyIssueOrderCallback,Union start");
        return trafficOrder.getUnionPayInfo().getTn();
    }

    public static JSONObject getPayInfoJson(TrafficOrder trafficOrder) {
        JSONObject jsonObject = null;
        if (trafficOrder == null) {
            return null;
        }
        PaymentOrder paymentOrder = trafficOrder.getPaymentOrder();
        // A missing payment order or an empty pay-info string means no JSON, which sends each
        // caller to its fallback.
        if (paymentOrder == null || StringUtil.isEmpty(paymentOrder.getPayInfoString(), true)) {
            return null;
        }
        try {
            jsonObject = new JSONObject(paymentOrder.getPayInfoString());
        } catch (JSONException e) {
            LogC.error(TAG, "parse payInfo json error");
        }
        return jsonObject;
    }
}
