/*
 * Builds the "create.order" request for a transport card order and parses the server's order reply
 * into a TransportServerApplyOrderResponse. prepareRequestStr validates the request, then
 * createDataStr maps request getters onto the wire keys, with putSettlementAndEntrustFields adding
 * settlement, commission and entrust keys. readSuccessResponse reads the header's srcTranID, then
 * on code 0 reads one order array followed by the transfer, coin-pay, order-list and payment
 * parts. Each parse step appends to the shared logBuilder.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.ServerAccessApplyOrder;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.PaymentOrder;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.TransportServerApplyOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.TransportServerApplyOrderResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportServerAccessApplyOrderTask extends HttpConnTask<TransportServerApplyOrderResponse, TransportServerApplyOrderRequest> {
    public static final String commandName = "create.order";
    public static final String logTag = "TransportServerAccessApplyOrderTask";
    /**
     * Shared by every parse step and nothing here clears it, so reusing the same task keeps
     * appending to the earlier text.
     */
    public StringBuilder logBuilder = new StringBuilder();

    public TransportServerAccessApplyOrderTask(Context context, String command) {
        super(context, command);
    }

    @Override
    public String prepareRequestStr(TransportServerApplyOrderRequest param) {
        // A null request, or an empty issuer id, applet AID, scene, CPLC, device model or SE chip
        // maker, gives a null request string.
        if (param == null || StringUtil.isAnyEmpty(true, param.getIssuerId(), param.getAppletAid(), param.getScene(), param.getCplc(), param.getDeviceModel(), param.getSeChipManuFacturer())) {
            LogC.error(logTag, "ServerAccessApplyOrderTask prepareRequestStr, invalid param");
            return null;
        } else if ((String.valueOf(10).equalsIgnoreCase(param.getScene()) || String.valueOf(11).equalsIgnoreCase(param.getScene())) && StringUtil.isEmpty(param.getCardId(), true)) {
            LogC.error(logTag, "ServerAccessApplyOrderTask prepareRequestStr,TransferOrder invalid param");
            return null;
        } else {
            JSONObject dataObject = createDataStr(JSONHelper.createHeaderObject(param.getSrcTransactionID(), "create.order", param.getIsNeedServiceTokenAuth()), param);
            return JSONHelper.prepareRequestStr(param.getMerchantID(), param.getRsaKeyIndex(), dataObject, this.mContext);
        }
    }

    @Override
    public TransportServerApplyOrderResponse readSuccessResponse(int returnCode, String responseStr, JSONObject resultObj) {
        TransportServerApplyOrderResponse response = new TransportServerApplyOrderResponse();
        response.returnCode = returnCode;
        response.setResultDesc(responseStr);
        // The header is read first. The check below tests the returnCode argument, not
        // response.returnCode, so a header failure that set -99 still lets the body be parsed.
        parseSrcTranId(response, resultObj);
        if (returnCode == 0 && resultObj != null) {
            try {
                // The last present order list key wins.
                JSONArray orderArray;
                if (resultObj.has("orderList")) {
                    orderArray = resultObj.getJSONArray("orderList");
                } else {
                    orderArray = null;
                }
                if (resultObj.has("cupOrderList")) {
                    orderArray = resultObj.getJSONArray("cupOrderList");
                }
                if (resultObj.has("wechatOrderList")) {
                    orderArray = resultObj.getJSONArray("wechatOrderList");
                }
                if (resultObj.has("alipayOrderList")) {
                    orderArray = resultObj.getJSONArray("alipayOrderList");
                }
                if (resultObj.has("noPayOrderList")) {
                    orderArray = resultObj.getJSONArray("noPayOrderList");
                }
                // Example: if orderList and alipayOrderList are both present and noPayOrderList is
                // absent, the alipay array is the one converted. Entries for which
                // ServerAccessApplyOrder.fromJson returns null are dropped rather than failing the
                // list.
                if (orderArray != null) {
                    List<ServerAccessApplyOrder> orderList = new ArrayList<>();
                    int orderArraySize = orderArray.length();
                    for (int orderIndex = 0; orderIndex < orderArraySize; orderIndex++) {
                        JSONObject orderObj = orderArray.getJSONObject(orderIndex);
                        ServerAccessApplyOrder order = ServerAccessApplyOrder.fromJson(orderObj);
                        if (order != null) {
                            orderList.add(order);
                        }
                    }
                    response.setApplyOrders(orderList);
                    this.logBuilder.append(" orderList=").append(orderList);
                }
                // These run in this order. A JSONException from the transfer, coin-pay or
                // order-list step skips the steps after it and sets -99. The payment order step
                // catches its own errors.
                parseTransferOrder(resultObj, response);
                parseCoinPayOrder(resultObj, response);
                parseOrderLists(resultObj, response);
                parsePaymentOrder(resultObj, response);
            } catch (JSONException e) {
                LogC.error(logTag, "ServerAccessApplyOrderTask readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }

    /**
     * Reads appCode and the wechat, alipay and no-pay list keys as strings into the order id,
     * apply status, transaction number and order status fields, in that pairing.
     */
    public final void parseOrderLists(JSONObject resultObj, TransportServerApplyOrderResponse response) throws JSONException {
        if (resultObj.has("appCode")) {
            response.setApplyOrderId(resultObj.getString("appCode"));
            this.logBuilder.append(" appCode=").append(resultObj.getString("appCode"));
        }
        if (resultObj.has("wechatOrderList")) {
            response.setApplyStatus(resultObj.getString("wechatOrderList"));
            this.logBuilder.append(" wechatOrderList=").append(resultObj.getString("wechatOrderList"));
        }
        if (resultObj.has("alipayOrderList")) {
            response.setTransactionNo(resultObj.getString("alipayOrderList"));
            this.logBuilder.append(" alipayOrderList=").append(resultObj.getString("alipayOrderList"));
        }
        if (resultObj.has("noPayOrderList")) {
            response.setOrderStatus(resultObj.getString("noPayOrderList"));
            this.logBuilder.append(" noPayOrderList=").append(resultObj.getString("noPayOrderList"));
        }
    }

    /**
     * The payment order is mapped by Gson from the object's JSON text. A malformed value is only
     * logged, so the response keeps its code and has no payment order.
     */
    public final void parsePaymentOrder(JSONObject json, TransportServerApplyOrderResponse response) {
        if (json.has("paymentOrder")) {
            try {
                response.setPaymentOrder(new Gson().fromJson(json.getJSONObject("paymentOrder").toString(), PaymentOrder.class));
            } catch (JsonSyntaxException | JSONException e) {
                LogC.info(logTag, "setPaymentOrder exception");
            }
        }
    }

    /**
     * Copies a fixed set of coin-pay fields into a map set as the response's extra data. A
     * coinPayOrder value that is not an object throws, and readSuccessResponse turns that into
     * -99.
     */
    public final void parseCoinPayOrder(JSONObject resultObj, TransportServerApplyOrderResponse response) throws JSONException {
        if (resultObj.has("coinPayOrder")) {
            JSONObject coinPayOrderJsonObj = resultObj.getJSONObject("coinPayOrder");
            HashMap<String, Object> map = new HashMap<>();
            map.put("orderNo", JsonUtil.getStringValue(coinPayOrderJsonObj, "orderNo"));
            map.put("merchantNo", JsonUtil.getStringValue(coinPayOrderJsonObj, "merchantNo"));
            map.put("merchantName", JsonUtil.getStringValue(coinPayOrderJsonObj, "merchantName"));
            map.put("transAmt", JsonUtil.getStringValue(coinPayOrderJsonObj, "transAmt"));
            map.put("payAmt", JsonUtil.getStringValue(coinPayOrderJsonObj, "payAmt"));
            map.put("explain", JsonUtil.getStringValue(coinPayOrderJsonObj, "explain"));
            map.put("settleTime", JsonUtil.getStringValue(coinPayOrderJsonObj, "settleTime"));
            map.put("payType", JsonUtil.getStringValue(coinPayOrderJsonObj, "payType"));
            map.put("discountAmount", JsonUtil.getStringValue(coinPayOrderJsonObj, "discountAmount"));
            map.put("discountRuleNo", JsonUtil.getStringValue(coinPayOrderJsonObj, "discountRuleNo"));
            map.put("signatureType", JsonUtil.getStringValue(coinPayOrderJsonObj, "signatureType"));
            map.put("signature", JsonUtil.getStringValue(coinPayOrderJsonObj, "signature"));
            map.put("callbackUrl", JsonUtil.getStringValue(coinPayOrderJsonObj, "callbackUrl"));
            map.put("productName", JsonUtil.getStringValue(coinPayOrderJsonObj, "productName"));
            response.setExtraData(map);
            this.logBuilder.append(" coinPayOrder=").append(map);
        }
    }

    /**
     * The fields are copied into TransferOrder with the key-to-setter pairs exactly as written:
     * orderType fills the transfer amount, orderTime the payee id, cplc the card id and appletAid
     * the business order id.
     */
    public final void parseTransferOrder(JSONObject resultObj, TransportServerApplyOrderResponse response) throws JSONException {
        if (resultObj.has("transferOrder")) {
            JSONObject transferOrderJsonObj = resultObj.getJSONObject("transferOrder");
            TransferOrder transferOrder = new TransferOrder();
            transferOrder.setTransferNo(JSONHelper.optString(transferOrderJsonObj, "orderNo"));
            transferOrder.setTransferAmount(JSONHelper.optString(transferOrderJsonObj, "orderType"));
            transferOrder.setPayeeId(JSONHelper.optString(transferOrderJsonObj, "orderTime"));
            transferOrder.setUserId(JSONHelper.optString(transferOrderJsonObj, "userid"));
            transferOrder.setCardId(JSONHelper.optString(transferOrderJsonObj, "cplc"));
            transferOrder.setBizOrderId(JSONHelper.optString(transferOrderJsonObj, "appletAid"));
            transferOrder.setStatus(JSONHelper.optString(transferOrderJsonObj, "status"));
            response.setTransferOrder(transferOrder);
            this.logBuilder.append(" setTransferOrder=").append(transferOrder);
        }
    }

    @Override
    public TransportServerApplyOrderResponse readErrorResponse(int errorCode, String errorMessage) {
        TransportServerApplyOrderResponse response = new TransportServerApplyOrderResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "ServerAccessApplyOrderTask readErrorResponse, commander= " + commandName + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportRequestResponse("ServerAccessApplyOrderTask readErrorResponse, commander= " + commandName + " errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    /**
     * Returns null when the header is missing or a put throws. Required keys are always put, and
     * the many optional keys go through putIfNotEmpty so empty values are left out of the body.
     */
    public JSONObject createDataStr(JSONObject headerObj, TransportServerApplyOrderRequest param) {
        if (headerObj == null) {
            LogC.error(logTag, "ServerAccessApplyOrderTask createDataStr, invalid param");
            return null;
        }
        JSONObject result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("header", headerObj);
            jsonObject.put("issuerid", param.getIssuerId());
            jsonObject.put("cplc", param.getCplc());
            jsonObject.put("appletAid", param.getAppletAid());
            jsonObject.put("payType", param.getPayType());
            jsonObject.put("changeType", param.getScene());
            jsonObject.put("deviceModel", param.getDeviceModel());
            jsonObject.put("seChipManuFacturer", param.getSeChipManuFacturer());
            putIfNotEmpty(jsonObject, "priceEnroll", param.getAccountType());
            putIfNotEmpty(jsonObject, "amountEnroll", param.getChargeType());
            putIfNotEmpty(jsonObject, "priceRecharge", param.getProductCode());
            putIfNotEmpty(jsonObject, "amountRecharge", param.getCardKind());
            putIfNotEmpty(jsonObject, "userid", param.getUserId());
            putIfNotEmpty(jsonObject, "phoneNumber", param.getPhoneNumber());
            putIfNotEmpty(jsonObject, "cardNo", param.getCardId());
            putIfNotEmpty(jsonObject, "currency", param.getCurrency());
            putIfNotEmpty(jsonObject, "amountCardMove", param.getTransactionType());
            putIfNotEmpty(jsonObject, "priceCardMove", param.getDeviceType());
            putIfNotEmpty(jsonObject, "eventid", param.getOperatorId());
            putIfNotEmpty(jsonObject, "reserved", param.getReserved());
            putIfNotEmpty(jsonObject, "activityCode", param.getActivityCode());
            putIfNotEmpty(jsonObject, "hbCardNo", param.getBizType());
            putIfNotEmpty(jsonObject, "appCode", param.getSeChipVersion());
            // If the device id type is "VUDID", the empty imei is skipped and vudid carries the
            // device id. Otherwise imei is filled from getSn and no vudid key is sent.
            String deviceId = PhoneDeviceUtil.getDeviceIdType(BaseCommonContext.getContext());
            String vudid = PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext());
            if (TextUtils.equals("VUDID", deviceId)) {
                putIfNotEmpty(jsonObject, "imei", "");
                putIfNotEmpty(jsonObject, "vudid", vudid);
            } else {
                putIfNotEmpty(jsonObject, "imei", param.getSn());
            }
            putIfNotEmpty(jsonObject, "partnerId", param.getPartnerId());
            putIfNotEmpty(jsonObject, "buCardInfo", param.getAppVersion());
            putIfNotEmpty(jsonObject, "couponId", param.getCouponId());
            putIfNotEmpty(jsonObject, "uuid", param.getTransitMode());
            // activityCode was already put above from the same getter, so this overwrites the key
            // with the same value.
            putIfNotEmpty(jsonObject, "activityCode", param.getActivityCode());
            putIfNotEmpty(jsonObject, "freeCardId", param.getFreeCardId());
            putIfNotEmpty(jsonObject, "openType", param.getServiceType());
            putIfNotEmpty(jsonObject, "source", param.getSource());
            putIfNotEmpty(jsonObject, "cardBalance", param.getIssueTime());
            putIfNotEmpty(jsonObject, "pageBackUrl", param.getTransferMode());
            putIfNotEmpty(jsonObject, "userIp", param.getUserIp());
            putIfNotEmpty(jsonObject, "extendInfo", param.getCardNo());
            putIfNotEmpty(jsonObject, "parentOrderNumber", param.getRechargeType());
            putIfNotEmpty(jsonObject, "subType", param.getSubType());
            // Rent fee keys are sent only when subType equals "13" without regard to case, and
            // actRentFee and stdRentFee are each still skipped if empty.
            if (param.getSubType() != null && param.getSubType().equalsIgnoreCase("13")) {
                putIfNotEmpty(jsonObject, "actRentFee", param.getActRentFee());
                putIfNotEmpty(jsonObject, "stdRentFee", param.getTicketType());
            }
            putIfNotEmpty(jsonObject, "prepayCardToken", param.getExtraInfo());
            putIfNotEmpty(jsonObject, "entrustRequestId", param.getEntrustRequestId());
            putSettlementAndEntrustFields(param, jsonObject);
            result = jsonObject;
        } catch (JSONException e) {
            LogC.error(logTag, "ServerAccessApplyOrderTask createDataStr, JSONException");
        }
        return result;
    }

    /**
     * TextUtils.isEmpty treats null and zero-length strings as empty, so a whitespace-only value
     * is still put.
     */
    public final void putIfNotEmpty(JSONObject serverAccessApplyOrderStr, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            serverAccessApplyOrderStr.put(key, value);
        }
    }

    /**
     * Adds settlement, commission, entrust and extension keys. It throws JSONException to
     * createDataStr, which then returns null.
     */
    public final void putSettlementAndEntrustFields(TransportServerApplyOrderRequest param, JSONObject serverAccessApplyOrderRemittance) throws JSONException {
        putIfNotEmpty(serverAccessApplyOrderRemittance, "settlementCurrency", param.getCardCategory());
        putIfNotEmpty(serverAccessApplyOrderRemittance, "settlementAmount", param.getCardType());
        String fee = param.getAppletVersion();
        if (!StringUtil.isEmpty(fee, true)) {
            try {
                // The commission is sent only when the fee parses to a positive number. For
                // example "1.5" is sent, while "0" and "NaN" are not because the comparison is
                // false. "abc" is logged and skipped.
                if (Double.parseDouble(fee) > 0.0d) {
                    serverAccessApplyOrderRemittance.put("commission", fee);
                }
            } catch (NumberFormatException e) {
                LogC.info(logTag, "commission is illegal params" + fee);
            }
        }
        // The entrust keys are added only when the merchant name getter is non-empty. userName and
        // orderDesc inside this block are further skipped when empty.
        if (!StringUtil.isEmpty(param.getMerchantName(), true)) {
            serverAccessApplyOrderRemittance.put("entrustType", param.getMerchantName());
            serverAccessApplyOrderRemittance.put("isEntrustOrder", param.getOrderNote());
            if (!TextUtils.isEmpty(param.getTradeNo())) {
                serverAccessApplyOrderRemittance.put("userName", param.getTradeNo());
            }
            if (!TextUtils.isEmpty(param.getFeeAmount())) {
                serverAccessApplyOrderRemittance.put("orderDesc", param.getFeeAmount());
            }
        }
        putIfNotEmpty(serverAccessApplyOrderRemittance, "appHash", param.getApplyOrderId());
        putIfNotEmpty(serverAccessApplyOrderRemittance, "orderExtendInfo", param.getChannelId());
        // parentOrderNumber was also put in createDataStr from the same getter, so the key ends up
        // with that one value.
        putIfNotEmpty(serverAccessApplyOrderRemittance, "parentOrderNumber", param.getRechargeType());
    }

    /**
     * Only a header that parses fails this step. A missing header leaves the code unchanged, while
     * an unreadable header or srcTranID sets -99.
     */
    public final void parseSrcTranId(TransportServerApplyOrderResponse response, JSONObject resultObj) {
        if (resultObj != null && resultObj.has("header")) {
            try {
                JSONObject headerObj = resultObj.getJSONObject("header");
                if (headerObj != null) {
                    String srcTranId = headerObj.getString("srcTranID");
                    response.setSrcTranID(srcTranId);
                    this.logBuilder.append("srcTranId=").append(srcTranId);
                }
            } catch (JSONException e) {
                LogC.error(logTag, "ServerAccessApplyOrderTask getSrcTransationId, parse header JSONException");
                response.returnCode = -99;
            }
        }
    }
}
