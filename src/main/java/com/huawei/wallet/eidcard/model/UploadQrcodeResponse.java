/*
 * Parses the JSON reply to a QR-code upload into a result code, a description, next-step guidance
 * and an upload result, and returns null when the text is null or is not valid JSON.
 */
package com.huawei.wallet.eidcard.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadQrcodeResponse {
    public static final String TAG = "IDCard:UploadQrcodeResponse";

    public int returnCode;// 结果码

    public String returnDesc;// 结果描述

    public String nextStepInfo;// 下一步操作指引

    public String uploadResult;


    public static UploadQrcodeResponse fromJson(String responseStr) {

        // Null input returns null without logging, the same result as unparsable input, so callers
        // cannot tell the two apart by the return value.
        if (responseStr == null) {

            return null;

        }

        try {

            // A malformed string throws here before any response object is created, so the caller
            // never gets a partly filled response.
            JSONObject returnObj = new JSONObject(responseStr);

            int returnCode = JSONHelper.optInt(returnObj, "returnCode");

            String returnDesc = JSONHelper.optString(returnObj, "returnDesc");

            String nextStepInfo = JSONHelper.optString(returnObj, "nextStepInfo");

            String uploadResult = JSONHelper.optString(returnObj, "uploadResult");

            UploadQrcodeResponse response = new UploadQrcodeResponse();

            response.setReturnCode(returnCode);

            response.setReturnDesc(returnDesc);

            response.setNextStepInfo(nextStepInfo);

            response.setUploadResult(uploadResult);

            return response;

        } catch (JSONException e) {

            // Only the exception type is logged, not the response text, and the method falls
            // through to return null.
            LogC.error(TAG, "genResponseFromJson, JSONException");

        }

        return null;

    }



    public String getNextStepInfo() {
        return nextStepInfo;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public String getUploadResult() {
        return uploadResult;
    }

    public void setNextStepInfo(String nextStepInfo) {
        this.nextStepInfo = nextStepInfo;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setUploadResult(String uploadResult) {
        this.uploadResult = uploadResult;
    }
}
