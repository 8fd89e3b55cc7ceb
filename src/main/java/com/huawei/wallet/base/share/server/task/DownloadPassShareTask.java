/*
 * Sends the download.pass.share request and turns the reply into a DownloadPassShareResponse.
 * prepareRequestStr validates the request, builds a header and body, and hands them to JSONHelper
 * to produce the request string. The overridden readErrorResponse and readSuccessResponse hooks
 * map each outcome to a response object.
 */
package com.huawei.wallet.base.share.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.base.share.server.request.DownloadPassShareRequest;
import com.huawei.wallet.base.share.server.response.DownloadPassShareResponse;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPassShareTask extends HttpConnTask<DownloadPassShareResponse, DownloadPassShareRequest> {

    private static final String logTag = DownloadPassShareTask.class.getSimpleName();

    public DownloadPassShareTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(DownloadPassShareRequest request) {

        if (request == null
                || StringUtil.isEmpty(request.getSrcTransactionID(), true)
                || StringUtil.isEmpty(request.getMerchantID(), true)
                || StringUtil.isEmpty(request.getToken(), true)
                || StringUtil.isEmpty(request.getDeviceId(), true)) {
            LogC.e(logTag, "prepareRequestStr, invalid param");
            return null;
        }

        JSONObject header = JSONHelper.createHeaderStr(request.getSrcTransactionID(),
                "download.pass.share", request.getIsNeedServiceTokenAuth());
        JSONObject object = request.createRequestData(header);

        // The merchant ID, RSA key index and context go with the body to JSONHelper, whose result
        // is returned unchanged.
        String str = JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), object, mContext);

        return str;
    }

    @Override
    public DownloadPassShareResponse readErrorResponse(int returnCode, String resultDesc) {
        DownloadPassShareResponse response = new DownloadPassShareResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        return response;
    }

    @Override
    public DownloadPassShareResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject object) {

        DownloadPassShareResponse response = new DownloadPassShareResponse();
        response.returnCode = returnCode;
        response.setResultDesc(resultDesc);
        // Code 0 with a JSON object copies each non-null field. A missing object or a
        // JSONException turns the code into -99. Any other code leaves the error details to
        // setErrorInfo.
        if (returnCode == 0) {
            if (object != null) {
                try {
                    String shareData = JSONHelper.getStringValue(object, "shareData");
                    String servType = JSONHelper.getStringValue(object, "servType");
                    if (null != shareData) {
                        response.setShareData(shareData);
                    }
                    if (null != servType) {
                        response.setServType(servType);
                    }
                } catch (JSONException e) {
                    response.returnCode = -99;
                    LogC.e(logTag, "readSuccessResponse, JSONException");
                }
            } else {
                response.returnCode = -99;
            }
        } else {
            setErrorInfo(object, response);
        }
        return response;
    }

}
