/*
 * Builds the request for the overseas payment fingerprint list query and turns the server's reply
 * into a QueryOverseaFingerListResponse. prepareRequestStr checks the transaction and merchant IDs
 * and makes a header with the "wallet.payfinger.query" service type. It then calls createDataStr
 * to add the device ID and nonce, and wraps the body with the merchant ID and RSA key index. The
 * two read overrides copy the HTTP status into returnCode. Only the success path with a zero
 * status parses the fingerprint list, nonce, description and sign from the body.
 */
package com.huawei.nfc.carrera.logic.oversea;

import android.content.Context;

import com.huawei.nfc.carrera.logic.oversea.model.QueryOverseaFingerListRequest;
import com.huawei.nfc.carrera.logic.oversea.model.QueryOverseaFingerListResponse;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OverseaFingerListQueryTask
        extends HttpConnTask<QueryOverseaFingerListResponse, QueryOverseaFingerListRequest> {
    public static final String QUERY_SERVICE_TYPE = "wallet.payfinger.query";
    public static final String TAG = OverseaFingerListQueryTask.class.getSimpleName();

    public OverseaFingerListQueryTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when the header is missing or the device ID or nonce is blank. requestData
     * itself must be non-null, since it is read without a check; prepareRequestStr checks it
     * before calling.
     */
    public final JSONObject createDataStr(JSONObject header, QueryOverseaFingerListRequest requestData) {
        JSONObject dataObject = null;
        if (header == null || StringUtil.isEmpty(requestData.getDeviceId(), true) || StringUtil
                .isEmpty(requestData.getNonce(), true)) {
            LogC.error(TAG, "OverseaFingerListQueryTask createDataStr params error.", false);
            return null;
        }
        try {
            // Only hand out the object once every field has been written.
            JSONObject data = new JSONObject();
            data.put("header", header);
            data.put("deviceId", requestData.getDeviceId());
            data.put("nonce", requestData.getNonce());
            dataObject = data;
        } catch (JSONException e) {
            LogC.error(TAG, "OverseaFingerListQueryTask createDataStr params error.", false);
        }
        // Stays null if any put threw, so callers never get a half-filled body.
        return dataObject;
    }

    @Override
    public String prepareRequestStr(QueryOverseaFingerListRequest requestData) {
        // A null request, or a blank transaction or merchant ID, yields a null request string
        // instead of an exception.
        if (requestData == null || StringUtil.isEmpty(requestData.getSrcTransactionID(), true) || StringUtil
                .isEmpty(requestData.getMerchantID(), true)) {
            LogC.error(TAG, "OverseaFingerListQueryTask prepareRequestStr params error.", false);
            return null;
        }
        JSONObject header = JSONHelper
                .createHeader(requestData.getSrcTransactionID(), QUERY_SERVICE_TYPE, requestData.getIsNeedServiceTokenAuth());
        // May be null when createDataStr rejected its input; it is passed on to createRequestStr
        // as is.
        JSONObject bodyStr = createDataStr(header, requestData);
        return JSONHelper.createRequestStr(requestData.getMerchantID(), requestData.getRsaKeyIndex(), bodyStr, this.mContext);
    }

    @Override
    public QueryOverseaFingerListResponse readErrorResponse(int statusCode, String data) {
        QueryOverseaFingerListResponse errorResponse = new QueryOverseaFingerListResponse();
        errorResponse.returnCode = statusCode;
        errorResponse.setReturnDesc(data);
        return errorResponse;
    }

    @Override
    public QueryOverseaFingerListResponse readSuccessResponse(int statusCode, String data, JSONObject bodyStr) {
        QueryOverseaFingerListResponse queryFingerListResponse = new QueryOverseaFingerListResponse();
        queryFingerListResponse.returnCode = statusCode;
        // A non-zero status returns a response holding only returnCode, with no list, nonce or
        // sign.
        if (queryFingerListResponse.returnCode == 0) {
            try {
                queryFingerListResponse.parseFpList(bodyStr);
                queryFingerListResponse.setNonce(JSONHelper.getStringValue(bodyStr, "nonce"));
                queryFingerListResponse.setReturnDesc(JSONHelper.getStringValue(bodyStr, "returnDesc"));
                queryFingerListResponse.setSignResult(JSONHelper.getStringValue(bodyStr, "sign"));
            } catch (JSONException e) {
                LogC.error(TAG, "OverseaFingerListQueryTask readSuccessResponse JSONException", true);
                // -99 marks a body that failed to parse. Fields set before the failing call stay
                // set: if parseFpList throws, nonce, description and sign stay unset.
                queryFingerListResponse.returnCode = -99;
                return queryFingerListResponse;
            }
        }
        return queryFingerListResponse;
    }
}
