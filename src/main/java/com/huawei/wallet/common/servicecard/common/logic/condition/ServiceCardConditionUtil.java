/*
 * Decides whether a service card, or one of its fields, may be shown on this device and account. A
 * condition string is a comma-separated list of key=value pairs. judgeConditionItem checks end and
 * begin time, pay app version range, bound card and country at once, stopping on the first
 * failure. Phone model black and white lists, minimum EMUI version and UDID are instead collected
 * into a map and checked together by isSatisfyPhoneModel after all pairs are read.
 * isShowServiceCard applies this to "condition" append fields, isCardFieldSatisfied to
 * controlCondition and cardConditions fields, and the static timeOffset set through setTimeOffset
 * shifts the clock used by the time checks.
 */
package com.huawei.wallet.common.servicecard.common.logic.condition;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardData;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardDataFieldInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 判断智能卡展示条件
 */
public class ServiceCardConditionUtil {
    public static final String TAG = "ServiceCardConditionUtil";

    public static final String CONDITION_KEY = "condition";

    public static final String CONTROL_CONDITION_KEY = "controlCondition";

    public static final String BEGIN_TIME_KEY = "begintime";

    public static final String END_TIME_KEY = "endtime";

    public static final String PROMOTION_ID_KEY = "promotionID";

    public static final String MIN_PAY_VERSION_KEY = "minPayVersion";

    public static final String MAX_PAY_VERSION_KEY = "maxPayVersion";

    public static final String OWN_BANKCARD_KEY = "ownBankcard";

    public static final String PHONE_MODEL_BLACK_KEY = "phoneModelBlack";

    public static final String PHONE_MODEL_WHITE_KEY = "phoneModelWhite";

    public static final String MIN_EMUI_VERSION_KEY = "minEMUIVersion";

    public static final String PHONE_UDID_KEY = "phoneUDID";

    public static final String SUPPORT_COUNTRIES_KEY = "supportCountries";

    public static final String CARD_CONDITIONS_KEY = "cardConditions";

    /**
     * With the two factors below, versionStrToInt encodes "a.b.c" as a*10000000 + b*100000 +
     * c*1000, so "12.0.3" becomes 120003000; ordering holds only while b and c stay below 100, and
     * an a above 214 no longer fits in an int.
     */
    public static final int VERSION_MAJOR_FACTOR = 10000000;

    public static final int VERSION_MINOR_FACTOR = 100000;

    public static final int VERSION_PATCH_FACTOR = 1000;

    /**
     * yyyy/MM/dd HH:mm:ss 时间格式
     **/
    public static final String DATE_FORMAT_SLASH = "yyyy/MM/dd HH:mm:ss";

    /**
     * yyyy-MM-dd HH:mm:ss 时间格式
     **/
    public static final String DATE_FORMAT_DASH = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS Z";

    /**
     * 当前时间的偏移量
     **/
    public static long timeOffset = 0;

    /**
     * 判断设备的EMUI版本是否高于或等于表头标注的EMUI版本
     * @param map cardCondition的map
     * @return true:是 false:否
     */
    public static boolean checkEmuiVersion(Map<String, String> map) {
        // An absent key means no EMUI requirement, so the check passes.
        if (!map.containsKey(MIN_EMUI_VERSION_KEY)) {
            return true;
        }

        String emuiVersion = EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;

        // An unknown device version also passes rather than hiding the card.
        if (TextUtils.isEmpty(emuiVersion)) {
            return true;
        }

        // 按空白字符切割displayVersion，取后半部分
        String[] phoneEmuiVersionTemp = emuiVersion.split("\\s+");

        // The display version must split on whitespace into exactly two tokens, and any other
        // shape passes; for "A 10.1.0(x)" the second token is "10.1.0(x)".
        if (phoneEmuiVersionTemp.length != 2) {
            LogC.infoWithFlag(TAG, "emuiVersion has some exception", false);
            return true;
        }

        String phoneEmuiVersionStr = phoneEmuiVersionTemp[1];

        // The numeric part is what precedes "(", so "10.1.0(x)" is compared as "10.1.0"; a token
        // without "(" passes unchecked.
        if (!phoneEmuiVersionStr.contains("(")) {
            return true;
        }

        int emuiStartSubIndex = phoneEmuiVersionStr.indexOf("(");
        String phoneEmuiVersionCut = phoneEmuiVersionStr.substring(0, emuiStartSubIndex);
        String bannerMapMinEMUIVerionStr = map.get(MIN_EMUI_VERSION_KEY);
        return isEmuiVersionHigherOrEqual(phoneEmuiVersionCut, bannerMapMinEMUIVerionStr);
    }

    /**
     * 根据版本号,进行进一步转换
     *
     * @param origVersionStr 原版本号
     * @return 转换后的版本号
     */
    public static int versionStrToInt(String origVersionStr) {
        // Stays 0 for an empty string, fewer than three dot-separated parts or a non-numeric part,
        // and parts after the third are ignored; the min and max version checks read 0 as unknown
        // and let it pass.
        int newVersionInt = 0;
        if (!TextUtils.isEmpty(origVersionStr)) {
            String[] versionNumbers = origVersionStr.split("\\.");
            if (versionNumbers.length > 2) {
                try {
                    newVersionInt = Integer.parseInt(versionNumbers[0]) * VERSION_MAJOR_FACTOR +
                            Integer.parseInt(versionNumbers[1]) * VERSION_MINOR_FACTOR +
                            Integer.parseInt(versionNumbers[2]) * VERSION_PATCH_FACTOR;
                } catch (NumberFormatException e) {
                    LogC.errorWithFlagRaw(TAG, "versionStrToInt NumberFormatException", false);
                }
            }
        }
        return newVersionInt;
    }

    /**
     * 设备的EMUI主版本号是否大于或等于表头标注的EMUI主版本号
     *
     * @param phoneEmuiVerionStr 设备EMUI版本号
     * @param emuiMinVersionStr  表头标注的EMUI主版本号
     * @return true:是 false:否
     */
    public static boolean isEmuiVersionHigherOrEqual(String phoneEmuiVerionStr, String emuiMinVersionStr) {
        // Compares part by part over the shorter array, and the first unequal part decides; "10.1"
        // against "10.0.1" compares 10=10, then 1>0, giving true, while "9.1" against "10" gives
        // false.
        String[] phoneEmuiVerionArray = phoneEmuiVerionStr.split("\\.");
        String[] emuiMinVersionArray = emuiMinVersionStr.split("\\.");
        int length = phoneEmuiVerionArray.length >= emuiMinVersionArray.length
                ? emuiMinVersionArray.length : phoneEmuiVerionArray.length;
        try {
            for (int i = 0; i < length; i++) {
                int phoneEmuiVersion = Integer.parseInt(phoneEmuiVerionArray[i]);
                int emuiMinVersion = Integer.parseInt(emuiMinVersionArray[i]);

                if (phoneEmuiVersion > emuiMinVersion) {
                    LogC.infoWithFlag(TAG, "phoneEmuiVerion is higer than emuiMinVersion", false);
                    return true;
                } else if (phoneEmuiVersion < emuiMinVersion) {
                    LogC.infoWithFlag(TAG, "phoneEmuiVerion is lower than emuiMinVersion", false);
                    return false;
                }
            }
        } catch (Exception e) {
            LogC.infoWithFlag(TAG, "string pare to int has meet some exception", false);
        }

        // Reached when every compared part is equal, or when a part failed to parse and the catch
        // ended the loop; both count as satisfied.
        return true;
    }

    /**
     * 判断设备是否是指定的设备
     *
     * @param context 上下文
     * @param map     cardCondition的map
     * @return true:是 false:否
     */
    public static boolean isPhoneUdidMatched(Context context, Map<String, String> map) {
        // An absent or empty UDID condition passes, but once a value is present a device whose
        // UDID can't be read fails.
        if (!map.containsKey(PHONE_UDID_KEY)) {
            return true;
        }

        String phoneUDIDStr = map.get(PHONE_UDID_KEY);

        if (TextUtils.isEmpty(phoneUDIDStr)) {
            LogC.infoWithFlag(TAG, "comparePhoneUDID phoneUDID value is null", false);
            return true;
        }

        String udidDefault = PhoneDeviceUtil.getUdidDefault(context);

        if (TextUtils.isEmpty(udidDefault)) {
            return false;
        }

        // The value is a "|"-separated list, and the device UDID must equal one entry exactly,
        // case included.
        String[] phoneUDIDSplit = phoneUDIDStr.split("\\|");

        for (int i = 0; i < phoneUDIDSplit.length; i++) {
            if (udidDefault.equals(phoneUDIDSplit[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取时间偏差
     *
     * @return 当前时间偏差
     */
    public static long getTimeOffset() {
        // Same value as timeOffset; getIntervalTime returns it as well.
        return timeOffset;
    }

    /**
     * 获取手机型号
     *
     * @param modelString cardConditions的phoneModelBlack/phoneModelWhite值
     * @return 手机型号
     */
    public static String getPhoneModel(String modelString) {
        // 获取具体手机型号
        String phoneModelString = Build.MODEL;

        // 如果是其他手机需特殊标识
        if (PhoneDeviceUtil.isOtherPhone()) {
            // 判断是具体哪种型号 "-" 用来表示版本号
            phoneModelString = getDevicePhoneModel();
        } else {
            // 条件值不包含版本号时，去掉手机型号中的版本号
            if (!TextUtils.isEmpty(modelString)) {
                // When PhoneDeviceUtil.isOtherPhone is false and the condition entry has no "-",
                // the model's text from the first "-" on is dropped. So Build.MODEL "ABC-L09"
                // checked against entry "abc" yields "ABC", which equals the upper-cased entry. An
                // entry containing "-" keeps the full model.
                if (!modelString.contains("-")) {
                    phoneModelString = phoneModelString.split("-")[0];
                }
            } else {
                // With no entry to look at, the suffix is always dropped.
                phoneModelString = phoneModelString.split("-")[0];
                LogC.errorWithFlagRaw(TAG, "condition is null", false);
            }
        }

        // For other brands the result is a fixed label from getDevicePhoneModel, so a list entry
        // such as "vivo-phone" matches once the caller upper-cases it.
        return phoneModelString;
    }

    /**
     * 获取其他手机型号
     *
     * @return 具体的手机型号
     */
    public static String getDevicePhoneModel() {
        ArrayList<String> otherPhoneList = new ArrayList<String>() {{
            add("MI-PHONE");
            add("VIVO-PHONE");
            add("OPPO-PHONE");
            add("ZTE-PHONE");
            add("SAMSUNG-PHONE");
        }};

        // Brand checks run in this order and the first true one picks the label; a device matching
        // none yields "NoDevice".
        if (PhoneDeviceUtil.isXiaomi()) {
            return otherPhoneList.get(0);
        }
        if (PhoneDeviceUtil.isVivo()) {
            return otherPhoneList.get(1);
        }
        if (PhoneDeviceUtil.isOppo()) {
            return otherPhoneList.get(2);
        }
        if (PhoneDeviceUtil.isNubiaOrZte()) {
            return otherPhoneList.get(3);
        }
        if (PhoneDeviceUtil.isSamsung()) {
            return otherPhoneList.get(4);
        }
        return "NoDevice";
    }

    /**
     * 黑名单和白名单同时存在时移除黑名单
     *
     * @param map phoneModelBlack/phoneModelWhite
     */
    public static void removeBlackWhenWhiteExists(Map<String, String> map) {
        // Acts only when both lists are present; the white list then wins, and the caller's map is
        // changed in place.
        if (!map.containsKey(PHONE_MODEL_BLACK_KEY) || !map.containsKey(PHONE_MODEL_WHITE_KEY)) {
            return;
        }

        LogC.infoWithFlag(TAG, "phoneModeBlack and phoneModeWhite all exist", false);

        map.remove(PHONE_MODEL_BLACK_KEY);
    }

    /**
     * 判断字符串是否包含中文
     *
     * @param checkStr 需要判断的字符串
     * @return true:包含中文 false:不包含中文
     */
    public static boolean containsChinese(String checkStr) {
        // A null string has no Chinese characters.
        if (checkStr == null) {
            return false;
        }
        char[] checkCharArray = checkStr.toCharArray();
        for (char checkChar : checkCharArray) {
            // Any single character from the blocks tested by isChineseChar is enough, so
            // punctuation alone can trigger it.
            if (isChineseChar(checkChar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * key不存在且value非空时向map中添加数据
     *
     * @param map   map对象
     * @param key   key值
     * @param value value值
     */
    public static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        // The first value for a key wins, so a repeated key later in the condition string is
        // ignored. Empty values are never stored, which also keeps nulls out of the Hashtable,
        // since a Hashtable rejects null values.
        if (!map.containsKey(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
            LogC.infoWithFlag(TAG, "insert " + key + " to map.", false);
        }
    }

    public static boolean isOverseaBankCardBound(Context context) {
        // Delegates to BankCardBindUtil, so outside the China service this is false.
        return BankCardBindUtil.hasOverseaBankCard(context);
    }

    /**
     * 判断字符中是否是中文
     *
     * @param c 字符
     * @return true:是中文字符 false：不是中文字符
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isChineseChar(char c) {
        // Besides CJK ideographs this accepts CJK symbols, general punctuation and
        // halfwidth/fullwidth forms, so a value holding a fullwidth comma or an ellipsis character
        // counts as Chinese.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
            return true;
        }
        if (ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
            return true;
        }
        if (ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) {
            return true;
        }
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        }
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) {
            return true;
        }
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_C) {
            return true;
        }
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_D) {
            return true;
        }
        if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    public static boolean isPromotionIdMatched(String promotionId, ServiceCardData serviceCard) {
        // A missing card, missing fields or a null id give false, and a null commonFields list
        // does too.
        if (null == serviceCard || null == serviceCard.getFields() || null == promotionId) {
            LogC.infoWithFlag(TAG, "isGetPromotionID null == serviceCard || null == serviceCard.getFields() "
                    + "|| null == promotionId", false);
            return false;
        }

        List<ServiceCardDataFieldInfo> commonFields = serviceCard.getFields().getCommonFields();

        if (null == commonFields) {
            return false;
        }

        if (commonFields.size() > 0) {
            for (ServiceCardDataFieldInfo field : commonFields) {
                // True on the first common field whose key is promotionID and whose value equals
                // the given id exactly.
                if (TextUtils.equals(field.getKey(), PROMOTION_ID_KEY) &&
                        TextUtils.equals(field.getValue(), promotionId)) {
                    LogC.infoWithFlag(TAG, "isGetPromotionID return true", false);
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * 截取“condition”字段内容，判断是否满足展示条件
     *
     * @param context 上下文
     * @param field   包含“condition”字段
     * @return true:满足条件 false:不满足条件
     */
    public static boolean isConditionFieldSatisfied(Context context, ServiceCardDataFieldInfo field) {
        // Fields other than "condition", and empty ones, impose nothing and pass.
        if (!TextUtils.equals(field.getKey(), CONDITION_KEY) || TextUtils.isEmpty(field.getValue())) {
            return true;
        }

        return isSatisfyConditionValue(field.getValue(), context);
    }

    /**
     * 判断是否满足展示条件
     *
     * @param fieldValue 展示条件字段
     * @param context    上下文
     */
    public static boolean isSatisfyConditionValue(String fieldValue, Context context) {
        LogC.infoWithFlag(TAG, "isSatisfyConditionValue begin", false);

        // For "minPayVersion='10.0.1',phoneModelWhite=abc|def" this yields two pairs. Single
        // quotes are stripped from values, and a pair with no "=" or more than one is skipped, so
        // a value can't contain "," or "=".
        String[] list = fieldValue.split(",");
        Map<String, String> cardConditionMap = new Hashtable<>();

        if (list.length > 0) {
            for (String value : list) {
                String[] childList = value.split("=");

                if (childList.length != 2) {
                    LogC.infoWithFlag(TAG, "isSatisfyConditionValue childList.length != 2", false);
                    continue;
                }

                String valueKey = childList[0];
                String valueKeyValue = childList[1];
                valueKeyValue = valueKeyValue.replaceAll("'", "");
                // An immediate check fails the whole condition on its first false, while deferred
                // keys only fill cardConditionMap.
                if (!judgeConditionItem(valueKey, valueKeyValue, context, cardConditionMap)) {
                    return false;
                }
            }
            // Runs once after every pair is read, so deferred keys work in any position within the
            // string.
            if (!isSatisfyPhoneModel(context, cardConditionMap)) {
                return false;
            }
        } else {
            // Only a string made solely of commas splits to nothing, and it passes.
            LogC.infoWithFlag(TAG, "isSatisfyConditionValue list.length <= 0", false);
        }
        return true;
    }

    /**
     * 判断是否满足结束时间条件
     *
     * @param endTimeStr 结束时间
     * @param dateFormat 时间格式
     * @return true:满足 false:不满足
     */
    public static boolean isSatisfyEndTime(String endTimeStr, String dateFormat) {
        LogC.infoWithFlag(TAG, "isSatisfyEndTime is begin:", false);
        // The comparison is inclusive, so a moment equal to the end time still counts, using local
        // time shifted by timeOffset.
        long endTimeStamp = DateUtil.parseDateMillis(endTimeStr, dateFormat);
        return System.currentTimeMillis() + timeOffset <= endTimeStamp;
    }

    /**
     * 判断绑定银行卡的条件是否满足
     *
     * @param ownBankCardString [true/false]
     * @param context           上下文
     * @return true:满足 false:不满足
     */
    public static boolean isSatisfyBindBankCard(String ownBankCardString, Context context) {
        LogC.infoWithFlag(TAG, "isSatisfyBindBankCard is begin:", false);
        boolean flag = false;
        try {
            // parseBoolean yields true only for "true" in any case, so "TRUE" demands a bound
            // card, while "yes" or a typo demands that none is bound.
            flag = Boolean.parseBoolean(ownBankCardString);
            boolean ownBankCard = isOverseaBankCardBound(context);

            if (flag) {
                return ownBankCard;
            } else {
                return !ownBankCard;
            }
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(TAG, "isSatisfyBindBankCard catch NumberFormatException", false);
        }

        return false;
    }

    public static boolean isCardFieldSatisfied(Context context, ServiceCardDataFieldInfo field) {
        // 包含中文的字段值不做条件判断
        String fieldValue = field.getValue();
        if (containsChinese(fieldValue)) {
            return true;
        }

        // Spaces are removed before parsing, then the same key=value rules as the condition field
        // apply.
        if (TextUtils.equals(field.getKey(), CONTROL_CONDITION_KEY) && !TextUtils.isEmpty(field.getValue())) {
            String newValue = field.getValue().replaceAll(" ", "");
            return isSatisfyConditionValue(newValue, context);
        } else if (TextUtils.equals(field.getKey(), CARD_CONDITIONS_KEY) && !TextUtils.isEmpty(field.getValue())) {
            String newValue = field.getValue().replaceAll(" ", "");
            return Router.getCardInfoManager(context).isSatisfyCardConditions(newValue);
        }
        return true;
    }

    /**
     * 判断是否满足最大支付版本条件
     *
     * @param maxPayVersionStr 最大支付版本号
     * @param context          上下文
     * @return true:满足 false:不满足
     */
    public static boolean isSatisfyMaxVersion(String maxPayVersionStr, Context context) {
        // A version of 0 on either side (unknown) passes. App "10.2.0" is 100200000 and max
        // "10.1.5" is 100105000, so this gives false.
        int appVersion = versionStrToInt(PackageUtil.getVersionName(context));
        int maxVersion = versionStrToInt(maxPayVersionStr);

        return appVersion == 0 || maxVersion == 0 || appVersion <= maxVersion;
    }

    /**
     * 判断是否满足最小支付版本条件
     *
     * @param minPayVersionStr 最小支付版本号
     * @param context          上下文
     * @return true:满足 false:不满足
     */
    public static boolean isSatisfyMinVersion(String minPayVersionStr, Context context) {
        int appVersion = versionStrToInt(PackageUtil.getVersionName(context));
        int minVersion = versionStrToInt(minPayVersionStr);

        // Mirror of the max check: app "10.2.0" (100200000) against min "10.1.5" (100105000)
        // passes.
        return appVersion == 0 || minVersion == 0 || appVersion >= minVersion;
    }

    public static boolean isSatisfySupportCountries(String field) {
        // No account, or no service country code, fails the check.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo == null) {
            return false;
        }
        String serviceCountryCode = accountInfo.getServiceCountryCode();
        if (TextUtils.isEmpty(serviceCountryCode)) {
            return false;
        }
        // The value is "&"-separated and compared ignoring case, so "CN&hk" accepts an account
        // country "HK".
        String[] supportCardCounties = field.split("&");
        for (String supportCardCountry : supportCardCounties) {
            if (serviceCountryCode.equalsIgnoreCase(supportCardCountry)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSatisfyPhoneModel(Context context, Map<String, String> cardConditionMap) {
        // With no deferred conditions, or an empty Build.MODEL, every deferred check is skipped,
        // including EMUI version and UDID.
        if (isConditionMapEmpty(cardConditionMap)) {
            return true;
        }
        removeBlackWhenWhiteExists(cardConditionMap);
        // Any blacklist entry that matches the model, or "BLOCKPAD" on a tablet, hides the card.
        if (cardConditionMap.containsKey(PHONE_MODEL_BLACK_KEY)) {
            String phoneModelBlackStr = cardConditionMap.get(PHONE_MODEL_BLACK_KEY);
            if (!TextUtils.isEmpty(phoneModelBlackStr)) {
                String[] phoneModelBlackList = phoneModelBlackStr.split("\\|");
                if (phoneModelBlackList.length > 0) {
                    for (int i = 0; i < phoneModelBlackList.length; i++) {
                        if (isPhoneModelBlocked(context, phoneModelBlackList, i)) {
                            return false;
                        }
                    }
                }
            }
        }
        // When a white list is present, at least one entry must match. Each entry is matched
        // through getPhoneModel with that entry, so suffix stripping depends on the entry itself.
        if (cardConditionMap.containsKey(PHONE_MODEL_WHITE_KEY)) {
            boolean isSatisfied = false;
            String phoneModelWhiteStr = cardConditionMap.get(PHONE_MODEL_WHITE_KEY);
            if (!TextUtils.isEmpty(phoneModelWhiteStr)) {
                String[] phoneModelWhiteList = phoneModelWhiteStr.split("\\|");
                if (phoneModelWhiteList.length > 0) {
                    for (int i = 0; i < phoneModelWhiteList.length; i++) {
                        String whiteStr = getPhoneModel(phoneModelWhiteList[i]);
                        if (!TextUtils.isEmpty(whiteStr) && whiteStr.equals(phoneModelWhiteList[i].toUpperCase(
                                Locale.ENGLISH))) {
                            isSatisfied = true;
                            break;
                        }
                    }
                    if (!isSatisfied) {
                        return false;
                    }
                }
            }
        }
        // Model checks come first, then EMUI version, then UDID; all must pass.
        if (!checkEmuiVersion(cardConditionMap)) {
            return false;
        }
        return isPhoneUdidMatched(context, cardConditionMap);
    }

    public static boolean judgeConditionItem(String key, String value, Context context,
                                              Map<String, String> cardConditionMap) {
        // Keys are matched exactly and case-sensitively, and an unknown key is ignored and passes;
        // time values are parsed with the slash format.
        switch (key) {
            case END_TIME_KEY:
                boolean result = isSatisfyEndTime(value, DATE_FORMAT_SLASH);
                LogC.infoWithFlag(TAG, "isSatisfyEndTime: " + result, false);
                return result;
            case BEGIN_TIME_KEY:
                boolean result1 = isSatisfyBeginTime(value, DATE_FORMAT_SLASH);
                LogC.infoWithFlag(TAG, "isSatisfyBeginTime: " + result1, false);
                return result1;
            case MAX_PAY_VERSION_KEY:
                boolean result2 = isSatisfyMaxVersion(value, context);
                LogC.infoWithFlag(TAG, "isSatisfyMaxVersion: " + result2, false);
                return result2;
            case MIN_PAY_VERSION_KEY:
                boolean result3 = isSatisfyMinVersion(value, context);
                LogC.infoWithFlag(TAG, "isSatisfyMinVersion: " + result3, false);
                return result3;
            case OWN_BANKCARD_KEY:
                boolean result4 = isSatisfyBindBankCard(value, context);
                LogC.infoWithFlag(TAG, "isSatisfyBindBankCard: " + result4, false);
                return result4;
            case SUPPORT_COUNTRIES_KEY:
                boolean result5 = ServiceCardConditionUtil.isSatisfySupportCountries(value);
                LogC.infoWithFlag(TAG, "isSatisfySupportCountries: " + result5, false);
                return result5;
            case PHONE_MODEL_BLACK_KEY:
                // Deferred keys fall out of the switch to true here and are evaluated later by
                // isSatisfyPhoneModel.
                ServiceCardConditionUtil.putIfNotEmpty(cardConditionMap, PHONE_MODEL_BLACK_KEY, value);
                break;
            case PHONE_MODEL_WHITE_KEY:
                ServiceCardConditionUtil.putIfNotEmpty(cardConditionMap, PHONE_MODEL_WHITE_KEY, value);
                break;
            case MIN_EMUI_VERSION_KEY:
                ServiceCardConditionUtil.putIfNotEmpty(cardConditionMap, MIN_EMUI_VERSION_KEY, value);
                break;
            case PHONE_UDID_KEY:
                ServiceCardConditionUtil.putIfNotEmpty(cardConditionMap, PHONE_UDID_KEY, value);
                break;
            default:
        }
        return true;
    }

    /**
     * 判断是否满足appendFields.condition条件
     *
     * @param context     上下文
     * @param serviceCard 智能卡
     * @return true:满足 false:不满足
     */
    public static boolean isShowServiceCard(Context context, ServiceCardData serviceCard) {
        // A missing card, fields or context hides the card, whereas missing append fields (next
        // check) show it.
        if (null == serviceCard || null == serviceCard.getFields() || null == context) {
            LogC.infoWithFlag(TAG, "isShowServiceCard null == serviceCard || null == serviceCard.getFields() "
                    + " || null == context", false);
            return false;
        }

        List<ServiceCardDataFieldInfo> appendFields = serviceCard.getFields().getAppendFields();

        if (null == appendFields) {
            return true;
        }

        if (appendFields.size() > 0) {
            // Every append field must pass, and only "condition" fields can fail.
            for (ServiceCardDataFieldInfo field : appendFields) {
                if (!isConditionFieldSatisfied(context, field)) {
                    return false;
                }
            }
        }

        return true;
    }

    // 是否满足开始时间
    public static boolean isSatisfyBeginTime(String beginTimeStr, String dateFormat) {
        LogC.infoWithFlag(TAG, "isSatisfyBeginTime is begin:", false);
        long beginTimeStamp = DateUtil.parseDateMillis(beginTimeStr, dateFormat);
        // Inclusive like the end check: now plus offset equal to the begin time passes.
        return System.currentTimeMillis() + timeOffset >= beginTimeStamp;
    }

    public static boolean isConditionMapEmpty(Map<String, String> cardConditionMap) {
        // Either case makes isSatisfyPhoneModel pass without checking anything.
        if (cardConditionMap.isEmpty()) {
            return true;
        }
        if (TextUtils.isEmpty(Build.MODEL)) {
            return true;
        }
        return false;
    }

    public static boolean isPhoneModelBlocked(Context context, String[] phoneModelBlackList, int i) {
        boolean isBlocked = false;
        // An out-of-range index reports not blocked.
        if (i >= 0 && i < phoneModelBlackList.length) {
            String blackStr = getPhoneModel(phoneModelBlackList[i]);
            if (!TextUtils.isEmpty(blackStr) && blackStr.equals(phoneModelBlackList[i].toUpperCase(Locale.ENGLISH))) {
                isBlocked = true;
            }
            // "BLOCKPAD" in any letter case blocks every tablet, whatever its model.
            if ("BLOCKPAD".equals(phoneModelBlackList[i].toUpperCase(Locale.ENGLISH)) && UiUtil.isPad(context)) {
                isBlocked = true;
            }
        }
        return isBlocked;
    }

    /**
     * 设置时间偏差
     *
     * @param timeValue 当前时间偏差
     **/
    public static void setTimeOffset(long timeValue) {
        // The offset is static state shared by the whole process: setting 60000 makes every later
        // begin and end check treat now as one minute later.
        timeOffset = timeValue;
    }

    /**
     * The offset between server and local clock (see getTimeOffset), added to local time.
     */
    public static long getIntervalTime() { return getTimeOffset(); }
}
