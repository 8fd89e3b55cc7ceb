/*
 * Turns the wallet gateway's answer to an authentication request into a WalletAuthResponse.
 * parseWalletResponse checks the transport-level result first. parseAuthResult then decrypts the
 * "response" field with the same AES key and tag used for the request and reads the business
 * return code. On success it takes the SDK key as the auth code and passes the pay-type list
 * through parsePayType and getPayTypeData, which order entries by display order and keep only
 * channels that PayConstant reports as supported. JSON errors come back as code "-1" rather than
 * as an exception.
 */
package com.huawei.pay.server.payapi.wallet.gateway;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthResponse;
import com.huawei.pay.server.payapi.util.CryptoUtil;
import com.huawei.pay.server.payapi.util.PayConstant;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class GateWayResponse
    extends BaseWalletPayResponse<WalletAuthResponse>
{
    private static final String TAG = "GateWayResponse";

    @Override
    public WalletAuthResponse parseWalletResponse(String aesKey, String tag, BaseWalletPayResponse baseResponse)
    {
        // A missing base response or body yields "-1"; a nonzero transport return code is passed
        // through as its decimal string, for example 500 becomes "500", without decrypting
        // anything.
        if ((baseResponse != null) && (baseResponse.getResponseJson() != null))
        {
            if (baseResponse.getReturnCode() != 0)
            {
                return new WalletAuthResponse("" + baseResponse.getReturnCode());
            }
            return parseAuthResult(aesKey, tag, baseResponse.getResponseJson());
        }
        return new WalletAuthResponse("-1");
    }

    private ArrayList<Integer> getPayTypeData(Map<String, String> payTypeNumMap)
    {
        // Keys are displayOrder strings sorted as text, so "10" comes before "2"; for entries
        // "2"->"5" and "1"->"3" the loop reads "3" and then "5".
        List<String> sortList = new ArrayList(payTypeNumMap.keySet());
        ArrayList<Integer> payTypeList = new ArrayList();
        Collections.sort(sortList);
        for (int i = 0; i < sortList.size(); i++)
        {
            // A payType that does not parse as an integer becomes 0, and it is then kept only if
            // channel 0 counts as supported.
            Integer payType = StringUtil.toInteger(payTypeNumMap.get(sortList.get(i)), 0);
            if (PayConstant.isSupportedChannel(payType))
            {
                payTypeList.add(payType);
            }
        }
        LogC.infoWithFlag("GateWayResponse", "payTypeList --> " + payTypeList, false);
        return payTypeList;
    }

    private WalletAuthResponse parseAuthResult(String aesKey, String tag, String responseJson)
    {
        try
        {
            WalletAuthResponse resultInfo;
            JSONObject jsonResult = new JSONObject(responseJson);
            LogC.infoWithFlag("GateWayResponse", "authNew parseResult parsejson complete", false);
            // optString gives "" when the field is absent; an empty decrypted result goes to the
            // else branch, which reads the plain errorCode field instead.
            String encryptStr = CryptoUtil.decryptAes(jsonResult.optString("response"), aesKey, tag);
            if (!TextUtils.isEmpty(encryptStr))
            {
                JSONObject response = new JSONObject(encryptStr);
                // getString throws when returnCode or returnDesc is missing, and the catch below
                // turns that into "-1"; enReturnDesc is optional.
                String returnCode = response.getString("returnCode");
                String returnDesc = response.getString("returnDesc");
                LogC.infoWithFlag("GateWayResponse", "authNew parseResult returnCode = " + returnCode + " returnDesc=" + returnDesc, false);
                String enReturnDesc = response.optString("enReturnDesc");
                resultInfo = new WalletAuthResponse(returnCode, returnDesc, enReturnDesc);
                // Only a "0" return code carries the SDK key and pay types; for other codes the
                // response holds just the code and descriptions.
                if ("0".equals(returnCode))
                {
                    resultInfo.authCode = response.getString("huaweiSDKKey");
                    resultInfo.reasonCodes = parsePayType(response.optJSONArray("payTypeList"));
                }
            }
            else
            {
                // Without a decrypted payload the outer errorCode is required; if it is missing
                // too, getString throws and the result is "-1".
                String errorCode = jsonResult.getString("errorCode");
                LogC.infoWithFlag("GateWayResponse", "authNew errorCode = " + errorCode, false);
                resultInfo = new WalletAuthResponse(errorCode);
            }
            return resultInfo;
        }
        catch (JSONException e)
        {
            LogC.logMetadata("GateWayResponse", "authNew error.", 907118110, LogErrorConstant.buildErrorParams("WalletGatewayImpl.parseAuthResult", "JSONException"), false);
            return new WalletAuthResponse("-1");
        }
    }

    private ArrayList<Integer> parsePayType(JSONArray payTypeList)
    {
        if ((payTypeList == null) || (payTypeList.length() == 0))
        {
            LogC.infoWithFlag("GateWayResponse", "payType list is null or empty.", false);
            return new ArrayList(0);
        }
        // Maps displayOrder to payType, so two entries with the same displayOrder keep only the
        // later one's payType, and entries without displayOrder share the key "".
        Map<String, String> payTypeNumMap = new HashMap();
        for (int j = 0; j < payTypeList.length(); j++)
        {
            JSONObject payTypeInfo = payTypeList.optJSONObject(j);
            String payType = payTypeInfo.optString("payType");
            payTypeNumMap.put(payTypeInfo.optString("displayOrder"), payType);
        }
        if (payTypeNumMap.size() > 0)
        {
            return getPayTypeData(payTypeNumMap);
        }
        return new ArrayList(0);
    }
}
