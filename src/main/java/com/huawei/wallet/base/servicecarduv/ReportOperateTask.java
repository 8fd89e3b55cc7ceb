/*
 * Reports one operation on one service card item to the server and reads back the return
 * description. prepareRequestStr checks the request and builds a header carrying the report
 * address name. createReportJson puts that header beside the pass and item fields in a flat
 * object, and JSONHelper.createRequestStr turns the object into the request string.
 * makeResponseData copies returnDesc into the ServiceCardResponse, and error replies carry only
 * the return code.
 */
package com.huawei.wallet.base.servicecarduv;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportOperateTask extends BaseWalletTask<ServiceCardResponse, ServiceCardReportRequest> {
    /**
     * Same value as ServiceCardConstant.REPORT_SERVICE_CARD_UV.
     */
    public static final String REPORT_ADDRESS_KEY = "report.servicecard.uv";
    public static final String TAG = ReportOperateTask.class.getSimpleName();

    public ReportOperateTask(Context paramContext, String paramString) {
        super(paramContext, paramString);
    }

    /**
     * Returns null if the request is missing or has an empty transaction or merchant ID. Otherwise
     * the header is built inline and passed straight into createReportJson.
     */
    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public String prepareRequestStr(ServiceCardReportRequest reportOperateRequest) {
        LogC.infoWithFlag(TAG, " prepareRequestStr ", false);
        if (reportOperateRequest == null || StringUtil.isEmpty(reportOperateRequest.getSrcTransactionID(), true) || StringUtil.isEmpty(reportOperateRequest.getMerchantID(), true)) {
            LogC.error(TAG, "prepareRequestStr prepareRequestStr, invalid param");
            return null;
        }
        JSONObject dataObj = createReportJson(JSONHelper.createHeader(reportOperateRequest.getSrcTransactionID(), REPORT_ADDRESS_KEY, reportOperateRequest.getIsNeedServiceTokenAuth()), reportOperateRequest);
        return JSONHelper.createRequestStr(reportOperateRequest.getMerchantID(), reportOperateRequest.getRsaKeyIndex(), dataObj, this.mContext);
    }

    /**
     * Only returnCode is set on the returned response.
     */
    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public ServiceCardResponse readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, "readErrorResponse errorCode = " + errorCode, false);
        ServiceCardResponse response = new ServiceCardResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public ServiceCardResponse readSuccessResponse(String jsonStr) {
        LogC.infoWithFlag(TAG, " readSuccessResponse", false);
        ServiceCardResponse response = new ServiceCardResponse();
        resolveResponse(response, jsonStr);
        return response;
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public int getErrorLogConstant() {
        return 0;
    }

    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public String getTag() {
        return TAG;
    }

    /**
     * Fills only a ServiceCardResponse. returnDesc is copied when the key exists; a JSONException
     * while reading it is logged and leaves returnDesc unset.
     */
    @Override // com.huawei.server.uniwallet.impl.BaseWalletTask
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject dataObj) throws JSONException {
        LogC.infoWithFlag(TAG, "makeResponseData", false);
        if (!(cardServerBaseResponse instanceof ServiceCardResponse)) {
            LogC.infoWithFlag(TAG, "response instanceof ServiceCardResponse is false", false);
            return;
        }
        ServiceCardResponse response = (ServiceCardResponse) cardServerBaseResponse;
        try {
            if (dataObj.has("returnDesc")) {
                response.setReturnDesc(JSONHelper.getStringValue(dataObj, "returnDesc"));
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "readSuccessResponse, JSONException : JSONException", false);
        }
    }

    /**
     * Builds a flat object with header, passType, passNumber, itemId and, when operFlag is zero or
     * more, operFlag. With the default -1 the key is left out; with 0 it is sent as "operFlag":0.
     * A null header or request returns null.
     */
    public final JSONObject createReportJson(JSONObject headObj, ServiceCardReportRequest reportOperateRequest) {
        LogC.infoWithFlag(TAG, " createDataStr ", false);
        if (headObj == null) {
            LogC.errorWithFlagRaw(TAG, " createDataStr, headObj is null.", false);
            return null;
        } else if (reportOperateRequest == null) {
            LogC.infoWithFlag(TAG, " createDataStr, reportOperateRequest is null.", false);
            return null;
        } else {
            JSONObject jObject = null;
            try {
                jObject = new JSONObject();
                jObject.put("header", headObj);
                jObject.put("passType", reportOperateRequest.getPassType());
                jObject.put("passNumber", reportOperateRequest.getPassNumber());
                jObject.put("itemId", reportOperateRequest.getItemId());
                if (reportOperateRequest.getOperFlag() >= 0) {
                    jObject.put("operFlag", reportOperateRequest.getOperFlag());
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, " createDataStr parse json error", false);
            }
            return jObject;
        }
    }
}
