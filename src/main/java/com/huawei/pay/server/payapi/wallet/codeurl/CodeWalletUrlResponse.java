/*
 * Turns the wallet server's reply to a code-URL call into a CodeUrlResponse. parseWalletResponse
 * answers a missing reply with "-1" and passes a nonzero transport code through; otherwise
 * parseIapResponse reads returnCode, returnDesc and enReturnDesc. Only when returnCode is "0" does
 * it also parse the embedded oriRequest through parseOriRequest and oriResponse through
 * DeveloperInfoParser. A failure in either is raised as a JSONException, so every parse failure
 * ends in the same client10002 response.
 */
package com.huawei.pay.server.payapi.wallet.codeurl;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlOriRequestParams;
import com.huawei.pay.server.payapi.iface.codeurl.CodeUrlResponse;
import com.huawei.pay.server.payapi.impl.DeveloperInfoParser;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class CodeWalletUrlResponse extends BaseWalletPayResponse<CodeUrlResponse> {
    private static final String TAG = "CodeUrlResponse";

    /**
     * Returns an empty params object for a null string. It returns null for malformed JSON or when
     * a required field is absent: merchantId when userID is missing, or developUserSign,
     * productName, requestId, amount or packageName. Optional fields default to empty strings,
     * except version, which falls back to a fixed literal.
     */
    private CodeUrlOriRequestParams parseOriRequest(String reqJsonStr) {
        CodeUrlOriRequestParams reqParams = new CodeUrlOriRequestParams();
        if (reqJsonStr != null) {
            try {
                JSONObject object = new JSONObject(reqJsonStr);
                String userId = object.optString("userID");
                // fall back to the merchant id when no user id is present
                reqParams.setKeyType(1);
                if (TextUtils.isEmpty(userId)) {
                    userId = object.getString("merchantId");
                    reqParams.setKeyType(2);
                }
                reqParams.setSessionKey(object.getString("developUserSign"));
                reqParams.setUserId(userId);
                reqParams.setVersion(object.optString("extUserName", "HuaweiTvPay"));
                reqParams.setSign(object.getString("productName"));
                reqParams.setExtraInfo(object.getString("requestId"));
                reqParams.setNonce(object.getString("amount"));
                reqParams.setDeviceType(object.getString("packageName"));
                reqParams.setTimestamp(object.optString("applicationID"));
                reqParams.setInputCharset(object.optString("productDesc"));
                reqParams.setNotifyUrl2(object.optString("url"));
                reqParams.setOrderId(object.optString("sdkChannel"));
                reqParams.setCertId(object.optString("partnerIDs"));
                reqParams.setUrlVer(object.optString("urlver"));
                reqParams.setAppId(object.optString("tradeType"));
                reqParams.setChannel(object.optString("sdkVersion"));
                reqParams.setReturnUrl(object.optString("extReserved"));
                reqParams.setServiceCatalog(object.optString("extServiceCatalog"));
                reqParams.setExpireTime(object.optString("expireTime"));
                reqParams.setAlgorithm(object.optString("signType"));
                reqParams.setExtraInfo2(object.optString("clientID"));
                reqParams.setSignType(object.optString("currency"));
                reqParams.setNotifyUrl(object.optString("country"));
                reqParams.setDeviceId(object.optString("reservedInfor"));
            } catch (JSONException e) {
                LogC.reportException(TAG, "codeUrl error", null, 907118110, LogErrorConstant.getErrorInfo("CodeUrlImpl.parseOriRequest", "JSONException"), false, true);
                reqParams = null;
            }
        }
        return reqParams;
    }

    @Override
    public CodeUrlResponse parseIapResponse(String respJsonStr) {
        try {
            JSONObject respObject = new JSONObject(respJsonStr);
            String returnCode = respObject.getString("returnCode");
            String returnDesc = respObject.getString("returnDesc");
            String returnCodeEn = respObject.optString("enReturnDesc");
            LogC.info(TAG, "urlCode returnCode = " + returnCode + " returnDesc =" + returnDesc + " returnCodeEn =" + returnCodeEn, false);
            CodeUrlResponse getResp = new CodeUrlResponse(returnCode, returnDesc, returnCodeEn);
            if ("0".equals(returnCode)) {
                // A missing oriRequest arrives from optString as an empty string, which fails JSON
                // parsing, so parseOriRequest returns null and the call ends in client10002.
                getResp.setRequestParams(parseOriRequest(respObject.optString("oriRequest")));
                getResp.setSignResponse(new DeveloperInfoParser().parseSignResponse(respObject.optString("oriResponse"), 0));
                // The null check comes first; the second branch dereferences getSignResponse(), so
                // it relies on parseSignResponse returning a non-null object.
                if (getResp.getRequestParams() == null) {
                    throw new JSONException("JSONException in parseOriRequest().");
                } else if (getResp.getSignResponse().getReturnCode().equals("client10002")) {
                    throw new JSONException("JSONException in parseDeveloperSignResponse().");
                }
            }
            return getResp;
        } catch (JSONException e) {
            LogC.reportException(TAG, "codeUrl error", e, 907118110, LogErrorConstant.getErrorInfo("CodeUrlImpl.parseResult", "JSONException"), false, true);
            return new CodeUrlResponse("client10002");
        }
    }

    @Override
    public CodeUrlResponse parseWalletResponse(BaseWalletPayResponse walletPayResponse) {
        if (walletPayResponse == null || walletPayResponse.getResponseJson() == null) {
            return new CodeUrlResponse("-1");
        }
        if (walletPayResponse.getReturnCode() != 0) {
            return new CodeUrlResponse("" + walletPayResponse.getReturnCode());
        }
        return parseIapResponse(walletPayResponse.getResponseJson());
    }
}
