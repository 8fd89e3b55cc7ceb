/*
 * Sends the agreement version query over HTTP and turns the reply into an
 * AgreementVersionResponse. The class overrides HttpConnTask hooks: prepareRequestStr turns the
 * request into the body, and readSuccessResponse parses a reply through parseResponse.
 * readErrorResponse builds a response that carries only a code, and onReportEvent formats
 * reporting data. Both read paths also report the outcome through BaseHianalyticsUtil.
 */
package com.huawei.wallet.agreement;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * get AgreementVersion query task
 */
public class AgreementVersionQueryTask
    extends HttpConnTask<AgreementVersionResponse, AgreementVersionRequest> {
    public static final String TAG = "AgreementVersionQueryTask";

    /**
     * Appended to the base URL by AgreementUtils, and used as the default command in
     * onReportEvent.
     */
    public static final String VERSION_PATH = "/user/getVersion";

    public AgreementVersionQueryTask(Context context, String serverUrl) {
        super(context, serverUrl);
    }

    @Override
    public String prepareRequestStr(AgreementVersionRequest request) {
        // A null or invalid request gives null, while a valid request whose JSON could not be
        // built gives an empty string. Once isParamsValid passes, buildRequestJson returns null
        // only after a JSONException.
        if (request == null || !request.isParamsValid()) {
            LogC.error(TAG, " prepareRequestStr, params invalid.", false);
            return null;
        }
        JSONObject jsonDataStr = request.buildRequestJson();

        if (jsonDataStr == null) {
            return "";
        }

        return jsonDataStr.toString();
    }

    @Override
    public AgreementVersionResponse readErrorResponse(int errorCode) {
        // The passed code is stored as errorCode, so AgreementUtils treats the result as a failure
        // unless the code is 0. The logged and reported value is the inherited returnCode, which
        // this method leaves unchanged.
        AgreementVersionResponse response = new AgreementVersionResponse();
        response.setErrorCode(errorCode);
        LogC.info(TAG, "readErrorResponse returnCode = " + response.returnCode, false);
        BaseHianalyticsUtil.reportRequestResponse(TAG +
                " readErrorResponse, commander= /user/getVersion"
                + ",AgreementVersion, returnCode = " + response.returnCode);
        return response;
    }

    @Override
    public AgreementVersionResponse readSuccessResponse(String result) {
        LogC.info(TAG, "readSuccessResponse Success", false);

        // Parse errors do not escape: they set returnCode to -99, and the partly filled response
        // is still reported and returned.
        AgreementVersionResponse response = new AgreementVersionResponse();
        parseResponse(response, result);
        BaseHianalyticsUtil.reportRequestResponse(TAG +
                " readSuccessResponse, commander= /user/getVersion"
                + ",AgreementVersion, returnCode = " + response.returnCode);
        return response;
    }

    @Override
    public void onReportEvent(String result, String returnCode, String command, String actionType,
            String transID, String oldTransID) {
        // Falls back to the version path when no command is given. The report text comes out like
        // "commander:/user/getVersion; srcTranID:T1;  ; result:R; returnCode:C; ", with the old
        // transaction id added after " exception:".
        String commandStr = "/user/getVersion";
        if (!TextUtils.isEmpty(command)) {
            commandStr = command;
        }
        String sb = "commander" + ":" + commandStr + ";"
            + " srcTranID" + ":" + transID + ";"
            + "  " + ";"
            + " result" + ":" + result + ";"
            + " returnCode" + ":" + returnCode + ";"
            + " ";
        LogC.debug(TAG, getSubProcessPrefix() + "HttpConnTask onReportEvent, action:" + actionType
            + ", Report data: " + sb, false);
        BaseHianalyticsUtil.reportEventDesc(actionType,  sb + " exception:" + oldTransID);
    }

    public final void parseResponse(AgreementVersionResponse response, String result) {
        try {
            JSONObject json = new JSONObject(result);
            response.setErrorCode(JSONHelper.getIntValue(json, "errorCode"));
            response.setErrorMessage(JSONHelper.getStringValue(json, "errorMessage"));

            // The versionInfo field is read as a string and parsed again as a JSON array; a
            // missing or empty field leaves the version list empty.
            String versionInfo = JSONHelper.getStringValue(json, "versionInfo");
            LogC.info(TAG, " resolveResponse, getErrorCode:" + response.getErrorCode()
                + " getReturnCode:" + response.getReturnCode(), false);

            if (!TextUtils.isEmpty(versionInfo)) {
                JSONArray versionInfoArray = new JSONArray(versionInfo);
                if (versionInfoArray.length() <= 0) {
                    LogC.info(TAG, " versionInfo is null", true);
                } else {
                    for (int i = 0; i < versionInfoArray.length(); i++) {
                        // Each element is cast to JSONObject, and its numeric fields go through
                        // JSONHelper. The country is set only when non-empty, so an entry without
                        // one keeps VersionInfo's default country.
                        JSONObject versionInfoObject = (JSONObject) versionInfoArray.get(i);
                        VersionInfo versionInfoInner = new VersionInfo();

                        versionInfoInner.setAgrType(JSONHelper.getIntValue(versionInfoObject, "agrType"));
                        String country = JSONHelper.getStringValue(versionInfoObject, "country");
                        if (!StringUtil.isEmpty(country, false)) {
                            versionInfoInner.setCountry(country);
                        }
                        versionInfoInner.setBranchId(JSONHelper.getIntValue(versionInfoObject, "branchId"));
                        versionInfoInner.setLatestVersion(JSONHelper.getLongValue(versionInfoObject, "latestVersion"));
                        versionInfoInner.setNewestVersion(JSONHelper.getLongValue(versionInfoObject, "newestVersion"));
                        versionInfoInner
                            .setMatchedVersion(JSONHelper.getLongValue(versionInfoObject, "matchedVersion"));
                        response.addVersionInfo(versionInfoInner);
                    }
                }

            }

        } catch (NumberFormatException e) {
            LogC.errorWithCode(TAG, ", NumberFormatException : ", null, 907118102,
                LogErrorConstant.buildErrorParams(TAG, "NumberFormatException"), false, true);
            // Entries parsed before the failure stay in the list. The failure is marked only in
            // returnCode as -99, while errorCode keeps any value already read.
            response.returnCode = -99;
        } catch (JSONException e) {
            LogC.errorWithCode(TAG, ", JSONException : ", null, 907118110,
                LogErrorConstant.buildErrorParams(TAG, "JSONException"), false, true);
            response.returnCode = -99;
        }
    }

    public void setForceCheckAgreement(boolean isForce) {
        // Writes the inherited isForceCheckAgreement field; AgreementUtils sets it to false before
        // calling processTask.
        isForceCheckAgreement = isForce;
    }
}
