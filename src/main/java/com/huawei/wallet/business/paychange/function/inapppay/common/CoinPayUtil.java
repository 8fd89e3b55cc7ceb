/*
 * Helpers for the coin pay flow. parseOrderPayInfo decrypts and parses the pay-method list into
 * OrderPayInfo objects. filterMethods prunes such a list in place against the order amount and
 * sets the isValid flag that CoinPayMethodsAdapter reads. The class also builds the error result
 * string, copies Bundle extras into a PayInfo and forwards a BI report.
 */
package com.huawei.wallet.business.paychange.function.inapppay.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.OrderPayInfo;
import com.huawei.wallet.business.paychange.base.module.PayInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CoinPay Util
 *
 */
public final class CoinPayUtil {
    public static final String TAG = "CoinPayUtil";

    /**
     * Example: ("22001", "user cancel coin pay") gives
     * {"errors":"[{\"errorCode\":\"22001\",\"errorDesc\":\"user cancel coin pay\"}]"}, because the
     * value under errors is the array's string form, not a nested array. If a put throws, whatever
     * was filled so far is returned, at least "{}".
     */
    public static String buildResultStr(String errCode, String errDesc) {
        JSONObject resultStrJsonObject = new JSONObject();
        JSONArray errorsJsonArray = new JSONArray();
        JSONObject errorJsonObject = new JSONObject();
        try {
            errorJsonObject.put(CoinPayConstant.errorCodeKey, errCode);
            errorJsonObject.put(CoinPayConstant.errorDescKey, errDesc);
            errorsJsonArray.put(errorJsonObject);
            resultStrJsonObject.put(CoinPayConstant.errorsKey, errorsJsonArray.toString());
        } catch (JSONException e) {
            LogPayChange.logDebug(TAG, "Hit JSONException while buildResultStr", false);
        }
        return resultStrJsonObject.toString();
    }

    /**
     * To filter pay methods (use/disable).
     */
    public static void filterMethods(List<OrderPayInfo> orderPayInfoList, String amount) {
        // A null or empty list is returned untouched.
        if (orderPayInfoList == null || orderPayInfoList.isEmpty()) {
            return;
        }
        LogPayChange.logWarn(TAG, "filterMethods start", false);

        Iterator<OrderPayInfo> orderPayInfoIterator = orderPayInfoList.iterator();
        while (orderPayInfoIterator.hasNext()) {
            OrderPayInfo orderPayInfo = orderPayInfoIterator.next();
            // Removal goes through the iterator, so the loop continues without a
            // ConcurrentModificationException.
            if (orderPayInfo == null) {
                orderPayInfoIterator.remove();
                continue;
            }
            // payType must be non-null, since a switch on a null String throws
            // NullPointerException. Lists from parseOrderPayInfo hold "" rather than null.
            switch (orderPayInfo.getPayType()) {
                case CoinPayConstant.payTypeBankcard:
                    // TextUtils.equals accepts null. Any extend5 other than "0", including null,
                    // drops the bank card from the list.
                    if (TextUtils.equals(CoinPayConstant.statusZero, orderPayInfo.getExtend5())) {
                        orderPayInfo.setIsValid("true");
                    } else {
                        LogPayChange.logWarn(TAG, "remove invalided bankcard pay method", false);
                        orderPayInfoIterator.remove();
                    }
                    break;
                case CoinPayConstant.payTypeCoin:
                case CoinPayConstant.payTypeMfund:
                    // Only a negative comparison result changes anything. A zero or positive
                    // result leaves isValid as it was parsed.
                    if (PaychangeMoneyUtil.getInstance().compareAmounts(orderPayInfo.getExtend1(), amount) < 0) {
                        orderPayInfo.setIsValid("false");
                    }
                    break;
                default:
                    // Unknown types stay in the list unchanged.
                    LogPayChange.logDebug(TAG, "unknown pay type !", false);
            }
        }
        LogPayChange.logWarn(TAG, "filterMethods end. filter size is " + orderPayInfoList.size(), false);
    }

    public static PayInfo generatePayInfo(Bundle bundle) {
        PayInfo payInfo = new PayInfo();
        // A null bundle gives an empty PayInfo, so callers never get null.
        if (bundle == null) {
            LogPayChange.logDebugPair(TAG, "generatePayInfo params is null", false);
            return payInfo;
        }

        // Bundle.getString returns null for a missing key, so absent extras leave the matching
        // fields null.
        payInfo.setMerId(bundle.getString("merId"));
        payInfo.setMerName(bundle.getString("merName"));
        payInfo.setRequestId(bundle.getString("requestId"));
        payInfo.setUserId(bundle.getString("userId"));
        payInfo.setUserIp(bundle.getString("userIp"));
        payInfo.setDeviceModel(bundle.getString("deviceModel"));
        payInfo.setTradeType(bundle.getString("tradeType"));
        payInfo.setProductName(bundle.getString("productName"));
        payInfo.setAmount(bundle.getString("amount"));
        payInfo.setCurrency(bundle.getString("currency"));
        payInfo.setTimeStamp(bundle.getString("timeStamp"));
        payInfo.setCallbackURL(bundle.getString("callbackURL"));
        payInfo.setSubMerId(bundle.getString("subMerId"));
        payInfo.setSubMerName(bundle.getString("subMerName"));
        payInfo.setSignType(bundle.getString("signType"));
        payInfo.setSign(bundle.getString("sign"));

        return payInfo;
    }

    /**
     * AES decrypt OrderPayInfoString from AES encrypt OrderPayInfoJSONArrayString
     */
    public static ArrayList<OrderPayInfo> parseOrderPayInfo(String orderPayInfoStr, String key, String iv) {
        // If the decrypted text is not a JSON array, the exception is caught and an empty list is
        // returned. An element that is not an object stops parsing, and the items already added
        // are kept.
        String orderPayInfoJsonStr = AES.decrypt(orderPayInfoStr, key, iv);
        ArrayList<OrderPayInfo> payInfoList = new ArrayList<>();
        try {
            JSONArray orderPayInfoJsonArray = new JSONArray(orderPayInfoJsonStr);
            for (int i = 0; i < orderPayInfoJsonArray.length(); i++) {
                JSONObject item = orderPayInfoJsonArray.getJSONObject(i);
                if (item != null) {
                    // optString returns "" for a missing key, so every parsed field is non-null.
                    String payType = item.optString("payType");
                    String extend1 = item.optString("extend1");
                    String extend2 = item.optString("extend2");
                    String extend3 = item.optString("extend3");
                    String extend4 = item.optString("extend4");
                    String extend5 = item.optString("extend5");
                    String isValid = item.optString("isValid");
                    OrderPayInfo orderPayInfo = new OrderPayInfo();
                    orderPayInfo.setPayType(payType);
                    orderPayInfo.setExtend1(extend1);
                    orderPayInfo.setExtend2(extend2);
                    orderPayInfo.setExtend3(extend3);
                    orderPayInfo.setExtend4(extend4);
                    orderPayInfo.setExtend5(extend5);
                    orderPayInfo.setIsValid(isValid);
                    payInfoList.add(orderPayInfo);
                }
            }
        } catch (JSONException e) {
            LogPayChange.logDebug(TAG, "JSONException when parseOrderPayInfo", false);
        }
        LogPayChange.logWarn(TAG, "parseOrderPayInfo end. orderPayInfos size is " + payInfoList.size(), false);
        return payInfoList;
    }

    /**
     * The first argument picks the scene info under a fixed event id; the other four are passed
     * through unchanged.
     */
    public static void reportPayChangeBi(String str, String str1, String str2, String str3, String str4) {
        PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_022", str), str1, str2, str3, str4);
    }
}
