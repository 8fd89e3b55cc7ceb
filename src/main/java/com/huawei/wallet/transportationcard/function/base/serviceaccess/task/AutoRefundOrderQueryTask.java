/*
 * Prepares and parses the "autorefund.check" call. The request header gets a language entry. The
 * body carries issuer, chip, applet, terminal, device serial and card fields plus three extra
 * values. On a zero return code, the reply fills a response with an auth channel, auth info, a
 * delete number and a list of AutoRefundOrder objects. Errors are logged outside debug builds and
 * always reported to analytics.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.AutoRefundOrder;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAutoRefundOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAutoRefundOrderResponse;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoRefundOrderQueryTask extends HttpConnTask<QueryAutoRefundOrderResponse, QueryAutoRefundOrderRequest> {
    public static final String TAG = AutoRefundOrderQueryTask.class.getSimpleName();

    public AutoRefundOrderQueryTask(Context context, String cardServerUrl) {
        super(context, cardServerUrl);
    }

    @Override
    public String prepareRequestStr(QueryAutoRefundOrderRequest transRequest) {
        // A request string is built only when srcTransactionID and merchantID are both non-empty;
        // they feed the header and createRequestStr.
        if (transRequest == null || StringUtil.isEmpty(transRequest.getSrcTransactionID(), true) || StringUtil.isEmpty(transRequest.getMerchantID(), true)) {
            LogC.debug(TAG, "AutoRefundOrderQueryTask prepareRequestStr, params invalid.");
            return null;
        }
        JSONObject reqHeader = JSONHelper.createHeaderObject(transRequest.getSrcTransactionID(), "autorefund.check", transRequest.getIsNeedServiceTokenAuth());
        // Adds "language" to the same header object that createDataStr then embeds. A null header
        // gains nothing here, and createDataStr then returns null.
        createHeaderObject(reqHeader);
        return JSONHelper.createRequestStr(transRequest.getMerchantID(), transRequest.getRsaKeyIndex(), createDataStr(reqHeader, transRequest), this.mContext);
    }

    public final JSONObject createDataStr(JSONObject reqHeader, QueryAutoRefundOrderRequest transRequest) {
        if (reqHeader == null) {
            return null;
        }
        if (transRequest == null) {
            return null;
        }
        // All seven fields must be non-empty, including sn, even though the VUDID branch sends an
        // empty sn instead.
        if (!StringUtil.isAnyEmpty(true, transRequest.getIssuerId(), transRequest.getCplc(), transRequest.getAppletAid(), transRequest.getSeChipManuFacturer(), transRequest.getTerminal(), transRequest.getSn(), transRequest.getCardNo())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("header", reqHeader);
                jsonObject.put("issuerid", transRequest.getIssuerId());
                jsonObject.put("cplc", transRequest.getCplc());
                jsonObject.put("appletAid", transRequest.getAppletAid());
                jsonObject.put("seChipManuFacturer", transRequest.getSeChipManuFacturer());
                jsonObject.put("terminal", transRequest.getTerminal());
                // The device ID type and vudid come from BaseCommonContext, not from this task's
                // mContext.
                String deviceType = PhoneDeviceUtil.getDeviceIdType(BaseCommonContext.getContext());
                String vudid = PhoneDeviceUtil.getVudid(BaseCommonContext.getContext());
                // For the "VUDID" type, sn is sent as "" and snVudid carries the vudid. Otherwise
                // sn comes from the request and no snVudid key is written.
                if (TextUtils.equals("VUDID", deviceType)) {
                    jsonObject.put("sn", "");
                    jsonObject.put("snVudid", vudid);
                } else {
                    jsonObject.put("sn", transRequest.getSn());
                }
                jsonObject.put("cardNo", transRequest.getCardNo());
                // The keys differ from the getters: cardBalance takes getOrderStatus(),
                // isSupportAutoRefundCheck takes isAutoRefund(), and consumeTimeStamps takes
                // getOrderId().
                jsonObject.put("cardBalance", transRequest.getOrderStatus());
                jsonObject.put("isSupportAutoRefundCheck", transRequest.isAutoRefund());
                jsonObject.put("consumeTimeStamps", transRequest.getOrderId());
                return jsonObject;
            } catch (JSONException e) {
                LogC.error(TAG, "AutoRefundOrderQueryTask createDataStr parse json error", true);
                return null;
            }
        } else {
            LogC.e(TAG, "QueryAutoRefundOrderRequest createDataStr, invalid param");
            return null;
        }
    }

    @Override
    public QueryAutoRefundOrderResponse readErrorResponse(int errorCode, String errorMessage) {
        QueryAutoRefundOrderResponse response = new QueryAutoRefundOrderResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorMessage);
        if (!isDebugBuild()) {
            LogC.warn(TAG, "AutoRefundOrderQueryTask readErrorResponse, commander= autorefund.check errorCode= " + errorCode + " errorMessage= " + errorMessage);
        }
        BaseHianalyticsUtil.reportErrorMessage("AutoRefundOrderQueryTask readErrorResponse, commander= autorefund.check errorCode= " + errorCode + " errorMessage= " + errorMessage);
        return response;
    }

    @Override
    public QueryAutoRefundOrderResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject resObj) {
        QueryAutoRefundOrderResponse response = new QueryAutoRefundOrderResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        // Fields are parsed only on code 0. Each key is read only if present, so absent keys leave
        // the response defaults. A JSONException sets -99 but keeps any field already stored.
        if (returnCode == 0) {
            try {
                JSONArray refundOrdersObj = null;
                if (resObj != null && resObj.has("refundOrders")) {
                    refundOrdersObj = resObj.getJSONArray("refundOrders");
                }
                if (resObj != null && resObj.has("authChannel")) {
                    // The "authChannel" value is stored through setOrderNo, and further down
                    // "deleteNumber" goes through setStatus.
                    response.setOrderNo(resObj.getString("authChannel"));
                }
                if (resObj != null && resObj.has("authInfo")) {
                    response.setAuthInfo(resObj.getString("authInfo"));
                }
                if (resObj != null && resObj.has("deleteNumber")) {
                    response.setStatus(resObj.getInt("deleteNumber"));
                }
                // The list is attached before filling, and entries that parse to null are skipped.
                // For example, three entries with one bad order give a list of two. A non-object
                // element throws and sets -99 instead.
                if (refundOrdersObj != null) {
                    List<AutoRefundOrder> refundOrders = new ArrayList<>();
                    response.setAutoRefundOrders(refundOrders);
                    for (int j = 0; j < refundOrdersObj.length(); j++) {
                        AutoRefundOrder refundOrder = parseRefundOrder(refundOrdersObj.getJSONObject(j));
                        if (refundOrder != null) {
                            refundOrders.add(refundOrder);
                        }
                    }
                }
            } catch (JSONException e) {
                LogC.error(TAG, "AutoRefundOrderQueryTask readResponse exceptoin, JSONException . ", true);
                response.returnCode = -99;
            }
        }
        return response;
    }

    /**
     * Returns null for null input or when the AutoRefundOrder constructor throws JSONException.
     */
    public final AutoRefundOrder parseRefundOrder(JSONObject resObj) {
        AutoRefundOrder autoRefundOrderNew = null;
        if (resObj == null) {
            return null;
        }
        try {
            autoRefundOrderNew = new AutoRefundOrder(resObj);
            return autoRefundOrderNew;
        } catch (JSONException e) {
            return autoRefundOrderNew;
        }
    }

    /**
     * Adds the language to the caller's header. When given null, it fills a new local object that
     * the caller never sees. A failure is only logged.
     */
    public final void createHeaderObject(JSONObject header) {
        if (header == null) {
            header = new JSONObject();
        }
        try {
            header.put("language", LanguageUtil.getLanguage(true));
        } catch (JSONException e) {
            LogC.warn(TAG, "AutoRefundOrderQueryTask createHeaderObject, put language failed. overRideLanguage JSONException");
        }
    }
}
