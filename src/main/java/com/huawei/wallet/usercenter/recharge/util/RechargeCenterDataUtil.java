/*
 * Static helpers for the recharge center screen, with no fields beyond constants. They build
 * placeholder call-fee and flow items from string-array resources and filter, sort, clone and
 * disable item lists. They pick a best-matching product by carrier and province, format prices,
 * flow sizes and phone numbers, and read dictionary config through GetDicUtil to choose the
 * cashier type, the flow H5 URL and localized texts. Shared state lives in UserCenterPreferences:
 * a special channel that is returned only on the day it was saved, and a history flag. Most
 * methods get resources or preferences through BaseCommonContext, so that context must be set up
 * before they are called.
 */
package com.huawei.wallet.usercenter.recharge.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.recharge.MatchedCouponBean;
import com.huawei.wallet.customview.recharge.RechargeCenterItemBean;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.recharge.constants.ProductType;
import com.huawei.wallet.usercenter.recharge.model.ExternalProduct;
import com.huawei.wallet.usercenter.recharge.model.RechargeGridBean;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.walletmain.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCenterDataUtil {
    /**
     * Status codes 10 to 15, 21 and 22 are the two-digit codes that getRechargeStatusText maps to
     * handling, unipay and final result texts.
     */
    public static final String HANDLING_CANCEL_UNIPAY_STATUS = "14";

    public static final String HANDLING_FAIL_STATUS = "12";

    public static final String HANDLING_FAIL_UNIPAY_STATUS = "15";

    public static final String HANDLING_OK_STATUS = "11";

    public static final String HANDLING_STATUS = "10";

    public static final String HANDLING_UNIPAY_STATUS = "13";

    public static final String ERROR_STATUS = "22";

    public static final String SUCCESS_STATUS = "21";

    public static final int PRODUCT_TYPE_CALL_FEE = 1;

    public static final int PRODUCT_TYPE_FLOW = 2;

    public static final int PRODUCT_TYPE_OTHER = 3;

    /**
     * Matches the 13-character cap in formatPhoneInput: 11 digits plus the two separator spaces.
     */
    public static final int MAX_PHONE_DIGITS = 13;

    public static final String TAG = "RechargeCenterDataUtil";

    public static final int ITEM_TYPE_PRODUCT = 1;

    public static final int GRID_SPAN_3 = 3;

    /**
     * FIRST_SPACE_LENGTH, SECOND_SPACE_INDEX and SECOND_SPACE_LENGTH mirror the literal 4, 8 and 9
     * that formatPhoneInput uses to place spaces after the 3rd and 7th digit.
     */
    public static final int FIRST_SPACE_LENGTH = 4;

    public static final int SECOND_SPACE_INDEX = 8;

    public static final int SECOND_SPACE_LENGTH = 9;

    /**
     * The three column counts are the values getGridColumnCount can return.
     */
    public static final int GRID_COLUMNS_3 = 3;

    public static final int GRID_COLUMNS_6 = 6;

    public static final int GRID_COLUMNS_7 = 7;

    public static final String STATUS_CODE_0 = "0";

    public static final String STATUS_CODE_1 = "1";

    public static final String STATUS_CODE_2 = "2";

    public static final String STATUS_CODE_3 = "3";

    public static final String STATUS_CODE_4 = "4";

    public static final String STATUS_CODE_5 = "5";

    public static final String STATUS_CODE_6 = "6";

    public static final String STATUS_CODE_7 = "7";

    public static final String STATUS_CODE_8 = "8";

    public static final String STATUS_CODE_9 = "9";

    public static final String SPECIAL_CHANNEL_PREFIX = "special";

    public static final String SPECIAL_CHANNEL_KEY = "key_recharge_specialChannel";

    public static final String EVENT_KEY = "event";

    public static final String EVENT_RESULT_KEY = "event_result";

    public static final String EVENT_RESULT_DES_KEY = "event_result_des";

    public static final String KEY_DEFAULT_PRODUCT_URL = "defaultProductUrl";

    public static final String KEY_URL_LIST = "urlList";

    public static final String KEY_BEGIN_CLIENT_VERSION = "beginClientVersion";

    public static final String KEY_END_CLIENT_VERSION = "endClientVersion";

    public static final String KEY_PRODUCT_URL = "productUrl";

    public static final int MAX_LIST_SIZE = 42;

    public static final String KEY_HISTORY_SHOW_ME = "key_recharge_history_show_me";

    /**
     * A concrete subclass fixes the generic List<LanguageInfo> type so Gson can deserialize the
     * reminder list in getMonthEndReminder.
     */
    public static class LanguageInfoTypeToken extends TypeToken<List<LanguageInfo>> {
    }

    /**
     * Each resource entry is "faceValue,userSellPrice". Empty entries and entries with fewer than
     * two parts are skipped, and extra parts are ignored. Items come back disabled, marked as
     * default call-fee products (type 1), and with status 1, which getFailedItems counts as failed
     * and getPendingItems excludes.
     */
    public static List<RechargeCenterItemBean> createEmptyCallFeeItems() {
        ArrayList arrayList = new ArrayList(1);
        String[] stringArray = BaseCommonContext.getInstance().getContext().getResources().getStringArray(R.array.recharge_call_fee_empty_price);
        for (int i = 0; i < stringArray.length; i++) {
            if (!TextUtils.isEmpty(stringArray[i])) {
                String[] split = stringArray[i].split(",");
                if (split.length >= 2) {
                    RechargeCenterItemBean rechargeCenterItemBean = new RechargeCenterItemBean();
                    rechargeCenterItemBean.setEnabled(false);
                    rechargeCenterItemBean.setStatus(1);
                    rechargeCenterItemBean.setDefaultProduct(true);
                    rechargeCenterItemBean.setProductType(1);
                    rechargeCenterItemBean.setFaceValue(split[0]);
                    rechargeCenterItemBean.setUserSellPrice(split[1]);
                    arrayList.add(rechargeCenterItemBean);
                }
            }
        }
        return arrayList;
    }

    /**
     * Same parsing as createEmptyCallFeeItems but from the regular price array, and status is left
     * at the bean's default, so these items are not forced into the failed state.
     */
    public static List<RechargeCenterItemBean> createCallFeeItems() {
        ArrayList arrayList = new ArrayList(1);
        String[] stringArray = BaseCommonContext.getInstance().getContext().getResources().getStringArray(R.array.recharge_call_fee_price);
        for (int i = 0; i < stringArray.length; i++) {
            if (!TextUtils.isEmpty(stringArray[i])) {
                String[] split = stringArray[i].split(",");
                if (split.length >= 2) {
                    RechargeCenterItemBean rechargeCenterItemBean = new RechargeCenterItemBean();
                    rechargeCenterItemBean.setEnabled(false);
                    rechargeCenterItemBean.setDefaultProduct(true);
                    rechargeCenterItemBean.setProductType(1);
                    rechargeCenterItemBean.setFaceValue(split[0]);
                    rechargeCenterItemBean.setUserSellPrice(split[1]);
                    arrayList.add(rechargeCenterItemBean);
                }
            }
        }
        return arrayList;
    }

    /**
     * Each entry is "faceValue,userSellPrice,productGroup" and needs at least three parts. Month
     * and day arrays are parsed into separate lists with their own group title and description,
     * and the result puts all day packages first, then month packages.
     */
    public static List<RechargeCenterItemBean> createFlowItems() {
        ArrayList arrayList = new ArrayList();
        Context context = BaseCommonContext.getInstance().getContext();
        String[] stringArray = context.getResources().getStringArray(R.array.recharge_flow_month_price);
        ArrayList arrayList2 = new ArrayList();
        for (int i = 0; i < stringArray.length; i++) {
            if (!TextUtils.isEmpty(stringArray[i])) {
                String[] split = stringArray[i].split(",");
                if (split.length >= 3) {
                    RechargeCenterItemBean rechargeCenterItemBean = new RechargeCenterItemBean();
                    rechargeCenterItemBean.setEnabled(false);
                    rechargeCenterItemBean.setProductType(2);
                    rechargeCenterItemBean.setFaceValue(split[0]);
                    rechargeCenterItemBean.setUserSellPrice(split[1]);
                    rechargeCenterItemBean.setProductGroup(split[2]);
                    rechargeCenterItemBean.setPackageName("3天".toString());
                    rechargeCenterItemBean.setGroupTitle(context.getResources().getString(R.string.hw_wallet_recharge_month_package));
                    rechargeCenterItemBean.setGroupDesc(context.getResources().getString(R.string.hw_wallet_recharge_month_end_expiration));
                    arrayList2.add(rechargeCenterItemBean);
                }
            }
        }
        ArrayList arrayList3 = new ArrayList();
        String[] stringArray2 = context.getResources().getStringArray(R.array.recharge_flow_day_price);
        for (int i2 = 0; i2 < stringArray2.length; i2++) {
            if (!TextUtils.isEmpty(stringArray2[i2])) {
                String[] split2 = stringArray2[i2].split(",");
                if (split2.length >= 3) {
                    RechargeCenterItemBean rechargeCenterItemBean2 = new RechargeCenterItemBean();
                    rechargeCenterItemBean2.setEnabled(false);
                    rechargeCenterItemBean2.setProductType(2);
                    rechargeCenterItemBean2.setFaceValue(split2[0]);
                    rechargeCenterItemBean2.setUserSellPrice(split2[1]);
                    rechargeCenterItemBean2.setProductGroup(split2[2]);
                    rechargeCenterItemBean2.setPackageName("3天".toString());
                    rechargeCenterItemBean2.setGroupTitle(context.getResources().getString(R.string.hw_wallet_recharge_day_package));
                    rechargeCenterItemBean2.setGroupDesc(context.getResources().getString(R.string.hw_wallet_recharge_supports_crossover));
                    arrayList3.add(rechargeCenterItemBean2);
                }
            }
        }
        // Append order decides display order: day items before month items, regardless of the
        // order in which the arrays were read.
        arrayList.addAll(arrayList3);
        arrayList.addAll(arrayList2);
        return arrayList;
    }

    /**
     * Keeps non-null items with status 0 in their original order and returns a new list. Null or
     * empty input gives an empty list.
     */
    public static List<RechargeCenterItemBean> getPendingItems(List<RechargeCenterItemBean> arrayList) {
        if (ListUtils.isEmpty(arrayList)) {
            return new ArrayList(1);
        }
        ArrayList arrayList2 = new ArrayList(1);
        for (int i = 0; i < arrayList.size(); i++) {
            RechargeCenterItemBean rechargeCenterItemBean = arrayList.get(i);
            if (rechargeCenterItemBean != null && rechargeCenterItemBean.getStatus() == 0) {
                arrayList2.add(rechargeCenterItemBean);
            }
        }
        return arrayList2;
    }

    public static List<RechargeCenterItemBean> getSortedAvailableItems(List<RechargeCenterItemBean> arrayList) {
        if (ListUtils.isEmpty(arrayList)) {
            return new ArrayList(1);
        }
        // Only pending (status 0) items are kept before sorting, so disabled status-1 placeholders
        // never reach the sorted result.
        List<RechargeCenterItemBean> pendingItems = getPendingItems(arrayList);
        if (pendingItems.isEmpty()) {
            return pendingItems;
        }
        // Ascending productOrder; List.sort is stable, so items with equal order keep their input
        // order.
        pendingItems.sort(Comparator.comparingInt(RechargeCenterItemBean::getProductOrder));
        return new ArrayList(pendingItems);
    }

    /**
     * Divides with three decimal places, rounding mode 1 (ROUND_DOWN), so 1 / 3 gives 0.333 and 2
     * / 3 gives 0.666. The float is converted exactly to BigDecimal, and a zero divisor throws
     * ArithmeticException.
     */
    public static float divideFloat(float f, float f2) {
        return new BigDecimal(f).divide(new BigDecimal((double) f2), 3, 1).floatValue();
    }

    /**
     * The subtraction runs on BigDecimal copies of the float values and is narrowed back to float,
     * so the result still carries float precision.
     */
    public static float subtractFloat(float f, float f2) {
        return new BigDecimal(f).subtract(new BigDecimal((double) f2)).floatValue();
    }

    /**
     * Six columns for a foldable phone in fold state 1 or a tablet in orientation 2, seven for a
     * tablet in orientation 1, otherwise three. The six-column checks win when several conditions
     * hold.
     */
    public static int getGridColumnCount() {
        Context context = BaseCommonContext.getInstance().getContext();
        boolean z = false;
        boolean z2 = WalletPhoneStateUtil.isFoldablePhone() && UiUtil.getFoldState(context, null) == 1;
        boolean z3 = UiUtil.isTablet(context) && UiUtil.getOrientation(context) == 2;
        if (UiUtil.isTablet(context) && UiUtil.getOrientation(context) == 1) {
            z = true;
        }
        if (z3 || z2) {
            return 6;
        }
        if (z) {
            return 7;
        }
        return 3;
    }

    public static List<RechargeGridBean> limitGridItems(List<RechargeGridBean> list) {
        if (list == null) {
            return new ArrayList(1);
        }
        int gridColumnCount = getGridColumnCount();
        // When trimming, subList returns a view backed by the caller's list, not a copy, so later
        // changes to either list show through. Example: 5 items with 3 columns gives the first 3.
        return list.size() > gridColumnCount ? list.subList(0, gridColumnCount) : list;
    }

    /**
     * True as soon as one item is enabled, pending (status 0) and of item type 0, which is the
     * type convertExternalProducts assigns.
     */
    public static boolean hasEnabledPendingItem(List<RechargeCenterItemBean> arrayList) {
        if (ListUtils.isEmpty(arrayList)) {
            return false;
        }
        for (RechargeCenterItemBean next : arrayList) {
            if (next.isEnabled() && next.getStatus() == 0 && next.getItemType() == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsDefaultProduct(List<RechargeCenterItemBean> list) {
        // A null or empty list counts as containing a default product, so callers treat "no items"
        // the same as "defaults present".
        if (ListUtils.isEmpty(list)) {
            return true;
        }
        for (RechargeCenterItemBean rechargeCenterItemBean : list) {
            if (rechargeCenterItemBean != null && rechargeCenterItemBean.isDefaultProduct()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only for 1001, 1002 and 1004. Every other code, including 0, gives true.
     */
    public static boolean isNotBlockedErrorCode(int i) {
        return (i == 1001 || i == 1002 || i == 1004) ? false : true;
    }

    /**
     * The config is a JSON array of objects with "passGroup". The first entry whose passGroup
     * equals str2 decides through checkPackageVersionCode. If no entry matches, or the JSON cannot
     * be parsed (including an entry without "passGroup"), the result is true.
     */
    public static boolean isPassGroupVersionValid(String str, String str2) {
        boolean z = true;
        try {
            JSONArray jSONArray = new JSONArray(str);
            int i = 0;
            while (true) {
                if (i >= jSONArray.length()) {
                    break;
                }
                JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                String string = jSONObject.getString("passGroup");
                if (!TextUtils.isEmpty(string) && string.equals(str2)) {
                    z = checkPackageVersionCode(jSONObject);
                    break;
                }
                i++;
            }
            return z;
        } catch (JSONException unused) {
            LogC.warn(TAG, "checkCashTypeVersion jsonData JSONException", false);
            return true;
        }
    }

    /**
     * Compares the installed app version code with the entry's "versionCode": true if the app is
     * at least that version. Missing, empty or non-numeric values give true. Example: app 120 with
     * versionCode "130" gives false, and with "110" gives true.
     */
    public static boolean checkPackageVersionCode(JSONObject jSONObject) {
        int i = PackageUtil.getVersionCode(BaseCommonContext.getInstance().getContext());
        try {
            String string = jSONObject.getString("versionCode");
            if (TextUtils.isEmpty(string)) {
                return true;
            }
            int parseInt = Integer.parseInt(string);
            LogC.print(TAG, "currentVersion= " + i + ", versionCode= " + string);
            return i >= parseInt;
        } catch (JSONException unused) {
            LogC.warn(TAG, "checkPackageVersionCode temp JSONException", false);
            return true;
        } catch (NumberFormatException unused2) {
            LogC.warn(TAG, "checkPackageVersionCode NumberFormatException", false);
            return true;
        }
    }

    public static boolean isSpecialZongheng(String str) {
        return TextUtils.equals(str, "special_zongheng");
    }

    public static boolean isSpecialChannel(String str) {
        if (StringUtil.isEmpty(str, true)) {
            return false;
        }
        return str.startsWith(SPECIAL_CHANNEL_PREFIX);
    }

    /**
     * Returns "2" when the config is empty or the harmony cashier group passes its version check.
     * Because an unlisted group also passes, "1" needs a listed harmony entry that fails its
     * version while the aggregate group passes. "0" only results when both groups are listed and
     * both require a newer app version.
     */
    public static String getCashType() {
        String controlPassGroup = GetDicUtil.getValue("WalletWalletBase", "controlPassGroup", "");
        if (TextUtils.isEmpty(controlPassGroup)) {
            LogC.warn(TAG, "getCashType allDictionaryData is empty", false);
            return STATUS_CODE_2;
        } else if (isPassGroupVersionValid(controlPassGroup, "recharge_harmony_cashier")) {
            return STATUS_CODE_2;
        } else {
            if (isPassGroupVersionValid(controlPassGroup, "recharge_aggregate_cashier")) {
                return STATUS_CODE_1;
            }
            return STATUS_CODE_0;
        }
    }

    /**
     * Reads the JSON saved by saveSpecialChannel and returns mainChannel and subChannel only if
     * its timeStamp equals today's timestamp. An entry from an earlier day, a missing timeStamp or
     * bad JSON all give an empty map.
     */
    public static Map<String, String> getSpecialChannel() {
        String string = UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).getString(SPECIAL_CHANNEL_KEY, "");
        if (StringUtil.isEmpty(string, true)) {
            return new HashMap(2);
        }
        try {
            JSONObject jSONObject = new JSONObject(string);
            HashMap hashMap = new HashMap(2);
            hashMap.put("mainChannel", jSONObject.optString("mainChannel"));
            hashMap.put("subChannel", jSONObject.optString("subChannel"));
            // getLong throws when timeStamp is absent, which lands in the catch and yields the
            // empty map.
            if (TimeUtil.getTodayTimestamp() == jSONObject.getLong("timeStamp")) {
                return hashMap;
            }
        } catch (JSONException unused) {
            LogC.e(TAG, "querySpecialChannel error, json parse fail");
        }
        return new HashMap(2);
    }

    /**
     * Converts cents to units with exactly two decimals, using rounding mode 5 (ROUND_HALF_DOWN).
     * Example: 1050 gives "10.50", and 1000 gives "10.00".
     */
    public static String formatPriceCentsFixed(double d) {
        return new BigDecimal(d / 100.0d).setScale(2, 5).toString();
    }

    /**
     * Whole amounts drop decimals and others lose trailing zeros. Examples: 1000 gives "10", 1050
     * gives "10.5", and 1999 gives "19.99".
     */
    public static String formatPriceCents(double d) {
        if (d % 100.0d == 0.0d) {
            return String.valueOf(new BigDecimal(d / 100.0d).intValue());
        }
        return new BigDecimal(d / 100.0d).setScale(2, 5).stripTrailingZeros().toPlainString();
    }

    // Amount in cents as text; "" when missing or not a number.
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        try {
            // Any text Double.parseDouble accepts is treated as cents, so "1999" becomes "19.99"
            // through formatPriceCents.
            return formatPriceCents(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            LogC.warn(TAG, "formatAmount invalid amount", false);
            return "";
        }
    }

    /**
     * Treats the input as a count of 1024-based units. Exact multiples print as integers (2048
     * gives "2"); others keep one decimal with ROUND_HALF_DOWN, so 1536 gives "1.5" and 1000 gives
     * "1.0".
     */
    public static String formatFlowSize(int i) {
        if (i % 1024 == 0) {
            return String.valueOf(i / 1024);
        }
        return new BigDecimal(((float) (i * 1)) / 1024.0f).setScale(1, 5).toString();
    }

    /**
     * Channels not starting with "special" are ignored. Otherwise both channels are stored with
     * today's timestamp, which is the only day getSpecialChannel will return them.
     */
    public static void saveSpecialChannel(String str, String str2) {
        if (!isSpecialChannel(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("mainChannel", str);
            jSONObject.put("subChannel", str2);
            jSONObject.put("timeStamp", TimeUtil.getTodayTimestamp());
            UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putString(SPECIAL_CHANNEL_KEY, jSONObject.toString());
        } catch (JSONException unused) {
            LogC.e(TAG, "saveSpecialChannel error, json parse fail");
        }
    }

    /**
     * Removes every space and then inserts one at index 3 and one at index 8 of the growing text.
     * Example: "138 1234 5678" with any spacing becomes "13812345678" and then "138 1234 5678".
     */
    public static String formatCardNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String replaceAll = str.replaceAll(" ", "");
        if (TextUtils.isEmpty(replaceAll)) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(replaceAll);
        stringBuffer.insert(3, " ");
        stringBuffer.insert(8, " ");
        return stringBuffer.toString();
    }

    /**
     * The "flowH5" config is a JSON object with defaultProductUrl and an optional urlList of
     * {beginClientVersion, endClientVersion, productUrl}. The first entry whose inclusive range
     * contains the app version code wins, and otherwise the default URL is returned. Example:
     * version 100 with range 90 to 110 returns that entry's productUrl.
     */
    public static String getJumpFlowH5Url() {
        LogC.info(TAG, "getJumpFlowH5Url enter", false);
        String j = GetDicUtil.getConfigValue("RechargeJumpH5", "flowH5");
        if (StringUtil.isEmpty(j, true)) {
            LogC.info(TAG, "getJumpFlowH5Url config isEmpty", false);
            return "";
        }
        String str = null;
        try {
            JSONObject jSONObject = new JSONObject(j);
            // Read before the list so every later failure or non-match can still fall back to it.
            // If this read or the JSON parse itself fails, str is still null and null is returned.
            String string = jSONObject.getString("defaultProductUrl");
            try {
                JSONArray jSONArray = jSONObject.getJSONArray("urlList");
                if (jSONArray == null || jSONArray.length() == 0) {
                    LogC.info(TAG, "defaultProductUrl for arr null", false);
                    return string;
                }
                int i = PackageUtil.getVersionCode(BaseCommonContext.getAppContext());
                for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                    int i3 = jSONObject2.getInt(KEY_BEGIN_CLIENT_VERSION);
                    int i4 = jSONObject2.getInt(KEY_END_CLIENT_VERSION);
                    if (i3 <= i && i <= i4) {
                        return jSONObject2.getString("productUrl");
                    }
                }
                str = string;
            } catch (JSONException unused) {
                str = string;
                LogC.warn(TAG, "onClickMoreTraffic JSONException", false);
                LogC.info(TAG, "defaultProductUrl end", false);
                return str;
            }
        } catch (JSONException unused2) {
            LogC.warn(TAG, "onClickMoreTraffic JSONException", false);
            LogC.info(TAG, "defaultProductUrl end", false);
            return str;
        }
        LogC.info(TAG, "defaultProductUrl end", false);
        return str;
    }

    /**
     * Prefers the SIM phone number, then the registered account number. A value is used only if it
     * is non-empty and contains no asterisk; otherwise the result is "".
     */
    public static String getLocalNumber(Context context) {
        if (context == null) {
            LogC.warn(TAG, "getLocalNumber context is null", false);
            return "";
        }
        String simPhone = RiskControlUtil.getSimPhoneNumber(context);
        if (!TextUtils.isEmpty(simPhone) && !simPhone.contains("*")) {
            return simPhone;
        }
        LogC.info(TAG, "getLocalNumber simPhone is null", false);
        String registerPhone = RiskControlUtil.getRegisterPhoneNumber();
        if (!TextUtils.isEmpty(registerPhone) && !registerPhone.contains("*")) {
            return registerPhone;
        }
        LogC.info(TAG, "getLocalNumber registPhone is null", false);
        return "";
    }

    /**
     * The dictionary value is a JSON list of language/value pairs, scanned in order. An entry is
     * returned if it equals the current language ignoring case, or if it has no hyphen and
     * contains the default locale's language code. With current "en-US" and locale "en", an entry
     * "en" matches through the second rule. No match or bad JSON gives "".
     */
    public static String getMonthEndReminder() {
        String monthEndReminder = GetDicUtil.getValue("ServiceCard", "recharge_month_end_reminder", "");
        if (TextUtils.isEmpty(monthEndReminder)) {
            return "";
        }
        String currentLanguage = LanguageUtil.getCurrentLanguage();
        String language = Locale.getDefault().getLanguage();
        try {
            List<LanguageInfo> list = (List) new Gson().fromJson(monthEndReminder, new LanguageInfoTypeToken().getType());
            for (LanguageInfo languageInfo : list) {
                if (!TextUtils.isEmpty(currentLanguage) && currentLanguage.equalsIgnoreCase(languageInfo.getLanguage())) {
                    return languageInfo.getValue();
                }
                // The second rule lets a bare language entry such as "zh" serve any regional
                // variant, and the check runs per entry, so an earlier bare entry can win over a
                // later exact regional one.
                if (!TextUtils.isEmpty(languageInfo.getLanguage()) && !languageInfo.getLanguage().contains("-") && languageInfo.getLanguage().contains(language)) {
                    return languageInfo.getValue();
                }
            }
            return "";
        } catch (JsonSyntaxException unused) {
            LogC.warn(TAG, "getLocaleLanguageValue JSONException", false);
            return "";
        }
    }

    /**
     * Subtracts str2 from str1 with two decimals, rounding mode 4 (ROUND_HALF_UP), then strips
     * trailing zeros. Example: "10" minus "3.5" gives "6.5". Zero or negative results become
     * "0.00", and non-numeric text throws NumberFormatException because nothing catches it.
     */
    public static String subtractPrice(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            LogC.info(TAG, "startValue or endValue is null", false);
            return "0.00";
        }
        BigDecimal scale = new BigDecimal(str).subtract(new BigDecimal(str2)).setScale(2, 4);
        String plainString = scale.stripTrailingZeros().toPlainString();
        if (scale.doubleValue() <= 0.0d) {
            plainString = new BigDecimal(0).setScale(2, 5).toString();
        }
        return plainString;
    }

    /**
     * Looks up key str inside the "paymentMethod" object of the recharge dictionary JSON. A
     * missing dictionary, missing key or parse failure gives "".
     */
    public static String getPaymentMethod(String str) {
        String str2 = "";
        String allDictionaryData = GetDicUtil.getValue("ServiceCard", "recharge_all_dictionary_data", str2);
        if (!TextUtils.isEmpty(allDictionaryData)) {
            try {
                JSONObject jSONObject = new JSONObject(allDictionaryData);
                String string = jSONObject.has("paymentMethod") ? jSONObject.getString("paymentMethod") : "";
                if (!TextUtils.isEmpty(string)) {
                    // The paymentMethod value is read as a string and parsed a second time, so the
                    // dictionary holds a JSON object nested inside the outer one.
                    JSONObject jSONObject2 = new JSONObject(string);
                    if (jSONObject2.has(str)) {
                        str2 = jSONObject2.getString(str);
                    }
                }
            } catch (JSONException unused) {
                LogC.info(TAG, "getPaymentMethod data JSONException", false);
            }
        }
        return str2;
    }

    /**
     * Starts from the base title and, for call-fee or META types, or flow or forward-traffic
     * types, appends a separator and the matching suffix. Other types get the base title alone.
     * The separator is ": " when the current language starts with "en" (for example "en-GB"), and
     * "-" otherwise.
     */
    public static String buildProductTitle(Context context, String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getResources().getString(R.string.hw_recharge_by_mobile_phone));
        if (TextUtils.equals(ProductType.CALL_FEE.getStringVal(), str) || TextUtils.equals(ProductType.META.getStringVal(), str)) {
            String string = context.getResources().getString(R.string.hw_recharge_by_mobile_phone_call_fee);
            String currentLanguage = LanguageUtil.getCurrentLanguage();
            LogC.info(TAG, "setRechargeSize language：" + currentLanguage, false);
            if (currentLanguage.startsWith("en")) {
                sb.append(": ");
            } else {
                sb.append("-");
            }
            sb.append(string);
        } else if (TextUtils.equals(ProductType.FLOW.getStringVal(), str) || TextUtils.equals(ProductType.FORWARD_TRAFFIC.getStringVal(), str)) {
            String string2 = context.getResources().getString(R.string.hw_recharge_by_mobile_phone_flow);
            String currentLanguage = LanguageUtil.getCurrentLanguage();
            LogC.info(TAG, "setRechargeSize language：" + currentLanguage, false);
            if (currentLanguage.startsWith("en")) {
                sb.append(": ");
            } else {
                sb.append("-");
            }
            sb.append(string2);
        } else {
            LogC.info(TAG, "getProduceType produceType = " + str, false);
        }
        return sb.toString();
    }

    /**
     * Maps a status code to its display text. Several codes share a text: 4 and 7 both mean
     * recharge failed, 6 and 8 refund failed, and 5 and 21 recharge successful. Null or unknown
     * codes return "", and unknown ones are also logged.
     */
    public static String getRechargeStatusText(Context context, String str) {
        String str2 = "";
        if (str == null) {
            LogC.info(TAG, "getRechargeStatus status is null", false);
            return str2;
        }
        boolean z = true;
        switch (str) {
            case "0":
                str2 = context.getResources().getString(R.string.hw_recharge_pending_payment);
                break;
            case "1":
                str2 = context.getResources().getString(R.string.hw_recharge_payment_failed);
                break;
            case "2":
                str2 = context.getResources().getString(R.string.hw_recharge_payment_successful);
                break;
            case "3":
                str2 = context.getResources().getString(R.string.hw_recharge_recharging);
                break;
            case "4":
            case "7":
                str2 = context.getResources().getString(R.string.hw_recharge_failed);
                break;
            case "5":
                str2 = context.getResources().getString(R.string.hw_recharge_successful);
                break;
            case "6":
            case "8":
                str2 = context.getResources().getString(R.string.hw_recharge_refund_failed);
                break;
            case "9":
                str2 = context.getResources().getString(R.string.hw_recharge_refund_succeeded);
                break;
            case "10":
                str2 = context.getResources().getString(R.string.hw_recharge_handling);
                break;
            case "11":
                str2 = context.getResources().getString(R.string.hw_recharge_handling_ok);
                break;
            case "12":
                str2 = context.getResources().getString(R.string.hw_recharge_handling_fail);
                break;
            case HANDLING_UNIPAY_STATUS:
                str2 = context.getResources().getString(R.string.hw_recharge_handling_unipay);
                break;
            case HANDLING_CANCEL_UNIPAY_STATUS:
                str2 = context.getResources().getString(R.string.hw_recharge_handling_cancel_unipay);
                break;
            case HANDLING_FAIL_UNIPAY_STATUS:
                str2 = context.getResources().getString(R.string.hw_recharge_handling_fail_unipay);
                break;
            case "21":
                str2 = context.getResources().getString(R.string.hw_recharge_successful);
                break;
            case "22":
                str2 = context.getResources().getString(R.string.hw_recharge_Error_Title);
                break;
            default:
                z = false;
                break;
        }
        if (!z) {
            LogC.warn(TAG, "getRechargeStatus statusCode is " + str, false);
        }
        return str2;
    }

    /**
     * Reads the first row of the contact URI and returns {display name, number} from the
     * display_name and data1 columns. The array starts as two empty strings and stays that way
     * when there is no resolver, no row, or a SecurityException. The cursor is closed by
     * try-with-resources on every path.
     */
    public static String[] getPhoneContact(Context context, Uri uri) {
        String str = "";
        String[] strArr = {str, str};
        try {
            ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
            if (contentResolver == null) {
                return strArr;
            }
            String[] strArr2 = {"display_name", "data1"};
            try (Cursor query = contentResolver.query(uri, strArr2, null, null, null)) {
                if (query == null || !query.moveToFirst()) {
                    return strArr;
                }
                strArr[0] = query.getString(query.getColumnIndex(strArr2[0]));
                strArr[1] = query.getString(query.getColumnIndex(strArr2[1]));
            }
            return strArr;
        } catch (SecurityException unused) {
            LogC.e(TAG, "getPhoneContacts error.");
            return strArr;
        }
    }

    /**
     * Sends a plain report for event id str with str2 as its parameter.
     */
    public static void reportEventWithParam(String str, String str2) {
        ReportUtil.create(str).setParam(str2).report();
    }

    public static void formatPhoneInput(CharSequence charSequence, int i, int i2, HwEditText hwEditText) {
        // Rebuilds the input as "xxx xxxx xxxx", keeping spaces only at positions 3 and 8
        StringBuilder sb = new StringBuilder();
        // Copies at most 13 characters. An input space survives only at index 3 or 8, and all
        // other spaces are dropped. Example: "13812" becomes "138 12", because when the builder
        // reaches length 4 a space is inserted before its last character.
        for (int i5 = 0; i5 < charSequence.length() && sb.toString().length() < 13; i5++) {
            if (i5 == 3 || i5 == 8 || charSequence.charAt(i5) != ' ') {
                sb.append(charSequence.charAt(i5));
                // Length 4 or 9 with a non-space last character means a digit landed where a
                // separator belongs, so the space goes in front of it.
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        // Returning when nothing changed avoids calling setText and moving the cursor, so
        // formatted text is left alone on repeated calls.
        if (sb.toString().equals(charSequence.toString())) {
            return;
        }
        // i is the edit position and i2 tells insertion (0) from deletion (1). By default the
        // cursor moves one past i. If the rebuilt text has a space at i, an insertion skips over
        // it (i + 2) and a deletion stays at i. A deletion elsewhere also stays at i.
        int i4 = i + 1;
        if (sb.charAt(i) == ' ') {
            if (i2 == 0) {
                i4 = i + 2;
            } else {
                i4 = i;
            }
        } else if (i2 == 1) {
            i4 = i;
        }
        hwEditText.setText(sb.toString());
        // An edit at position 0 puts the cursor at the end of the rebuilt text instead of the
        // computed position.
        if (i == 0) {
            hwEditText.setSelection(sb.toString().length());
        } else {
            hwEditText.setSelection(i4);
        }
    }

    /**
     * Sends a common event for event id str with a single key/value parameter pair.
     */
    public static void reportEventWithResult(Context context, String str, String str2, String str3) {
        ReportUtil.create(str).asCommonEvent().setContext(context).putParam(str2, str3).report();
    }

    /**
     * str is the event name placed in the message and str2 the report id. A cancel is reported
     * with result "-2" and description "CANCEL".
     */
    public static void reportCancelEvent(String str, String str2) {
        ReportUtil.create(str2).asResultEvent().setContext(BaseCommonContext.getAppContext()).putParams(buildReportMessage(str, "-2", "CANCEL")).report();
    }

    /**
     * A failure is reported with result "1" and the caller's description str3.
     */
    public static void reportFailEvent(String str, String str2, String str3) {
        ReportUtil.create(str2).asResultEvent().setContext(BaseCommonContext.getAppContext()).putParams(buildReportMessage(str, "1", str3)).report();
    }

    /**
     * Returns an empty map only when all three values are null or empty. Otherwise the map holds
     * result, result description and event in that insertion order, which LinkedHashMap preserves,
     * and any of them may be empty.
     */
    public static LinkedHashMap<String, String> buildReportMessage(String str, String str2, String str3) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        if (StringUtil.isNullOrEmpty(str) && StringUtil.isNullOrEmpty(str2) && StringUtil.isNullOrEmpty(str3)) {
            return linkedHashMap;
        }
        linkedHashMap.put(EVENT_RESULT_KEY, str2);
        linkedHashMap.put(EVENT_RESULT_DES_KEY, str3);
        linkedHashMap.put(EVENT_KEY, str);
        LogC.print(TAG, "build report message success.");
        return linkedHashMap;
    }

    /**
     * Removes every space character; null, empty or all-space input gives "".
     */
    public static String removeSpaces(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String replaceAll = str.replaceAll(" ", "");
        if (TextUtils.isEmpty(replaceAll)) {
            return "";
        }
        return replaceAll;
    }

    /**
     * A success is reported with result "0" and description "success".
     */
    public static void reportSuccessEvent(String str, String str2) {
        ReportUtil.create(str2).asResultEvent().setContext(BaseCommonContext.getAppContext()).putParams(buildReportMessage(str, "0", "success")).report();
    }

    /**
     * Uses the carrier and province of the first item in the first list as the reference.
     * Candidates from the second list fall into three tiers: same carrier and province, same
     * carrier with no province, and neither carrier nor province. The first item of the best
     * non-empty tier is returned, and null if no candidate fits a tier or either list is empty.
     */
    public static RechargeCenterItemBean findBestMatchingProduct(List<RechargeCenterItemBean> arrayList, List<RechargeCenterItemBean> arrayList2) {
        if (ListUtils.isEmpty(arrayList) || ListUtils.isEmpty(arrayList2)) {
            return null;
        }
        RechargeCenterItemBean rechargeCenterItemBean = arrayList.get(0);
        String carrierCode = rechargeCenterItemBean.getCarrierCode();
        String provinceCode = rechargeCenterItemBean.getProvinceCode();
        List<RechargeCenterItemBean> arrayList3 = new ArrayList<>(1);
        List<RechargeCenterItemBean> arrayList4 = new ArrayList<>(1);
        List<RechargeCenterItemBean> arrayList5 = new ArrayList<>(1);
        // The tiers are checked with else-if, so each candidate lands in at most one tier, and one
        // with a different carrier lands in none.
        for (RechargeCenterItemBean next : arrayList2) {
            if (TextUtils.equals(carrierCode, next.getCarrierCode()) && TextUtils.equals(provinceCode, next.getProvinceCode())) {
                arrayList3.add(next);
            } else if (TextUtils.isEmpty(next.getProvinceCode()) && TextUtils.equals(carrierCode, next.getCarrierCode())) {
                arrayList4.add(next);
            } else if (TextUtils.isEmpty(next.getCarrierCode()) && TextUtils.isEmpty(next.getProvinceCode())) {
                arrayList5.add(next);
            }
        }
        if (!ListUtils.isEmpty(arrayList3)) {
            return arrayList3.get(0);
        }
        if (!ListUtils.isEmpty(arrayList4)) {
            return arrayList4.get(0);
        }
        if (!ListUtils.isEmpty(arrayList5)) {
            return arrayList5.get(0);
        }
        return null;
    }

    /**
     * Each non-null coupon is replaced by its clone() result and only that result is changed. Null
     * entries are dropped, and null or empty input is returned as it was.
     */
    public static List<MatchedCouponBean> markCouponChecked(List<MatchedCouponBean> list, String str) {
        if (ListUtils.isEmpty(list)) {
            return list;
        }
        ArrayList arrayList = new ArrayList(1);
        for (MatchedCouponBean matchedCouponBean : list) {
            if (matchedCouponBean != null) {
                MatchedCouponBean clone = matchedCouponBean.clone();
                // A coupon is checked only if its number equals str and it is enabled, so a
                // disabled match stays unchecked and every other coupon is unchecked.
                clone.setChecked(TextUtils.equals(clone.getCouponNo(), str) && clone.isEnabled());
                arrayList.add(clone);
            }
        }
        return arrayList;
    }

    /**
     * Shares the preference key that isHistoryShowMe reads.
     */
    public static void setHistoryShowMe(boolean z) {
        UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).putBoolean(KEY_HISTORY_SHOW_ME, z);
    }

    /**
     * Defaults to true when nothing has been saved yet.
     */
    public static boolean isHistoryShowMe() {
        return UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).getBoolean(KEY_HISTORY_SHOW_ME, true);
    }

    /**
     * Keeps digits only, so "(010) 12-34" becomes "0101234". Null or empty input gives "".
     */
    public static String normalizeContactNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.info(TAG, "contactNumberFormat str is null", false);
            return "";
        }
        return Pattern.compile("[^0-9]").matcher(str).replaceAll("");
    }

    /**
     * Keeps non-null items with status 1 in their original order; this is the status
     * createEmptyCallFeeItems assigns.
     */
    public static List<RechargeCenterItemBean> getFailedItems(List<RechargeCenterItemBean> list) {
        ArrayList arrayList = new ArrayList(1);
        for (int i = 0; i < list.size(); i++) {
            RechargeCenterItemBean rechargeCenterItemBean = list.get(i);
            if (rechargeCenterItemBean != null && rechargeCenterItemBean.getStatus() == 1) {
                arrayList.add(rechargeCenterItemBean);
            }
        }
        return arrayList;
    }

    /**
     * Returns clones with enabled set to false, so the original beans keep their enabled state.
     * Null or empty input gives an empty list.
     */
    public static List<RechargeCenterItemBean> disableAllItems(List<RechargeCenterItemBean> list) {
        if (ListUtils.isEmpty(list)) {
            return new ArrayList(1);
        }
        ArrayList arrayList = new ArrayList(1);
        for (RechargeCenterItemBean clone : list) {
            RechargeCenterItemBean clone2 = clone.clone();
            clone2.setEnabled(false);
            arrayList.add(clone2);
        }
        return arrayList;
    }

    /**
     * Maps each external product to an enabled bean of item type 0 flagged as external, so
     * hasEnabledPendingItem can count it if its status is 0. The result is sorted by ascending
     * productOrder and is empty for null or empty input.
     */
    public static List<RechargeCenterItemBean> convertExternalProducts(List<ExternalProduct> list) {
        if (CollectionUtil.isEmpty(list)) {
            return new ArrayList(1);
        }
        ArrayList arrayList = new ArrayList(1);
        for (ExternalProduct next : list) {
            RechargeCenterItemBean rechargeCenterItemBean = new RechargeCenterItemBean();
            rechargeCenterItemBean.setProductType(next.getProductType());
            rechargeCenterItemBean.setFaceValue(next.getFaceValue());
            rechargeCenterItemBean.setProductName(next.getProductName());
            rechargeCenterItemBean.setItemType(0);
            rechargeCenterItemBean.setProductOrder(next.getProductOrder());
            rechargeCenterItemBean.setProvinceName(next.getProvinceName());
            rechargeCenterItemBean.setProvinceCode(next.getProvinceCode());
            rechargeCenterItemBean.setProductCode(next.getProductCode());
            rechargeCenterItemBean.setCarrierName(next.getCarrierName());
            rechargeCenterItemBean.setCarrierCode(next.getCarrierCode());
            rechargeCenterItemBean.setEnabled(true);
            rechargeCenterItemBean.setMarkInfo(next.getMarkInfo());
            rechargeCenterItemBean.setExternalProduct(true);
            arrayList.add(rechargeCenterItemBean);
        }
        arrayList.sort(Comparator.comparing(RechargeCenterItemBean::getProductOrder));
        return arrayList;
    }

    /**
     * Works on the caller's list in place. Removing through the iterator is what lets elements be
     * dropped during the loop without a ConcurrentModificationException.
     */
    public static void removeActiveItems(List<RechargeCenterItemBean> list) {
        if (!ListUtils.isEmpty(list)) {
            Iterator<RechargeCenterItemBean> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().isActive()) {
                    it.remove();
                }
            }
        }
    }
}
