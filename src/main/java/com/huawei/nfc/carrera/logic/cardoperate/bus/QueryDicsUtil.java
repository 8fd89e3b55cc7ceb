/*
 * Maps a failed APDU exchange to a result code using the apdu_error_config dictionary.
 * getResultCode and getResultCodeByParams check the AID and CPLC, wrap the codes in a
 * QueryDiscInfo and pass it to getResultCodeByApdu. That method builds the dictionary item name
 * and fetches a JSON rule array. matchResultCode then returns the resultCode of the first rule
 * whose aid, platform and apduStatus fit. The class is a lazily created singleton with no per-call
 * state.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.QueryDiscInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryDicsUtil {
    public static final String TAG = "QueryDicsUtil";

    public static final String ORIGINAL_PLATFORM_KEY = "original_platform";

    public static final String APDU_ERROR_CONFIG_KEY = "apdu_error_config";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile QueryDicsUtil instance = null;

    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    public static QueryDicsUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new QueryDicsUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Requires an apdu of at least 4 characters and a non-blank status. The item name is the
     * result code, a bar, and apdu characters 2–3, its second hex byte: result code "5" with apdu
     * "00A40400" gives "5|A4". matchResultCode needs cplcData of at least 16 characters;
     * getResultCodeByParams checks this, but direct callers must ensure it themselves.
     */
    public final String getResultCodeByApdu(QueryDiscInfo queryDiscInfo, String aid, String cplcData) {

        String apdu = queryDiscInfo.getApdu();
        String apduStatusCode = queryDiscInfo.getApduStatus();
        LogC.debug(TAG, "getResultCode apdu ：" + apdu);
        if (StringUtil.isEmpty(apdu, true) || apdu.length() < 4 || StringUtil.isEmpty(apduStatusCode, true)) {
            LogC.info(TAG, "apdu or apduStatus is error.");
            return null;
        }
        String itemName = queryDiscInfo.getResultCode() + "|" + apdu.substring(2, 4);
        LogC.info(TAG, "getResultCode itemName: " + itemName);
        String data = GetDicUtil.getDicDataSync(APDU_ERROR_CONFIG_KEY, itemName);
        return matchResultCode(aid, data, cplcData, apduStatusCode);
    }

    public String getResultCode(String resultCode, BaseResponse response, String appID, String cplc) {
        return getResultCodeByParams(resultCode, response.getExcutorCommand(), response.getApduStatusCode()
                , appID, cplc);
    }

    /**
     * The 16-character CPLC minimum covers the substrings that matchResultCode takes.
     */
    public String getResultCodeByParams(String resultCode, String apduCode, String statusCode, String aid, String cplcData) {
        if (StringUtil.isEmpty(aid, true) || StringUtil.isEmpty(cplcData, true) || cplcData.length() < 16) {
            LogC.info(TAG, " getResultCode params error. aid :" + aid + ",cplc:" + StringUtil.isEmpty(cplcData, true));
            return null;
        }
        QueryDiscInfo queryDiscInfo = new QueryDiscInfo(resultCode, apduCode, statusCode);
        return getResultCodeByApdu(queryDiscInfo, aid, cplcData);
    }

    /**
     * A rule matches when each of its fields contains the caller's value as a substring or
     * contains "*", so one rule can list several AIDs, platforms or statuses. Rules with any blank
     * field are skipped, and the first match wins, so rule order matters. Returns null when
     * nothing matches or the data is not a JSON array; a matching rule without resultCode yields
     * an empty string.
     */
    public final String matchResultCode(String aid, String data, String cplcData, String apduStatusCode) {
        if (StringUtil.isEmpty(data, true)) {
            return null;
        }
        // Platform is CPLC characters 0–3 followed by 12–15, eight characters in all.
        String mPlatform = cplcData.substring(0, 4) + cplcData.substring(12, 16);
        // Reported before matching, so every lookup that has data logs its platform and status
        // even when no rule matches.
        BaseHianalyticsUtil.reportLogImmediately(ORIGINAL_PLATFORM_KEY,
                TAG + " handlerData mPlatform : " + mPlatform + " ,apduStatus: " + apduStatusCode);
        try {
            JSONArray errorCodeArray = new JSONArray(data);
            for (int i = 0; i < errorCodeArray.length(); ++i) {
                JSONObject errorObject = errorCodeArray.getJSONObject(i);
                String jsonAID = errorObject.optString("aid");
                String platform = errorObject.optString("platform");
                String jsonApduStatus = errorObject.optString("apduStatus");
                if (TextUtils.isEmpty(jsonAID) || TextUtils.isEmpty(platform)
                        || TextUtils.isEmpty(jsonApduStatus)) {
                    LogC.info(TAG, " handlerData got null paramas jsonAid:" + jsonAID + ",platform:" + platform + ", apduStatus" + jsonApduStatus);
                    continue;
                }
                if ((!jsonAID.contains(aid) && !jsonAID.contains("*"))
                        || (!platform.contains(mPlatform) && !platform.contains("*"))
                        || (!jsonApduStatus.contains(apduStatusCode) && !jsonApduStatus.contains("*"))) {
                    continue;
                }
                String resultCode = errorObject.optString("resultCode");
                return resultCode;
            }
        } catch (JSONException e) {
            LogC.error(TAG, " getResultCode  handlerData JSONException.");
        }
        return null;
    }
}
