/*
 * Parses the answer to a password or quiz verification into a VerifyPwdOrQuizResponse and merges
 * it with values from the request params given to the constructor. parseWalletResponse lets
 * through success and the two lock-related codes. parseIapResponse calls parseResult, which reads
 * the return fields, the service and merchant ids and the raw JSON, and uses parsePayInfo to build
 * a PayPassObj with retry counters, lock timing and per-quiz state. parseIapResponse then makes
 * sure a pass object is present and copies the quiz answer, extra info and primary param from the
 * params onto it and the response.
 */
package com.huawei.pay.server.payapi.wallet.verifypwdorquiz;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizParams;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.model.PayPassObj;
import com.huawei.pay.server.payapi.model.QuizObj;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class VerifyWalletPwdOrQuizResponse extends BaseWalletPayResponse<VerifyPwdOrQuizResponse> {
    private static final String TAG = "VerifyWalletPwdOrQuizResponse";

    /**
     * Set once in the constructor and read on every parseIapResponse call; a null value would
     * throw there.
     */
    private VerifyPwdOrQuizParams verifyPwdOrQuizParams;


    @Override
    public VerifyPwdOrQuizResponse parseIapResponse(String responseJson) {
        // Whenever parseResult returns normally it returns a response, coded "-1" on bad JSON, so
        // the calls below always have an object to work on.
        VerifyPwdOrQuizResponse verifyPwdOrQuizResponse = parseResult(responseJson);
        // The next line dereferences getPayPassObj, so when the body had no payPass object or
        // could not be parsed, an empty PayPassObj is first put in through updateRetryState.
        if (verifyPwdOrQuizResponse.getPayPassObj() == null) {
            verifyPwdOrQuizResponse.updateRetryState(new PayPassObj());
        }
        // passId is taken from the request's quiz answer, not from the server body.
        verifyPwdOrQuizResponse.getPayPassObj().setPassId(verifyPwdOrQuizParams.getQuizAnswer());
        verifyPwdOrQuizResponse.setExtraInfo(verifyPwdOrQuizParams.getExtraInfo());
        verifyPwdOrQuizResponse.setPrimaryParam(verifyPwdOrQuizParams.getPrimaryParam());
        return verifyPwdOrQuizResponse;
    }

    @Override
    public VerifyPwdOrQuizResponse parseWalletResponse(BaseWalletPayResponse walletPayResponse) {
        if (walletPayResponse == null || walletPayResponse.getResponseJson() == null) {
            return new VerifyPwdOrQuizResponse("-1");
        }
        // Return codes other than 0, 900230 and 900231 give a response carrying only that code,
        // for example 900232 becomes "900232", without the body being read.
        int returnCode = walletPayResponse.getReturnCode();
        // A wrong or locked password's answer (900230, 900231) carries the tries and the lock that parseResult reads.
        if (returnCode != 0 && returnCode != 900230 && returnCode != 900231) {
            return new VerifyPwdOrQuizResponse(returnCode + "");
        }
        return parseIapResponse(walletPayResponse.getResponseJson());
    }

    public VerifyWalletPwdOrQuizResponse(VerifyPwdOrQuizParams verifyPwdOrQuizParams) {
        this.verifyPwdOrQuizParams = verifyPwdOrQuizParams;
    }

    /**
     * Returns null when the body has no payPass object; missing numeric fields become 0 and
     * missing text fields become "".
     */
    private PayPassObj parsePayInfo(JSONObject payPassJson) {
        PayPassObj payPass = null;
        if (payPassJson != null) {
            payPass = new PayPassObj();
            payPass.setWrongTimes(payPassJson.optInt("wrongTimes"));
            payPass.setMaxTimes(payPassJson.optInt("maxTimes"));
            payPass.setLockDuration(payPassJson.optInt("lockDuration"));
            payPass.setLockTime(payPassJson.optString("lockTime"));

            // currTime is read once and also copied into each QuizObj, so every quiz carries the
            // same server time as the pass object.
            String currTime = payPassJson.optString("currTime");
            payPass.setCurrTime(currTime);
            JSONArray quizsArray = payPassJson.optJSONArray("quizs");
            if (quizsArray != null) {
                ArrayList<QuizObj> quiz = new ArrayList<QuizObj>();
                // Array entries that are not JSON objects are skipped, so the quiz list can be
                // shorter than the array; an empty array still sets an empty list.
                for (int i = 0; i < quizsArray.length(); i++) {
                    JSONObject quizJson = quizsArray.optJSONObject(i);
                    if (quizJson != null) {
                        QuizObj quizObj = new QuizObj();
                        quizObj.setNo(quizJson.optInt("no"));
                        quizObj.setQuiz(quizJson.optString("quiz"));
                        quizObj.setWrongTimes(quizJson.optInt("wrongTimes"));
                        quizObj.setMaxTimes(quizJson.optInt("maxTimes"));
                        quizObj.setLockTime(quizJson.optString("lockTime"));
                        quizObj.setCurrTime(currTime);
                        quiz.add(quizObj);
                    }
                }
                // setQuizs2 is called only when a quizs array exists; without one the pass object
                // gets no quiz list from this method.
                payPass.setQuizs2(quiz);
            }

        }
        return payPass;
    }

    private VerifyPwdOrQuizResponse parseResult(String resString) {
        VerifyPwdOrQuizResponse pwdOrQuizRet;

        try {
            // A missing returnCode or returnDesc, or text that is not JSON, leads to the catch and
            // a response coded "-1".
            JSONObject srt = new JSONObject(resString);
            String returnCode = srt.getString("returnCode");
            String returnDesc = srt.getString("returnDesc");
            String returnDescEn = srt.optString("enReturnDesc");
            LogC.infoWithFlag(TAG, "verifyPasswdOrQuiz parseResult returnCode = "
                    + returnCode + " returnDesc=" + returnDesc + " returnDescEn" + returnDescEn, false);
            pwdOrQuizRet = new VerifyPwdOrQuizResponse(returnCode, returnDesc, returnDescEn);

            // serviceCode and merchantId are set only when their keys hold non-empty text, so
            // absent keys leave those response values unset by this method.
            String serviceCode = srt.optString("unionPaySign");
            if ( !TextUtils.isEmpty(serviceCode)) {
                pwdOrQuizRet.setServiceCode(serviceCode);
            }

            String merchantId = srt.optString("unionPayIndex");
            if ( !TextUtils.isEmpty(merchantId)) {
                pwdOrQuizRet.setMerchantId(merchantId);
            }
            // The whole parsed object is stored on the response alongside the mapped fields,
            // including keys this method does not read.
            pwdOrQuizRet.setResultJson(srt);
            JSONObject payPassJson = srt.optJSONObject("payPass");
            PayPassObj payPass = parsePayInfo(payPassJson);
            if (payPass != null) {
                pwdOrQuizRet.updateRetryState(payPass);
                LogC.infoWithFlag(TAG, "parseResult success .", false);
            }
        } catch (JSONException e) {
            LogC.logFull(TAG, "verifyPasswdOrQuiz error.", null, 907118110,
                    LogErrorConstant.buildErrorParams("VerifyPwdOrQuizImpl.parseResult", "JSONException"),
                    false, true);
            pwdOrQuizRet = new VerifyPwdOrQuizResponse("-1");
        }
        return pwdOrQuizRet;
    }
}
