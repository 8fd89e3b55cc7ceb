/*
 * Fetches entries of the "financial.dic" dictionary synchronously through GetDicUtil, parses some
 * of them as JSON and saves the values in NFCPreferences under the sp_* keys, where other code can
 * read them without fetching again. Every fetch method logs its start and returns early when the
 * dictionary gives an empty string. A JSON error is logged and not thrown, so nothing is saved for
 * that call. getPetalPayWhiteList and getUnionRestrictedFeedback parse and save nothing
 * themselves; the fetch is their only effect. isShowEmvFromDic does not fetch at all: it reads
 * only the cached entry of a different dictionary.
 */
package com.huawei.wallet.business.financialcommon.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FinancialGetDicDataUtil {

    public static final String logTag = FinancialGetDicDataUtil.class.getSimpleName();

    public static final String dicFileName = "financial.dic";

    public static final String bankCardLimitDicKey = "bankCardLimitNew";

    public static final String bankCardNumLimitSpKey = "sp_bankcard_num_limit";

    public static final String bankCardOverdueTimeDicKey = "bankCardOverdueTime";

    public static final String bankCardOverdueTimeSpKey = "sp_bankcard_overdue_time";

    public static final String unionShieldSignDicKey = "unionShieldSign";

    public static final String unionShieldSignSpKey = "sp_union_shield_sign";

    public static final String emvControlStrategyDicName = "apk.payCodeStrategy";

    public static final String emvControlConfigKey = "emvControlConfig";

    /**
     * The limit that getBankCardNumLimit logs when parsing fails before a value is read. It only
     * reaches the log line, because putInt runs only after the parse succeeds.
     */
    public static final int invalidValue = -1;

    /**
     * The text that the isSupportV2 field must equal for isShowEmvFromDic to return true.
     */
    public static final String trueValue = "1";

    /**
     * Key of the device white-list entry. getPetalPayWhiteList fetches it, and
     * FinancialPetalPayUtil reads it back from the dictionary.
     */
    public static final String petalPayWhiteDeviceListName = "petalPayWhiteDeviceList";

    public static final String petalPayWhiteDeviceKey = "petalPayWhiteDeviceList";

    public static final String unionRestrictedFeedbackKey = "unionRestrictedFeedback";

    /**
     * isNeedSp is handed to the dictionary call as its fourth flag. The integer "limitNum" of the
     * returned JSON is saved under bankCardNumLimitSpKey; for example, {"limitNum":5} saves 5.
     * When the dictionary is empty, the value saved earlier stays unchanged.
     */
    public static void getBankCardNumLimit(Context context, boolean isNeedSp) {
        LogC.infoWithFlag(logTag, "getBankCardNumLimit start", false);
        String dicsData = GetDicUtil.getDicDataSyncWithFlags(dicFileName, bankCardLimitDicKey, true, isNeedSp);
        if (TextUtils.isEmpty(dicsData)) {
            LogC.errorDefault(logTag, "getBankCardNumLimit dicsData is null");
            return;
        }
        int bankCardNum = invalidValue;
        try {
            JSONObject jsonObject = new JSONObject(dicsData);
            bankCardNum = JSONHelper.optInt(jsonObject, "limitNum");
            NFCPreferences.getInstance(context).putInt(bankCardNumLimitSpKey, bankCardNum);
        } catch (JSONException e) {
            LogC.error(logTag, "getBankCardNumLimit JSONException");
        }
        LogC.infoWithFlag(logTag, "getBankCardNumLimit end. bankCardNum:" + bankCardNum, false);
    }

    /**
     * Works like getBankCardNumLimit, but reads the long "overdueTime" and always passes true for
     * both flags. For example, {"overdueTime":86400} saves 86400 under bankCardOverdueTimeSpKey.
     */
    public static void getBankCardOverdueTime(Context context) {
        LogC.infoWithFlag(logTag, "getBankCardOverdueTime start", false);
        String dicsData = GetDicUtil.getDicDataSyncWithFlags(dicFileName, bankCardOverdueTimeDicKey, true, true);
        if (TextUtils.isEmpty(dicsData)) {
            LogC.errorDefault(logTag, "getBankCardOverdueTime dicsData is null");
            return;
        }
        long bankCardOverdueTime = 0;
        try {
            JSONObject jsonObject = new JSONObject(dicsData);
            bankCardOverdueTime = JSONHelper.optLong(jsonObject, "overdueTime");
            NFCPreferences.getInstance(context).putLong(bankCardOverdueTimeSpKey, bankCardOverdueTime);
        } catch (JSONException e) {
            LogC.error(logTag, "getBankCardOverdueTime JSONException");
        }
        LogC.infoWithFlag(logTag, "getBankCardOverdueTime end. bankCardOverdueTime:" + bankCardOverdueTime, false);
    }

    /**
     * isLocal and isClean go to the dictionary call unchanged as its third and fourth flags.
     * Nothing is parsed or saved here; isEmptyPetalPayCache and isSupportDeviceForPetal read the
     * entry afterwards through getDicDataOrDefault.
     */
    public static void getPetalPayWhiteList(Context context, boolean isLocal, boolean isClean) {
        LogC.infoWithFlag(logTag, "getPetalPayWhiteList start", false);
        String dicsData = GetDicUtil.getDicDataSyncWithFlags(dicFileName, petalPayWhiteDeviceListName, isLocal, isClean);
        if (TextUtils.isEmpty(dicsData)) {
            LogC.errorDefault(logTag, "getPetalPayWhiteList dicsData is null");
            return;
        }
        LogC.infoWithFlag(logTag, "getPetalPayWhiteList end.", false);
    }

    /**
     * Only fetches the entry with both flags true. No value is parsed or saved in this method.
     */
    public static void getUnionRestrictedFeedback(Context context) {
        LogC.infoWithFlag(logTag, "getUnionRestrictedFeedback start", false);
        String dicsData = GetDicUtil.getDicDataSyncWithFlags(dicFileName, unionRestrictedFeedbackKey, true, true);
        if (TextUtils.isEmpty(dicsData)) {
            LogC.errorDefault(logTag, "getUnionRestrictedFeedback dicsData is null");
            return;
        }
        LogC.infoWithFlag(logTag, "getUnionRestrictedFeedback end.", false);
    }

    /**
     * Unlike the other fetches, this one saves the raw dictionary text under unionShieldSignSpKey
     * without parsing it.
     */
    public static void getUnionShieldAppSign(Context context) {
        LogC.infoWithFlag(logTag, "getUnionShieldAppSign start", false);
        String dicsData = GetDicUtil.getDicDataSyncWithFlags(dicFileName, unionShieldSignDicKey, true, true);
        if (TextUtils.isEmpty(dicsData)) {
            LogC.errorDefault(logTag, "getUnionShieldAppSign dicsData is null");
            return;
        }
        NFCPreferences.getInstance(context).putString(unionShieldSignSpKey, dicsData);
        LogC.infoWithFlag(logTag, "getUnionShieldAppSign end.", false);
    }

    /**
     * 从dic缓存中查询是否展示EMV
     *
     * @return true为命中，false为未命中
     */
    public static boolean isShowEmvFromDic() {
        LogC.infoWithFlag(logTag, "isShowEmvFromDic start", false);
        // Reads only what is already cached for the payCodeStrategy dictionary. If nothing has
        // filled that cache yet, the answer is false.
        String dicsData = GetDicUtil.getDicCache(emvControlStrategyDicName, emvControlConfigKey);
        if (StringUtil.isEmpty(dicsData, true)) {
            LogC.infoWithFlag(logTag, "isShowEmvFromDic end, cache is null, false", false);
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(dicsData);
            String isShow = JSONHelper.optString(jsonObject, "isSupportV2");
            // Only the exact text "1" counts as a hit. For example, {"isSupportV2":"1"} gives
            // true, while "0" or a missing field falls through to false.
            if (TextUtils.equals(isShow, trueValue)) {
                LogC.infoWithFlag(logTag, "isShowEmvFromDic end true", false);
                return true;
            }
        } catch (JSONException e) {
            // Malformed cached JSON is treated the same as a miss.
            LogC.error(logTag, "isShowEmvFromDic JSONException");
        }
        LogC.infoWithFlag(logTag, "isShowEmvFromDic end false", false);
        return false;
    }
}
