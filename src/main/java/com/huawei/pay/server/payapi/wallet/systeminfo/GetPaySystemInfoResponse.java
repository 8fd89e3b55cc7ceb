/*
 * Parses the answer to a system information query into a SystemInfoResponse, including an optional
 * bank card held as nested JSON text. parseWalletResponse filters out null bodies and nonzero
 * transport codes. parseIapResponse then reads the return fields and, only when the server's
 * returnCode is "0", copies the remaining keys and hands the bankCard text to parseBankCardInfo. A
 * malformed card yields a null card instead of failing the whole response.
 */
package com.huawei.pay.server.payapi.wallet.systeminfo;

import android.text.TextUtils;

import com.huawei.pay.model.BankCardInfo;
import com.huawei.pay.server.payapi.iface.systeminfo.SystemInfoResponse;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.log.LogErrorConstant;

import org.json.JSONException;
import org.json.JSONObject;

@KeepNotProguard
public class GetPaySystemInfoResponse extends BaseWalletPayResponse<SystemInfoResponse> {
    private static final String TAG = "getPaySystemInfoResponse";

    @Override
    public SystemInfoResponse parseIapResponse(String resString) {
        SystemInfoResponse sysInfoRet = null;
        try {
            // Any JSONException in this block, including a missing returnCode or returnDesc,
            // replaces the result with a SystemInfoResponse coded client10002.
            JSONObject srt = new JSONObject(resString);
            String returnCode = srt.getString("returnCode");
            String returnDesc = srt.getString("returnDesc");
            String returnDescEn = srt.optString("enReturnDesc");
            LogC.infoWithFlag(TAG, "querySystemInfo parseResult returnCode = "
                    + returnCode + " returnDesc=" + returnDesc + " returnDescEn=" + returnDescEn, false);
            sysInfoRet = new SystemInfoResponse(returnCode, returnDesc, returnDescEn);
            // For any returnCode other than "0", the response carries only the code and the
            // descriptions, and every setter below is skipped.
            if ("0".equals(returnCode)) {
                // Keys map to setters exactly as written, for example notice goes to tradeNo and
                // dicVer to sessionKey; each missing key gives an empty string through optString.
                sysInfoRet.setTradeNo(srt.optString("notice"));
                sysInfoRet.setOrderId(srt.optString("faq"));
                sysInfoRet.setPayAmount(srt.optString("license"));
                sysInfoRet.setCardIndex(srt.optString("apkUrl"));
                sysInfoRet.setResultCode(srt.optString("seaapkUrl"));
                sysInfoRet.setSessionKey(srt.optString("dicVer"));
                // The bankCard value is taken as text and parsed a second time by
                // parseBankCardInfo; a missing key gives an empty string and therefore a null
                // card.
                sysInfoRet.setBankCard(parseBankCardInfo(srt.optString("bankCard")));
                sysInfoRet.setSerialNo(srt.optString("dics"));
            }
        } catch (JSONException e) {
            LogC.logFull(TAG, "querySystemInfo error", e, 907118110, LogErrorConstant.buildErrorParams(
                    "SystemInfoImpl.parseResult", "JSONException"), false, true);
            sysInfoRet = new SystemInfoResponse("client10002");
        }
        return sysInfoRet;
    }

    @Override
    public SystemInfoResponse parseWalletResponse(BaseWalletPayResponse walletPayResponse) {
        // Same guard as the other responses: "-1" for a null wrapper or body, and the numeric
        // transport code as text when it is nonzero.
        if (walletPayResponse == null || walletPayResponse.getResponseJson() == null) {
            return new SystemInfoResponse("-1");
        }
        if (walletPayResponse.getReturnCode() != 0) {
            return new SystemInfoResponse(walletPayResponse.getReturnCode() + "");
        }
        return parseIapResponse(walletPayResponse.getResponseJson());
    }

    /**
     * Returns null for null or empty text and for text that is not a JSON object; otherwise every
     * field is filled through optString or optInt, so absent keys become "" or 0.
     */
    private BankCardInfo parseBankCardInfo(String bankInfo) {
        BankCardInfo bankCard;
        if (TextUtils.isEmpty(bankInfo)) {
            LogC.infoWithFlag(TAG, "systemInfo bankcardinfo is null.", false);
            return null;
        }
        try {
            JSONObject bankCardInfoJson = new JSONObject(bankInfo);
            bankCard = new BankCardInfo();
            bankCard.setCardNo(bankCardInfoJson.optString("card_no"));
            bankCard.setCardTypeName(bankCardInfoJson.optString("card_type_name"));
            bankCard.setCardType(bankCardInfoJson.optString("card_type"));
            bankCard.setBankName(bankCardInfoJson.optString("bank_name"));
            bankCard.setBankCode(bankCardInfoJson.optString("bank_code"));
            bankCard.setCardName(bankCardInfoJson.optString("card_name"));
            bankCard.setOtherInfo(bankCardInfoJson.optString("other_info"));
            // The length is read from the key legth as it stands; optInt gives 0 when that key is
            // missing or not numeric.
            bankCard.setLength(bankCardInfoJson.optInt("legth"));
        } catch (JSONException e) {
            // The opt getters do not throw, so this catch covers text that cannot be parsed as a
            // JSON object.
            bankCard = null;
            LogC.logFull(TAG, "querySystemInfo bankCardInfo parse error", e, 907118110,
                    LogErrorConstant.buildErrorParams("SystemInfoImpl.parseBankCardInfo", "JSONException"),
                    false, true);
        }
        return bankCard;
    }
}
