/*
 * Sends the "app.cardRoll" request and maps the reply into an ApplyBankCardResponse. The request
 * carries ciphered card data, device and account details, risk information and phone numbers.
 * prepareRequestStr validates the request, builds a command header and lets createDataStr assemble
 * the body, with toRiskInfoJson enriching the risk section. It then passes the body to JSONHelper
 * with the merchant ID and RSA key index. For return code 0, readSuccessResponse fills card
 * metadata, flags, combination info and award details, and stores the returned SE ID through
 * UPSeIdManager. Other codes and raw error bodies become ErrorInfo.
 */
package com.huawei.wallet.nonpay.task.callback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;
import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.CardMetadata;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.nfc.carrera.server.card.model.VirtualCardMetadata;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.common.model.BankCardRiskInfo;
import com.huawei.wallet.bankcard.upseid.UPSeIdManager;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nonpay.request.NonPayCardRollRequest;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NonPayCardRollTask extends HttpConnTask<ApplyBankCardResponse, NonPayCardRollRequest> {
    public static final String TAG = "NonPayCardRollTask";

    public NonPayCardRollTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null when the header or ciphered card info is missing, or when any put fails.
     * Several keys differ from their getters: the roll ID goes under jwtToken, the roll reference
     * ID under appPackageName, the request token under agreeFlag and the roll mode under
     * encryptType.
     */
    public final JSONObject createDataStr(JSONObject headerStr, NonPayCardRollRequest requestParam) {
        if (headerStr == null || requestParam.getCipheredCardInfo() == null) {
            return null;
        }
        LogC.debugWithFlag(TAG, getSubProcessPrefix() + "createDataStr headerStr : " + headerStr.toString(), true);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("header", headerStr);
            jsonObj.put("deviceId", requestParam.getDeviceId());
            // Only for device type "VUDID" is the device ID sent a second time as
            // originalDeviceId.
            if (TextUtils.equals(requestParam.getDeviceType(), "VUDID")) {
                jsonObj.put("originalDeviceId", requestParam.getDeviceId());
            }
            jsonObj.put("deviceType", requestParam.getDeviceType());
            jsonObj.put("huaweirsaIndex", requestParam.getHuaweiRsaIndex());
            jsonObj.put("aesKey", requestParam.getAesKey());
            // The ciphered card info was checked for null on entry, so its JSON form can be taken
            // here.
            jsonObj.put("cipheredData", requestParam.getCipheredCardInfo().toJSONObject());
            jsonObj.put("accountInfo", requestParam.getAccountInfo());
            jsonObj.put("tncStatus", requestParam.getTncStatus());
            // A JSONException from toRiskInfoJson is caught below and discards the whole body.
            jsonObj.put("riskInfo", toRiskInfoJson(requestParam.getRiskInfo()));
            jsonObj.put("terminal", requestParam.getTerminal());
            jsonObj.put("romVersion", requestParam.getRomVersion());
            jsonObj.put("issuerid", requestParam.getIssuerId());
            jsonObj.put("jwtToken", requestParam.getRollId());
            jsonObj.put("productid", requestParam.getProductId());
            jsonObj.put("cardCategory", requestParam.getCardCategory());
            jsonObj.put("phoneNo", requestParam.getPhoneNo());
            jsonObj.put("appPackageName", requestParam.getRollRefId());
            jsonObj.put("agreeFlag", requestParam.getRequestToken());
            // A missing root info is sent as an empty string rather than omitted or sent as an
            // object.
            jsonObj.put("rootInfo", requestParam.getRootInfo() != null ? requestParam.getRootInfo().toJson() : "");
            jsonObj.put("queryCombination", requestParam.isQueryCombination());
            jsonObj.put("caller", requestParam.getCaller());
            jsonObj.put("enhanceAvail", requestParam.getEnhanceAvail());
            // The simPhoneNo key is left out entirely when the list is empty, instead of being
            // sent as an empty array.
            if (!Util.isListEmpty(requestParam.getSimPhoneNo())) {
                JSONArray simPhoneArray = new JSONArray();
                for (String phoneNo : requestParam.getSimPhoneNo()) {
                    simPhoneArray.put(phoneNo);
                }
                jsonObj.put("simPhoneNo", simPhoneArray);
            }
            jsonObj.put("securePhoneNo", requestParam.getSecurePhoneNo());
            jsonObj.put("sessionId", requestParam.getSessionId());
            jsonObj.put("encryptType", requestParam.getRollMode());
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "createDataStr, params invalid.", false);
            // No partial body is returned; any failed put yields null.
            jsonObj = null;
        }
        return jsonObj;
    }

    /**
     * Starts from the risk info's own JSON. Only for a BankCardRiskInfo does it add deviceName and
     * fullDeviceNumber, each when non-empty. It always adds deviceSIMNumber as a count rather than
     * the numbers themselves, so two SIM numbers give 2.
     */
    public final JSONObject toRiskInfoJson(RiskInfo riskInfo) throws JSONException {
        JSONObject object = riskInfo.toJasonString();
        BankCardRiskInfo tmp;
        if (riskInfo instanceof BankCardRiskInfo) {
            tmp = (BankCardRiskInfo) riskInfo;
            if (!TextUtils.isEmpty(tmp.getDeviceName())) {
                object.put("deviceName", tmp.getDeviceName());
            }
            if (!TextUtils.isEmpty(tmp.getFullDeviceNumber())) {
                object.put("fullDeviceNumber", tmp.getFullDeviceNumber());
            }
            object.put("deviceSIMNumber", tmp.getFullSimNumber().size());
        }
        return object;
    }

    @Override
    public String prepareRequestStr(NonPayCardRollRequest requestParam) {
        // Null is returned before any header is built; createDataStr repeats the card info check
        // because it is public and can be called directly.
        if (requestParam == null || requestParam.getCipheredCardInfo() == null) {
            LogC.debugWithFlag(TAG, getSubProcessPrefix() + "prepareRequestStr, params invalid.", false);
            return null;
        }
        return JSONHelper.prepareRequestStr(requestParam.getMerchantID(), requestParam.getRsaKeyIndex(), createDataStr(JSONHelper.createHeaderObject(requestParam.getSrcTransactionID(), "app.cardRoll", requestParam.getIsNeedServiceTokenAuth()), requestParam), this.mContext);
    }

    @Override
    public ApplyBankCardResponse readErrorResponse(int returnCode, String jsonResultStr) {
        ApplyBankCardResponse response = new ApplyBankCardResponse();
        response.returnCode = returnCode;
        response.setResultDesc(jsonResultStr);
        response.setStandardCode(getStandardCode());
        // Unlike the success path, error info here is parsed from the raw error string together
        // with the return code and command name.
        response.setErrorInfo(ErrorInfoUtil.parseErrorInfo(this.mContext, returnCode, jsonResultStr, "app.cardRoll"));
        return response;
    }

    /**
     * Copies award fields only for keys that are present. A JSONException stops at the failing key
     * and keeps the fields read before it. The exception is only logged, so the roll result itself
     * is not marked as failed.
     */
    private void parseAwardsInfo(CardServerBaseResponse response, JSONObject jsonObj) {
        LogC.infoWithFlag(TAG, "parseAwardsInfo", false);
        try {
            if (jsonObj.has("openCardLotteryResult")) {
                response.openCardLotteryResult = jsonObj.getString("openCardLotteryResult");
            }
            if (jsonObj.has("triggerOpencardID")) {
                response.triggerOpencardID = jsonObj.getString("triggerOpencardID");
            }
            if (jsonObj.has("promotionId")) {
                response.promotionId = jsonObj.getString("promotionId");
            }
            if (jsonObj.has("uploadObsPath")) {
                response.uploadObsPath = jsonObj.getString("uploadObsPath");
            }
            if (jsonObj.has("uploadConfigPath")) {
                response.uploadConfigPath = jsonObj.getString("uploadConfigPath");
            }
            if (jsonObj.has("materialName")) {
                response.materialName = jsonObj.getString("materialName");
            }
            if (jsonObj.has("responseType")) {
                response.responseType = jsonObj.getString("responseType");
            } else {
                LogC.debugWithFlag(TAG, "parseAwardsInfo, no responseType, set to 1_lottery", false);
                // Without responseType the response is treated as a "1_lottery" award.
                response.responseType = "1_lottery";
            }
            if (jsonObj.has("huaweiCoinInfo")) {
                HuaweiCoinInfo coinInfo = new HuaweiCoinInfo();
                // The coin info is attached to the response before it is filled.
                response.hwCoinInfo = coinInfo;
                coinInfo.parseHuaweiCoinInfo(jsonObj.getString("huaweiCoinInfo"));
            }
        } catch (JSONException je) {
            LogC.infoWithFlag(TAG, "parseAwardsInfo,  Exception occured.", false);
        }
    }

    @Override
    public ApplyBankCardResponse readSuccessResponse(int returnCode, String resultCode, JSONObject jsonResultObj) {
        ApplyBankCardResponse response = new ApplyBankCardResponse();
        response.returnCode = returnCode;
        // On this path the result code string becomes the description, whereas the error path
        // stores the raw body.
        response.setResultDesc(resultCode);
        response.setStandardCode(getStandardCode());
        if (returnCode == 0) {
            try {
                // isNull is true both for a missing key and for a JSON null, so metadata objects
                // are built only when a value is present.
                if (!jsonResultObj.isNull("cardMetadata")) {
                    response.setCardMetadata(new CardMetadata((JSONObject) jsonResultObj.get("cardMetadata")));
                }
                if (!jsonResultObj.isNull("virtualCardMetadata")) {
                    response.setVirtualCardMetadata(new VirtualCardMetadata((JSONObject) jsonResultObj.get("virtualCardMetadata")));
                }
                response.setOpenFlag(JSONHelper.optString(jsonResultObj, "openFlag"));
                response.setPhoneNo(JSONHelper.optString(jsonResultObj, "phoneNo"));
                response.setUsrFlag(JSONHelper.optString(jsonResultObj, "usrFlag"));
                response.setPromptMsg(JSONHelper.optString(jsonResultObj, "promptMsg"));
                response.setCoopInsUid(JSONHelper.optString(jsonResultObj, "coopInsUid"));
                response.setAuthReturnCode(JSONHelper.optString(jsonResultObj, "authReturnCode"));
                response.setAuthReturnDesc(JSONHelper.optString(jsonResultObj, "authReturnDesc"));
                response.setSeid(JSONHelper.optString(jsonResultObj, "seid"));
                // Gson parses the combination info string. A JsonSyntaxException is caught below
                // like a JSONException.
                response.setCombinationInfo(new Gson().fromJson(JSONHelper.optString(jsonResultObj, "combinationInfo"), CombinationInfo.class));
                // The SE ID is saved as a side effect before the award and remaining fields are
                // read, so it stays saved even if a later field fails and the code becomes -99.
                UPSeIdManager.getInstance(BaseCommonContext.getContext()).saveSeId(response.getSeid());
                parseAwardsInfo(response, jsonResultObj);
                response.setNeedEnhance(JSONHelper.optString(jsonResultObj, "needEnhance"));
                response.setSessionId(JSONHelper.optString(jsonResultObj, "sessionId"));
                response.setControlFlag(JSONHelper.optBoolean(jsonResultObj, "controlFlag"));
                response.setBlockListSource(JSONHelper.optInt(jsonResultObj, "blockListSource"));
                response.setBlockCode(JSONHelper.optString(jsonResultObj, "blockCode"));
            } catch (JSONException | JsonSyntaxException e) {
                LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "readSuccessResponse, JSONException : ", true);
                // Fields set before the failure remain on the response alongside the -99 code.
                response.returnCode = -99;
            }
        } else {
            // Same fallback as the user info task: body error info first, otherwise error info
            // built from the command name and code.
            ErrorInfo errorInfo = ErrorInfoUtil.parseErrorInfoFromObject(jsonResultObj);
            if (errorInfo != null) {
                response.setErrorInfo(errorInfo);
            } else {
                response.setErrorInfo(ErrorInfoUtil.buildErrorInfo(this.mContext, "app.cardRoll", response.returnCode));
            }
        }
        return response;
    }

    @Override
    public void setProcessPrefix(String processId, String functionName) {
        // The passed function name is ignored in favour of this class's fixed label.
        super.setProcessPrefix(processId, "NonPayCardRollTask|");
    }
}
