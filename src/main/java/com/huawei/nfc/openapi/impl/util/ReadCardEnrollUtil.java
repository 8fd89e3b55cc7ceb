package com.huawei.nfc.openapi.impl.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.ApplyReadCardEnrollRequest;
import com.huawei.nfc.carrera.server.card.request.QueryReadCardEnrollRequest;
import com.huawei.nfc.carrera.server.card.response.ApplyReadCardEnrollResponse;
import com.huawei.nfc.carrera.server.card.response.QueryReadCardEnrollResponse;
import com.huawei.nfc.carrera.server.card.response.ReadCardEnrollBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the read card enrollment.
 */
public final class ReadCardEnrollUtil {
    public static final String LOG_TAG = "ReadCardEnrollUtil";

    public static final String SP_NAME = "readCardEnrollRecord";

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms. The product stays below Integer.MAX_VALUE, so the int
     * arithmetic does not overflow before it widens to long.
     */
    public static final long ONE_DAY_MILLIS = 24 * 3600 * 1000;

    public static final String OWNER_APP_PKG_KEY = "owner-app-pkg";

    public Context context;

    public static ReadCardEnrollUtil instance = null;

    public ReadCardEnrollUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns the class instance.
     *
     * @param context Context
     * @return ReadCardEnrollUtil
     */
    public static synchronized ReadCardEnrollUtil getInstance(Context context) {
        // The first caller's context is kept for the life of the process. Contexts passed on later
        // calls are ignored.
        if (instance == null) {
            instance = new ReadCardEnrollUtil(context);
        }
        return instance;
    }

    /**
     * Queries the binding information. It will query the server if the local cache is empty.
     *
     * @param devCardId cardNo
     * @param packageName caller
     * @return binding app pkg
     * @throws WalletException WalletException
     */
    public String checkBinding(String devCardId, String packageName) throws WalletException {
        // The ownerAppPkg in local is null
        String ownerAppPkg = getOwnerAppPkg(devCardId);
        // The owner record has no expiry check. The server is queried only while nothing is
        // stored, or after clearOwnerAppPkg removes the record.
        if (StringUtil.isEmpty(ownerAppPkg, true)) {
            LogC.info(LOG_TAG, "checkBinding, getOwnerAppPkg is empty");
            List<ReadCardEnrollBean> beanList = queryReadCardEnroll(devCardId);
            saveOwnerAppPkg(devCardId, beanList);
        }

        // Read again because saveOwnerAppPkg may write nothing, and then an empty string is
        // returned. The value is the raw record: a timestamp, then each bound package, each
        // followed by "|". packageName is only logged.
        ownerAppPkg = getOwnerAppPkg(devCardId);

        LogC.info(LOG_TAG, "checkBinding, cacheRecord is " + ownerAppPkg + ", appPkg is " + packageName);

        return ownerAppPkg;
    }

    /**
     * Determines whether the enrollment is complete. It will query the server if the local cache is empty.
     *
     * @param devCardId cardNo
     * @param appPkg caller
     * @return true if the enrollment is complete, else return false
     * @throws WalletException WalletException
     */
    public boolean checkEnroll(String devCardId, String appPkg) throws WalletException {
        // The CacheEnrollRecord in local is null
        String cacheRecord = getCacheEnrollRecord(devCardId);
        if (StringUtil.isEmpty(cacheRecord, true)) {
            LogC.info(LOG_TAG, "checkEnroll, getCacheEnrollRecord is empty");
            List<ReadCardEnrollBean> beanList = queryReadCardEnroll(devCardId);
            saveCacheEnrollRecord(devCardId, beanList);
        } else {
            // get the timeStamp from the first unit of the local cache, and changes it to timestamp
            String[] enrollRecordList = cacheRecord.split("\\|");
            long cacheTime;
            try {
                // Math.abs treats a clock set back by more than a day as expiry too. Example:
                // saved at 1,000,000 and now 87,500,000 gives a gap of 86,500,000, which is over
                // 86,400,000, so the server is queried again. A first unit that does not parse
                // lands in the catch, and the old record is used unchanged.
                cacheTime = enrollRecordList.length > 0 ? Long.parseLong(enrollRecordList[0]) : 0;
                // update the cache if it is expired
                if (Math.abs(System.currentTimeMillis() - cacheTime) > ONE_DAY_MILLIS) {
                    LogC.info(LOG_TAG, "checkEnroll, the local CacheEnrollRecord is expire");
                    List<ReadCardEnrollBean> beanList = queryReadCardEnroll(devCardId);
                    saveCacheEnrollRecord(devCardId, beanList);
                }
            } catch (NumberFormatException exception) {
                LogC.error(LOG_TAG, "checkEnroll, NumberFormatException");
            }
        }

        // query local cache to determine whether the enrollment is complete
        cacheRecord = getCacheEnrollRecord(devCardId);
        // An empty record means not enrolled. saveCacheEnrollRecord stores "" for an empty server
        // list, so such a card queries the server on every call.
        if (StringUtil.isEmpty(cacheRecord, true)) {
            return false;
        }
        // the first unit is the timestamp, the following units are the enrolled appIds
        String[] records = cacheRecord.split("\\|");
        // Starts at 1 so the timestamp unit is never compared with appPkg. For "1700|appA|appB|"
        // split gives [1700, appA, appB], because trailing empty strings are dropped.
        for (int i = 1; i < records.length; i++) {
            if (records[i].equals(appPkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the cache.
     *
     * @param devCardId cardNo
     */
    public void clearOwnerAppPkg(String devCardId) {
        // Removes only the owner record in NFCPreferences. The enrollment record under SP_NAME
        // stays.
        String key = CommonUtil.sha256Hex(devCardId + OWNER_APP_PKG_KEY);
        NFCPreferences pre = NFCPreferences.getInstance(context);
        pre.remove(key);
    }

    /**
     * Apply for card reading enrollment.
     *
     * @param params map <cardNo>：card number.<br>
     *               <cplc>：RSACPLC.<br>
     *               <appId>：app id.<br>
     *               <issuerId>：issued id.<br>
     *               <timestamp>：timestamp.<br>
     *               <sign>：sign.<br>
     *               <oriAppId>：current service caller package name.
     * @return result: resultCode,resultMsg
     */
    public String applyReadCardEnroll(Map<String, String> params) {
        // Keys missing from params reach the request as null.
        CommonCardServerApi api = new CommonCardServer(context, "TransportationCard");

        ApplyReadCardEnrollRequest request = new ApplyReadCardEnrollRequest();
        request.setCardNo(params.get("cardNo"));
        request.setIssuerId(params.get("issuerId"));
        request.setAppId(params.get("appId"));
        request.setCplc(params.get("cplc"));
        request.setTimeStamp(params.get("timestamp"));
        request.setSign(params.get("sign"));
        request.setOriAppId(params.get("oriAppId"));

        ApplyReadCardEnrollResponse response = api.applyReadCardEnroll(request);

        return parseResult(response);
    }

    /**
     * Enrollment records live in SP_NAME, keyed by the SHA-256 hex of devCardId plus
     * "read-card-enroll". Owner records use NFCPreferences with OWNER_APP_PKG_KEY as suffix, so
     * the two keys differ for the same card.
     */
    public final String getCacheEnrollRecord(String devCardId) {
        Context ctx = context;
        SharedPreferences preferences = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String keySuffix = "read-card-enroll";
        String key = CommonUtil.sha256Hex(devCardId + keySuffix);
        return preferences.getString(key, "");
    }

    public final String getOwnerAppPkg(String devCardId) {
        String key = CommonUtil.sha256Hex(devCardId + OWNER_APP_PKG_KEY);
        NFCPreferences pre = NFCPreferences.getInstance(context);
        return pre.getString(key, "");
    }

    /**
     * Never returns null: a null list from the server becomes an empty list. Any non-zero return
     * code throws WalletException before either cache is touched.
     */
    public final List<ReadCardEnrollBean> queryReadCardEnroll(String devCardId) throws WalletException {
        List<ReadCardEnrollBean> enrollList = new ArrayList<>();
        CommonCardServerApi serverApi = new CommonCardServer(context, "TransportationCard");
        QueryReadCardEnrollRequest queryReq = new QueryReadCardEnrollRequest();
        queryReq.setCardNo(devCardId);
        QueryReadCardEnrollResponse queryResp = serverApi.queryReadCardEnroll(queryReq);
        if (queryResp.getReturnCode() != 0) {
            throw new WalletException();
        }
        List<ReadCardEnrollBean> beanList = queryResp.getEnrollList();
        if (beanList != null) {
            enrollList.addAll(beanList);
        }
        return enrollList;
    }

    /**
     * A null response yields "{}".
     */
    public final String parseResult(ApplyReadCardEnrollResponse applyResponse) {
        JSONObject result = new JSONObject();
        if (applyResponse != null) {
            try {
                result.put("resultCode", applyResponse.returnCode);
                result.put("resultMsg", applyResponse.returnDesc);
            } catch (JSONException exception) {
                LogC.error(LOG_TAG, "parseResult JSONException");
            }
        }
        return result.toString();
    }

    /**
     * beanList must not be null. An empty list stores "" rather than a bare timestamp, so
     * checkEnroll treats the card as not cached. commit() blocks until the write is done, so the
     * read that follows in checkEnroll sees the new value.
     */
    public final void saveCacheEnrollRecord(String devCardId, List<ReadCardEnrollBean> beanList) {
        Context ctx = context;
        SharedPreferences preferences = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        String keySuffix = "read-card-enroll";
        String key = CommonUtil.sha256Hex(devCardId + keySuffix);
        // record all readCardEnroll into local cache
        StringBuffer enrollRecord = new StringBuffer();
        // Records the timestamp as the first unit
        if (!beanList.isEmpty()) {
            enrollRecord.append(System.currentTimeMillis());
            enrollRecord.append("|");
        }
        for (ReadCardEnrollBean bean : beanList) {
            // Record the appId of each enrollment to the local cache
            String appId = bean.getAppId();
            enrollRecord.append(appId);
            enrollRecord.append("|");
        }
        editor.putString(key, enrollRecord.toString());
        editor.commit();
    }

    public final void saveOwnerAppPkg(String devCardId, List<ReadCardEnrollBean> beanList) {
        // record all readCardEnroll into local cache
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        String key = CommonUtil.sha256Hex(devCardId + OWNER_APP_PKG_KEY);
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        builder.append("|");
        // If no entry has a non-empty oriAppId, nothing is written, and any earlier owner record
        // stays as it was. A null or empty list returns early for the same reason.
        boolean updateFlag = false;
        for (ReadCardEnrollBean bean : beanList) {
            // Record the non-empty oriAppId of each enrollment to the local cache
            if (!StringUtil.isEmpty(bean.getOriAppId(), true)) {
                builder.append(bean.getOriAppId());
                builder.append("|");
                updateFlag = true;
            }
        }
        if (!updateFlag) {
            return;
        }
        LogC.debug(LOG_TAG, "The bound application is " + builder.toString());
        NFCPreferences pre = NFCPreferences.getInstance(context);
        pre.putString(key, builder.toString());
    }
}
