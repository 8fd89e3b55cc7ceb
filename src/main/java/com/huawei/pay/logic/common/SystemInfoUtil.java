/*
 * Turns a server-supplied key/value dictionary into runtime settings and derived lookup caches.
 * The dictionary arrives as a JSON array of name/value objects, either from the server via
 * querySystemInfoFromServer or from the copy saved in preferences via loadDicsFromSp, and is
 * merged into the shared static map dics. reloadAgreements and loadBankPackUrls then parse
 * '|'-and-';' encoded dictionary values into the two static caches, so they must run after dics is
 * filled, as initCache and the server callback do. The remaining helpers read single keys and
 * parse their delimited values on each call.
 */
package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.pay.model.BankAgreementEntity;
import com.huawei.pay.model.BankUiRelateInfo;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.systeminfo.ISystemInfo;
import com.huawei.pay.server.payapi.iface.systeminfo.SystemInfoParams;
import com.huawei.pay.server.payapi.iface.systeminfo.SystemInfoResponse;
import com.huawei.pay.server.payapi.impl.systeminfo.SystemInfoImpl;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method is static, so an instance carries no state of its own, even when
 * serialized.
 */
public class SystemInfoUtil implements Serializable {
    // Keyed by bank code + bank type
    public static final ConcurrentHashMap<String, BankAgreementEntity> bankAgreementCache = new ConcurrentHashMap();
    // Keyed by bank code + bank type, value is the bank type
    public static final ConcurrentHashMap<String, String> bankPackUrlCache = new ConcurrentHashMap();
    public static final String cardListMoreInfoUrl = "cardListMoreInfoUrl";
    public static final String cardOpenMoreInfoUrl = "cardOpenMoreInfoUrl";
    public static final String cardStatusMoreInfoUrl = "cardStatusMoreInfoUrl";
    public static final String hcoinBuySupportDetail = "hcoinBuySupportDetall";
    public static final String hcoinReceiveV2 = "hcoinReceiveV2";
    public static final String hcoinReceiveV3 = "hcoinReceiveV3";
    public static final String hcoinReceiveV4 = "hcoinReceiveV4";
    public static final String hwpayGuideUrlNewCn = "HwpayGuideUrlNew_cn";
    public static final String hwpayGuideUrlNewEn = "HwpayGuideUrlNew_en";
    public static final int length18 = 18;
    public static final int length19 = 19;
    private static final long serialVersionUID = 1;
    public static final String subscriptCn = "subscript_cn";
    public static final String subscriptEn = "subscript_en";
    public static final String tagName = "SystemInfoUtil";
    public static final String timeMonthlyBillBegin = "TimeMonthlyBillBegin";
    public static final String unionPaySupBankCn = "UnionPaySupBank_cn";
    public static final String userAgreementUriCn = "UserAgreementUri_cn";
    public static final String userAgreementUriEn = "UserAgreementUri_en";
    public static final String walletUrlCn = "WalletUrl_cn";
    // Default rule for passwords that are too simple (repeated or sequential digits)
    public static final String weakPasswordPattern = "0{6}|1{6}|2{6}|3{6}|4{6}|5{6}|6{6}|7{6}|8{6}|9{6}|012345|123456|234567|345678|456789|987654|876543|765432|654321|543210";
    public static final String yeePay2UnionPay = "YeePay2UnionPay";
    public static final String yeePay2UnionPayNew = "YeePay2UnionPayNew";
    public static final String yeePaySmsCodeTemplate = "YeePaySMSCodeTemplate";
    public static final String yeeCardTypeTwo = "2";
    public static final String defaultDicVersion = "00000000";
    public static final String dicJsonStr = "dicJsonStr";
    public static final String upSmsCodeTemplate = "UpSMSCodeTemplate";
    public static final String helpAndBusCardService = "HelpAndBusCardService";
    public static final String helpAndBankCardService = "HelpAndBankCardService";
    public static final String balanceRechargeLimit = "BalanceRechargeLimit";
    public static final String balanceDepositLimit = "BalanceDepositLimit";
    public static final String hcoinRechargeLimit = "HcoinRechargeLimit";
    public static final String onlineCustomerService = "OnlineCustomerService";
    public static final String balanceRechargeSwitch = "BalanceRechargeSwitch";
    public static final String huaweipayBankCardHelp = "HuaweipayBankCardHelp";
    public static final String balanceDepositSwitch = "BalanceDepositSwitch";
    public static final String huaweipayBankCardHelpCn = "HuaweipayBankCardHelp_CN";
    public static final String upgradeNotifyInterval = "UpgradeNotifyInterval";
    public static final String huaweipayBankCardHelpCnNew = "HuaweipayBankCardHelp_CN_new";
    public static final String smsCodeCountDownSecond = "smsCodeCountDownSecond";
    public static final String huaweipayTrafficCardHelpCn = "HuaweipayTrafficCardHelp_CN";
    public static final String readCardByCamera = "ReadCardByCamera";
    public static final String huaweipayTrafficCardHelpCnNew = "HuaweipayTrafficCardHelp_CN_new";
    public static final String nonpayRideCodeHelpCn = "NonpayRideCodeHelp_CN";
    public static final String onlinepayHelpCn = "OnlinepayHelp_CN";
    public static final String bankAgreement = "bankAgreement";
    public static final String urlMonthlyBill = "UrlMonthlyBill";
    public static final String bankPackUrlCard = "bankPackUrlCard";
    public static final String accountAndFingerprintUrlNew = "AccountAndFingerprintUrlNew";
    public static final String huabiCountryToCurrency = "HuabiCountrytoCurrency";
    public static final String iapSupportedCountry = "iapSupportedCountry";
    public static final String huabiBuyCardScheme = "HuabiBuyCardScheme";
    public static final String supportHcoinCountry = "SupportHcoinCountry";
    public static final String huabiBuyCardWap = "HuabiBuyCardWap";
    public static final String hcoinExplain = "hcoinExplain";
    public static final String SUPPORT_WORLD_PAY_COUNTRIES = "supportWorldPayCountries";
    public static final String hcoinAndBalanceUrlNew = "HcionAndBalanceUrlNew";
    public static final String feedbackEmail = "FeedbackEmail";
    public static final String codeScanPaymentExplain = "codeScanPaymentExplain";
    public static final String separatorPipe = "|";
    public static final String separatorBackslash = "\\";
    public static final String onLinePayUrlNew = "onLinePayUrlNew";
    public static final String hcoinRechargeCardExplain = "hcoinRechargeCardExplain";
    public static final String otoServiceCatalogs = "OTOServiceCatalogs";
    public static final String passwdRule = "passwd_rule";
    public static final String yeeNewCardFlag = "1";
    public static final String paytypeTipsCn = "paytype_tips_cn";
    public static final String paytypeTipsEn = "paytype_tips_en";
    public static final String shiftTime = "shiftTime";
    public static final String shiftTips = "shiftTips";
    public static final String payPassSecQuestionEn = "PayPassSecQuestion_en";
    public static final String payPassSecQuestionCn = "PayPassSecQuestion_cn";
    public static final String payPassSecQuestionHk = "PayPassSecQuestion_hk";
    public static final String payPassSecQuestionTw = "PayPassSecQuestion_tw";
    public static final String yeePayBindedCreditNeedCvv = "YeePayBindedCreaditNeedCvv";
    public static final String balanceExpCn = "BalanceExp_cn";
    public static final String cardnumLengthEnableNext = "CardnumLengthEnableNext";
    public static final String huaweiPaySupBank = "HuaweiPaySupBank";
    public static final String huaweiPaySupBankConvergence = "HuaweiPaySupBankConvergence";
    public static final String huaweiPaySupBankCn = "HuaweiPaySupBank_cn";
    public static final String huaweiPaySupBankOobeCn = "HuaweiPaySupBank_oobe_cn";
    public static final String huaweiPaySupAccessCn = "HuaweiPaySupAccess_cn";
    public static final String huaweiPayAccessInsCn = "HuaweiPayAccessIns_cn";
    public static final String huaweiPayWorkcardInsCn = "HuaweiPayWorkcardIns_cn";
    public static final String yeePaySupBankCn = "YeePaySupBank_cn";
    public static final String SUPPORTEDCREDIT_50003 = "SupportedCredit_50003";
    public static final String SUPPORTEDDEBIT_50003 = "SupportedDebit_50003";
    public static final String UNIONSUPPORTEDCREDIT = "UnionSupportedCredit";
    public static final String UNIONSUPPORTEDDEBIT = "UnionSupportedDebit";
    public static final String privatePolicyUriCn = "PrivatePolicyUri_cn";
    public static final String privatePolicyUriEn = "PrivatePolicyUri_en";
    public static final String payAgreementUriCn = "PayAgreementUri_cn";
    public static final String payAgreementUriEn = "PayAgreementUri_en";
    public static final String phoneBillAgreementUriCn = "PhoneBillAgreementUri_cn";
    public static final String phoneBillAgreementUriEn = "PhoneBillAgreementUri_en";
    public static final String supportTabBankUriCn = "SupportTabBankUri_cn_10205";
    public static final String supportTabBankUriEn = "SupportTabBankUri_en_10205";
    public static final String hcoinHelpCn = "HcoinHelp_cn";
    public static final String hcoinHelpAllCn = "HcoinHelpAll_cn";
    public static final String hcoinHelpCardCn = "HcoinHelpCard_cn";
    public static final String hcoinSupportAppDetailCn = "HcoinSupportAppDetail_cn";
    public static final String helpAndCustomerService = "HelpAndCustomerService";
    public static final String helpAndCustomerServiceNew = "HelpAndCustomerService_new";
    /**
     * Shared dictionary, null until loadDicsFromSp or a successful server query creates it. The
     * shown code adds or overwrites entries through putAll and never removes any, so keys missing
     * from a newer dictionary keep their old values until setDics replaces the map.
     */
    public static ConcurrentHashMap<String, String> dics;

    /**
     * Returns null both when no dictionary is loaded and when the key is absent, so callers cannot
     * tell the two cases apart.
     */
    public static String getDic(String key) {
        if (dics != null) {
            return dics.get(key);
        }
        return null;
    }

    /**
     * The default is used only when the key is absent; a stored empty string is returned as it is.
     */
    public static String getDicOrDefault(String key, String defaultValue) {
        if (dics != null) {
            String value = dics.get(key);
            return value != null ? value : defaultValue;
        }
        return defaultValue;
    }

    public static String getDicByKey(String key, String defaultValue) {
        return getDicOrDefault(key, defaultValue);
    }

    /**
     * A missing key gives parseInt a null, which throws NumberFormatException. The method
     * therefore logs and returns defaultValue for missing keys as well as malformed ones.
     * defaultValue is also returned when no dictionary is loaded.
     */
    public static int getDicInt(String key, int defaultValue) {
        int result;
        if (dics != null) {
            String value = dics.get(key);
            try {
                // Integer.parseInt does not trim, so a stored " 5" fails here just as "abc" does,
                // and the default is returned.
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                LogC.logMetadata(tagName, "get int from dics,but is wrong format string", 907118133, LogErrorConstant.buildErrorParams("SystemInfoUtil.getDicByKey", "value=" + value), false);
                result = defaultValue;
            }
            return result;
        }
        return defaultValue;
    }

    public static void loadDicsFromSp() {
        // A missing preference reads as the empty string and takes the early return, leaving dics
        // untouched.
        String string = WalletBigDataPreferences.getInstance(PayCommonContext.getInstance().getContext()).getString(dicJsonStr, "");
        if (TextUtils.isEmpty(string)) {
            LogC.infoWithFlag(tagName, "get dicJsonStr from SP,but is empty", false);
            return;
        }
        // Passing false lets parseDicJson delete the saved string when it is malformed, so the
        // same bad text is not parsed again at the next start.
        HashMap<String, String> parseDics = parseDicJson(string, false);
        // Only a non-empty result is merged, and putAll keeps any keys already present that the
        // saved copy lacks.
        if (parseDics != null && parseDics.size() != 0) {
            if (dics == null) {
                dics = new ConcurrentHashMap();
            }
            dics.putAll(parseDics);
        }
    }

    /**
     * Both caches are rebuilt from dics, so this has an effect only after the dictionary holds
     * bankAgreement or bankPackUrlCard.
     */
    public static void reloadAgreementCaches() {
        reloadAgreements();
        loadBankPackUrls();
    }

    /**
     * The key is the plain concatenation of the two strings; getAgreementEntity relies on the
     * stored sign name to tell apart keys that concatenate alike.
     */
    public static void putAgreementEntity(String str, String str2, BankAgreementEntity bankAgreementEntity) {
        bankAgreementCache.put(str + str2, bankAgreementEntity);
    }

    /**
     * The caller builds the whole key; loadBankPackUrls passes code plus type as the key and the
     * type alone as the value.
     */
    public static void putBankPackUrl(String str, String str2) {
        bankPackUrlCache.put(str, str2);
    }

    public static void clearAgreementEntities() {
        bankAgreementCache.clear();
    }

    public static void clearBankPackUrls() {
        bankPackUrlCache.clear();
    }

    public static void loadBankPackUrls() {
        // The cache is cleared only when the dictionary value is non-empty, so a missing
        // bankPackUrlCard keeps the entries from the previous load.
        String dicOrDefault = getDicOrDefault(bankPackUrlCard, null);
        if (!TextUtils.isEmpty(dicOrDefault)) {
            clearBankPackUrls();
            // Entries are separated by ';' and fields by '|'. For "A|X;B|Y" the cache becomes "AX"
            // to "X" and "BY" to "Y"; fields after the second are ignored, and an entry with one
            // field is logged and skipped.
            for (String str : dicOrDefault.split(";")) {
                // Pattern.quote is needed because split takes a regex and a bare "|" is an empty
                // alternation that would split between every character.
                String[] split = str.split(Pattern.quote("|"));
                if (split.length >= 2) {
                    putBankPackUrl(split[0] + split[1], split[1]);
                } else {
                    LogC.errorWithFlag(tagName, "bankPackUrlCard is illeagle", false);
                }
            }
        }
    }

    public static void saveDicVersion(Context context, String str) {
        // Stored version and new version are compared so the preference is written only when it
        // changes.
        String string = UserCenterPreferences.getInstance(context).getString("dicVer", "");
        // An empty new version never overwrites a stored one. If nothing is stored either, the
        // eight-zero default is written so the key always exists after this call.
        if (TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(string)) {
                return;
            }
            str = "00000000";
        } else if (str.equals(string)) {
            return;
        }
        UserCenterPreferences.getInstance(context).putString("dicVer", str);
    }

    public static void updateDicVersion(Context context, String str) {
        saveDicVersion(context, str);
    }

    public static BankAgreementEntity getAgreementEntity(String bankCode, String bankType) {
        if (TextUtils.isEmpty(bankCode)) {
            LogC.infoWithFlag(tagName, "getAgreementEntity bankCode null", false);
            return null;
        } else if (TextUtils.isEmpty(bankType)) {
            LogC.infoWithFlag(tagName, "getAgreementEntity bankType null", false);
            return null;
        } else {
            BankAgreementEntity bankAgreementEntity = bankAgreementCache.get(bankCode + bankType);
            // The sign name check guards against keys that concatenate alike: code "A" with type
            // "BC" and code "AB" with type "C" both form "ABC", and an entity stored with sign
            // name "C" is rejected for the query whose type is "BC".
            return (bankAgreementEntity == null || bankType.equals(bankAgreementEntity.getSignName())) ? bankAgreementEntity : null;
        }
    }

    /**
     * A true third argument short-circuits to false before either string is checked.
     */
    public static boolean isNeedBankPackUrl(String str, String str2, boolean z) {
        boolean z2 = false;
        if (z) {
            return false;
        }
        if (TextUtils.isEmpty(str)) {
            LogC.infoWithFlag(tagName, "isNeedBankPackUrl bankCode null", false);
            return false;
        } else if (TextUtils.isEmpty(str2)) {
            LogC.infoWithFlag(tagName, "isNeedBankPackUrl bankType null", false);
            return false;
        } else {
            String str3 = bankPackUrlCache.get(str + str2);
            // The cached value must equal bankType, not just exist, which rejects entries whose
            // code-plus-type key only collides with this one.
            if (!TextUtils.isEmpty(str3) && str3.equals(str2)) {
                z2 = true;
            }
            LogC.infoWithFlag(tagName, "isNeedBankPackUrl::" + str + str2 + z2, false);
            return z2;
        }
    }

    public static boolean isNeedBankPackUrlByName(String str, String str2, boolean z) {
        // Maps the given value to a bank id through BankUiRelateInfo and then applies the same
        // cache check.
        return isNeedBankPackUrl(BankUiRelateInfo.getBankIdByCode(str), str2, z);
    }

    /**
     * Returns true only when the third argument is false, the type equals 4 and the code appears
     * in the '|' separated yeePayBindedCreditNeedCvv list. With a list "B1|B2", code "B2" and type
     * 4 gives true, while the same code with type 3 gives false.
     */
    public static boolean isCvvRequired(String str, int i, boolean z) {
        if (z) {
            return false;
        }
        if (4 == i) {
            String dic = getDic(yeePayBindedCreditNeedCvv);
            if (!TextUtils.isEmpty(dic)) {
                String[] split = dic.split(Pattern.quote("|"));
                // A value made only of separators, such as "|", splits into an empty array, so the
                // loop is skipped and false is returned.
                if (split.length > 0) {
                    for (String bankCode : split) {
                        if (bankCode.equals(str)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isDicEmpty() {
        return dics == null || dics.size() == 0;
    }

    /**
     * Expects a JSON array of objects with "name" and "value". Names are trimmed and empty names
     * skipped; values are kept untrimmed, and optString turns a missing value into "". With a
     * repeated name the later object wins. An empty array returns null rather than an empty map.
     */
    public static HashMap<String, String> parseDicJson(String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            LogC.infoWithFlag(tagName, "systemInfo parseDics is null.", false);
            return null;
        }
        HashMap<String, String> hashMap = null;
        String str2 = null;
        String str4 = null;
        try {
            JSONArray jSONArray = new JSONArray(str);
            if (jSONArray.length() > 0) {
                // The map exists before the loop, so a JSONException on a later element returns
                // the entries parsed up to that point, not null.
                hashMap = new HashMap<>(jSONArray.length());
                int i = 0;
                while (i < jSONArray.length()) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    str2 = jSONObject.optString("name");
                    str4 = jSONObject.optString("value");
                    if (!TextUtils.isEmpty(str2)) {
                        hashMap.put(str2.trim(), str4);
                    }
                    i++;
                }
            }
        } catch (JSONException e) {
            // The logged pair is the last name and value read before the failure, or "nullnull" if
            // none was read.
            LogC.logFull(tagName, "querySystemInfo dics parse error", null, 907118110, LogErrorConstant.buildErrorParams("SystemInfoUtil.parseDics", str2 + str4), true, false);
            // Only the preference loader passes false; the server path passes true, so a bad
            // server payload never deletes the saved copy.
            if (!z) {
                WalletBigDataPreferences.getInstance(PayCommonContext.getInstance().getContext()).remove(dicJsonStr);
            }
        }
        return hashMap;
    }

    /**
     * Goes to the server only while the dictionary is absent or empty; otherwise the success
     * message is sent at once without a request. A null handler gets no message at all.
     */
    public static void querySystemInfo(final Handler handler, final int succWhar, final int failWhat) {
        if (handler == null) {
            LogC.errorWithFlag(tagName, "querySystemInfo handler is null", false);
        } else if (dics == null || dics.size() <= 0) {
            querySystemInfoFromServer(handler, succWhar, failWhat);
        } else {
            LogC.infoWithFlag(tagName, "dicOs is already down.", true);
            handler.sendEmptyMessage(succWhar);
        }
    }

    /**
     * Returns false for empty input, otherwise true unless the whole password matches the rule.
     * matches() needs a full match, so with the default rule "123456" is rejected while "1234567"
     * is accepted, since every default alternative is exactly six characters long.
     */
    public static boolean isPasswordValid(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String dic = getDic("passwd_rule");
        // An empty or absent passwd_rule, and below a rule that fails to compile, both fall back
        // to the built-in pattern, so a bad dictionary rule never throws to the caller.
        if (TextUtils.isEmpty(dic)) {
            dic = weakPasswordPattern;
        }
        Pattern compile;
        try {
            compile = Pattern.compile(dic);
        } catch (PatternSyntaxException e) {
            compile = Pattern.compile(weakPasswordPattern);
        }
        return !compile.matcher(str).matches();
    }

    public static boolean isMatcherPwdRule(String password) {
        return isPasswordValid(password);
    }

    public static String getFeedbackEmail() {
        String dic = getDic("FeedbackEmail");
        // Absent key gives "", so this never returns null.
        if (dic == null) {
            dic = "";
        }
        return dic;
    }

    public static ConcurrentHashMap<Integer, String> getSubscriptTips() {
        // The locale is checked on each call, so the chosen key follows the current locale rather
        // than the one at load time.
        return getSubscriptContent(Util.isChineseLocale(PayCommonContext.getInstance().getContext()) ? subscriptCn : subscriptEn);
    }

    public static ConcurrentHashMap<Integer, String> getPaytypeTips() {
        return getSubscriptContent(Util.isChineseLocale(PayCommonContext.getInstance().getContext()) ? paytypeTipsCn : paytypeTipsEn);
    }

    /**
     * The yeePay2UnionPay value is a '|' list of "code,type" pairs. A pair matches when its code
     * equals the first argument and its type equals the second argument or is "2". For
     * "B1,1|B2,2": ("B1","1") and ("B2","9") give true, ("B1","3") gives false.
     */
    public static boolean isYeeBindCardInfo(String str, String str2) {
        String dic = getDic(yeePay2UnionPay);
        if (TextUtils.isEmpty(dic)) {
            LogC.infoWithFlag(tagName, "isYeeBindCardInfo dics yeeCardInfo is null", false);
            return false;
        }
        String[] split = dic.trim().split(Pattern.quote("|"));
        for (int i = 0; i < split.length; i++) {
            String[] split2 = split[i].split(",");
            // Pairs without exactly two comma fields are logged and skipped; the scan continues
            // with the next pair.
            if (split2.length == 2) {
                if (split2[0].equals(str)) {
                    if (split2[1].equals(str2) || split2[1].equals(yeeCardTypeTwo)) {
                        return true;
                    }
                }
            } else {
                LogC.infoWithFlag(tagName, "isYeeBindCardInfo dics yeeCardInfo is null", false);
            }
        }
        return false;
    }

    public static boolean isYeeNewCardInfo() {
        String dic = getDic(yeePay2UnionPayNew);
        if (!TextUtils.isEmpty(dic)) {
            // The value is trimmed, so "1" surrounded by spaces or a line break still counts as
            // set.
            return "1".equals(dic.trim());
        }
        LogC.infoWithFlag(tagName, "isYeeNewCardInfo dics yeeCardInfo is null", false);
        return false;
    }

    public static Set<String> getSupportWorldPayCountries() {
        String dicOrDefault = getDicOrDefault(SUPPORT_WORLD_PAY_COUNTRIES, "");
        Set<String> hashSet = new HashSet();
        // An empty or absent value splits into one empty string, so the result is then {"", "CN"}.
        hashSet.addAll(Arrays.asList(dicOrDefault.split(Pattern.quote("|"))));
        // "CN" is added unconditionally, so the result always contains it whatever the dictionary
        // says.
        hashSet.add("CN");
        return hashSet;
    }

    public static long getShiftTime() {
        String dic = getDic(shiftTime);
        if (!TextUtils.isEmpty(dic)) {
            try {
                // The value is trimmed before parsing; absent, empty or non-numeric values all
                // give 0.
                return Long.parseLong(dic.trim());
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw(tagName, "getShiftTime NumberFormatException", false);
            }
        } else {
            LogC.infoWithFlag(tagName, "getShiftTime dics shiftTime is null", false);
        }
        return 0;
    }

    public static String getShiftTipsText() {
        String dic = getDic(shiftTips);
        if (!TextUtils.isEmpty(dic)) {
            // replace removes every CRLF in the text, not only the trailing one: "a\r\nb\r\n"
            // becomes "ab". Text that does not end with CRLF is returned unchanged even if it
            // contains one.
            return dic.endsWith("\r\n") ? dic.replace("\r\n", "") : dic;
        } else {
            LogC.infoWithFlag(tagName, "getShiftTips dics shiftTips is empty", false);
            // Here the value is null or "", returned as it was read.
            return dic;
        }
    }

    public static ArrayList<String> getPayPassSecQuestions(Context context) {
        ArrayList<String> arrayList = null;
        // Chooses the key in order: Chinese locale, then "zh_hk", then "zh_tw", and English for
        // everything else.
        String dic = getDic(Util.isChineseLocale(context) ? payPassSecQuestionCn : "zh_hk".equals(Util.getLocaleCode(context)) ? payPassSecQuestionHk : "zh_tw".equals(Util.getLocaleCode(context)) ? payPassSecQuestionTw : payPassSecQuestionEn);
        // Returns null, not an empty list, when the chosen key is absent or empty.
        if (!TextUtils.isEmpty(dic)) {
            String[] split = dic.split(Pattern.quote("|"));
            if (split.length > 0) {
                arrayList = new ArrayList();
                for (String add : split) {
                    arrayList.add(add);
                }
            }
        }
        return arrayList;
    }

    /**
     * The value is a '|' list of "number=text" items: "1=A|2=B" gives {1:"A", 2:"B"}. An item
     * "3=a=b" keeps only "a", and an item without '=' is skipped. The result is never null.
     */
    public static ConcurrentHashMap<Integer, String> getSubscriptContent(String str) {
        String dic = getDic(str);
        ConcurrentHashMap<Integer, String> concurrentHashMap = new ConcurrentHashMap();
        if (dic != null) {
            try {
                for (String str2 : dic.split(Pattern.quote("|"))) {
                    String[] split = str2.split("=");
                    if (split.length >= 2) {
                        concurrentHashMap.put(Integer.valueOf(split[0]), split[1]);
                    }
                }
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw(tagName, "getSubscriptContent NumberFormatException", false);
            }
        }
        return concurrentHashMap;
    }

    public static SystemInfoParams buildSystemInfoParams(boolean z) {
        SystemInfoParams systemInfoParams = new SystemInfoParams();
        // Only a true argument sets queryType; with false the params keep whatever
        // SystemInfoParams defaults to.
        if (z) {
            systemInfoParams.queryType = "sysinfor";
        }
        return systemInfoParams;
    }

    public static void querySystemInfoFromServer(final Handler handler, final int i, final int i2) {
        if (handler == null) {
            LogC.errorWithFlag(tagName, "querySystemInfoFromServer handler is null", false);
            return;
        }
        ISystemInfo systemInfoImpl = new SystemInfoImpl();
        final Context context = PayCommonContext.getInstance().getContext();
        // The result is delivered only through the handler: message what i on success, i2 on any
        // failure.
        systemInfoImpl.querySystemInfo2(context, buildSystemInfoParams(true), new IRequestCallback<SystemInfoResponse>() {
            @Override
            public void onResult(SystemInfoResponse systemInfoResponse) {
                if (systemInfoResponse == null) {
                    LogC.errorWithFlagRaw(SystemInfoUtil.getTag(), "queryWalletInfo callback, but result is error.", false);
                    // A null response is reported as a failure carrying a RequestResponseBase with
                    // code "-1", so the receiver always gets an object.
                    handler.sendMessage(handler.obtainMessage(i2, new RequestResponseBase("-1")));
                    return;
                }
                String returnCode = systemInfoResponse.getReturnCode();
                if ("0".equals(returnCode)) {
                    // The version saved comes from the response's session key field, and it is
                    // saved before the dictionary payload is checked.
                    SystemInfoUtil.updateDicVersion(context, systemInfoResponse.getSessionKey());
                    String serialNo = systemInfoResponse.getSerialNo();
                    if (!TextUtils.isEmpty(serialNo)) {
                        // The dictionary JSON travels in the serial number field. Passing true
                        // means a malformed payload does not delete the copy already saved in
                        // preferences.
                        HashMap parseDicJsonValue = SystemInfoUtil.parseDicJsonValue(serialNo, true);
                        // Only a payload that parses to at least one entry is saved and merged, so
                        // an empty or bad payload leaves both the saved copy and dics as they
                        // were.
                        if (!(parseDicJsonValue == null || parseDicJsonValue.size() == 0)) {
                            WalletBigDataPreferences.getInstance(PayCommonContext.getInstance().getContext()).putString(SystemInfoUtil.dicJsonStr, serialNo);
                            if (SystemInfoUtil.getDics() == null) {
                                SystemInfoUtil.setDics(new ConcurrentHashMap());
                            }
                            SystemInfoUtil.getDics().putAll(parseDicJsonValue);
                        }
                    }
                    LogC.infoWithFlag(SystemInfoUtil.getTag(), "success to query SystemInfo.", false);
                    // The caches are rebuilt even when no new payload was merged; with an
                    // unchanged dictionary this just rebuilds the same entries.
                    SystemInfoUtil.reloadCaches();
                    handler.sendMessage(handler.obtainMessage(i, systemInfoResponse));
                    return;
                }
                // "client10005" skips the metadata error log but is still reported to the handler
                // as a failure.
                if (!"client10005".equals(returnCode)) {
                    String str = "code：" + returnCode;
                    String str2 = str + " des: " + systemInfoResponse.getReturnDesc();
                    LogC.logMetadata(SystemInfoUtil.getTag(), "fail to query SystemInfo. " + str, 907118134, LogErrorConstant.buildErrorParams("SystemInfoUtil.onRequestResponse", str2), false);
                }
                LogC.infoWithFlag(SystemInfoUtil.getTag(), "fail to query SystemInfo." + returnCode, false);
                handler.sendMessage(handler.obtainMessage(i2, systemInfoResponse));
            }
        });
    }

    public static void loadCommonPayCards(boolean z) {
        // Runs only when at least one of the two sets is empty; when both are filled, nothing is
        // reloaded, even if the dictionary has changed.
        if (CommonPay.bindAccountSet.isEmpty() || CommonPay.accountIdSet.isEmpty()) {
            String dic;
            String dic2;
            // A true argument selects the UnionSupported key pair, false selects the _50003 pair.
            if (z) {
                dic = getDic(UNIONSUPPORTEDCREDIT);
                dic2 = getDic(UNIONSUPPORTEDDEBIT);
            } else {
                dic = getDic(SUPPORTEDCREDIT_50003);
                dic2 = getDic(SUPPORTEDDEBIT_50003);
            }
            // Each set is replaced only when its own value is non-empty, so an absent key leaves
            // that set as it was, possibly still empty.
            if (!TextUtils.isEmpty(dic)) {
                CommonPay.accountIdSet.clear();
                CommonPay.accountIdSet.addAll(Arrays.asList(dic.split(Pattern.quote("|"))));
            }
            if (!TextUtils.isEmpty(dic2)) {
                CommonPay.bindAccountSet.clear();
                CommonPay.bindAccountSet.addAll(Arrays.asList(dic2.split(Pattern.quote("|"))));
            }
        }
    }

    public static void reloadAgreements() {
        String dicOrDefault = getDicOrDefault(bankAgreement, null);
        if (!TextUtils.isEmpty(dicOrDefault)) {
            clearAgreementEntities();
            // Entries are separated by ';' and fields by '|' in the order sign number, sign name,
            // agreement number, agreement name. "A|X|N1|Name1" is stored under key "AX"; fields
            // past the fourth are ignored, and shorter entries are logged and skipped.
            for (String str : dicOrDefault.split(";")) {
                String[] split = str.split(Pattern.quote("|"));
                if (split.length >= 4) {
                    BankAgreementEntity bankAgreementEntity = new BankAgreementEntity();
                    bankAgreementEntity.setSignNo(split[0]);
                    bankAgreementEntity.setSignName(split[1]);
                    bankAgreementEntity.setAgreementNo(split[2]);
                    bankAgreementEntity.setAgreementName(split[3]);
                    putAgreementEntity(bankAgreementEntity.getSignNo(), bankAgreementEntity.getSignName(), bankAgreementEntity);
                } else {
                    LogC.errorWithFlag(tagName, "bankAgreementParamters is illeagle", false);
                }
            }
        }
    }

    /**
     * The dictionary must be loaded first, because both following steps read from dics and return
     * without changing their caches when their key is missing.
     */
    public static void initCache() {
        LogC.infoWithFlag(tagName, "init Cache", false);
        loadDicsFromSp();
        reloadAgreements();
        loadBankPackUrls();
    }

    public static void reloadCaches() {
        reloadAgreementCaches();
    }

    public static ConcurrentHashMap getDics() {
        return dics;
    }

    /**
     * Replaces the whole map rather than merging into it, and returns the argument so a caller can
     * chain on it.
     */
    public static ConcurrentHashMap setDics(ConcurrentHashMap concurrentHashMap) {
        dics = concurrentHashMap;
        return concurrentHashMap;
    }

    public static String getTag() {
        return tagName;
    }

    public static HashMap parseDicJsonValue(String str, boolean z) {
        return parseDicJson(str, z);
    }

    /** True when the wallet's pay channel is UnionPay (oversea); set from each wallet info query. */
    public static volatile boolean unionPayChannel;

    public static void setUnionPayChannel(boolean isUnionPay) {
        unionPayChannel = isUnionPay;
    }

    /**
     * Same lookup as getDicOrDefault: the default is used only for an absent key.
     */
    public static String getConfig(String key, String defaultValue) {
        return getDicOrDefault(key, defaultValue);
    }

    public static String getDicByKey(String key) {
        return getDic(key);
    }
}
