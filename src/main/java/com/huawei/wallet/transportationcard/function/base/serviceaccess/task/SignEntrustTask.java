/*
 * Builds and sends an "entrust.sign" request that sets up an entrust (withholding) agreement for a
 * transport card, then turns the server reply into a SignEntrustResponse. prepareRequestStr
 * validates the request, keeps it in the request field and wraps the JSON body built by
 * createDataStr. Either readSuccessResponse or readErrorResponse builds the result and then calls
 * reportAutoRecharge, which reads the kept request. So analytics are sent only after a request has
 * passed validation on this task.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.petalpaysdk.entity.withhold.MercWithholdInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SignEntrustRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SignEntrustResponse;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignEntrustTask extends HttpConnTask<SignEntrustResponse, SignEntrustRequest> {
    public static final String autoRechargeEntrustType = "1";
    /**
     * The same command string is written again as a literal when prepareRequestStr builds the
     * request header.
     */
    public static final String commandName = "entrust.sign";
    public static final String logTag = "SignEntrustTask";
    /**
     * Stays null until a request passes validation in prepareRequestStr, and reportAutoRecharge
     * does nothing while it is null.
     */
    public SignEntrustRequest request;

    public SignEntrustTask(Context context, String command) {
        super(context, command);
    }

    @Override
    public String prepareRequestStr(SignEntrustRequest param) {
        // A null request, or an empty issuer id, CPLC, logical card number, pay channel, type or
        // signNo, yields a null request string and leaves the stored request unchanged.
        if (param == null || StringUtil.isAnyEmpty(true, param.getIssuerId(), param.getCplc(), param.getLogicCardNo(),
                param.getPayChannel(), param.getType(), param.getSignNo())) {
            LogC.error(logTag, "prepareRequestStr, invalid param");
            return null;
        }
        // Only when signNo equals "1" must both times values be non-zero: signNo "1" with minTimes
        // 0 is rejected, while signNo "2" with minTimes 0 passes.
        if (TextUtils.equals(autoRechargeEntrustType, param.getSignNo())) {
            if (param.getMinTimes().intValue() == 0 || param.getMaxTimes().intValue() == 0) {
                LogC.error(logTag, "prepareRequestStr, invalid param");
                return null;
            }
        }
        // The request is stored before the body is built, so the response handlers can report
        // analytics with this request's card and channel fields.
        this.request = param;
        JSONObject dataObject = createDataStr(JSONHelper.createHeaderObject(param.getSrcTransactionID(), "entrust.sign", param.getIsNeedServiceTokenAuth()), param);
        return JSONHelper.prepareRequestStr(param.getMerchantID(), param.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public SignEntrustResponse readSuccessResponse(int returnCode, String response, JSONObject resultObj) {
        LogC.debug(logTag, "readSuccessResponse response str : " + response, true);
        SignEntrustResponse signResponse = new SignEntrustResponse();
        signResponse.returnCode = returnCode;
        signResponse.setResultDesc(response);
        setErrorInfo(resultObj, signResponse);
        // Holds only the srcTranID for the info log below, and a bad header is logged without
        // changing the return code.
        StringBuilder sb = new StringBuilder();
        if (resultObj != null) {
            try {
                if (resultObj.has("header")) {
                    JSONObject headerObj = resultObj.getJSONObject("header");
                    if (headerObj != null) {
                        String srcTranId = headerObj.getString("srcTranID");
                        sb.append("srcTranId=").append(srcTranId);
                    }
                }
            } catch (JSONException e) {
                LogC.error(logTag, "readSuccessResponse, JSONException");
            }
        }
        // The body is parsed only on return code 0, and any key that is absent leaves its field on
        // the response unset.
        if (returnCode == 0) {
            if (resultObj == null) {
                return signResponse;
            }
            try {
                if (resultObj.has("entrustId")) {
                    signResponse.setEntrustId(resultObj.getString("entrustId"));
                }
                if (resultObj.has("appId")) {
                    signResponse.setMercId(resultObj.getString("appId"));
                }
                if (resultObj.has("tn")) {
                    signResponse.setTn(resultObj.getString("tn"));
                }
                if (resultObj.has("signParams")) {
                    signResponse.setExtraInfo(resultObj.getString("signParams"));
                }
                if (resultObj.has("mercWithHoldStr")) {
                    String mercWithHoldStr = resultObj.getString("mercWithHoldStr");
                    signResponse.setMercWithHoldStr(mercWithHoldStr);
                    signResponse.setMercWithholdInfo(parseMercWithholdInfo(mercWithHoldStr));
                }
            } catch (JSONException e2) {
                LogC.errorWithThrowable(logTag, "readSuccessResponse, JSONException : ", e2, true);
                // Fields parsed before the failing key stay set on the response even though the
                // code becomes -99.
                signResponse.returnCode = -99;
            }
        }
        if (!HttpConnTask.isDebugBuild()) {
            LogC.info(logTag, "readSuccessResponse, commander= " + commandName + " returnCode= " + returnCode + " dataObject: " + sb);
        }
        // Reports the final code, so a body parse failure is reported as -99 rather than 0.
        reportAutoRecharge(signResponse.returnCode);
        return signResponse;
    }

    /**
     * Returns null when the header is null or a put fails. minBalance is filled from getMaxTimes
     * and rechargeAmount from getMinTimes. appHash and accessToken are added only when StringUtil
     * reports them non-empty.
     */
    public final JSONObject createDataStr(JSONObject headerObj, SignEntrustRequest param) {
        if (headerObj == null) {
            return null;
        }
        JSONObject dataObj = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("header", headerObj);
            jsonObject.put("issuerId", param.getIssuerId());
            jsonObject.put("cplc", param.getCplc());
            jsonObject.put("logicCardNo", param.getLogicCardNo());
            jsonObject.put("minBalance", param.getMaxTimes());
            jsonObject.put("rechargeAmount", param.getMinTimes());
            jsonObject.put("payChannel", param.getPayChannel());
            jsonObject.put("type", param.getType());
            jsonObject.put("userName", param.getSessionId());
            jsonObject.put("customerInfo", param.getSignData());
            jsonObject.put("orderDesc", param.getEntrustId());
            jsonObject.put("entrustType", param.getSignNo());
            if (!StringUtil.isEmpty(param.getAppHash(), true)) {
                jsonObject.put("appHash", param.getAppHash());
            }
            if (!StringUtil.isEmpty(param.getAccessToken(), true)) {
                jsonObject.put("accessToken", param.getAccessToken());
            }
            dataObj = jsonObject;
        } catch (JSONException e) {
            LogC.errorWithThrowable(logTag, "createDataStr parse json error:", e, true);
        }
        return dataObj;
    }

    private void reportAutoRecharge(int resultCode) {
        if (this.mContext == null || this.request == null) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The logical card number is sent as a SHA-256 hex digest, not in plain form.
        map.put("cardLogicNum", CommonUtil.sha256Hex(this.request.getLogicCardNo()));
        map.put("flag", this.request.getType());
        map.put("payChannel", this.request.getPayChannel());
        map.put("entrustType", this.request.getSignNo());
        map.put("entrustScene", "2");
        NfcHianalyticsUtil.reportResultCodeEvent(this.mContext, "Transportation_AutoRecharge", this.request.getIssuerId(), resultCode, map);
    }

    @Override
    public SignEntrustResponse readErrorResponse(int errorCode, String errorMessage) {
        SignEntrustResponse response = new SignEntrustResponse();
        response.returnCode = errorCode;
        // Maps transport errors to the codes this task reports: -3 becomes 1, while -1, -2 and any
        // other code keep their value, for example -5 stays -5.
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        } else {
            LogC.info(logTag, "donothing");
        }
        reportAutoRecharge(response.returnCode);
        if (!HttpConnTask.isDebugBuild()) {
            LogC.verbose(logTag, "signEntrust, returnCode = " + response.returnCode, false);
        }
        return response;
    }

    /**
     * Malformed JSON gives null here, so the success response is still returned, just without
     * withholding info.
     */
    public final MercWithholdInfo parseMercWithholdInfo(String mercWithHoldStr) {
        MercWithholdInfo mercWithholdInfo;
        try {
            mercWithholdInfo = new Gson().fromJson(mercWithHoldStr, MercWithholdInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.warn(logTag, "getMercWithholdInfo JsonSyntaxException", false);
            mercWithholdInfo = null;
        }
        return mercWithholdInfo;
    }
}
