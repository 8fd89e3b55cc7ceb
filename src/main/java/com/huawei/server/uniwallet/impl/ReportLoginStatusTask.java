/*
 * Sends the client's login status to the reportLoginStatus endpoint and turns the server's reply
 * into a CardServerBaseResponse. prepareRequestStr builds the header with JSONHelper, then
 * createQueryRequestData adds device identifiers and the request's status. readSuccessResponse
 * runs resolveResponse, which sets returnCode and lets makeResponseData copy returnDesc only when
 * the code is 0. An empty, unreadable or code-less reply ends with returnCode -99.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.request.ReportLoginStatusRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportLoginStatusTask extends BaseWalletTask<CardServerBaseResponse, ReportLoginStatusRequest> {
    public static final String TAG = "ReportLoginStatusTask";

    public static final String REPORT_LOGIN_STATUS_PATH = "/api/v1/client/reportLoginStatus";

    public ReportLoginStatusTask(Context context, String domain) {
        super(context, domain);
    }

    /**
     * Picks device identifiers in priority order: the default UDID if present, else the account
     * device id, else an IMEI or VUDID. For example, with both a default UDID and a device
     * identifier, newUdid holds the UDID and udid holds the identifier; without the identifier,
     * udid holds the UDID. A null header yields an empty object rather than null, so
     * prepareRequestStr sends "{}". request must be non-null, which prepareRequestStr checks.
     */
    public JSONObject createQueryRequestData(JSONObject headerObject, ReportLoginStatusRequest request) {
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, "createQueryRequestData headerObject is null", false);
            return new JSONObject();
        }

        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            if (!StringUtil.isEmpty(PhoneDeviceUtil.getUdidDefault(mContext), true)) {
                if (!StringUtil.isEmpty(PhoneDeviceUtil.getDeviceIdentifier(), true)) {
                    dataObject.put("newUdid", PhoneDeviceUtil.getUdidDefault(mContext));
                    dataObject.put("udid", PhoneDeviceUtil.getDeviceIdentifier());
                } else {
                    dataObject.put("udid", PhoneDeviceUtil.getUdidDefault(mContext));
                }
            } else if (!StringUtil.isEmpty(getAccountDeviceId(), true)) {
                LogC.info(TAG, "report deviceId is udid from account");
                dataObject.put("newUdid", getAccountDeviceId());
                if (!StringUtil.isEmpty(PhoneDeviceUtil.getDeviceIdentifier(), true)) {
                    dataObject.put("udid", PhoneDeviceUtil.getDeviceIdentifier());
                }
            } else {
                LogC.info(TAG, "report deviceId is imei");
                // On VUDID devices imei is sent as an empty string next to vudid; otherwise imei
                // comes from getUdidValue.
                if (TextUtils.equals("VUDID", PhoneDeviceUtil.getDeviceTypeName(BaseCommonContext.getContext()))) {
                    String vudid = PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getContext());
                    dataObject.put("imei", "");
                    dataObject.put("vudid", vudid);
                } else {
                    dataObject.put("imei", PhoneDeviceUtil.getUdidValue(mContext));
                }
            }

            dataObject.put("status", request.getStatus());

        } catch (JSONException e) {
            // Null signals a build failure to prepareRequestStr, which then returns an empty
            // string.
            dataObject = null;
            LogC.errorWithFlagRaw(TAG, "createQueryRequestData JSONException.", false);
        }
        return dataObject;
    }

    /**
     * Returns the account's device id only when account info exists, has a non-empty user id and
     * has device type "9". Otherwise it returns an empty string, which createQueryRequestData
     * treats as absent.
     */
    public final String getAccountDeviceId() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        String udid = "";
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId())
                && "9".equals(accountInfo.getDeviceType())) {
            udid = accountInfo.getDeviceId();
        }
        return udid;
    }

    @Override
    public String prepareRequestStr(ReportLoginStatusRequest reportLoginStatusRequest) {
        if (reportLoginStatusRequest == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr, invalid param", false);
            return "";
        }

        // The header receives the request path together with the request's transaction id and
        // token-auth flag.
        JSONObject headerObject = JSONHelper.createHeaderObject(reportLoginStatusRequest.getSrcTransactionID(),
                REPORT_LOGIN_STATUS_PATH, reportLoginStatusRequest.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createQueryRequestData(headerObject, reportLoginStatusRequest);
        if (dataObject == null) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr dataObject is null", false);
            return "";
        }

        return dataObject.toString();
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int errorCode) {
        LogC.errorWithFlagRaw(TAG, "readErrorResponse errorCode is " + errorCode, false);
        CardServerBaseResponse response = new CardServerBaseResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(String httpResult) {
        CardServerBaseResponse response = new CardServerBaseResponse();
        resolveResponse(response, httpResult);

        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject jsonObject) throws JSONException {
        CardServerBaseResponse currentResponse = new CardServerBaseResponse();
        if (response == null) {
            LogC.errorWithFlagRaw(TAG, "makeResponseData response is null", false);
            return;
        }

        currentResponse.setReturnCode(response.returnCode);
        if (jsonObject == null) {
            LogC.errorWithFlagRaw(TAG, "makeResponseData jsonObject is null", false);
            return;
        }

        if (jsonObject.has("returnDesc")) {
            response.setReturnDesc(jsonObject.getString("returnDesc"));
        } else {
            LogC.infoWithFlag(TAG, "makeResponseData without returnDesc", false);
        }

    }

    @Override
    public void resolveResponse(CardServerBaseResponse response, String responseStr) {
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.errorWithFlagRaw(TAG, "resolveResponse responseStr is empty", false);
            response.returnCode = -99;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            String returnCodeStr = JSONHelper.optString(jsonObject, "returnCode");
            String message = JSONHelper.optString(jsonObject, "returnDesc");
            // A null returnCode string is treated like an unreadable reply and gets -99.
            if (returnCodeStr == null) {
                LogC.errorWithFlagRaw(TAG, "resolveResponse returnCodeStr is invalid.", false);
                response.returnCode = -99;
                return;
            }

            response.returnCode = Integer.parseInt(returnCodeStr);
            LogC.infoWithFlag(TAG, "resolveResponse returnCode : " + response.returnCode, false);
            if (response.returnCode != 0) {
                String error = " code:" + response.returnCode + " desc:" + message;
                LogC.errorWithFlagRaw(TAG, "resolveResponse err : " + error, false);
            } else {
                makeResponseData(response, jsonObject);
            }
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "resolveResponse NumberFormatException", false);
            response.returnCode = -99;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "resolveResponse JSONException", false);
            response.returnCode = -99;
        } catch (NoSuchMethodError e) {
            LogC.errorWithFlagRaw(TAG, "resolveResponse NoSuchMethodError", false);
            response.returnCode = -99;
        }
    }
}
