/*
 * Parses the server's reply to an SMS-code request into an SmsCodeResponse. parseWalletResponse
 * checks the transport-level result and hands the raw body to parseIapResponse. That method parses
 * the JSON, retrying once on an unescaped copy, and reads the return code, descriptions and two
 * tokens. Each failure path maps to a fixed code: "-1" for an empty or missing body, "client10002"
 * for JSON that cannot be parsed or lacks a required field, and "client10005" for an I/O error
 * while closing the writer.
 */
package com.huawei.pay.server.payapi.wallet.getsmscodev1;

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
public class GetSmsCodeV1Response
    extends BaseWalletPayResponse<SmsCodeResponse>
{
    private static final String TAG = "GetSmsCodeV1Response";

    @Override
    public SmsCodeResponse parseIapResponse(String responseStr)
    {
        if (TextUtils.isEmpty(responseStr))
        {
            return new SmsCodeResponse("-1");
        }
        // The value "client10003" is passed back unchanged as the return code instead of being
        // parsed as JSON.
        if (TextUtils.equals(responseStr, "client10003"))
        {
            return new SmsCodeResponse("client10003");
        }
        StringWriter tempWriter = null;
        try
        {
            JSONObject jsonResult;
            String returnCode;
            try
            {
                // Text that does not parse is unescaped and parsed once more. If that second parse
                // fails, the outer handler returns "client10002".
                jsonResult = new JSONObject(responseStr);
            }
            catch (JSONException e)
            {
                LogC.infoWithFlag("GetSmsCodeV1Response", "parseSmsCodeResult wrong json", false);
                // Twice the input length is only the starting capacity; StringWriter grows if the
                // unescaped text is longer.
                tempWriter = new StringWriter(responseStr.length() * 2);
                NSPBaseBiz.unescapeToWriter(tempWriter, responseStr);
                jsonResult = new JSONObject(tempWriter.toString());
            }
            finally
            {
                // Closing runs whether or not the retry succeeded; an IOException from close skips
                // the JSON handler and ends at the "client10005" result below.
                if (tempWriter != null)
                {
                    tempWriter.close();
                }
            }
            // returnCode and returnDesc are required, so a missing one throws and becomes
            // "client10002"; enReturnDesc, token and shiftUnionPay default to "" when absent.
            returnCode = jsonResult.getString("returnCode");
            String returnDesc = jsonResult.getString("returnDesc");
            String returnDescEn = jsonResult.optString("enReturnDesc");
            LogC.infoWithFlag("GetSmsCodeV1Response", "verify SmsCode returnCode = " + returnCode + " returnDesc=" + returnDesc + " returnDescEn=" + returnDescEn, false);
            SmsCodeResponse pinSafeResult = new SmsCodeResponse(returnCode, returnDesc, returnDescEn);
            // The "token" field is stored as the SMS ticket, and "shiftUnionPay" is stored as the
            // SMS token.
            pinSafeResult.setSmsTicket(jsonResult.optString("token"));
            pinSafeResult.setSmsToken(jsonResult.optString("shiftUnionPay"));
            return pinSafeResult;
        }
        catch (JSONException e)
        {
            LogC.logFull("GetSmsCodeV1Response", "parseSmsCodeResult", e, 907118110, LogErrorConstant.buildErrorParams("SmsCodeImpl.parseSmsCodeResult", "JSONException"), false, true);
            return new SmsCodeResponse("client10002");
        }
        catch (IOException ex)
        {
            LogC.logFull("GetSmsCodeV1Response", "parseSmsCodeResult", ex, 907118101, LogErrorConstant.buildErrorParams("SmsCodeImpl.parseSmsCodeResult", "IOException"), false, true);
        }
        return new SmsCodeResponse("client10005");
    }

    @Override
    public SmsCodeResponse parseWalletResponse(BaseWalletPayResponse baseResponse)
    {
        // A missing base response or body yields "-1", and a nonzero transport code is returned as
        // its string, for example 404 gives "404", before any body parsing.
        if ((baseResponse != null) && (baseResponse.getResponseJson() != null))
        {
            if (baseResponse.getReturnCode() != 0)
            {
                return new SmsCodeResponse("" + baseResponse.getReturnCode());
            }
            return parseIapResponse(baseResponse.getResponseJson());
        }
        return new SmsCodeResponse("-1");
    }
}
