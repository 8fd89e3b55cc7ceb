/*
 * Turns the server's verify-SMS reply into a SmsCodeResponse whose first value is a result code.
 * parseWalletResponse checks the wrapped response first and only passes its JSON text to
 * parseIapResponse when the wrapper holds JSON and reports code 0. parseIapResponse never throws:
 * empty input gives "-1", malformed JSON that still fails after unescaping gives "client10002",
 * and an I/O failure while unescaping gives "client10005".
 */
package com.huawei.pay.server.payapi.wallet.verifysms;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.NSPBaseBiz;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeResponse;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.IOException;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class VerifySmsResponse extends BaseWalletPayResponse<SmsCodeResponse> {
    private static final String TAG = "VerifySmsResponse";

    @Override // com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse
    public SmsCodeResponse parseIapResponse(String responseStr) {
        JSONObject responseJson;
        SmsCodeResponse resp;
        StringWriter sw = null;
        // TextUtils.isEmpty is true for both null and "", so either one yields code "-1" without
        // parsing.
        if (TextUtils.isEmpty(responseStr)) {
            return new SmsCodeResponse("-1");
        }
        // This exact text is not JSON; it is passed back as its own result code instead of falling
        // into the parse-failure code "client10002".
        if (TextUtils.equals(responseStr, "client10003")) {
            return new SmsCodeResponse("client10003");
        }
        try {
            try {
                responseJson = new JSONObject(responseStr);
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "parseSmsCodeResult wrong json", false);
                try {
                    // The capacity of twice the input length is only an initial size; the
                    // StringWriter grows if the unescaped text is longer.
                    sw = new StringWriter(responseStr.length() * 2);
                    NSPBaseBiz.unescapeToWriter(sw, responseStr);
                    responseJson = new JSONObject(sw.toString());
                } finally {
                    // Closing in finally runs whether or not the reparse succeeds; an IOException
                    // from unescaping or closing reaches the outer catch and becomes
                    // "client10005".
                    if (sw != null) {
                        sw.close();
                    }
                }
            }
            // returnCode and returnDesc are required, since getString throws JSONException when a
            // key is missing, which ends in "client10002"; enReturnDesc is optional and becomes ""
            // when absent.
            String returnCode = responseJson.getString("returnCode");
            String returnDesc = responseJson.getString("returnDesc");
            String returnDescEn = responseJson.optString("enReturnDesc");
            LogC.infoWithFlag(TAG, "verify SmsCode returnCode = " + returnCode + " returnDesc=" + returnDesc + " returnDescEn=" + returnDescEn, false);
            resp = new SmsCodeResponse(returnCode, returnDesc, returnDescEn);
            // Both values use optString, so a reply without these keys still succeeds and stores
            // empty strings.
            resp.setSmsTicket(responseJson.optString("token"));
            resp.setSmsToken(responseJson.optString("shiftUnionPay"));
            return resp;
        } catch (JSONException e2) {
            LogC.logFull(TAG, "parseSmsCodeResult", null, 907118110, LogErrorConstant.buildErrorParams("SmsCodeImpl.parseSmsCodeResult", "JSONException"), false, true);
            resp = new SmsCodeResponse("client10002");
        } catch (IOException e3) {
            LogC.logFull(TAG, "parseSmsCodeResult", null, 907118101, LogErrorConstant.buildErrorParams("SmsCodeImpl.parseSmsCodeResult", "IOException"), false, true);
            resp = new SmsCodeResponse("client10005");
        }
        return resp;
    }

    @Override // com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse
    public SmsCodeResponse parseWalletResponse(BaseWalletPayResponse resp) {
        if (resp == null || resp.getResponseJson() == null) {
            return new SmsCodeResponse("-1");
        }
        // A non-zero wrapper code is returned as its decimal text, for example code 5 becomes
        // SmsCodeResponse("5"), and the body is not parsed.
        if (resp.getReturnCode() != 0) {
            return new SmsCodeResponse(resp.getReturnCode() + "");
        }
        return parseIapResponse(resp.getResponseJson());
    }
}
