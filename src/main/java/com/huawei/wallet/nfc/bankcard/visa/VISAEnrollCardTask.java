/*
 * Builds and reads the server exchange for the "visa.enroll.pan" command, which enrolls a card
 * from CPLC, card details and optional encryption and pass-code data. As an HttpConnTask,
 * prepareRequestStr produces the request string from a header and the createDataStr body.
 * readSuccessResponse or readErrorResponse turns a reply into a VISAEnrollCardResponse. A
 * successful reply is parsed into the enrollment ID, payment instrument, card metadata and AID
 * list, while a failing one gets error info for the same command.
 */
package com.huawei.wallet.nfc.bankcard.visa;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.visa.model.PaymentInstrument;
import com.huawei.wallet.nfc.bankcard.visa.model.VISAAIDInfo;
import com.huawei.wallet.nfc.bankcard.visa.model.VISACardMetaData;
import com.huawei.wallet.nfc.bankcard.visa.request.EnrollVISACardRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAEnrollCardResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VISAEnrollCardTask extends HttpConnTask<VISAEnrollCardResponse, EnrollVISACardRequest> {
    /**
     * getSimpleName yields "VISAEnrollCardTask", used both in log lines and as the process tag.
     */
    private static final String LOG_TAG = VISAEnrollCardTask.class.getSimpleName();

    public VISAEnrollCardTask(Context context, String processPrefix) {
        super(context, processPrefix);
    }

    public String prepareRequestStr(EnrollVISACardRequest request) {
        // CPLC and card info are both required; without them no request string is built and null
        // is returned.
        if (request == null || StringUtil.isEmpty(request.getCplc(), true) || request.getCardInfo() == null) {
            LogC.d(LOG_TAG, getSubProcessPrefix() + " prepareRequestStr, params invalid.", false);
            return null;
        }
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderStr(request.getSrcTransactionID(), "visa.enroll.pan", request.getIsNeedServiceTokenAuth()), request), this.mContext);
    }

    /**
     * Error info is built with no reply data, so only the command name and resultCode feed it.
     */
    public VISAEnrollCardResponse readErrorResponse(int resultCode, String resultMsg) {
        VISAEnrollCardResponse response = new VISAEnrollCardResponse();
        response.returnCode = resultCode;
        response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, null, "visa.enroll.pan", response.returnCode));
        response.setResultDesc(resultMsg);
        return response;
    }

    private JSONObject createDataStr(JSONObject headerStr, EnrollVISACardRequest request) {
        // The card info check is repeated here, so this method also yields null when card info is
        // missing.
        if (headerStr == null || request.getCardInfo() == null) {
            return null;
        }
        JSONObject dataStr = null;
        LogC.d(LOG_TAG, getProcessPrefix() + " createDataStr headerStr : " + headerStr.toString(), true);
        try {
            // Only handed out once fully built; a JSONException leaves the result null
            JSONObject data = new JSONObject();
            data.put("header", headerStr);
            data.put("cplc", request.getCplc());
            // The fields from cplc through platformType are put unchecked; a null value leaves its
            // key out, as org.json drops null mappings.
            data.put("locale", request.getLocale());
            data.put("panSource", request.getPanSource());
            data.put("consumerEntryMode", request.getConsumerEntryMode());
            data.put("platformType", request.getPlatformType());
            // rootInfo is always present, holding its JSON form or an empty string when there is
            // none.
            data.put("rootInfo", request.getRootInfo() != null ? request.getRootInfo().toJson() : "");
            if (!TextUtils.isEmpty(request.getEncPaymentInstrument())) {
                data.put("encPaymentInstrument", request.getEncPaymentInstrument());
            }
            // Presence is judged by toString(), but the JSON text is what gets sent.
            if (request.getCardInfo() != null && !TextUtils.isEmpty(request.getCardInfo().toString())) {
                data.put("cardInfo", request.getCardInfo().toJSONObject().toString());
            }
            if (!TextUtils.isEmpty(request.getHuaweirsaIndex())) {
                data.put("huaweirsaIndex", request.getHuaweirsaIndex());
            }
            if (!TextUtils.isEmpty(request.getAesKey())) {
                data.put("aesKey", request.getAesKey());
            }
            if (!TextUtils.isEmpty(request.getTerminal())) {
                data.put("terminal", request.getTerminal());
            }
            if (!TextUtils.isEmpty(request.getRomVersion())) {
                data.put("romVersion", request.getRomVersion());
            }
            if (!TextUtils.isEmpty(request.getClientVersion())) {
                data.put("clientVersion", request.getClientVersion());
            }
            // Only when a pass code is present is it sent, as a nested object of type "PASSCODE"
            // with its value and conversation ID.
            if (!TextUtils.isEmpty(request.getNhppPassCode())) {
                JSONObject passCodeObj = new JSONObject();
                passCodeObj.put("type", "PASSCODE");
                passCodeObj.put("value", request.getNhppPassCode());
                passCodeObj.put("passCodeConversationID", request.getPassCodeConversationID());
                data.put("passCode", passCodeObj);
            }
            dataStr = data;
        } catch (JSONException e) {
            LogC.e(LOG_TAG, getProcessPrefix() + " createDataStr, params invalid.", false);
        }
        return dataStr;
    }

    public VISAEnrollCardResponse readSuccessResponse(int resultCode, String resultDesc, JSONObject dataJson) {
        VISAEnrollCardResponse response = new VISAEnrollCardResponse();
        response.returnCode = resultCode;
        // Code 0 means success and the body is parsed; resultDesc is stored only for non-zero
        // codes.
        if (resultCode == 0) {
            try {
                response.setvPanEnrollmentID(JSONHelper.getStringValue(dataJson, "vPanEnrollmentID"));
                response.setPaymentInstrument(PaymentInstrument.buildFromJson(JSONHelper.getStringValue(dataJson, "paymentIns")));
                response.setVisaCardMetaData(VISACardMetaData.buildFromJson(JSONHelper.getStringValue(dataJson, "cardMetaData")));
                // aidInfo is read twice, once parsed into VISAAIDInfo objects and once kept as its
                // raw string.
                response.setVisaaidInfoList(VISAAIDInfo.buildFromJson(JSONHelper.getStringValue(dataJson, "aidInfo")));
                response.setAidList(JSONHelper.getStringValue(dataJson, "aidInfo"));
            } catch (JSONException e) {
                LogC.e(LOG_TAG, getProcessPrefix() + " readSuccessResponse, JSONException.", true);
                // A parse failure turns the success into code -99; setters that ran before the
                // exception keep their values.
                response.returnCode = -99;
            }
        } else {
            response.setErrorInfo(ErrorInfoUtil.buildVisaErrorInfo(this.mContext, dataJson, "visa.enroll.pan", response.returnCode));
            response.setResultDesc(resultDesc);
        }
        return response;
    }

    /**
     * The logTag argument is ignored; LOG_TAG is always passed up.
     */
    public void setProcessPrefix(String processPrefix, String logTag) {
        super.setProcessPrefix(processPrefix, LOG_TAG);
    }
}
