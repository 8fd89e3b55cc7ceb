/*
 * Requests an invoice token through the invoice.token service and reads the token data from the
 * reply. prepareRequestStr rejects a null request and builds the header. createDataJson adds the
 * type and device fields, and JSONHelper.createRequestStr packs the body with the merchant id and
 * key index. createDataJson also stores the type in the public requestType field, so that field
 * reflects whichever request was built last on this task instance. Replies are parsed by
 * makeResponseData through the inherited resolveResponse, and error codes are stored unchanged.
 */
package com.huawei.wallet.pass.common.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.common.server.request.ReceiptTokenRequest;
import com.huawei.wallet.pass.common.server.response.ReceiptTokenResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptTokenTask extends BaseWalletTask<ReceiptTokenResponse, ReceiptTokenRequest> {
    public static final String DEFAULT_VALUE = "0";
    public static final String INVOICE_TOKEN_SERVICE = "invoice.token";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_DEVICE_TYPE = "deviceType";
    public static final String KEY_SN = "sn";
    public static final String KEY_TYPE = "type";
    public static final String LOG_TAG = "ReceiptTokenTask";

    // type of the last built request
    public String requestType;

    public ReceiptTokenTask(Context context, String str) {
        super(context, str);
    }

    @Override
    public String prepareRequestStr(ReceiptTokenRequest receiptTokenRequest) {
        if (receiptTokenRequest == null) {
            LogC.error(LOG_TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject headerObject = JSONHelper.createHeaderObject(receiptTokenRequest.getSrcTransactionID(),
            INVOICE_TOKEN_SERVICE, receiptTokenRequest.getIsNeedServiceTokenAuth());

        JSONObject dataObject = createDataJson(headerObject, receiptTokenRequest);
        return JSONHelper
            .createRequestStr(receiptTokenRequest.getMerchantID(), receiptTokenRequest.getRsaKeyIndex(), dataObject, mContext);
    }

    @Override
    public ReceiptTokenResponse readErrorResponse(int i) {
        ReceiptTokenResponse receiptTokenResponse = new ReceiptTokenResponse();
        // No remapping happens here: -3 is kept as -3, unlike in QueryPassTask and UpdatePassTask.
        receiptTokenResponse.setReturnCode(i);
        LogC.info(LOG_TAG, "request error errorCode=" + i, false);
        return receiptTokenResponse;
    }

    @Override
    public ReceiptTokenResponse readSuccessResponse(String str) {
        LogC.info(LOG_TAG, "readSuccessResponse", false);
        ReceiptTokenResponse receiptTokenResponse = new ReceiptTokenResponse();
        resolveResponse(receiptTokenResponse, str);
        return receiptTokenResponse;
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jsonObject)
        throws JSONException {
        ReceiptTokenResponse receiptTokenResponse;
        // When handed another response type, a local object is filled and then dropped when this
        // call ends.
        if (cardServerBaseResponse instanceof ReceiptTokenResponse) {
            receiptTokenResponse = (ReceiptTokenResponse) cardServerBaseResponse;
        } else {
            receiptTokenResponse = new ReceiptTokenResponse();
        }
        // token, client_id, tokenCipher and transactionIdCipher are each optional and copied only
        // when present. They go into the token, receipt id, receipt status and receipt time fields
        // respectively.
        if (jsonObject.has("token")) {
            receiptTokenResponse.setToken(JSONHelper.getStringValue(jsonObject, "token"));
        }
        if (jsonObject.has("client_id")) {
            receiptTokenResponse.setReceiptId(JSONHelper.getStringValue(jsonObject, "client_id"));
        }
        if (jsonObject.has("tokenCipher")) {
            receiptTokenResponse.setReceiptStatus(JSONHelper.getStringValue(jsonObject, "tokenCipher"));
        }
        if (jsonObject.has("transactionIdCipher")) {
            receiptTokenResponse.setReceiptTime(JSONHelper.getStringValue(jsonObject, "transactionIdCipher"));
        }
        // transactionId is read without a has() check and goes into the receipt type field, so
        // this setter runs on every call.
        receiptTokenResponse.setReceiptType(JSONHelper.getStringValue(jsonObject, "transactionId"));
    }

    /**
     * Returns null when the header is null or a put throws, because dataJson is assigned only
     * after all puts succeed.
     */
    public final JSONObject createDataJson(JSONObject headerObj, ReceiptTokenRequest receiptTokenRequest) {
        JSONObject dataJson = null;
        if (headerObj != null) {
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("header", headerObj);
                // Stored before the type check, so requestType is updated even for types that add
                // no fields.
                this.requestType = receiptTokenRequest.getToken();
                // Only types "1" and "2" carry device data. For example, getToken() returning "2"
                // adds type "2", deviceId and deviceType, while "3" or null leaves just the
                // header.
                if ("2".equals(this.requestType) || "1".equals(this.requestType)) {
                    requestJson.put(KEY_TYPE, receiptTokenRequest.getToken());
                    String checkDeviceParameter = UserCenterPreferences.getInstance(mContext)
                        .getString("key_check_device_parameter", "");
                    // sn is sent only when the request has a non-empty sn and the stored
                    // preference key_check_device_parameter equals "1"; a missing preference reads
                    // as "" and keeps sn out.
                    if (!StringUtil.isEmpty(receiptTokenRequest.getSn(), true)
                        && TextUtils.equals("1", checkDeviceParameter)) {
                        requestJson.put(KEY_SN, receiptTokenRequest.getSn());
                    }
                    requestJson.put(KEY_DEVICE_ID, receiptTokenRequest.getDeviceId());
                    requestJson.put(KEY_DEVICE_TYPE, receiptTokenRequest.getDeviceType());
                }
                dataJson = requestJson;
            } catch (JSONException e) {
                LogC.error(LOG_TAG, "createDataStr, params invalid.", false);
            }
        }
        return dataJson;
    }
}
