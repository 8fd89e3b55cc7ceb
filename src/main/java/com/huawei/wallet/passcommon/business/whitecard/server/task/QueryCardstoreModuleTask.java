/*
 * Runs the "get.cardstore.module" query and maps the reply into a QueryCardstoreModuleResponse. A
 * request with a transaction ID, merchant ID and applet AID becomes a request string through
 * JSONHelper, wrapped with the merchant ID and RSA key index. On result code 0, six values are
 * copied from the data object: pass type identifier, pass number, pass token, web service URL, and
 * the origin type identifier and serial number. A nonzero code goes to setErrorInfo instead.
 * Transport failures reach readErrorResponse, which keeps only the code and text.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.server.request.QueryCardstoreModuleRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryCardstoreModuleResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCardstoreModuleTask extends HttpConnTask<QueryCardstoreModuleResponse, QueryCardstoreModuleRequest> {
    public static final String COMMAND_NAME = "get.cardstore.module";
    public static final String TAG = QueryCardstoreModuleTask.class.getSimpleName();

    public QueryCardstoreModuleTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(QueryCardstoreModuleRequest req) {
        String result = null;
        // The three required fields are checked one by one. Any null request or empty field
        // returns null with a log line, and no header or body is built.
        if (req == null || StringUtil.isEmpty(req.getSrcTransactionID(), true) || StringUtil.isEmpty(req.getMerchantID(), true) || StringUtil.isEmpty(req.getAppletAid(), true)) {
            LogC.e(TAG, "QueryCardstoreModuleTask prepareRequestStr, invalid param");
        } else {
            // The header takes the transaction ID, the command name and the service-token flag.
            // The request wraps it in its own data, which JSONHelper then packages with the
            // merchant ID and RSA key index.
            JSONObject header = JSONHelper.createHeaderObject(req.getSrcTransactionID(), COMMAND_NAME, req.getIsNeedServiceTokenAuth());
            result = JSONHelper.prepareRequestStr(req.getMerchantID(), req.getRsaKeyIndex(), req.createRequestData(header), this.mContext);
        }
        return result;
    }

    @Override
    public QueryCardstoreModuleResponse readErrorResponse(int errorCode, String errorStr) {
        QueryCardstoreModuleResponse result = new QueryCardstoreModuleResponse();
        result.returnCode = errorCode;
        result.setResultDesc(errorStr);
        return result;
    }

    @Override
    public QueryCardstoreModuleResponse readSuccessResponse(int resultCode, String resultDesc, JSONObject data) {
        QueryCardstoreModuleResponse response = new QueryCardstoreModuleResponse();
        response.returnCode = resultCode;
        response.setResultDesc(resultDesc);
        if (resultCode == 0) {
            if (data != null) {
                try {
                    String passTypeIdentifier = JSONHelper.optString(data, "passTypeIdentifier");
                    String passNumber = JSONHelper.optString(data, "passNumber");
                    // This key is read as "PassToken" with a capital P, unlike the others.
                    // org.json keys are case-sensitive, so the spelling must match the reply
                    // exactly.
                    String passToken = JSONHelper.optString(data, "PassToken");
                    String webServiceUrl = JSONHelper.optString(data, "webServiceURL");
                    String originPassTypeIdentifier = JSONHelper.optString(data, "originPassTypeIdentifier");
                    String originSerialNumber = JSONHelper.optString(data, "originSerialNumber");
                    // Every setter is guarded by a null check, so an absent key leaves the
                    // response's default rather than overwriting it.
                    if (passTypeIdentifier != null) {
                        response.setPassTypeIdentifier(passTypeIdentifier);
                    }
                    if (passNumber != null) {
                        response.setPassNumber(passNumber);
                    }
                    if (passToken != null) {
                        response.setPassToken(passToken);
                    }
                    if (webServiceUrl != null) {
                        response.setWebServiceURL(webServiceUrl);
                    }
                    if (originPassTypeIdentifier != null) {
                        response.setOriginPassTypeIdentifier(originPassTypeIdentifier);
                    }
                    if (originSerialNumber != null) {
                        response.setOriginSerialNumber(originSerialNumber);
                    }
                } catch (JSONException e) {
                    // A JSONException, or no data object on a success code, downgrades the result
                    // to -99. Callers then do not mistake an unparsed reply for success.
                    response.returnCode = -99;
                    LogC.e(TAG, "QueryCardstoreModuleTask readSuccessResponse, JSONException");
                }
            } else {
                response.returnCode = -99;
            }
        } else {
            // A nonzero server code keeps the server's description, and setErrorInfo adds details
            // from the data object.
            setErrorInfo(data, response);
        }
        return response;
    }
}
