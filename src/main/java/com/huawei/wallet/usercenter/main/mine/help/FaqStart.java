/*
 * Opens a FAQ/help screen that a separate phone-service module provides, and decides whether that
 * entry point is enabled. A Builder fills a Params object with locale, service country, app
 * version, device id and call defaults taken from DefaultConfig, and build() hands that same
 * object to a FaqStart. fetchInitKey loads a secret key from a dictionary store on a worker
 * thread, keeps it, and posts to a main-thread Handler whose success branch calls goToFaq.
 * goToFaq, buildUri and saveInitParams push the user id, the log path and the key into the module
 * through saveSdk. State caches a server-supplied minimum version in preferences and reports
 * whether the FAQ is open.
 */
package com.huawei.wallet.usercenter.main.mine.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.dics.DicItemManager;
import com.huawei.protocol.ApiManager;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.path.LogStorageUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqStart {
    /**
     * Directory name and key passed to State.queryInitKey by fetchInitKey to look up the secret
     * key.
     */
    public static final String FEEDBACK_INIT_KEY = "Wallet_feedback_initKey";
    public static final String INIT_KEY = "Wallet_initKey";
    /**
     * The two message codes match the literal 1 and 2 that the Handler switches on and that
     * fetchInitKey sends.
     */
    public static final int MSG_INIT_FAIL = 1;
    public static final int MSG_INIT_SUCCESS = 2;
    /**
     * Same literal that buildUri and saveInitParams save as "logServerSdcard" in debug builds.
     */
    public static final String SDCARD_FLAG = "Y";
    public static final String TAG = FaqStart.class.getSimpleName();
    /**
     * Intent extra names used by openDetailActivity.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_KNOWLEDGE_ID = "knowledgeId";
    public static final String KEY_LANGUAGE = "language";

    /**
     * Filled in only by the private constructor. It is the Builder's own Params object, so any
     * later call to a Builder setter also changes what this instance sends.
     */
    public Params params = null;

    /**
     * Empty until fetchInitKey succeeds. buildUri and saveInitParams pass it to the SDK only when
     * it is non-empty, so a FAQ opened before the key arrives carries no log key.
     */
    public String secretKey = "";

    /**
     * Bound to the main looper, so fetchInitKey's callbacks, which run on a pool thread, reach
     * goToFaq and the activity on the UI thread. Code 1 is only logged; code 2 opens the FAQ.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    LogC.error(FaqStart.TAG, "get initKey fail");
                    return;
                case 2:
                    FaqStart.this.goToFaq();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Mutable bag of every value sent to the FAQ module. Fields start as "" rather than null, so a
     * value that is never set shows up as an empty query parameter. Each static setter stores the
     * value and returns it.
     */
    public static class Params {
        public Context context = null;
        public Activity activity = null;
        public String language = "";
        public String country = "";
        public String channel = "";
        public String appVersion = "";
        public String shaSN = "";
        public String romVersion = "";
        public String typeCode = "";
        public String callFunction = "";
        public String accessToken = "";
        public String refreshToken = "";
        public String level = "";
        public String model = "";
        public String emuiVersion = "";
        public String osVersion = "";
        public String defaultCountry = "";
        public String defaultLanguage = "";
        public String countryCode = "";
        public String callFlag = "";
        public String uId = "";
        public String type = "";

        public static String getDefaultLanguage(Params param) {
            return param.defaultLanguage;
        }

        public static String setDefaultLanguage(Params param, String field) {
            param.defaultLanguage = field;
            return param.defaultLanguage;
        }

        public static String getDefaultCountry(Params param) {
            return param.defaultCountry;
        }

        public static String setDefaultCountry(Params param, String field) {
            param.defaultCountry = field;
            return param.defaultCountry;
        }

        public static String getType(Params param) {
            return param.type;
        }

        public static String setType(Params param, String field) {
            param.type = field;
            return param.type;
        }

        public static Context getContext(Params param) {
            return param.context;
        }

        public static Context setContext(Params param, Context field) {
            param.context = field;
            return param.context;
        }

        public static String getAccessToken(Params param) {
            return param.accessToken;
        }

        public static String setAccessToken(Params param, String field) {
            param.accessToken = field;
            return param.accessToken;
        }

        public static String getRefreshToken(Params param) {
            return param.refreshToken;
        }

        public static String setRefreshToken(Params param, String field) {
            param.refreshToken = field;
            return param.refreshToken;
        }

        public static String getLanguage(Params param) {
            return param.language;
        }

        public static String setLanguage(Params param, String field) {
            param.language = field;
            return param.language;
        }

        public static String getCountry(Params param) {
            return param.country;
        }

        public static String setCountry(Params param, String field) {
            param.country = field;
            return param.country;
        }

        public static String getChannel(Params param) {
            return param.channel;
        }

        public static String setChannel(Params param, String field) {
            param.channel = field;
            return param.channel;
        }

        public static String getLevel(Params param) {
            return param.level;
        }

        public static String setLevel(Params param, String field) {
            param.level = field;
            return param.level;
        }

        public static String getAppVersion(Params param) {
            return param.appVersion;
        }

        public static String setAppVersion(Params param, String field) {
            param.appVersion = field;
            return param.appVersion;
        }

        public static String getShaSN(Params param) {
            return param.shaSN;
        }

        public static String setShaSN(Params param, String field) {
            param.shaSN = field;
            return param.shaSN;
        }

        public static String getRomVersion(Params param) {
            return param.romVersion;
        }

        public static String setRomVersion(Params param, String field) {
            param.romVersion = field;
            return param.romVersion;
        }

        public static String getModel(Params param) {
            return param.model;
        }

        public static String setModel(Params param, String field) {
            param.model = field;
            return param.model;
        }

        public static String getEmuiVersion(Params param) {
            return param.emuiVersion;
        }

        public static String setEmuiVersion(Params param, String field) {
            param.emuiVersion = field;
            return param.emuiVersion;
        }

        public static String getOsVersion(Params param) {
            return param.osVersion;
        }

        public static String setOsVersion(Params param, String field) {
            param.osVersion = field;
            return param.osVersion;
        }

        public static String getCountryCode(Params param) {
            return param.countryCode;
        }

        public static String setCountryCode(Params param, String field) {
            param.countryCode = field;
            return param.countryCode;
        }

        public static String getTypeCode(Params param) {
            return param.typeCode;
        }

        public static String setTypeCode(Params param, String field) {
            param.typeCode = field;
            return param.typeCode;
        }

        public static String getCallFunction(Params param) {
            return param.callFunction;
        }

        public static String setCallFunction(Params param, String field) {
            param.callFunction = field;
            return param.callFunction;
        }

        public static String getCallFlag(Params param) {
            return param.callFlag;
        }

        public static String setCallFlag(Params param, String field) {
            param.callFlag = field;
            return param.callFlag;
        }

        public static String getUId(Params param) {
            return param.uId;
        }

        public static String setUId(Params param, String field) {
            param.uId = field;
            return param.uId;
        }
    }

    /**
     * Builds a Params object with defaults in its constructor, lets callers override single fields
     * through chained setters, and either creates a FaqStart or produces a standalone query URL.
     */
    public static class Builder {
        public Params params = null;

        /**
         * The Builder presets language, country, channel 1005, app version, ROM version, the
         * persisted device id, the default type code and the login activity. Tokens, level, model,
         * OS and country code, call flag, uId, type and the two default locale fields stay ""
         * until their setters are called.
         */
        public Builder(Context context, Activity activity) {
            this.params = new Params();
            Params.setContext(this.params, context);
            Params param = this.params;
            param.activity = activity;
            Params.setLanguage(param, DefaultConfig.getLanguageTag());
            Params.setCountry(this.params, DefaultConfig.getServiceCountry());
            Params.setChannel(this.params, ChannelCode.CHANNEL_1005);
            Params.setAppVersion(this.params, DefaultConfig.getAppVersionCode(context));
            Params.setRomVersion(this.params, DefaultConfig.getEmuiVersion());
            Params.setShaSN(this.params, DefaultConfig.getOrCreateUuid(context));
            Params.setTypeCode(this.params, TypeCode.DEFAULT);
            Params.setCallFunction(this.params, DefaultConfig.getDefaultCallFunction());
        }

        /**
         * Returns the live object, not a copy, which is why the built FaqStart shares state with
         * this Builder.
         */
        public static Params getParams(Builder builder) {
            return builder.params;
        }

        public FaqStart build() {
            return new FaqStart(this);
        }

        /**
         * Only the access token and the ROM version are URL-encoded. Every other value is appended
         * raw. If UTF-8 is unsupported, the exception is logged and the raw token is used.
         */
        public String buildUrl() {
            String encodeAccessToken = Params.getAccessToken(this.params);
            String emuiVersion = DefaultConfig.getEmuiVersion();
            try {
                encodeAccessToken = URLEncoder.encode(encodeAccessToken, "UTF-8");
                emuiVersion = URLEncoder.encode(emuiVersion, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogC.infoWithFlag(FaqStart.TAG, "FaqStart getUriData UnsupportedEncodingException", false);
            }
            StringBuilder builder = new StringBuilder(DefaultConfig.FAQ_URL);
            builder.append("?accessToken=");
            builder.append(encodeAccessToken);
            builder.append("&language=");
            builder.append(Params.getLanguage(this.params));
            builder.append("&country=");
            builder.append(Params.getCountry(this.params));
            builder.append("&channel=");
            // Channel, app version, device id and call function are read again from the constants
            // and DefaultConfig, not from params, so a change to those Params fields does not
            // reach this URL.
            builder.append(ChannelCode.CHANNEL_1005);
            builder.append("&appVersion=");
            builder.append(DefaultConfig.getAppVersionCode(Params.getContext(this.params)));
            builder.append("&shaSN=");
            builder.append(DefaultConfig.getOrCreateUuid(Params.getContext(this.params)));
            builder.append("&romVersion=");
            builder.append(emuiVersion);
            builder.append("&callFunction=");
            builder.append(DefaultConfig.getDefaultCallFunction());
            builder.append("&uId=");
            builder.append(Params.getUId(this.params));
            // For China service the type code and the default locale are fixed, giving for example
            // "...&uId=u1&typeCode=SF-10044870&defaultCountry=CN&defaultLanguage=zh-cn". Otherwise
            // the caller's default country and language are sent first and the overseas type code
            // comes last.
            if (isChinaService()) {
                builder.append("&typeCode=");
                builder.append(TypeCode.DEFAULT);
                builder.append("&defaultCountry=");
                builder.append("CN");
                builder.append("&defaultLanguage=");
                builder.append("zh-cn");
            } else {
                builder.append("&defaultCountry=");
                builder.append(Params.getDefaultCountry(this.params));
                builder.append("&defaultLanguage=");
                builder.append(Params.getDefaultLanguage(this.params));
                builder.append("&typeCode=");
                builder.append(TypeCode.OVERSEAS);
            }
            // The capitalised "Type" parameter is added only when setType was given a non-empty
            // value.
            if (!TextUtils.isEmpty(Params.getType(this.params))) {
                builder.append("&Type=");
                builder.append(Params.getType(this.params));
            }
            return builder.toString();
        }

        /**
         * An empty or null service country counts as China service, so a user with no account
         * country gets the CN branch of buildUrl.
         */
        public final boolean isChinaService() {
            String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
            return "CN".equals(serviceCountryCode) || TextUtils.isEmpty(serviceCountryCode);
        }

        public Builder setAccessToken(String str) {
            Params.setAccessToken(this.params, str);
            return this;
        }

        public Builder setRefreshToken(String str) {
            Params.setRefreshToken(this.params, str);
            return this;
        }

        public Builder setDefaultLanguage(String str) {
            Params.setDefaultLanguage(this.params, str);
            return this;
        }

        public Builder setDefaultCountry(String str) {
            Params.setDefaultCountry(this.params, str);
            return this;
        }

        public Builder setCallFlag(String str) {
            Params.setCallFlag(this.params, str);
            return this;
        }

        public Builder setUId(String str) {
            Params.setUId(this.params, str);
            return this;
        }

        public Builder setCountryCode(String str) {
            Params.setCountryCode(this.params, str);
            return this;
        }

        public Builder setLevel(String str) {
            Params.setLevel(this.params, str);
            return this;
        }

        public Builder setModel(String str) {
            Params.setModel(this.params, str);
            return this;
        }

        public Builder setEmuiVersion(String str) {
            Params.setEmuiVersion(this.params, str);
            return this;
        }

        public Builder setOsVersion(String str) {
            Params.setOsVersion(this.params, str);
            return this;
        }

        public Builder setType(String str) {
            Params.setType(this.params, str);
            return this;
        }
    }

    /**
     * Device and account lookups used as Builder defaults. FAQ_URL is the base of both buildUrl
     * and buildUri.
     */
    public static class DefaultConfig {
        public static final String DEFAULT_COUNTRY = "CN";
        public static final String DEFAULT_LANGUAGE = "zh-cn";
        public static final String FAQ_URL = "hwphoneservice://dispatchapp/faq";
        public static final String LOGIN_ACTIVITY = "com.huawei.wallet/.ui.setting.LoginMBRActivity";

        public static String getDeviceModel() {
            return Build.MODEL;
        }

        public static String getOsRelease() {
            return Build.VERSION.RELEASE;
        }

        public static String getEmuiVersionName() {
            return EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
        }

        /**
         * A null service country becomes "CN", but an empty string is returned as it is, unlike
         * isChinaService, which treats an empty string as China.
         */
        public static String getServiceCountry() {
            return AccountManager.getInstance().getAccountInfo().getServiceCountryCode() != null ? AccountManager.getInstance().getAccountInfo().getServiceCountryCode() : "CN";
        }

        /**
         * Builds the tag from the device locale, with the country lowercased: for example language
         * "en" and country "US" give "en-us". Any account whose service country is exactly "CN"
         * gets "zh-cn" whatever the device locale.
         */
        public static String getLanguageTag() {
            String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
            Locale locale = Locale.getDefault();
            String str = locale.getLanguage() + "-" + locale.getCountry().toLowerCase();
            return "CN".equals(serviceCountryCode) ? "zh-cn" : str;
        }

        public static String getEmuiVersion() {
            return getEmuiVersionName();
        }

        /**
         * Returns "0" when the package lookup fails, because i keeps its initial value and both
         * failures are only logged.
         */
        public static String getAppVersionCode(Context context) {
            int i = 0;
            try {
                i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogC.infoWithFlag(FaqStart.TAG, "FaqStart getDefalutAppVersion NameNotFoundException", false);
            } catch (RuntimeException e2) {
                LogC.errorWithFlagRaw(FaqStart.TAG, "getDefalutAppVersion RuntimeException", false);
            }
            return String.valueOf(i);
        }

        /**
         * Scans the public static fields of VERSION_CODES and returns the name of the last field
         * whose value, parsed as an integer, equals the current API level. It returns null if none
         * matches. Fields whose value does not parse are skipped after a log line.
         */
        public static String getEmuiVersionKey() {
            String str = null;
            int i = EMUIBuildUtil.VERSION.EMUI_API_LEVEL;
            Field[] fields = EMUIBuildUtil.VERSION_CODES.class.getFields();
            for (Field field : fields) {
                try {
                    if (Integer.parseInt(field.get(null).toString()) == i) {
                        str = field.getName();
                    }
                } catch (NumberFormatException e) {
                    LogC.infoWithFlag(FaqStart.TAG, "FaqStart getDefaultEmuiVersion NumberFormatException", false);
                } catch (IllegalAccessException e2) {
                    LogC.infoWithFlag(FaqStart.TAG, "FaqStart getDefaultEmuiVersion IllegalAccessException", false);
                }
            }
            return str;
        }

        /**
         * The value is read from the "uuid_number_16" preference. Only when that is empty is
         * device info index 16 fetched and written back, so later calls return the same id instead
         * of querying the device again.
         */
        public static String getOrCreateUuid(Context context) {
            String uuid = PaymentCodePreferences.getInstance(context).getString("uuid_number_16", null);
            if (StringUtil.isEmpty(uuid, true)) {
                uuid = PhoneDeviceUtil.getDeviceInfoByIndex(16);
                PaymentCodePreferences.getInstance(context).putString("uuid_number_16", uuid);
            }
            return uuid;
        }

        public static String getDefaultCallFunction() {
            return getLoginActivity();
        }

        public static String getLoginActivity() {
            return LOGIN_ACTIVITY;
        }

        /**
         * Each resource entry is split on commas. When the second part, trimmed, equals the
         * upper-cased SIM country ISO code, the first part is returned. Entries with fewer than
         * two parts are ignored, and "" comes back when nothing matches.
         */
        public static String getDefaultCountryCode(Context context) {
            String upperCase = ((TelephonyManager) context.getSystemService("phone")).getSimCountryIso().toUpperCase(Locale.ENGLISH);
            LogC.debugWithFlag(FaqStart.TAG, "countryID--->>>" + upperCase, false);
            String[] stringArray = context.getResources().getStringArray(R.array.hw_CountryCodes);
            for (int i = 0; i < stringArray.length; i++) {
                String[] split = stringArray[i].split(",");
                if (split.length > 1) {
                    String str = split[1];
                    if (str != null && str.trim().equals(upperCase.trim())) {
                        return split[0];
                    }
                }
            }
            return "";
        }
    }

    /**
     * Only CHANNEL_1005 is used here, as the Builder default and the fixed channel in buildUrl.
     */
    public static class ChannelCode {
        public static final String CHANNEL_1004 = "1004";
        public static final String CHANNEL_1005 = "1005";
        public static final String CHANNEL_1006 = "1006";
        public static final String CHANNEL_1007 = "1007";
        public static final String CHANNEL_1008 = "1008";
        public static final String CHANNEL_1009 = "1009";
        public static final String CHANNEL_1010 = "1010";
        public static final String CHANNEL_1011 = "1011";
        public static final String CHANNEL_1012 = "1012";
        public static final String CHANNEL_1013 = "1013";
        public static final String CHANNEL_1014 = "1014";
        public static final String CHANNEL_1015 = "1015";
        public static final String CHANNEL_1016 = "1016";
    }

    public static class VipCode {
        public static final String VIP = "1";
        public static final String NORMAL = "0";
    }

    /**
     * Only DEFAULT and OVERSEAS are chosen in this file: DEFAULT for the Builder and China-service
     * URLs, OVERSEAS for other URLs.
     */
    public static class TypeCode {
        public static final String DEFAULT = "SF-10044870";
        public static final String OVERSEAS = "SF-10044870-OS";
        public static final String TYPE_10044871 = "SF-10044871";
        public static final String TYPE_10044868 = "SF-10044868";
        public static final String TYPE_10044878 = "SF-10044878";
        public static final String TYPE_10044878_ALIAS = "SF-10044878";
        public static final String TYPE_10044877 = "SF-10044877";
        public static final String TYPE_10044879 = "SF-10044879";
        public static final String TYPE_10044752 = "SF-10044752";
        public static final String TYPE_10044869 = "SF-10044869";
        public static final String TYPE_10044874 = "SF-10044874";
        public static final String TYPE_10044875 = "SF-10044875";
        public static final String TYPE_10044873 = "SF-10044873";
    }

    /**
     * Stores and checks the open state of the FAQ. The preference key and the dictionary item name
     * are the same string, so the value fetched from the server is cached under that name.
     */
    public static class State {
        public static final String DIC_NAME = "HiWallet";
        public static final String FAQ_IS_OPEN = "faq_isopen";
        public static final String FAQ_STATE_ITEM = "faqstatebyversioncode";

        public static void saveOpenState(Context context, String field) {
            saveOpenDetail(context, field);
        }

        public static void notifyOpenState(Context context, StateCallback callback, String field) {
            checkVersionAndNotify(context, callback, field);
        }

        /**
         * Does nothing when context is null, and the callback is then never invoked. Otherwise the
         * lookup and both callbacks run on a pool thread, not on the caller's thread.
         */
        public static void queryInitKey(Context context, String dirName, String key, final CheckFeedbackKeyCallback callback) {
            if (context != null) {
                WalletRunnable runnable = new WalletRunnable() {
                    @Override
                    public void run() {
                        // The converter wraps each raw dictionary string in a one-element list, so
                        // list.get(0) is the stored value itself.
                        List<String> list = DicItemManager.getInstance(context).getDicItemList(dirName, key, new DicItemManager.DicConverter<String>() {
                            @Override
                            public List<String> convert(String str) {
                                List<String> newList = new ArrayList<>();
                                newList.add(str);
                                return newList;
                            }
                        });
                        // A missing or empty result goes to onCheckFailure. A non-empty one passes
                        // only its first entry to onCheckSuccess.
                        if (list == null || list.size() <= 0) {
                            callback.onCheckFailure();
                        } else {
                            callback.onCheckSuccess(list.get(0));
                        }
                    }
                };
                ThreadPoolFactory.executeByType(10010, FaqStart.TAG, "checkInitKey", runnable);
            }
        }

        /**
         * Same lookup as queryInitKey, but without the null-context guard. It also returns the key
         * to the callback, so one callback can tell several queried keys apart.
         */
        public static void queryDicDefault(Context context, String dirName, final String key, final CheckDicDefaultCallback callback) {
            WalletRunnable runnable = new WalletRunnable() {
                @Override
                public void run() {
                    List<String> list = DicItemManager.getInstance(context).getDicItemList(dirName, key, new DicItemManager.DicConverter<String>() {
                        @Override
                        public List<String> convert(String str) {
                            List<String> newList = new ArrayList<>();
                            newList.add(str);
                            return newList;
                        }
                    });
                    if (list == null || list.size() <= 0) {
                        callback.onCheckFailure();
                        return;
                    }
                    String str = list.get(0);
                    callback.onCheckSuccess(str, key);
                }
            };
            ThreadPoolFactory.executeByType(10010, FaqStart.TAG, "checkOutState", runnable);
        }

        /**
         * Runs the server query on a pool thread, so the callback may fire after this method has
         * returned. The callback may be null, as loadOpenState passes when it only refreshes the
         * cache.
         */
        public static void queryFaqOpenDetail(final Context context, final StateCallback callback) {
            LogC.infoWithFlag(FaqStart.TAG, "FaqStart getFaqOpenDetail start", false);
            WalletRunnable runnable = new WalletRunnable() {
                @Override
                public void run() {
                    QueryDicsRequset requset = new QueryDicsRequset();
                    requset.setDicName("HiWallet");
                    requset.setItemName("faqstatebyversioncode");
                    QueryDicsResponse queryDics = new BankCardServer(context).queryDics(requset);
                    // A null response or a non-zero return code reports null, which ends in
                    // onStateFailed without touching the cached value.
                    if (queryDics == null || queryDics.returnCode != 0) {
                        LogC.errorWithFlagRaw(FaqStart.TAG, "getFaqOpenDetail failed. query server failed. retCode = " + (queryDics == null ? "response is null" : Integer.valueOf(queryDics.returnCode)), false);
                        State.notifyOpenState(context, callback, null);
                        return;
                    } else if (queryDics.dicItems.size() > 0) {
                        LogC.infoWithFlag(FaqStart.TAG, "getFaqOpenDetail success.response.dicItems.size():" + queryDics.dicItems.size(), false);
                        // Only the first item whose parent is "faqstatebyversioncode" is saved and
                        // reported. If items exist but none matches, the callback is notified with
                        // null, which ends in onStateFailed.
                        for (DicItem dicItem : queryDics.dicItems) {
                            if ("faqstatebyversioncode".equals(dicItem.getParent())) {
                                State.saveOpenState(context, dicItem.getValue());
                                State.notifyOpenState(context, callback, dicItem.getValue());
                                return;
                            }
                        }
                        State.notifyOpenState(context, callback, null);
                    } else {
                        LogC.errorWithFlagRaw(FaqStart.TAG, "getFaqOpenDetail failed.response.dicItems.size()=0", false);
                        State.notifyOpenState(context, callback, null);
                    }
                }
            };
            ThreadPoolFactory.executeByType(10010, FaqStart.TAG, "getFaqOpenDetail", runnable);
            // Logged right after scheduling, before the background query has run.
            LogC.infoWithFlag(FaqStart.TAG, "FaqStart getFaqOpenDetail end.", false);
        }

        /**
         * Expects JSON whose "faq_isopen" field holds a minimum version code as a string. For
         * example, an app version 1000 with a field of "900" calls onStateReady, and a field of
         * "1200" calls onStateFailed. A null input, a parse error or a null callback in the ready
         * branch also falls through to onStateFailed, if a callback is given.
         */
        public static void checkVersionAndNotify(Context context, StateCallback callback, String str) {
            if (str != null) {
                long i = PackageUtil.getVersionCode(context);
                try {
                    if (i >= Long.parseLong(new JSONObject(str).getString("faq_isopen")) && callback != null) {
                        callback.onStateReady();
                        return;
                    }
                } catch (JSONException e) {
                    LogC.infoWithFlag(FaqStart.TAG, "FaqStart parseResult JSONException.", false);
                } catch (NumberFormatException e2) {
                    LogC.infoWithFlag(FaqStart.TAG, "FaqStart parseResult NumberFormatException.", false);
                } catch (Exception e3) {
                    LogC.infoWithFlag(FaqStart.TAG, "FaqStart parseResult unKnownExceion.", false);
                }
            }
            if (callback != null) {
                callback.onStateFailed();
            }
        }

        /**
         * Cold start, with nothing cached: the caller waits for the server result. Warm start: the
         * caller is answered at once from the cache, while a background query with no callback
         * refreshes the cache for next time.
         */
        public static void loadOpenState(Context context, StateCallback callback) {
            String openDetail = getOpenDetail(context);
            if (openDetail == null || openDetail.length() <= 0) {
                queryFaqOpenDetail(context, callback);
                return;
            }
            queryFaqOpenDetail(context, null);
            checkVersionAndNotify(context, callback, openDetail);
        }

        /**
         * Returns null only when context is null. Otherwise it returns "" for a missing entry,
         * which loadOpenState treats the same as null.
         */
        public static String getOpenDetail(Context context) {
            String str = null;
            if (context != null) {
                str = PaymentCodePreferences.getInstance(context).getString("faqstatebyversioncode", "");
            }
            LogC.infoWithFlag(FaqStart.TAG, "FaqStart getOpenDetail " + str, false);
            return str;
        }

        /**
         * Null values are not written, so a failed or empty server answer never clears an earlier
         * cached state.
         */
        public static void saveOpenDetail(Context context, String str) {
            if (str != null && context != null) {
                LogC.infoWithFlag(FaqStart.TAG, "FaqStart setOpenDetail " + str, false);
                PaymentCodePreferences.getInstance(context).putString("faqstatebyversioncode", str);
            }
        }
    }

    /**
     * Called by the Handler after fetchInitKey succeeds, so secretKey is already set. The SDK
     * settings are saved before the FAQ screen is opened for the activity stored in params.
     */
    public final void goToFaq() {
        saveInitParams();
        ApiManager.getInstance(IPhoneServiceApi.class).goToFaq(this.params.activity);
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private FaqStart(Builder builder) {
        this.params = Builder.getParams(builder);
    }

    /**
     * Arguments are, in order, the page URL, the knowledge id and the title, sent as extras.
     * Nothing happens when params has no context. buildUri also pushes tokens and log settings
     * into the SDK as a side effect before the activity starts.
     */
    public void openDetailActivity(String str, String str2, String str3) {
        if (Params.getContext(this.params) != null) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName(Params.getContext(this.params), "com.huawei.phoneservice.faq.ui.FaqQuestionDetailActivity");
            safeIntent.putExtra("title", str3);
            safeIntent.putExtra("url", str);
            safeIntent.putExtra("knowledgeId", str2);
            safeIntent.setData(buildUri());
            // Needed because the stored context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(Params.getContext(this.params), safeIntent);
        }
    }

    public final Uri buildUri() {
        StringBuilder sb = new StringBuilder(DefaultConfig.FAQ_URL);
        String accessToken = Params.getAccessToken(this.params);
        // The refresh token passed on is the current access token
        Params.setRefreshToken(this.params, accessToken);
        sb.append("?");
        // The tokens reach the module only through saveSdk, not in the URI query, which carries no
        // token parameter.
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("accessToken", accessToken);
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("refreshToken", Params.getRefreshToken(this.params));
        // Every value is appended unencoded, in a fixed order, and always ends with
        // inner_feedback_init=1. A value that was never set appears as an empty parameter, for
        // example "&level=&".
        sb.append("language").append("=").append(Params.getLanguage(this.params)).append("&").append("country").append("=").append(Params.getCountry(this.params)).append("&").append("channel").append("=").append(Params.getChannel(this.params)).append("&").append("level").append("=").append(Params.getLevel(this.params)).append("&").append("appVersion").append("=").append(Params.getAppVersion(this.params)).append("&").append("shaSN").append("=").append(Params.getShaSN(this.params)).append("&").append("romVersion").append("=").append(Params.getRomVersion(this.params)).append("&").append("model").append("=").append(Params.getModel(this.params)).append("&").append("emuiVersion").append("=").append(Params.getEmuiVersion(this.params)).append("&").append("osVersion").append("=").append(Params.getOsVersion(this.params)).append("&").append("countryCode").append("=").append(Params.getCountryCode(this.params)).append("&").append("typeCode").append("=").append(Params.getTypeCode(this.params)).append("&").append("callFunction").append("=").append(Params.getCallFunction(this.params)).append("&").append("callFlag").append("=").append(Params.getCallFlag(this.params)).append("&").append("inner_feedback_init").append("=").append(1);
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("uId", Params.getUId(this.params));
        // The build type picks the log folder: debug builds use "/hwWallet/log" and also set the
        // sdcard flag, release builds use "/feedbacklogs". The log settings are saved only when
        // the storage path resolves to a non-null value.
        String internalLogPath = LogUtil.isDebugBuild() ? LogStorageUtil.getInternalLogPath(Params.getContext(this.params), "/hwWallet/log") : LogStorageUtil.getInternalLogPath(Params.getContext(this.params), "/feedbacklogs");
        if (internalLogPath != null) {
            if (LogUtil.isDebugBuild()) {
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerPath", "/hwWallet/log");
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerSdcard", "Y");
            } else {
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerPath", "/feedbacklogs");
            }
        }
        if (!TextUtils.isEmpty(this.secretKey)) {
            ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerSecretKey", this.secretKey);
        }
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerAppId", "YOUR_LOG_SERVER_APP_ID");
        return Uri.parse(sb.toString());
    }

    /**
     * Repeats the user id and log settings that buildUri saves, and adds language and country. The
     * language is recomputed from the device locale with both parts lowercased, for example
     * "en-us", so it can differ from params.language, which is "zh-cn" for CN accounts.
     */
    public final void saveInitParams() {
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("uId", Params.getUId(this.params));
        String internalLogPath = LogUtil.isDebugBuild() ? LogStorageUtil.getInternalLogPath(Params.getContext(this.params), "/hwWallet/log") : LogStorageUtil.getInternalLogPath(Params.getContext(this.params), "/feedbacklogs");
        if (internalLogPath != null) {
            if (LogUtil.isDebugBuild()) {
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerPath", "/hwWallet/log");
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerSdcard", "Y");
            } else {
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerPath", "/feedbacklogs");
            }
        }
        if (!TextUtils.isEmpty(this.secretKey)) {
            ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerSecretKey", this.secretKey);
        }
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerAppId", "YOUR_LOG_SERVER_APP_ID");
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("language", Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry().toLowerCase());
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("country", Params.getCountry(this.params));
    }

    /**
     * Starts the key lookup in the fixed directory and key. The secret key is stored before
     * message 2 is sent, so goToFaq, running later on the main thread, already sees it. Nothing
     * happens, and no message is sent, when params has no context.
     */
    public void fetchInitKey() {
        if (Params.getContext(this.params) != null) {
            State.queryInitKey(Params.getContext(this.params), "Wallet_feedback_initKey", "Wallet_initKey", new CheckFeedbackKeyCallback() {
                @Override
                public void onCheckFailure() {
                    LogC.error(FaqStart.TAG, "get initKey fail");
                    Message obtain = Message.obtain();
                    obtain.what = 1;
                    FaqStart.this.handler.sendMessage(obtain);
                }

                @Override
                public void onCheckSuccess(String secretKey) {
                    LogC.info(FaqStart.TAG, "get initKey success");
                    FaqStart.this.secretKey = secretKey;
                    Message obtain = Message.obtain();
                    obtain.what = 2;
                    FaqStart.this.handler.sendMessage(obtain);
                }
            });
        }
    }
}
