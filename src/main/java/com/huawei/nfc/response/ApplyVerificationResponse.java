/*
 * Reads the expiry and currTime strings from a CUP verification response and stores them as they
 * come. A JSONException during parsing sets returnCode to -99. The int constants are only declared
 * here; several share a name and differ only by a numeric suffix.
 */
package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: CUP鉴权申请响应
 */
@KeepNotProguard
public class ApplyVerificationResponse extends CardServerBaseResponse
{
    /**
     * ALLREAD_VERIFYIED and ALLREAD_VERIFYIED2 are two distinct codes under one name, as are the
     * five CARD_ALLREAD_DELETED values and the two REACH_LIMIT values, so matching a name family
     * means testing each of its values.
     */
    public static final int RESULT_CODE_ALLREAD_VERIFYIED = 1613;
    public static final int RESULT_CODE_ALLREAD_VERIFYIED2 = 3613;
    public static final int RESULT_CODE_BANK_SERVICE_UNREACHABLE = 3105;
    public static final int RESULT_CODE_BANK_SYSTEM_ERR = 3102;
    public static final int RESULT_CODE_CARD_ALLREAD_DELETED = 3343;
    public static final int RESULT_CODE_CARD_ALLREAD_DELETED2 = 1342;
    public static final int RESULT_CODE_CARD_ALLREAD_DELETED3 = 1343;
    public static final int RESULT_CODE_CARD_ALLREAD_DELETED4 = 3609;
    public static final int RESULT_CODE_CARD_ALLREAD_DELETED5 = 3616;
    public static final int RESULT_CODE_REACH_LIMIT = 3603;
    public static final int RESULT_CODE_REACH_LIMIT2 = 3605;

    private String expiry;

    private String currTime;

    public String getCurrTime()
    {
        return currTime;
    }

    public String getExpiry()
    {
        return expiry;
    }

    /**
     * version is ignored, so the same two keys are read for every protocol version. expiry is set
     * before currTime, so a failure on currTime leaves expiry filled.
     */
    @Override
    public void parseAndFillData(JSONObject responseBody, int version)
    {
        try
        {
            setExpiry(JSONHelper.optString(responseBody, "expiry"));
            setCurrTime(JSONHelper.optString(responseBody, "currTime"));
        } catch (JSONException e)
        {
            LogC.error("ApplyVerificationResponse",
                    "ApplyCUPVerificationTask:readSuccessResponse, JSONException : ",
                    true);
            this.returnCode = -99;
        }
    }

    public void setCurrTime(String currTime)
    {
        this.currTime = currTime;
    }

    public void setExpiry(String expiry)
    {
        this.expiry = expiry;
    }
}
