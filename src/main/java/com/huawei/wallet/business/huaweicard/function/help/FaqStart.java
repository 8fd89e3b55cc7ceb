/*
 * Builds a phone-service FAQ deep-link URI and starts the FAQ screens with it. A Builder fills a
 * Params holder with defaults from DefaultConfig, such as language, country, app version, ROM
 * version and device id, and its setters add tokens, user id and device details. build() hands
 * that same Params object to FaqStart. jumpToFaq and jumpToDispatch each call buildUri, which
 * writes the query string and also stores the tokens, user id and log folder through
 * IPhoneServiceApi.saveSdk. Builder.toUriString is a separate, partly encoded form that reads
 * several values straight from DefaultConfig.
 */
package com.huawei.wallet.business.huaweicard.function.help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.path.LogStorageUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Locale;

public class FaqStart {
    /**
     * Intent extra keys under which jumpToFaq passes the title, url and knowledge id.
     */
    public static final String TITLE_KEY = "title";

    public static final String KNOWLEDGE_ID_KEY = "knowledgeId";

    public static final String URL_KEY = "url";

    public static final String TAG = "FaqStart";

    /**
     * Shared with the Builder that created this object; buildUri reads it and overwrites its
     * refresh token.
     */
    public Params params = null;

    private FaqStart(Builder builder) {
        this.params = Builder.getParams(builder);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Each Params field goes in as "key=value" in a fixed order, without URL encoding, so values
     * must already be safe for a query string. Empty fields still appear as "key=". Params has no
     * setter for level, callFlag, wechatId, weiboId or picId, so those stay empty unless the
     * public fields are assigned directly. A null field, such as a null country from the account,
     * is written as the text "null".
     */
    public final Uri buildUri() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("hwphoneservice://dispatchapp/faq");
        String accessToken = Params.getAccessToken(params);
        // The access token is also used as the refresh token
        Params.setRefreshToken(params, accessToken);
        stringBuilder.append("?");
        // The tokens are saved before the URI is returned; the refresh token saved here is the
        // access token copied just above.
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("accessToken", accessToken);
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("refreshToken", Params.getRefreshToken(params));
        stringBuilder.append("language=")
                .append(Params.getLanguage(params))
                .append("&")
                .append("country=")
                .append(Params.getCountry(params))
                .append("&")
                .append("channel=")
                .append(Params.getChannel(params))
                .append("&")
                .append("level=")
                .append(Params.getLevel(params))
                .append("&")
                .append("appVersion=")
                .append(Params.getAppVersion(params))
                .append("&")
                .append("shaSN=")
                .append(Params.getShaSN(params))
                .append("&")
                .append("romVersion=")
                .append(Params.getRomVersion(params))
                .append("&")
                .append("model=")
                .append(Params.getModel(params))
                .append("&")
                .append("emuiVersion=")
                .append(Params.getEmuiVersion(params))
                .append("&")
                .append("osVersion=")
                .append(Params.getOsVersion(params))
                .append("&")
                .append("countryCode=")
                .append(Params.getCountryCode(params))
                .append("&")
                .append("typeCode=")
                .append(Params.getTypeCode(params))
                .append("&")
                .append("callFunction=")
                .append(Params.getCallFunction(params))
                .append("&")
                .append("callFlag=")
                .append(Params.getCallFlag(params))
                .append("&")
                .append("wechatId=")
                .append(Params.getWechatId(params))
                .append("&")
                .append("weiboId=")
                .append(Params.getWeiboId(params))
                .append("&")
                .append("picId=")
                .append(Params.getPicId(params))
                .append("&")
                .append("inner_feedback_init=")
                .append("0");
        // Only the relative folder name is saved as the log path, and only when LogStorageUtil
        // resolves an internal log path for it.
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("uId", Params.getUId(params));
        String logPath = LogStorageUtil.getInternalLogPath(Params.getContext(params), "/feedbacklogs");
        if (logPath != null) {
            ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerPath", "/feedbacklogs");
        }
        return Uri.parse(stringBuilder.toString());
    }

    /**
     * jump To Faq
     *
     * @param url String
     */
    public void jumpToFaq(String url, String knowledgeId, String title) {
        LogHuaweiCard.info(TAG, "jumpFaq.", false);

        // Without a context no activity can be started, so the call returns silently.
        if (Params.getContext(params) == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        // setClassName with a Context takes the package from that context, so the target class is
        // looked up in the caller's own package.
        intent.setClassName(Params.getContext(params), "com.huawei.phoneservice.faq.ui.FaqQuestionDetailActivity");
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(KNOWLEDGE_ID_KEY, knowledgeId);
        // buildUri runs here, so each jump saves the tokens and user id again.
        intent.setData(buildUri());
        // Required when the context is not an Activity, since starting an activity from another
        // kind of context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Params.getContext(params)
                .startActivity(intent);
    }

    /**
     * Opens the dispatch screen with the same URI as jumpToFaq but no extras; it assumes the
     * Builder was given a non-null context.
     */
    public void jumpToDispatch() {
        Intent intent = new Intent();
        intent.setClassName(Params.getContext(params), "com.huawei.phoneservice.faq.dispatch.FaqDispatchActivity");
        intent.setData(buildUri());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Params.getContext(params).startActivity(intent);
    }

    /**
     * Collects FAQ parameters; any value no setter provides keeps the constructor default or the
     * empty string from Params.
     */
    public static class Builder {
        public Params params = null;

        /**
         * The defaults are computed once here from account info, the package manager and
         * preferences, so a valid context is needed.
         */
        public Builder(Context context) {
            this.params = new Params();
            Params.setContext(this.params, context);
            Params.setLanguage(this.params, DefaultConfig.getDefaultLanguage());
            Params.setCountry(this.params, DefaultConfig.getServiceCountryCode3());
            Params.setChannel(this.params, ChannelCode.CHANNEL_CODE);
            Params.setAppVersion(this.params, DefaultConfig.getAppVersion(context));
            Params.setRomVersion(this.params, DefaultConfig.getEmuiVersion());
            Params.setShaSN(this.params, DefaultConfig.getUuid(context));
            Params.setTypeCode(this.params, TypeCode.TYPE_CODE);
            Params.setCallFunction(this.params, DefaultConfig.getDefaultLoginActivity());
        }

        /**
         * Returns the builder's own Params object, so setters called after build() still change
         * what the built FaqStart sends.
         */
        public static Params getParams(Builder builder) {
            return builder.params;
        }

        /**
         * Each setter stores its value in params and returns this for chaining.
         */
        public Builder setEmuiVersion(String emuiVersion) {
            Params.setEmuiVersion(this.params, emuiVersion);
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            Params.setCountryCode(this.params, countryCode);
            return this;
        }

        public Builder setModel(String modle) {
            Params.setModel(this.params, modle);
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            Params.setAccessToken(this.params, accessToken);
            return this;
        }

        public Builder setUId(String uId) {
            Params.setUId(this.params, uId);
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            Params.setOsVersion(this.params, osVersion);
            return this;
        }

        /**
         * A value set here is replaced with the access token when buildUri runs.
         */
        public Builder setRefreshToken(String refreshToken) {
            Params.setRefreshToken(this.params, refreshToken);
            return this;
        }

        /**
         * Builds a different query from buildUri. Only the access token and ROM version are
         * URL-encoded, e.g. "a b" becomes "a+b". App version, device id, ROM version and login
         * activity are fetched again from DefaultConfig, not taken from params, and the channel is
         * written literally with the same value as ChannelCode.CHANNEL_CODE. If encoding fails,
         * the unencoded values are used.
         */
        public String toUriString() {
            String accessToken = Params.getAccessToken(this.params);
            String romVersion = DefaultConfig.getEmuiVersion();
            try {
                accessToken = URLEncoder.encode(accessToken, "UTF-8");
                romVersion = URLEncoder.encode(romVersion, "UTF-8");
            } catch (UnsupportedEncodingException exception) {
                LogHuaweiCard.info(FaqStart.getTag(), "FaqStart getUriData UnsupportedEncodingException",
                        false);
            }
            return "hwphoneservice://dispatchapp/faq?accessToken="
                    + accessToken
                    + "&language="
                    + Params.getLanguage(this.params)
                    + "&country="
                    + Params.getCountry(this.params)
                    + "&channel=1041&appVersion="
                    + DefaultConfig.getAppVersion(Params.getContext(this.params))
                    + "&shaSN="
                    + DefaultConfig.getUuid(Params.getContext(this.params))
                    + "&romVersion="
                    + romVersion
                    + "&callFunction="
                    + DefaultConfig.getDefaultLoginActivity()
                    + "&wechatId="
                    + Params.getWechatId(this.params)
                    + "&picId="
                    + Params.getPicId(this.params)
                    + "&uId="
                    + Params.getUId(this.params)
                    + "&typeCode="
                    + TypeCode.TYPE_CODE;
        }

        public FaqStart build() {
            return new FaqStart(this);
        }
    }

    /**
     * Mutable holder for every URI value, read and written through static methods that take the
     * instance; each setter returns the value it just stored. Every string starts empty, so a
     * field nobody sets shows up as an empty query value, not "null".
     */
    public static class Params {
        public Context context = null;

        public String language = "";

        public String country = "";

        public String channel = "";

        public String level = "";

        public String appVersion = "";

        public String shaSN = "";

        public String romVersion = "";

        public String model = "";

        public String emuiVersion = "";

        public String osVersion = "";

        public String countryCode = "";

        public String typeCode = "";

        public String callFunction = "";

        public String callFlag = "";

        public String wechatId = "";

        public String weiboId = "";

        public String picId = "";

        public String accessToken = "";

        public String uId = "";

        public String refreshToken = "";

        public static String getLanguage(Params params) {
            return params.language;
        }

        public static String setLanguage(Params params, String language) {
            params.language = language;
            return params.language;
        }

        public static String getCountry(Params params) {
            return params.country;
        }

        public static String setCountry(Params params, String country) {
            params.country = country;
            return params.country;
        }

        public static String getChannel(Params params) {
            return params.channel;
        }

        public static String setChannel(Params params, String channel) {
            params.channel = channel;
            return params.channel;
        }

        public static String getLevel(Params params) {
            return params.level;
        }

        public static String getAppVersion(Params params) {
            return params.appVersion;
        }

        public static String setAppVersion(Params params, String appVersion) {
            params.appVersion = appVersion;
            return params.appVersion;
        }

        public static String getShaSN(Params params) {
            return params.shaSN;
        }

        public static String setShaSN(Params params, String shaSN) {
            params.shaSN = shaSN;
            return params.shaSN;
        }

        public static Context getContext(Params params) {
            return params.context;
        }

        public static String getRomVersion(Params params) {
            return params.romVersion;
        }

        public static String setRomVersion(Params params, String romVersion) {
            params.romVersion = romVersion;
            return params.romVersion;
        }

        public static Context setContext(Params params, Context context) {
            params.context = context;
            return params.context;
        }

        public static String getModel(Params params) {
            return params.model;
        }

        public static String setModel(Params params, String model) {
            params.model = model;
            return params.model;
        }

        public static String getEmuiVersion(Params params) {
            return params.emuiVersion;
        }

        public static String setEmuiVersion(Params params, String emuiVersion) {
            params.emuiVersion = emuiVersion;
            return params.emuiVersion;
        }

        public static String getOsVersion(Params params) {
            return params.osVersion;
        }

        public static String setOsVersion(Params params, String osVersion) {
            params.osVersion = osVersion;
            return params.osVersion;
        }

        public static String getCountryCode(Params params) {
            return params.countryCode;
        }

        public static String setCountryCode(Params params, String countryCode) {
            params.countryCode = countryCode;
            return params.countryCode;
        }

        public static String getTypeCode(Params params) {
            return params.typeCode;
        }

        public static String setTypeCode(Params params, String typeCode) {
            params.typeCode = typeCode;
            return params.typeCode;
        }

        public static String getCallFunction(Params params) {
            return params.callFunction;
        }

        public static String setCallFunction(Params params, String callFunction) {
            params.callFunction = callFunction;
            return params.callFunction;
        }

        public static String getCallFlag(Params params) {
            return params.callFlag;
        }

        public static String getWechatId(Params params) {
            return params.wechatId;
        }

        public static String getWeiboId(Params params) {
            return params.weiboId;
        }

        public static String getAccessToken(Params params) {
            return params.accessToken;
        }

        public static String getPicId(Params params) {
            return params.picId;
        }

        public static String setAccessToken(Params params, String accessToken) {
            params.accessToken = accessToken;
            return params.accessToken;
        }

        public static String getUId(Params params) {
            return params.uId;
        }

        public static String setUId(Params params, String uId) {
            params.uId = uId;
            return params.uId;
        }

        public static String getRefreshToken(Params params) {
            return params.refreshToken;
        }

        public static String setRefreshToken(Params params, String refreshToken) {
            params.refreshToken = refreshToken;
            return params.refreshToken;
        }
    }

    /**
     * Defaults read from the device build, the package manager, the signed-in account and stored
     * preferences.
     */
    public static class DefaultConfig {
        public static final String DEFAULT_URI = "hwphoneservice://dispatchapp/faq";

        public static final String LOGIN_ACTIVITY = "com.huawei.wallet/.ui.setting.LoginMBRActivity";

        public static final String DEFAULT_COUNTRY = "CN";

        public static final String DEFAULT_LANGUAGE = "zh-cn";

        public static String getEmuiVersion() {
            return getEmuiVersionName();
        }

        public static String getDefaultLoginActivity() {
            return getLoginActivity();
        }

        /**
         * Read from the account info on each call; the Builder uses it as the country parameter.
         */
        public static String getServiceCountryCode3() {
            return AccountManager.getInstance()
                    .getAccountInfo2()
                    .getServiceCountryCode();
        }

        /**
         * Returns the installed versionCode as a string, e.g. 120 gives "120", or "0" when the
         * package lookup fails.
         */
        public static String getAppVersion(Context context) {
            int versionCode = 0;
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
                LogHuaweiCard.error(FaqStart.getTag(), "FaqStart getDefalutAppVersion NameNotFoundException "
                        + "or RuntimeException", false);
            }
            return String.valueOf(versionCode);
        }

        /**
         * Same value as LOGIN_ACTIVITY, returned as a literal.
         */
        public static String getLoginActivity() {
            return "com.huawei.wallet/.ui.setting.LoginMBRActivity";
        }

        /**
         * Scans the public fields of EMUIBuildUtil.VERSION_CODES and returns the name of the last
         * one whose integer value equals the current API level, or null if none matches. Fields
         * whose value is not an integer are logged and skipped.
         */
        public static String getEmuiVersionCodeName() {
            String result = null;
            int emuiApiLevel = EMUIBuildUtil.VERSION.EMUI_API_LEVEL;
            Field[] fields = EMUIBuildUtil.VERSION_CODES.class.getFields();
            for (Field field : fields) {
                try {
                    // field.get(null) reads a static field; the value is compared through its
                    // string form.
                    if (Integer.parseInt(field.get(null)
                            .toString()) == emuiApiLevel) {
                        result = field.getName();
                    }
                } catch (NumberFormatException numberFormatException) {
                    LogHuaweiCard.info(FaqStart.getTag(), "FaqStart getDefaultEmuiVersion " +
                                    "NumberFormatException", false);
                } catch (IllegalAccessException illegalAccessException) {
                    LogHuaweiCard.info(FaqStart.getTag(), "FaqStart getDefaultEmuiVersion IllegalAccessException",
                            false);
                }
            }
            return result;
        }

        public static String getDeviceModel() {
            return Build.MODEL;
        }

        public static String getAndroidVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String getEmuiVersionName() {
            return EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
        }

        /**
         * Returns the id cached in preferences. When it is missing or empty, it fetches one from
         * PhoneDeviceUtil and stores it, so later calls reuse the same value.
         */
        public static String getUuid(Context context) {
            String uuid = PaymentCodePreferences.getInstance(context)
                    .getString("uuid_number_16", null);
            if (StringUtil.isEmpty(uuid, true)) {
                uuid = PhoneDeviceUtil.getDeviceInfoByIndex(16);
                PaymentCodePreferences.getInstance(context)
                        .putString("uuid_number_16", uuid);
            }
            return uuid;
        }

        /**
         * Builds "language-country" from the default locale with the country lower-cased, e.g.
         * en_GB gives "en-gb" and a locale with no country gives "en-". When the account's service
         * country is "CN", the result is always "zh-cn".
         */
        public static String getDefaultLanguage() {
            String countryCodeOfInter = AccountManager.getInstance()
                    .getAccountInfo2()
                    .getServiceCountryCode();
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            String defaultLanguage = language + "-" + country.toLowerCase(locale);
            if ("CN".equals(countryCodeOfInter)) {
                defaultLanguage = "zh-cn";
            }
            return defaultLanguage;
        }
    }

    /**
     * Sent as the channel query value by the Builder.
     */
    public static class ChannelCode {
        public static final String CHANNEL_CODE = "1041";
    }

    /**
     * Sent as the typeCode value by Builder and toUriString.
     */
    public static class TypeCode {
        public static final String TYPE_CODE = "SF-10044870-15";
    }
}
