/*
 * Translates server error codes into return codes and into localised messages. Lookup tables are
 * filled once in the static block. obtainCpReturnCode checks them in a fixed order.
 * convertMsgByCode builds string resource names from a tip key or from the raw code, and
 * isSpecialAccountCode combines a code set with the current user's account type.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

public final class ErrorCodeManageUtil {

    /**
     * Codes that count as special only when the current user's account type is "1".
     */
    public static final HashSet specialAccountCodes;

    /**
     * Maps a return code to a tip key that becomes part of a string resource name in
     * convertMsgByCode.
     */
    public static final HashMap<String, String> tipsKeyMap;

    public static final HashMap retCodeMap;

    public static final HashMap accountErrorCodeMap;

    public static final HashMap serverErrorCodeMap;

    public static final HashMap mappedErrorCodeMap;

    static {
        HashSet hashSet = new HashSet();
        specialAccountCodes = hashSet;
        tipsKeyMap = new HashMap<>();
        retCodeMap = new HashMap();
        accountErrorCodeMap = new HashMap();
        serverErrorCodeMap = new HashMap();
        mappedErrorCodeMap = new HashMap();
        hashSet.add("CST330001");
        hashSet.add("CST330002");
        hashSet.add("CST330003");
        hashSet.add("CST330004");
        hashSet.add("CST330005");
        hashSet.add("CST330008");
        hashSet.add("CST330009");
        hashSet.add("CST330010");
        serverErrorCodeMap.put("60005", "-1");
        serverErrorCodeMap.put("60007", "-1");
        accountErrorCodeMap.put("TRX111303", "-1");
        accountErrorCodeMap.put("CST310003", "-1");
        accountErrorCodeMap.put("10901", "-1");
        accountErrorCodeMap.put("10902", "-1");
        accountErrorCodeMap.put("10202", "-1");
        accountErrorCodeMap.put("10302", "-1");
        accountErrorCodeMap.put("10402", "-1");
        accountErrorCodeMap.put("10909", "-1");
        retCodeMap.put("TRX000002", "30001");
        tipsKeyMap.put("10201", "UserLoginTips");
        tipsKeyMap.put("10202", "UserLoginTips");
        tipsKeyMap.put("10301", "UserOpenPaymentTips");
        tipsKeyMap.put("10302", "UserOpenPaymentTips");
        tipsKeyMap.put("10300", "UserOpenPaymentTips");
        tipsKeyMap.put("10402", "AccountStatusError");
        tipsKeyMap.put("10901", "AccountStatusError");
        tipsKeyMap.put("10902", "UpdateHMSCoreTips");
        tipsKeyMap.put("10909", "NetworkError");
        mappedErrorCodeMap.put("10301", "30000");
        mappedErrorCodeMap.put("10909", "30011");
        mappedErrorCodeMap.put("61001", "30011");
        mappedErrorCodeMap.put("60002", "30011");
        mappedErrorCodeMap.put("10901", "30011");
    }

    /**
     * The first table containing the code wins, in order: retCodeMap, accountErrorCodeMap,
     * serverErrorCodeMap, mappedErrorCodeMap. For example "10901" appears in both
     * accountErrorCodeMap and mappedErrorCodeMap, and returns "-1" because the account table is
     * checked first. "TRX000002" gives "30001", "60002" gives "30011", an empty code gives
     * "30004", and any unlisted code gives "-1".
     */
    public static String obtainCpReturnCode(String errorCode) {
        PetalPayLogger.logWithTag("ErrorCodeManageUtil", "obtainCpReturnCode, errorCode = " + errorCode, false);
        if (TextUtils.isEmpty(errorCode)) {
            PetalPayLogger.logWithTag("ErrorCodeManageUtil", "obtainCpReturnCode, errorCode is empty" + errorCode, false);
            return "30004";
        }
        HashMap map = retCodeMap;
        if (map.containsKey(errorCode)) {
            return (String) map.get(errorCode);
        }
        HashMap map2 = accountErrorCodeMap;
        if (map2.containsKey(errorCode)) {
            return (String) map2.get(errorCode);
        }
        HashMap map3 = serverErrorCodeMap;
        if (map3.containsKey(errorCode)) {
            return (String) map3.get(errorCode);
        }
        HashMap map4 = mappedErrorCodeMap;
        if (map4.containsKey(errorCode)) {
            return (String) map4.get(errorCode);
        }
        return "-1";
    }

    /**
     * Both conditions are needed. A code outside the set returns false without looking up the
     * user.
     */
    public static boolean isSpecialAccountCode(String errorCode) {
        if (specialAccountCodes.contains(errorCode)) {
            return TextUtils.equals(UserServiceManager.InstanceHolder.instance.getUserInfo().getAccountType(), "1");
        }
        return false;
    }

    /**
     * A null context gives "", but a code with no matching resource gives null. For "10201" the
     * first name tried is "petalpay_returnCodeUserLoginTipsdes". If that yields no id, the raw
     * code is used, e.g. "petalpay_returnCode60002des".
     */
    public static String convertMsgByCode(String returnCode, Context context) {
        PetalPayLogger.logWithTag("ErrorCodeManageUtil", "convertMsgByCode, returnCode = " + returnCode, false);
        if (context == null) {
            return "";
        }
        int stringResId = ResourceUtil2.getStringResId(context, "petalpay_returnCode" + tipsKeyMap.get(returnCode) + "des");
        if (stringResId <= 0) {
            stringResId = ResourceUtil2.getStringResId(context, "petalpay_returnCode" + returnCode + "des");
        }
        if (stringResId > 0) {
            return context.getString(stringResId);
        }
        return null;
    }
}
