/*
 * Collects device, account and locale values into one Params object and uses them to open the
 * phone-service FAQ screens, either a single article or a third-level list. The Builder
 * constructor fills Params from DefaultConfig, fluent setters override fields, and build() wraps
 * that same Params object in a BankCardFaqStart. openFaq and Builder.start first load the
 * "DFBusiness" feature through BundleDFManager. On a zero result the SDK is initialised with the
 * URI from buildUri and a FaqSdkListener, which then calls jumpToFaq or startThirdList. Both
 * launch methods put the Params values on the intent through putParamsExtras.
 */
package com.huawei.wallet.business.financialcommon.api.faq;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Locale;

public class BankCardFaqStart {
    /**
     * These names serve as intent extra keys, and nine of them are also query parameter names in
     * buildUri, so changing a value changes both at once.
     */
    public static final String languageKey = "language";
    public static final String emuiLanguageKey = "emuilanguage";
    public static final String brandsKey = "brands";
    public static final String channelKey = "channel";
    public static final String productCategoryCodeKey = "productCategoryCode";
    public static final String countryKey = "country";
    public static final String levelKey = "level";
    public static final String knowledgeIdKey = "knowledgeId";
    public static final String appVersionKey = "appVersion";
    public static final String shaSnKey = "shaSN";
    public static final String romVersionKey = "romVersion";
    public static final String emuiVersionKey = "emuiVersion";
    public static final String osVersionKey = "osVersion";
    public static final String countryCodeKey = "countryCode";
    public static final String callFunctionKey = "callFunction";
    public static final String wechatIdKey = "wechatId";
    public static final String weiboIdKey = "weiboId";
    public static final String picIdKey = "picId";
    public static final String uIdKey = "uId";
    public static final String accessTokenKey = "accessToken";
    public static final String refreshTokenKey = "refreshToken";
    public static final String urlKey = "url";
    public static final String titleKey = "title";
    public static final String logTag = "BankCardFaqStart";
    /**
     * Set in the constructor to the Builder's own Params object rather than a copy, so Builder
     * setter calls made after build() still change what this instance sends.
     */
    public Params params = null;
    /**
     * Holds the listener made on the last successful feature load; each later successful load
     * replaces it.
     */
    public FaqSdkListener listener;

    public static class VipCode {
        public static final String vipLimitOn = "1";
        public static final String vipLimitOff = "0";
    }

    /**
     * Product category codes: startThirdList's extra and buildUri's typeCode parameter use the
     * account variant when AccountComonUtil.isChina2() is true and the OS variant otherwise.
     */
    public static class TypeCode {
        public static final String typeCodeWithAccount = "SF-10044870-1";
        public static final String typeCodeOs = "SF-10044870-OS";
    }

    /**
     * The Builder constructor uses this as the default channel. It is also always sent as the
     * brands extra and as buildUri's channel parameter, whatever setChannel stored.
     */
    public static class ChannelCode {
        public static final String channel = "1005";
    }

    /**
     * Static sources for the default Params values: build properties, package info, account data,
     * the device locale and a stored preference. Several getters only forward to a second method.
     */
    public static class DefaultConfig {
        public static final String defaultCountry = "CN";
        public static final String defaultLanguage = "zh-cn";
        public static final String loginActivity = "com.huawei.wallet/.ui.setting.LoginMBRActivity";

        /**
         * The package version code as a decimal string, taken from the application context.
         */
        public static String getAppVersion(Context context) {
            return getPackageVersion(context);
        }

        public static String getChannel() {
            return ChannelCode.channel;
        }

        /**
         * Service country CN forces zh-cn; otherwise the value comes from the device locale, see
         * getLanguageTag.
         */
        public static String getLanguage() {
            return getLanguageTag();
        }

        /**
         * The account's service country, as the Builder sets it by default.
         */
        public static String getCountry(Context context) {
            return getServiceCountryCode2();
        }

        public static String getAndroidVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String getRomVersion() {
            return getRomDisplay();
        }

        public static String getDeviceUuid(Context context) {
            return getDeviceUuidOrCreate(context);
        }

        // Maps the SIM country ISO code to its dialing code via the hw_CountryCodes resource ("code,ISO" entries).
        public static String getCountryCode(Context context) {
            String countryCode;
            // "phone" is the value of Context.TELEPHONY_SERVICE. The SIM ISO code is uppercased
            // with the English locale so the comparison does not depend on the device's locale
            // rules.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String countryID = telephonyManager.getSimCountryIso().toUpperCase(Locale.ENGLISH);
            LogC.debugWithFlag(BankCardFaqStart.logTag, "countryID--->>>" + countryID, false);
            String[] countryArrays = context.getResources().getStringArray(R.array.hw_CountryCodes);
            // The result stays empty when no entry matches the SIM ISO code.
            countryCode = "";
            for (int i = 0; i < countryArrays.length; i++) {
                // Entries that do not split into exactly two parts are skipped, and the first
                // match wins. Only the ISO side is trimmed, so the code part is returned exactly
                // as written. For an entry "86,CN" and SIM ISO "cn", the loop returns "86".
                String[] country = countryArrays[i].split(",");
                if (country.length == 2) {
                    if (country[1].trim().equals(countryID.trim())) {
                        return country[0];
                    }
                }
            }
            return countryCode;
        }

        // Looks up the VERSION_CODES field name whose value matches the current EMUI API level.
        public static String getEmuiVersion() {
            String version = null;
            int apiLevel = EMUIBuildUtil.VERSION.EMUI_API_LEVEL;
            // Every public field is checked. One whose value does not parse as an integer is
            // logged and skipped. When several fields match, the last one visited wins, and when
            // none matches the result is null.
            for (Field field : EMUIBuildUtil.VERSION_CODES.class.getFields()) {
                try {
                    if (Integer.parseInt(field.get(null).toString()) == apiLevel) {
                        version = field.getName();
                    }
                } catch (NumberFormatException e) {
                    LogC.infoWithFlag(BankCardFaqStart.logTag, "BankCardFaqStart getDefaultEmuiVersion NumberFormatException", false);
                } catch (IllegalAccessException e) {
                    LogC.infoWithFlag(BankCardFaqStart.logTag, "BankCardFaqStart getDefaultEmuiVersion IllegalAccessException", false);
                }
            }
            return version;
        }

        public static String getLoginActivity() {
            return getDefaultLoginActivity();
        }

        /**
         * Used both as the Builder's default country and by getLanguageTag to decide the language.
         */
        public static String getServiceCountryCode2() {
            return AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        }

        public static String getPackageVersion(Context context) {
            return String.valueOf(PackageUtil.getVersionCode(context.getApplicationContext()));
        }

        public static String getRomDisplay() {
            return Build.DISPLAY;
        }

        // Reuses the stored 16-character id, generating and saving a new one when none is stored.
        public static String getDeviceUuidOrCreate(Context context) {
            String uuid = PaymentCodePreferences.getInstance(context).getString("uuid_number_16", null);
            // A stored non-empty id is returned unchanged, so buildUri and every new Builder get
            // the same value.
            if (!StringUtil.isEmpty(uuid, true)) {
                return uuid;
            }
            uuid = PhoneDeviceUtil.getDeviceInfoByIndex(16);
            // Saved before returning, so the next call takes the early return above.
            PaymentCodePreferences.getInstance(context).putString("uuid_number_16", uuid);
            return uuid;
        }

        public static String getDefaultLoginActivity() {
            return loginActivity;
        }

        public static String getLanguageTag() {
            String country = getServiceCountryCode2();
            Locale locale = Locale.getDefault();
            // Joins language and lowercased country: a locale of en_GB gives "en-gb", and a locale
            // with no country gives "en-".
            String language = locale.getLanguage() + "-" + locale.getCountry().toLowerCase(Locale.ENGLISH);
            // The CN service country overrides the device locale, so a device set to English still
            // gets zh-cn.
            if ("CN".equals(country)) {
                return "zh-cn";
            }
            return language;
        }
    }

    /**
     * Mutable holder for every value sent to the FAQ screens. All String fields start as empty
     * strings rather than null, so an unset field goes out as an empty extra or parameter.
     */
    public static class Params {
        public String accessToken = "";
        public String appVersion = "";
        public String callFunction = "";
        public String channel = "";
        public Context context = null;
        public String country = "";
        public String countryCode = "";
        public String defaultCountry = "";
        public String defaultLanguage = "";
        public String emuiVersion = "";
        public String language = "";
        public String level = "";
        public String osVersion = "";
        public String picId = "";
        public String refreshToken = "";
        public String romVersion = "";
        public String shaSn = "";
        public String uId = "";
        public String weiboId = "";
        public String wechatId = "";

        /**
         * The static accessors take the Params instance as their first argument. Each setter
         * returns the stored value, not the Params, so they cannot be chained; the Builder setters
         * provide chaining.
         */
        public static String setChannel(Params keys, String val) {
            keys.channel = val;
            return val;
        }

        public static String getChannel(Params keys) {
            return keys.channel;
        }

        public static String setAppVersion(Params keys, String val) {
            keys.appVersion = val;
            return val;
        }

        public static String getAppVersion(Params keys) {
            return keys.appVersion;
        }

        public static String setRomVersion(Params keys, String val) {
            keys.romVersion = val;
            return val;
        }

        public static String getRomVersion(Params keys) {
            return keys.romVersion;
        }

        public static String setShaSn(Params keys, String val) {
            keys.shaSn = val;
            return val;
        }

        public static String getShaSn(Params keys) {
            return keys.shaSn;
        }

        public static String setOsVersion(Params keys, String val) {
            keys.osVersion = val;
            return val;
        }

        public static String getOsVersion(Params keys) {
            return keys.osVersion;
        }

        public static String setCountryCode(Params keys, String val) {
            keys.countryCode = val;
            return val;
        }

        public static String getCountryCode(Params keys) {
            return keys.countryCode;
        }

        public static String setCallFunction(Params keys, String val) {
            keys.callFunction = val;
            return val;
        }

        public static String getCallFunction(Params keys) {
            return keys.callFunction;
        }

        public static String setWechatId(Params keys, String val) {
            keys.wechatId = val;
            return val;
        }

        public static String getWechatId(Params keys) {
            return keys.wechatId;
        }

        public static String setWeiboId(Params keys, String val) {
            keys.weiboId = val;
            return val;
        }

        public static String getWeiboId(Params keys) {
            return keys.weiboId;
        }

        public static String setPicId(Params keys, String val) {
            keys.picId = val;
            return val;
        }

        public static String getPicId(Params keys) {
            return keys.picId;
        }

        public static String setUId(Params keys, String val) {
            keys.uId = val;
            return val;
        }

        public static String getUId(Params keys) {
            return keys.uId;
        }

        public static String setEmuiVersion(Params keys, String val) {
            keys.emuiVersion = val;
            return val;
        }

        public static String getEmuiVersion(Params keys) {
            return keys.emuiVersion;
        }

        public static String setRefreshToken(Params keys, String val) {
            keys.refreshToken = val;
            return val;
        }

        public static String getRefreshToken(Params keys) {
            return keys.refreshToken;
        }

        public static String setAccessToken(Params keys, String val) {
            keys.accessToken = val;
            return val;
        }

        public static String getAccessToken(Params keys) {
            return keys.accessToken;
        }

        public static String setLanguage(Params keys, String val) {
            keys.language = val;
            return val;
        }

        public static String getLanguage(Params keys) {
            return keys.language;
        }

        public static Context setContext(Params keys, Context val) {
            keys.context = val;
            return val;
        }

        public static Context getContext(Params keys) {
            return keys.context;
        }

        public static String setCountry(Params keys, String val) {
            keys.country = val;
            return val;
        }

        public static String getCountry(Params keys) {
            return keys.country;
        }

        public static String setLevel(Params keys, String val) {
            keys.level = val;
            return val;
        }

        public static String getLevel(Params keys) {
            return keys.level;
        }

        public static String setDefaultCountry(Params keys, String val) {
            keys.defaultCountry = val;
            return val;
        }

        public static String getDefaultCountry(Params keys) {
            return keys.defaultCountry;
        }

        public static String setDefaultLanguage(Params keys, String val) {
            keys.defaultLanguage = val;
            return val;
        }

        public static String getDefaultLanguage(Params keys) {
            return keys.defaultLanguage;
        }
    }

    public BankCardFaqStart(Builder builder) {
        this.params = Builder.getParams(builder);
    }

    /**
     * Copies fifteen Params fields onto the intent under the key constants. Language, channel,
     * defaultCountry and defaultLanguage are not among them; the launch methods add language and
     * channel themselves. FLAG_ACTIVITY_NEW_TASK is always added here, so both launch intents
     * carry it.
     */
    public final void putParamsExtras(Intent safeIntent) {
        safeIntent.putExtra(levelKey, Params.getLevel(this.params));
        safeIntent.putExtra(countryKey, Params.getCountry(this.params));
        safeIntent.putExtra(accessTokenKey, Params.getAccessToken(this.params));
        safeIntent.putExtra(refreshTokenKey, Params.getRefreshToken(this.params));
        safeIntent.putExtra(appVersionKey, Params.getAppVersion(this.params));
        safeIntent.putExtra(shaSnKey, Params.getShaSn(this.params));
        safeIntent.putExtra(romVersionKey, Params.getRomVersion(this.params));
        safeIntent.putExtra(emuiVersionKey, Params.getEmuiVersion(this.params));
        safeIntent.putExtra(osVersionKey, Params.getOsVersion(this.params));
        safeIntent.putExtra(countryCodeKey, Params.getCountryCode(this.params));
        safeIntent.putExtra(callFunctionKey, Params.getCallFunction(this.params));
        safeIntent.putExtra(wechatIdKey, Params.getWechatId(this.params));
        safeIntent.putExtra(weiboIdKey, Params.getWeiboId(this.params));
        safeIntent.putExtra(picIdKey, Params.getPicId(this.params));
        safeIntent.putExtra(uIdKey, Params.getUId(this.params));
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Starts the article activity by class name, using the caller's url, knowledgeId and title as
     * extras. The language goes out under two keys, and brands gets the channel constant.
     */
    public void jumpToFaq(String url, String knowledgeId, String title) {
        LogC.debugWithFlag(logTag, "jumpFaq.", false);
        // With no context in Params nothing is launched and nothing is reported.
        if (Params.getContext(this.params) != null) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName(Params.getContext(this.params), "com.huawei.phoneservice.faq.ui.FaqQuestionDetailActivity");
            safeIntent.putExtra(languageKey, Params.getLanguage(this.params));
            safeIntent.putExtra(emuiLanguageKey, Params.getLanguage(this.params));
            safeIntent.putExtra(brandsKey, ChannelCode.channel);
            safeIntent.putExtra(titleKey, title);
            safeIntent.putExtra(urlKey, url);
            safeIntent.putExtra(channelKey, Params.getChannel(this.params));
            safeIntent.putExtra(knowledgeIdKey, knowledgeId);
            putParamsExtras(safeIntent);
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(Params.getContext(this.params), safeIntent);
        }
    }

    public void startThirdList() {
        LogC.debugWithFlag(logTag, "start.", false);
        if (Params.getContext(this.params) != null) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName(Params.getContext(this.params), "com.huawei.phoneservice.faq.ui.FaqThirdListActivity");
            safeIntent.putExtra(languageKey, Params.getLanguage(this.params));
            safeIntent.putExtra(emuiLanguageKey, Params.getLanguage(this.params));
            safeIntent.putExtra(brandsKey, ChannelCode.channel);
            // The title is a string resource chosen by whether LicenseCommonUtil reports an EU
            // country.
            if (LicenseCommonUtil.isInEuCountry()) {
                safeIntent.putExtra(titleKey, Params.getContext(this.params).getString(R.string.bankcard_bancomat_payment_cards));
            } else {
                safeIntent.putExtra(titleKey, Params.getContext(this.params).getString(R.string.bank_card));
            }
            safeIntent.putExtra(channelKey, Params.getChannel(this.params));
            if (AccountComonUtil.isChina2()) {
                safeIntent.putExtra(productCategoryCodeKey, TypeCode.typeCodeWithAccount);
            } else {
                safeIntent.putExtra(productCategoryCodeKey, TypeCode.typeCodeOs);
            }
            putParamsExtras(safeIntent);
            // SINGLE_TOP is combined with the NEW_TASK flag that putParamsExtras already set.
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startContextActivity(Params.getContext(this.params), safeIntent);
        }
    }

    /**
     * Callback for the feature load. Only an Integer result of 0 counts as success; null, other
     * numbers and non-Integer values all go to handleLoadFailure. On success the listener gets the
     * current access token and the article arguments. The Params context must be an Application
     * for the cast on init.
     */
    public final void startFaqAfterLoad(Builder builder, String url, String knowledgeId, String title, HwDialogInterface dialog, Object result) {
        if ((result instanceof Integer) && 0 == ((Integer) result).intValue()) {
            this.listener =
                    new FaqSdkListener(builder, Params.getAccessToken(this.params), url, knowledgeId, title, dialog);
            ApiManager.getInstance(IPhoneServiceApi.class).init((Application) (Params.getContext(this.params)),
                    Uri.parse(builder.buildUri()), this.listener);
        } else {
            BundleDFManager.getInstance().handleLoadFailure("BankCardFaqStart", "startFaq");
        }
    }

    /**
     * Nothing is launched synchronously: the lambda runs when loadFeature reports back. The
     * builder passed in supplies the init URI and is rebuilt by the listener, so its Params decide
     * what opens.
     */
    public void startFaqOnDemand(Builder builder, String url, String knowledgeId, String title, HwDialogInterface dialog) {
        BundleDFManager.getInstance().loadFeature("DFBusiness",
                (result) -> startFaqAfterLoad(builder, url, knowledgeId, title, dialog, result));
    }

    /**
     * Opens the FAQ article (or the list when url, knowledgeId or title is empty) once the SDK is up.
     */
    public void openFaq(Builder builder, String url, String knowledgeId, String title, HwDialogInterface dialog) {
        startFaqOnDemand(builder, url, knowledgeId, title, dialog);
    }

    /**
     * The constructor fills nine fields: context, language, country, channel, app version, ROM
     * version, device id, login activity and user id. The others stay empty until a setter or
     * withDefaultConfig sets them.
     */
    public static class Builder {
        public Params params = null;

        public Builder(Context context) {
            this.params = new Params();
            Params.setContext(this.params, context);
            Params.setLanguage(this.params, DefaultConfig.getLanguageTag());
            Params.setCountry(this.params, DefaultConfig.getServiceCountryCode2());
            Params.setChannel(this.params, ChannelCode.channel);
            Params.setAppVersion(this.params, DefaultConfig.getAppVersion(context));
            Params.setRomVersion(this.params, DefaultConfig.getRomVersion());
            Params.setShaSn(this.params, DefaultConfig.getDeviceUuid(context));
            Params.setCallFunction(this.params, DefaultConfig.getLoginActivity());
            Params.setUId(this.params, AccountManager.getInstance().getUserId2());
        }

        public static Params getParams(Builder builder) {
            return builder.params;
        }

        public Builder setLevel(String level) {
            Params.setLevel(this.params, level);
            return this;
        }

        public Builder setDefaultCountry(String defaultCountry) {
            Params.setDefaultCountry(this.params, defaultCountry);
            return this;
        }

        public Builder setDefaultLanguage(String defaultLanguage) {
            Params.setDefaultLanguage(this.params, defaultLanguage);
            return this;
        }

        /**
         * Returns void, so it has to be the last call in a setter chain. picId is stored as the
         * decimal text of the int.
         */
        public void setSocialInfo(String wechatId, String weiboId, int picId) {
            Params.setWechatId(this.params, wechatId);
            Params.setWeiboId(this.params, weiboId);
            Params.setPicId(this.params, String.valueOf(picId));
        }

        public Builder setAccessToken(String accessToken) {
            Params.setAccessToken(this.params, accessToken);
            return this;
        }

        public Builder setRefreshToken(String refreshToken) {
            Params.setRefreshToken(this.params, refreshToken);
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            Params.setOsVersion(this.params, osVersion);
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            Params.setCountryCode(this.params, countryCode);
            return this;
        }

        public Builder setEmuiVersion(String emuiVersion) {
            Params.setEmuiVersion(this.params, emuiVersion);
            return this;
        }

        public Builder setChannel(String channel) {
            Params.setChannel(this.params, channel);
            return this;
        }

        public Builder setLanguage(String language) {
            Params.setLanguage(this.params, language);
            return this;
        }

        public Builder setCountry(String country) {
            Params.setCountry(this.params, country);
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            Params.setAppVersion(this.params, appVersion);
            return this;
        }

        /**
         * Only the access token and ROM version are URL-encoded; if encoding throws, their raw
         * values are used. App version, device id, ROM version and login activity are read again
         * from DefaultConfig rather than Params, and the channel is always the constant.
         * setAppVersion and setChannel therefore do not change the URI.
         */
        public String buildUri() {
            String encodeToken = Params.getAccessToken(this.params);
            String romVersion = DefaultConfig.getRomVersion();
            try {
                encodeToken = URLEncoder.encode(encodeToken, "UTF-8");
                romVersion = URLEncoder.encode(romVersion, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogC.infoWithFlag(BankCardFaqStart.logTag, "FaqStart getUriData UnsupportedEncodingException", false);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("hwphoneservice://dispatchapp/faq");
            sb.append("?accessToken=").append(encodeToken);
            sb.append("&").append(BankCardFaqStart.languageKey).append("=").append(Params.getLanguage(this.params));
            sb.append("&").append("country").append("=").append(Params.getCountry(this.params));
            sb.append("&").append(BankCardFaqStart.channelKey).append("=").append(ChannelCode.channel);
            sb.append("&").append(BankCardFaqStart.appVersionKey).append("=").append(DefaultConfig.getAppVersion(Params.getContext(this.params)));
            sb.append("&").append(BankCardFaqStart.shaSnKey).append("=").append(DefaultConfig.getDeviceUuid(Params.getContext(this.params)));
            sb.append("&").append(BankCardFaqStart.romVersionKey).append("=").append(romVersion);
            sb.append("&").append(BankCardFaqStart.callFunctionKey).append("=").append(DefaultConfig.getLoginActivity());
            sb.append("&").append(BankCardFaqStart.wechatIdKey).append("=").append(Params.getWechatId(this.params));
            sb.append("&").append(BankCardFaqStart.picIdKey).append("=").append(Params.getPicId(this.params));
            sb.append("&").append(BankCardFaqStart.uIdKey).append("=").append(Params.getUId(this.params));
            // In China mode only the account type code is added. Otherwise defaultCountry and
            // defaultLanguage are sent as well, empty unless set. After withDefaultConfig outside
            // China, the URI ends with &defaultCountry=CN&defaultLanguage=zh-cn&typeCode= followed
            // by the OS code.
            if (AccountComonUtil.isChina2()) {
                sb.append("&typeCode=").append(TypeCode.typeCodeWithAccount);
            } else {
                sb.append("&defaultCountry=").append(Params.getDefaultCountry(this.params));
                sb.append("&defaultLanguage=").append(Params.getDefaultLanguage(this.params));
                sb.append("&typeCode=").append(TypeCode.typeCodeOs);
            }
            return sb.toString();
        }

        /**
         * Fills what the constructor leaves empty from DefaultConfig: OS and EMUI versions, the SIM
         * country code and the default country and language.
         */
        public Builder withDefaultConfig() {
            Context context = Params.getContext(this.params);
            setOsVersion(DefaultConfig.getAndroidVersion());
            setEmuiVersion(DefaultConfig.getEmuiVersion());
            setCountryCode(DefaultConfig.getCountryCode(context));
            setDefaultCountry(DefaultConfig.defaultCountry);
            // Returns this, through the chaining of the last setter.
            return setDefaultLanguage(DefaultConfig.defaultLanguage);
        }

        /**
         * Loads the FAQ feature, then opens the article (url, knowledgeId, title) once the SDK is up.
         */
        public void start(String url, String knowledgeId, String title) {
            // A null dialog is passed, so on success the listener has nothing to dismiss.
            build().startFaqOnDemand(this, url, knowledgeId, title, null);
        }

        /**
         * Each call makes a new launcher that shares this Builder's Params. FaqSdkListener calls
         * this again once init succeeds.
         */
        public BankCardFaqStart build() {
            return new BankCardFaqStart(this);
        }

        public BankCardFaqStart getFaqStart() {
            return build();
        }
    }
}
