/*
 * Sends the "post.new.pass" command and maps the reply into a PostNewPassResponse.
 * prepareRequestStr checks the request, builds a header, and packages the request data with the
 * merchant ID and RSA key index through JSONHelper. The inherited HTTP task then passes the
 * server's answer to one of the two read methods. readErrorResponse copies only the code and text.
 * readSuccessResponse also reads the pass data, type identifier and series number when the result
 * code is 0.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.server.request.PostNewPassRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PostNewPassResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PostNewPassTask extends HttpConnTask<PostNewPassResponse, PostNewPassRequest> {
    public static final String COMMAND_NAME = "post.new.pass";
    public static final String TAG = PostNewPassTask.class.getSimpleName();

    public PostNewPassTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(PostNewPassRequest req) {
        String result = null;
        // When the request is null or any of the four required fields is empty, only a log line is
        // written and null is returned, so no request string is produced.
        if (req == null || StringUtil.isEmpty(true, req.getSrcTransactionID(), req.getMerchantID(), req.getPassTypeIdentifier(), req.getSeriesNumber())) {
            LogC.e(TAG, "PostNewPassTask prepareRequestStr, invalid param");
        } else {
            // The header holds the transaction ID and command name. It is embedded in the
            // request's own data before JSONHelper packages that data with the merchant ID and RSA
            // key index.
            JSONObject header = JSONHelper.createHeaderObject(req.getSrcTransactionID(), COMMAND_NAME, req.getIsNeedServiceTokenAuth());
            result = JSONHelper.prepareRequestStr(req.getMerchantID(), req.getRsaKeyIndex(), req.createRequestData(header), this.mContext);
        }
        return result;
    }

    @Override
    public PostNewPassResponse readErrorResponse(int errorCode, String errorStr) {
        PostNewPassResponse result = new PostNewPassResponse();
        result.returnCode = errorCode;
        result.setResultDesc(errorStr);
        return result;
    }

    @Override
    public PostNewPassResponse readSuccessResponse(int resultCode, String resultDesc, JSONObject data) {
        PostNewPassResponse response = new PostNewPassResponse();
        response.returnCode = resultCode;
        response.setResultDesc(resultDesc);
        // A nonzero result code skips parsing, and setErrorInfo gets the raw data object, which
        // may be null.
        if (resultCode == 0) {
            if (data != null) {
                try {
                    String passInfo = JSONHelper.optString(data, "passData");
                    String passTypeIdentifier = JSONHelper.optString(data, "passTypeIdentifier");
                    String seriesNumber = JSONHelper.optString(data, "seriesNumber");
                    // Each field is set only when the lookup returned non-null, so an absent key
                    // leaves the response's default in place.
                    if (passInfo != null) {
                        response.setPassData(passInfo);
                    }
                    if (passTypeIdentifier != null) {
                        response.setPassTypeIdentifier(passTypeIdentifier);
                    }
                    if (seriesNumber != null) {
                        response.setSeriesNumber(seriesNumber);
                    }
                } catch (JSONException e) {
                    // On a success code, a JSONException here or a missing data object below turns
                    // the result into -99. A 0 left on the response therefore means the data
                    // object was read.
                    response.returnCode = -99;
                    LogC.e(TAG, "PostNewPassTask readSuccessResponse, JSONException");
                }
            } else {
                response.returnCode = -99;
            }
        } else {
            setErrorInfo(data, response);
        }
        return response;
    }
}
