/*
 * Decides when a transport card or ride code must show an updated user agreement, and reads the
 * configuration that drives that decision. queryLicenseForTrans and queryLicenseForRideCode first
 * call queryAgrType to get the agreement type and interval days. They then read a stored time flag
 * from UserCenterPreferences: the value "0" posts AgreementUpdateDialog to the UI thread at once,
 * while an empty or past flag, or a set country-change flag, starts a LicenseQueryInfoTask on a
 * thread pool. needQuerySignAgreement reads the country-change flag that updateCountryChangeFlag
 * writes, so that flag is only as current as the last call to the latter. The other helpers
 * resolve the service country and language code with fallbacks, parse issuer agreement lists and
 * compute expiry times.
 */
package com.huawei.nfc.carrera.logic.cardoperate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.LicenseQueryInfoTask;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.ui.bus.model.AgrTypeSwitch;
import com.huawei.pay.logic.agreement.FetchAgreementHelper;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.agreement.QueryLicenseCallback;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryLicenseUtil {
    /**
     * Key used both inside the issuer agreement JSON and in the map returned by queryAgrType.
     */
    public static final String AGR_TYPE_KEY = "agrType";

    public static final String AGREEN_COUNTRY_KEY = "agreen_country";

    /**
     * Preference key for the boolean written by updateCountryChangeFlag and read by
     * needQuerySignAgreement.
     */
    public static final String IS_CHANGE_COUNTRY_KEY = "is_change_COUNTRY";

    /**
     * Preference key holding the service country seen at the last updateCountryChangeFlag call.
     */
    public static final String BEFORE_COUNTRY_KEY = "before_country";

    /**
     * Map key for the interval days taken from AgrTypeSwitch.getSeparate and later passed to the
     * dialog.
     */
    public static final String DAYS_KEY = "days";

    public static final String CONTENT_KEY = "content";

    public static final String TAG = "QueryLicenseUtil";

    /**
     * Stored flag value meaning the dialog is shown at once, without a server query.
     */
    public static final String ZERO_FLAG = "0";

    public static final String ERROR_TIME = "2";

    public static final String WALLET_PACKAGE_FILTER = "pkg|com.huawei.wallet";

    /**
     * Compares the license site of the country stored at the previous call with the license site
     * of the current service country, and records whether they differ. On the first call nothing
     * is stored, so the account country code serves as the previous country. The current country
     * is saved before the flag is written, so the next call compares against it. If the two
     * countries give different license sites the flag becomes true, and a second call with no
     * country change sets it back to false.
     */
    public static void updateCountryChangeFlag() {
        String defaultCountry = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getString(BEFORE_COUNTRY_KEY, "");
        if (TextUtils.isEmpty(defaultCountry)) {
            defaultCountry = AccountManager.getInstance().getAccountInfo2().getCountryCode();
        }
        String lastCountry = LicenseCommonUtil.getLicenseSite(defaultCountry);
        String currentCountry = LicenseCommonUtil.getLicenseSite(getServiceCountry());
        UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putString(BEFORE_COUNTRY_KEY, getServiceCountry());
        if (!TextUtils.equals(lastCountry, currentCountry)) {
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(IS_CHANGE_COUNTRY_KEY, true);
        } else {
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(IS_CHANGE_COUNTRY_KEY, false);
        }
    }

    /**
     * Reads the issuer's "newBusAgreement" extra as a JSON array of objects and turns each one
     * into a BusAgreementInfo, using agrType as the agreement id along with url and title. Content
     * is set only when it is non-empty, so an absent content leaves the bean's own default.
     * Returns an empty list when the extra is empty or the array has no elements. A JSONException
     * partway through keeps the agreements parsed before it.
     */
    public static List<BusAgreementInfo> parseBusAgreements(String issuerId) {
        List<BusAgreementInfo> agreementInfos = new ArrayList<>();
        String busAgreement = CheckVersionAndModelUtil.getIssuerExtraValue(BaseCommonContext.getContext(), issuerId, "newBusAgreement");
        if (TextUtils.isEmpty(busAgreement)) {
            LogC.info("QueryLicenseUtil", "issuerId is null");
            return agreementInfos;
        }
        try {
            JSONArray agreements = new JSONArray(busAgreement);
            if (agreements.length() <= 0) {
                return agreementInfos;
            }
            for (int index = 0; index < agreements.length(); index++) {
                JSONObject busAgreementJson = (JSONObject) agreements.get(index);
                BusAgreementInfo bean = new BusAgreementInfo();
                bean.setAgreementId(JSONHelper.optString(busAgreementJson, AGR_TYPE_KEY));
                bean.setUrl(JSONHelper.optString(busAgreementJson, "url"));
                bean.setTitle(JSONHelper.optString(busAgreementJson, "title"));
                if (!StringUtil.isEmpty(JSONHelper.optString(busAgreementJson, "content"), false)) {
                    bean.setAgreementContent(JSONHelper.optString(busAgreementJson, "content"));
                }
                agreementInfos.add(bean);
            }
        } catch (JSONException busException) {
            LogC.info(TAG, "getAgreement JSONException");
        }
        return agreementInfos;
    }

    /**
     * Prefers the account's service country code and falls back to FetchAgreementHelper's country
     * code when that is empty.
     */
    public static String getServiceCountry() {
        String country = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        if (TextUtils.isEmpty(country)) {
            LogC.i(TAG, "getCountry AccountInfo country null", false);
            country = FetchAgreementHelper.getCountryCode();
        }
        return country;
    }

    /**
     * An empty code is replaced by the locale suffix. A non-empty code with neither '-' nor '_'
     * holds only a language, so it is rebuilt together with the service country through
     * buildAgreementName.
     */
    public static String getLanguageCode() {
        String languageCode = AccountManager.getInstance().getAccountInfo2().getLanguageCode();
        if (TextUtils.isEmpty(languageCode)) {
            LogC.i(TAG, "getLanguageCode AccountInfo languagecode null", false);
            languageCode = FetchAgreementHelper.getLocaleSuffix();
        } else if (!languageCode.contains("-") && !languageCode.contains("_")) {
            LogC.i(TAG, "getLanguageCode AccountInfo languagecode is error", false);
            languageCode = FetchAgreementHelper.buildAgreementName(languageCode, getServiceCountry());
        }
        LogC.i(TAG, "AgreementManager languageCode = " + languageCode, false);
        return languageCode;
    }

    /**
     * Returns the current time plus the given number of days, in milliseconds, with a floor of two
     * days. Calendar field 5 is Calendar.DATE, so the add rolls whole days across month ends.
     * Example: "7" gives now plus seven days, while "", "0" or "1" give now plus two days.
     */
    public static long calculateExpiryMillis(String day) {
        if (TextUtils.isEmpty(day) || TransportNumberUtil.toInt(day) < 2) {
            day = "2";
        }
        Calendar cal = Calendar.getInstance();
        cal.add(5, TransportNumberUtil.toInt(day));
        long expiryMillis = cal.getTimeInMillis();
        return expiryMillis;
    }

    /**
     * Uses the general transport dictionary config rather than an issuer, so the preference key is
     * the fixed "LicenseFlagTime" shared by all ride codes. A null or empty map means the switch
     * is off or the config is missing, and nothing happens. When no query is needed, this path
     * does not invoke the callback.
     */
    public static void queryLicenseForRideCode(Activity activity, RideCodeInfoItem codeInfo, QueryLicenseCallback callback) {
        if (codeInfo == null) {
            LogC.info(TAG, "queryLicense codeInfo is null");
            return;
        }
        Map<String, String> agrTypeAndDay = queryAgrType(null, true);
        if (agrTypeAndDay != null && !agrTypeAndDay.isEmpty()) {
            if (TextUtils.isEmpty(agrTypeAndDay.get(AGR_TYPE_KEY))) {
                LogC.info(TAG, "handleCacheRideCode agrType is null");
                return;
            }
            String time = UserCenterPreferences.getInstance(activity).getString("LicenseFlagTime", "");
            // The dialog goes through UIUtil.runOnUiThread so that it is built on the UI thread
            // whatever thread calls this method.
            if (ZERO_FLAG.equals(time)) {
                if (callback != null) {
                    callback.onResult(true);
                }

                // Final variables for lambda
                final Activity finalActivity = activity;
                final RideCodeInfoItem finalCodeInfo = codeInfo;
                final Map<String, String> finalAgrTypeAndDay = agrTypeAndDay;
                final int finalAgrType = TransportNumberUtil.toIntOrDefault(finalAgrTypeAndDay.get(AGR_TYPE_KEY), 0);

                UIUtil.runOnUiThread(() -> showRideCodeAgreementDialog(finalActivity, finalCodeInfo,
                        "LicenseFlagTime", finalAgrTypeAndDay, finalAgrType));
            } else {
                // The server query runs on the pool only when the flag is empty, expired, or the
                // license site changed; the task receives the callback and the same preference
                // key.
                if (needQuerySignAgreement(time)) {
                    ThreadPoolFactory.executeByType(10010, TAG, "LicenseQueryThread",
                            new LicenseQueryInfoTask(activity, agrTypeAndDay, codeInfo,
                                    "LicenseFlagTime", callback));
                }
            }
        } else {
            LogC.info(TAG, "handleCacheRideCode no switch");
        }
    }

    /**
     * Per-card variant: the issuer's own agrType extra drives the decision. The preference key is
     * the SHA-256 hex of "LicenseFlagTime" joined with sha1Key, so each sha1Key keeps its own
     * flag. Every early exit and the no-query branch report false to a non-null callback. An empty
     * map from a JSON error passes the null check and still proceeds.
     */
    public static void queryLicenseForTrans(final Activity activity, final String issuerID,
            String sha1Key, QueryLicenseCallback callback) {
        if (issuerID == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            LogC.info(TAG, "queryLicense issuerId is null");
            return;
        }
        final Map<String, String> agrTypeAndDay = queryAgrType(issuerID, false);
        if (agrTypeAndDay == null) {
            LogC.info(TAG, "handleCacheTrans no switch");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        String sha1LicenseFlag = CommonUtil.sha256Hex("LicenseFlagTime" + sha1Key);
        // Final copy for lambda
        final String finalSha1Key = sha1LicenseFlag;
        String time = UserCenterPreferences.getInstance(activity).getString(finalSha1Key, "");
        LogC.info(TAG, "LicenseFlagTime = " + time);
        if (ZERO_FLAG.equals(time)) {
            if (callback != null) {
                callback.onResult(true);
            }

            // Final copy for lambda access
            final Activity finalActivity = activity;
            final String finalIssuerId = issuerID;
            final Map<String, String> finalAgrTypeAndDay = agrTypeAndDay;
            UIUtil.runOnUiThread(() -> showTransAgreementDialog(finalActivity, finalIssuerId, finalSha1Key, finalAgrTypeAndDay));

        } else {
            if (needQuerySignAgreement(time)) {
                ThreadPoolFactory.executeByType(10010, TAG, "LicenseQueryThread",
                        new LicenseQueryInfoTask(activity, agrTypeAndDay, issuerID, finalSha1Key, callback));
            } else if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Runs after being posted to the UI thread, so the activity may have finished in the meantime,
     * and then no dialog is shown. The days value is null when the config had no non-empty
     * separate field.
     */
    public static void showRideCodeAgreementDialog(Activity activity, RideCodeInfoItem codeInfo,
                                                     String licenseFlagTime, Map<String, String> agrTypeAndDay, int agrType) {
        if (activity == null || activity.isFinishing()) {
            LogC.i(TAG, "handleCacheRideCode activity destory", false);
            return;
        }
        String day = agrTypeAndDay.get(DAYS_KEY);
        new AgreementUpdateDialog(activity, null, codeInfo, null).showDialog(licenseFlagTime, day, agrType, null);
    }

    /**
     * Card variant of the dialog: passes the issuer id instead of a ride-code item, the hashed
     * per-card key as the flag key, and agreement type 0.
     */
    public static void showTransAgreementDialog(Activity activity, String issuerId,
                                                  String sha1LicenseFlag, Map<String, String> agrTypeAndDay) {
        if (activity == null || activity.isFinishing()) {
            LogC.i(TAG, "handleCacheTrans activity destory", false);
            return;
        }
        String day = agrTypeAndDay.get(DAYS_KEY);
        new AgreementUpdateDialog(activity, issuerId, null, null).showDialog(sha1LicenseFlag, day, 0, null);
    }

    /**
     * Decides whether the server must be asked again. A blank flag returns true, as does a flag
     * that parses as epoch milliseconds at or before now. A future time, or text that is not a
     * number, falls through to the stored country-change flag, so a license-site change still
     * forces a query. Example: flag "1000" is long past and returns true; a flag one day ahead
     * returns the country flag, which defaults to false.
     */
    public static boolean needQuerySignAgreement(String time) {
        if (StringUtil.isEmpty(time, true)) {
            LogC.info(TAG, "needQuerySignAgreement，time is null");
            return true;
        }
        try {
            long currentTime = System.currentTimeMillis();
            long timeFlag = Long.parseLong(time);
            if (timeFlag <= currentTime) {
                LogC.info(TAG, "needQuerySignAgreement，time <= currentTime");
                return true;
            }
        } catch (NumberFormatException e) {
            LogC.e(TAG, "needQuerySignAgreement , numberFormat exception", false);
        }
        return UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(IS_CHANGE_COUNTRY_KEY, false);
    }

    /**
     * Loads the agreement switch config as a JSON object, from the transport_card_general_config
     * dictionary for ride codes or from the issuer's agrType extra for cards. Returns null when
     * the config is blank or AgrTypeSwitch reports the switch off. Otherwise it returns a map that
     * holds agrType and days only where those values are non-empty. A JSON parse error yields an
     * empty map rather than null, which the ride-code caller treats as switched off.
     */
    public static Map<String, String> queryAgrType(String issuerID, boolean isRideCode) {
        LogC.info(TAG, "queryAgrType");
        Map<String, String> agrTypeMap = new HashMap<>();
        Context context = BaseCommonContext.getContext();
        String jsonData = "";
        if (isRideCode) {
            jsonData = GetDicUtil.getDicDataSync("transport_card_general_config", AGR_TYPE_KEY);
        } else {
            jsonData = CheckVersionAndModelUtil.getIssuerExtraValue(context,
                    issuerID, "agrType");
        }
        if (StringUtil.isEmpty(jsonData, true)) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(jsonData);
            AgrTypeSwitch agrTypeSwitch = new AgrTypeSwitch(data);
            if (!agrTypeSwitch.getSwitchValue(context)) {
                return null;
            }
            if (!TextUtils.isEmpty(agrTypeSwitch.getAgrType())) {
                agrTypeMap.put(AGR_TYPE_KEY, agrTypeSwitch.getAgrType());
                LogC.info(TAG, "queryAgrType agrType = " + agrTypeSwitch.getAgrType());
            }
            if (!TextUtils.isEmpty(agrTypeSwitch.getSeparate())) {
                agrTypeMap.put(DAYS_KEY, agrTypeSwitch.getSeparate());
                LogC.info(TAG, "queryAgrType day = " + agrTypeSwitch.getSeparate());
            }
            return agrTypeMap;
        } catch (JSONException jsonException) {
            LogC.info(TAG, "queryAgrType exception");
            return agrTypeMap;
        }
    }
}
