/*
 * Sends the apply.qrcode command and turns the reply into an ApplyRideCodeResponse, reporting each
 * outcome to analytics. prepareRequestStr checks the required fields, stores the request, and
 * builds a JSON body that JSONHelper turns into the request string. Both read methods call
 * reportOperation, which reads the stored request. A report is therefore sent only after
 * prepareRequestStr has accepted a request on this instance.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationridecode.serviceaccess.request.ApplyRideCodeRequest;
import com.huawei.wallet.transportationridecode.serviceaccess.response.ApplyRideCodeResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRideCodeTask extends HttpConnTask<ApplyRideCodeResponse, ApplyRideCodeRequest> {
    public static final String COMMANDER = "apply.qrcode";
    public static final String TAG = "ApplyRideCodeTask";
    /**
     * This field is set only when prepareRequestStr accepts a request, and a later accepted
     * request replaces it. While it is null, reportOperation does nothing.
     */
    public ApplyRideCodeRequest request;

    public ApplyRideCodeTask(Context context, String str) {
        super(context, str);
    }

    // Reports the result of the apply operation for the card of the current request.
    public final void reportOperation(int i) {
        // With no context or no accepted request, the event is dropped instead of being sent with
        // null fields.
        if (this.mContext == null || this.request == null) {
            return;
        }
        // The LinkedHashMap keeps the payload in the order operType, cardId, opId. opId comes from
        // the bus code, which is not among the fields prepareRequestStr requires.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("operType", "1");
        linkedHashMap.put("cardId", this.request.getCardId());
        linkedHashMap.put("opId", this.request.getBusCode());
        NfcHianalyticsUtil.reportResultCodeEvent(this.mContext, "Transportation_PassengerCode_Opera", null, i, linkedHashMap);
    }

    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public String prepareRequestStr(ApplyRideCodeRequest applyRideCodeRequest) {
        // Rejects a null request, or one where StringUtil.isAnyEmpty finds any of
        // srcTransactionID, merchantID, userId, cityCode, itemId, requestId or cardId empty. In
        // that case null is returned and this.request keeps its earlier value.
        if (applyRideCodeRequest == null || StringUtil.isAnyEmpty(true, applyRideCodeRequest.getSrcTransactionID(), applyRideCodeRequest.getMerchantID(), applyRideCodeRequest.getUserId(), applyRideCodeRequest.getCityCode(), applyRideCodeRequest.getItemId(), applyRideCodeRequest.getRequestId(), applyRideCodeRequest.getCardId())) {
            LogC.info(TAG, "ApplyRideCodeTask param error");
            return null;
        }
        // The request is stored before the body is built, so the read methods can still report
        // against this card if buildRequestJson returns null.
        this.request = applyRideCodeRequest;
        JSONObject requestJson = buildRequestJson(JSONHelper.createHeaderObject(applyRideCodeRequest.getSrcTransactionID(), COMMANDER, applyRideCodeRequest.getIsNeedServiceTokenAuth()), applyRideCodeRequest);
        // The logged body can include mobile number, id number and name, and it is logged only on
        // debug builds.
        if (isDebugBuild()) {
            LogC.debug(TAG, "prepareRequestStr, commander = apply.qrcode requestJson = " + requestJson);
        }
        return JSONHelper.prepareRequestStr(applyRideCodeRequest.getMerchantID(), applyRideCodeRequest.getRsaKeyIndex(), requestJson, this.mContext);
    }

    /**
     * Builds a response holding only the error code and message, reports that code through
     * reportOperation, and sends the full error text to BaseHianalyticsUtil. No JSON is parsed
     * here, so the reported code is always i.
     */
    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public ApplyRideCodeResponse readErrorResponse(int i, String str) {
        ApplyRideCodeResponse applyRideCodeResponse = new ApplyRideCodeResponse();
        applyRideCodeResponse.returnCode = i;
        applyRideCodeResponse.setResultDesc(str);
        reportOperation(applyRideCodeResponse.returnCode);
        BaseHianalyticsUtil.reportRequestResponse("ApplyRideCodeTask readErrorResponse, commander= apply.qrcode errorCode= " + i + " errorMessage= " + str);
        return applyRideCodeResponse;
    }

    /**
     * Copies the code and description, passes the data to the inherited setErrorInfo, then reads
     * header.srcTranID when a header object is present.
     */
    @Override // com.huawei.nfc.carrera.server.card.impl.HttpConnTask
    public ApplyRideCodeResponse readSuccessResponse(int i, String str, JSONObject dataObject) {
        ApplyRideCodeResponse applyRideCodeResponse = new ApplyRideCodeResponse();
        applyRideCodeResponse.returnCode = i;
        applyRideCodeResponse.setResultDesc(str);
        setErrorInfo(dataObject, applyRideCodeResponse);
        StringBuilder sb = new StringBuilder();
        if (dataObject != null) {
            try {
                // A reply with no header keeps its code and leaves srcTranID unset. A header that
                // lacks srcTranID makes getString throw.
                if (dataObject.has("header")) {
                    JSONObject header = dataObject.getJSONObject("header");
                    if (header != null) {
                        String string = header.getString("srcTranID");
                        applyRideCodeResponse.setSrcTranID(string);
                        sb.append("srcTranId=");
                        sb.append(string);
                    }
                }
            } catch (JSONException e) {
                LogC.error(TAG, "ApplyRideCodeTask readSuccessResponse, JSONException");
                // This overwrites the server's code before reporting. For example, a reply with
                // code 0 whose header lacks srcTranID is reported as -99, while the debug log
                // below still prints returnCode= 0 because it uses i.
                applyRideCodeResponse.returnCode = -99;
            }
        }
        reportOperation(applyRideCodeResponse.returnCode);
        if (isDebugBuild()) {
            // sb holds only the srcTranId part, so no other data fields reach this log.
            LogC.debug(TAG, "readSuccessResponse, commander= apply.qrcode returnCode= " + i + " returnDesc= " + str + " dataObject: " + ((Object) sb));
        }
        return applyRideCodeResponse;
    }

    /**
     * Returns null when the header or request is null, or when a put fails; prepareRequestStr
     * passes that result to JSONHelper as it is.
     */
    public final JSONObject buildRequestJson(JSONObject header, ApplyRideCodeRequest applyRideCodeRequest) {
        if (header == null || applyRideCodeRequest == null) {
            return null;
        }
        JSONObject body = new JSONObject();
        try {
            // Request names map to server keys as follows: requestId to referenceIds, cityCode to
            // cityId, busCode to opId, and itemId to serviceScope.
            body.put("header", header);
            body.put("userId", applyRideCodeRequest.getUserId());
            body.put("referenceIds", applyRideCodeRequest.getRequestId());
            body.put("cityId", applyRideCodeRequest.getCityCode());
            body.put("opId", applyRideCodeRequest.getBusCode());
            body.put("cardId", applyRideCodeRequest.getCardId());
            body.put("serviceScope", applyRideCodeRequest.getItemId());
            // Each optional string is added only when StringUtil.isEmpty reports it non-empty, so
            // missing values are left out of the body.
            if (!StringUtil.isEmpty(applyRideCodeRequest.getDeviceId(), true)) {
                body.put("deviceId", applyRideCodeRequest.getDeviceId());
            }
            if (!StringUtil.isEmpty(applyRideCodeRequest.getDeviceType(), true)) {
                body.put("deviceType", applyRideCodeRequest.getDeviceType());
            }
            if (!StringUtil.isEmpty(applyRideCodeRequest.getMobile(), true)) {
                body.put("mobilephone", applyRideCodeRequest.getMobile());
            }
            if (!StringUtil.isEmpty(applyRideCodeRequest.getIdNum(), true)) {
                body.put("idcardNo", applyRideCodeRequest.getIdNum());
            }
            if (!StringUtil.isEmpty(applyRideCodeRequest.getName(), true)) {
                body.put("name", applyRideCodeRequest.getName());
            }
            // When needRegister is -1 the key is omitted; any other value, such as 0, is written.
            if (applyRideCodeRequest.getNeedRegister() != -1) {
                body.put("needRegister", applyRideCodeRequest.getNeedRegister());
            }
            if (!StringUtil.isEmpty(applyRideCodeRequest.getPayType(), true)) {
                body.put("payType", applyRideCodeRequest.getPayType());
            }
            if (!StringUtil.isEmpty(applyRideCodeRequest.getCplc(), true)) {
                body.put("cplc", applyRideCodeRequest.getCplc());
            }
            if (!StringUtil.isEmpty(applyRideCodeRequest.getVerifyInfo(), true)) {
                body.put("verifyInfo", applyRideCodeRequest.getVerifyInfo());
            }
            // These three keys are written on every request: two boolean flags from the request
            // and the default phone model from PhoneDeviceUtil.
            body.put("syncInfoToUp", applyRideCodeRequest.isSyncInfoToUp());
            body.put("deviceName", PhoneDeviceUtil.getDefaultPhoneModel());
            body.put("pushMsg", applyRideCodeRequest.isEnabled());
            return body;
        } catch (JSONException e) {
            LogC.error(TAG, "ApplyRideCodeTask createDataStr parse json error");
            return null;
        }
    }
}
