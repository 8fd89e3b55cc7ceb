/*
 * Turns the server's answer to an SMS code request into an SmsCodeResponse. parseWalletResponse
 * checks the transport result first and hands the body to parseIapResponse only when that result
 * is 0. parseIapResponse reads the return code, the descriptions and two token fields, retrying
 * once on unescaped text when the first JSON parse fails. Parse failures and I/O failures are
 * mapped to fixed client error codes instead of being thrown.
 */
package com.huawei.pay.server.payapi.wallet.sms;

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
public class GetPaySmsResponse extends BaseWalletPayResponse<SmsCodeResponse> {
    private static final String TAG = "GetPaySmsResponse";

    @Override
    public SmsCodeResponse parseIapResponse(String resString) {
        // root stays null only if both parse attempts throw, and the second JSONException then
        // jumps to the outer catch, so root is never read while null.
        JSONObject root = null;
        SmsCodeResponse smsCodeResponse = null;
        StringWriter writer = null;
        try {
            try {
                root = new JSONObject(resString);
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "parseSmsCodeResult wrong json", false);
                // retry with the response text normalized by NSPBaseBiz
                writer = new StringWriter(resString.length() * 2);
                NSPBaseBiz.unescapeToWriter(writer, resString);
                root = new JSONObject(writer.toString());
            } finally {
                // writer is null when the first parse succeeds, so close runs only after a retry;
                // an IOException from unescaping or closing lands in the outer catch as
                // client10005.
                if (writer != null) {
                    writer.close();
                }
            }
            // returnCode and returnDesc are required and throw when absent, which gives
            // client10002; the English description and both token fields use optString and become
            // empty strings when missing.
            String returnCode = root.getString("returnCode");
            String returnDesc = root.getString("returnDesc");
            String returnDescEn = root.optString("enReturnDesc");
            LogC.infoWithFlag(TAG, "verify SmsCode returnCode = "
                    + returnCode + " returnDesc=" + returnDesc + " returnDescEn=" + returnDescEn, false);
            smsCodeResponse = new SmsCodeResponse(returnCode, returnDesc, returnDescEn);
            smsCodeResponse.setSmsTicket(root.optString("token"));
            smsCodeResponse.setSmsToken(root.optString("shiftUnionPay"));
        } catch (JSONException e) {
            LogC.logFull(TAG, "parseSmsCodeResult", null, 907118110, LogErrorConstant.buildErrorParams(
                    "SmsCodeImpl.parseSmsCodeResult", "JSONException"), false, true);
            smsCodeResponse = new SmsCodeResponse("client10002");
        } catch (IOException e) {
            LogC.logFull(TAG, "parseSmsCodeResult", e, 907118101, LogErrorConstant.buildErrorParams(
                    "SmsCodeImpl.parseSmsCodeResult", "IOException"), false, true);
            smsCodeResponse = new SmsCodeResponse("client10005");
        }
        return smsCodeResponse;
    }

    @Override
    public SmsCodeResponse parseWalletResponse(BaseWalletPayResponse walletPayResponse) {
        // A null wrapper or body gives code "-1"; a nonzero transport code, for example 500, comes
        // back as the string "500" without the body being parsed.
        if (walletPayResponse == null || walletPayResponse.getResponseJson() == null) {
            return new SmsCodeResponse("-1");
        }
        if (walletPayResponse.getReturnCode() != 0) {
            return new SmsCodeResponse(walletPayResponse.getReturnCode() + "");
        }
        return parseIapResponse(walletPayResponse.getResponseJson());
    }
}
