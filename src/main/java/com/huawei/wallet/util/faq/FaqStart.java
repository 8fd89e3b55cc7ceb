/*
 * Collects device, account and app parameters in a Params holder through Builder, then either
 * hands them to the IPhoneServiceApi instance to open its FAQ screen or renders them as an FAQ
 * URI. Builder's constructor fills defaults from DefaultConfig, its setters override single
 * fields, and build() wraps the same Params in a FaqStart whose handler runs on one HandlerThread
 * shared by all instances. fetchInitKey asks State.queryInitKey for a key on a pool thread. On
 * success the key goes into secretKey and openFaq saves the configuration through saveSdk before
 * calling goToFaq; a failure is only logged on the handler thread. buildUri and
 * Builder.buildUriString build two different query strings over the same scheme, and buildUri also
 * saves tokens and log settings as a side effect.
 */
package com.huawei.wallet.util.faq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.base.R;
import com.huawei.protocol.ApiManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.path.LogStorageUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class FaqStart {
    /**
     * Log tag for every LogC call here, also the name of the shared HandlerThread and the tag
     * handed to the thread pool.
     */
    public static final String TAG = FaqStart.class.getSimpleName();
    /**
     * Sent unchanged as logServerAppId by both saveFeedbackConfig and buildUri.
     */
    public static final String LOG_APP_ID = "1023";
    /**
     * Saved as logServerSdcard only in debug builds, alongside the /hwWallet/log path.
     */
    public static final String SDCARD_FLAG = "Y";
    /**
     * Message codes read by handleMessage; MSG_GET_KEY_FAIL is sent from the fetchInitKey failure
     * callback.
     */
    public static final int MSG_GET_KEY_FAIL = 1;
    public static final int MSG_START_FAQ = 2;
    /**
     * FEEDBACK_INIT_KEY and INIT_KEY are passed, in that order, as the two lookup arguments of
     * GetDicUtil.getDicList.
     */
    public static final String FEEDBACK_INIT_KEY = "Wallet_feedback_initKey";
    public static final String INIT_KEY = "Wallet_initKey";
    public static final String KEY_LANGUAGE = "language";
    /**
     * Holds the builder's own Params object, so Builder setter calls made after build() still
     * change what this instance sends.
     */
    public Params params;
    /**
     * Bound to the shared HandlerThread's looper, so messages sent here are handled off the
     * caller's thread.
     */
    public Handler handler;
    /**
     * Stays empty until the key lookup succeeds; while it is empty, no logServerSecretKey is
     * saved.
     */
    public String secretKey = "";
    /**
     * One thread for the whole process, created lazily and guarded by the FaqStart.class lock in
     * initHandler.
     */
    private static HandlerThread sHandlerThread;

    /**
     * All instances share one HandlerThread, which the first build() starts.
     */
    private FaqStart(Builder builder) {
        this.params = Builder.getParams(builder);
        // Runs in the constructor so that handler is set before fetchInitKey's failure callback
        // can post to it.
        initHandler();
    }

    public final void initHandler() {
        // The lock makes the null check and the start atomic, so two builds racing on different
        // threads still create one thread.
        synchronized (FaqStart.class) {
            if (sHandlerThread == null) {
                sHandlerThread = new HandlerThread(TAG);
                sHandlerThread.start();
            }
        }
        // Each instance gets its own Handler, but all of them share the single looper, so their
        // messages are handled one at a time.
        this.handler = new Handler(sHandlerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message message) {
                super.handleMessage(message);
                // MSG_START_FAQ opens the FAQ on the handler thread; MSG_GET_KEY_FAIL only logs,
                // and any other code is ignored.
                switch (message.what) {
                    case MSG_GET_KEY_FAIL:
                        LogC.error(FaqStart.getTag(), "get initKey fail");
                        return;
                    case MSG_START_FAQ:
                        FaqStart.startFaq(FaqStart.this);
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * Starts the asynchronous key lookup. With a null context nothing is queued and neither
     * callback runs, so this call opens nothing.
     */
    public void fetchInitKey() {
        if (Params.getContext(this.params) != null) {
            // Both callbacks run on the pool thread that State.queryInitKey uses, not on the
            // caller's thread.
            State.queryInitKey(Params.getContext(this.params), FEEDBACK_INIT_KEY, INIT_KEY, new CheckFeedbackKeyCallback() {
                @Override
                public void onFailure() {
                    LogC.error(FaqStart.getTag(), "get initKey fail");
                    // Only what is set on the pooled Message, since handleMessage reads nothing
                    // else.
                    Message obtain = Message.obtain();
                    obtain.what = MSG_GET_KEY_FAIL;
                    FaqStart.getHandler(FaqStart.this).sendMessage(obtain);
                }

                @Override
                public void onSuccess(String str) {
                    LogC.info(FaqStart.getTag(), "get initKey success");
                    // The key must be stored before startFaq, because openFaq's saveFeedbackConfig
                    // reads secretKey and skips it while empty.
                    FaqStart.setSecretKey(FaqStart.this, str);
                    // Opens the FAQ directly on the pool thread rather than by posting
                    // MSG_START_FAQ to the handler.
                    FaqStart.startFaq(FaqStart.this);
                }
            });
        }
    }

    /**
     * Hands the parameters to the FAQ service ahead of opening it (see saveFeedbackConfig).
     */
    public void prepare() {
        saveFeedbackConfig();
    }

    /**
     * Static bridge that lets the anonymous callback and handler call openFaq on a given instance.
     */
    public static void startFaq(FaqStart faqStart) {
        faqStart.openFaq();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Stores the key on the given instance and returns the same value so the call can be used as
     * an expression.
     */
    public static String setSecretKey(FaqStart faqStart, String secretKey) {
        faqStart.secretKey = secretKey;
        return secretKey;
    }

    public static Handler getHandler(FaqStart faqStart) {
        return faqStart.handler;
    }

    /**
     * Saves the configuration first so the FAQ screen sees the current uId, log settings, language
     * and country. The context is cast to Activity, so a Builder made with a non-Activity Context
     * throws ClassCastException here.
     */
    public final void openFaq() {
        saveFeedbackConfig();
        ApiManager.getInstance(IPhoneServiceApi.class).goToFaq((Activity) Params.getContext(this.params));
    }

    /**
     * Each saveSdk call writes one fixed key name; uId, logServerAppId, language and country are
     * written on every call, the path, sdcard and secret-key entries only when their condition
     * holds.
     */
    public final void saveFeedbackConfig() {
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("uId", Params.getUId(this.params));
        // The log path keys are saved only when LogStorageUtil resolves the internal directory for
        // the current build type, /hwWallet/log for debug builds and /feedbacklogs otherwise; a
        // null result skips them.
        if ((LogUtil.isDebugBuild() ? LogStorageUtil.getInternalLogPath(Params.getContext(this.params), "/hwWallet/log")
                : LogStorageUtil.getInternalLogPath(Params.getContext(this.params), "/feedbacklogs")) != null) {
            if (LogUtil.isDebugBuild()) {
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerPath", "/hwWallet/log");
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerSdcard", SDCARD_FLAG);
            } else {
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerPath", "/feedbacklogs");
            }
        }
        // TextUtils.isEmpty treats null and empty alike, so no secret key is sent until secretKey
        // is set, as fetchInitKey does on success.
        if (!TextUtils.isEmpty(this.secretKey)) {
            ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerSecretKey", this.secretKey);
        }
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerAppId", LOG_APP_ID);
        // Joins the lowercased locale language and country with a hyphen: a default locale of
        // en_US saves en-us, and a locale with no country gives en- with a bare hyphen.
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("language", Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry().toLowerCase());
        // Unlike the language key, country comes from Params, which the Builder defaults from the
        // account's service country.
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("country", Params.getCountry(this.params));
    }

    /**
     * Builds the FAQ URI from the Params fields and, as a side effect, saves the access and
     * refresh tokens, uId and the same log-server settings as saveFeedbackConfig, but not the
     * language and country keys.
     */
    public final Uri buildUri() {
        StringBuilder sb = new StringBuilder();
        sb.append("hwphoneservice://dispatchapp/faq");
        String accessToken = Params.getAccessToken(this.params);
        Params.setRefreshToken(this.params, accessToken);
        sb.append("?");
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("accessToken", accessToken);
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("refreshToken", Params.getRefreshToken(this.params));
        // Values are appended without URL encoding; unset fields keep their empty defaults, giving
        // pairs like level=&, and a field set to null appears as the text null.
        sb.append("language=").append(Params.getLanguage(this.params)).append("&");
        sb.append("country=").append(Params.getCountry(this.params)).append("&");
        sb.append("channel=").append(Params.getChannel(this.params)).append("&");
        sb.append("level=").append(Params.getLevel(this.params)).append("&");
        sb.append("appVersion=").append(Params.getAppVersion(this.params)).append("&");
        sb.append("shaSN=").append(Params.getShaSn(this.params)).append("&");
        sb.append("romVersion=").append(Params.getRomVersion(this.params)).append("&");
        sb.append("model=").append(Params.getModel(this.params)).append("&");
        sb.append("emuiVersion=").append(Params.getEmuiVersion(this.params)).append("&");
        sb.append("osVersion=").append(Params.getOsVersion(this.params)).append("&");
        sb.append("countryCode=").append(Params.getCountryCode(this.params)).append("&");
        sb.append("typeCode=").append(Params.getTypeCode(this.params)).append("&");
        sb.append("callFunction=").append(Params.getCallFunction(this.params)).append("&");
        sb.append("callFlag=").append(Params.getCallFlag(this.params)).append("&");
        sb.append("wechatId=").append(Params.getWechatId(this.params)).append("&");
        sb.append("weiboId=").append(Params.getWeiboId(this.params)).append("&");
        sb.append("picId=").append(Params.getPicId(this.params)).append("&");
        sb.append("inner_feedback_init=").append("0");
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("uId", Params.getUId(this.params));
        // Same log-path rule as saveFeedbackConfig: the path keys are saved only when the internal
        // directory resolves for the build type.
        if ((LogUtil.isDebugBuild() ? LogStorageUtil.getInternalLogPath(Params.getContext(this.params), "/hwWallet/log")
                : LogStorageUtil.getInternalLogPath(Params.getContext(this.params), "/feedbacklogs")) != null) {
            if (LogUtil.isDebugBuild()) {
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerPath", "/hwWallet/log");
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerSdcard", SDCARD_FLAG);
            } else {
                ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerPath", "/feedbacklogs");
            }
        }
        if (!TextUtils.isEmpty(this.secretKey)) {
            ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerSecretKey", this.secretKey);
        }
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("logServerAppId", LOG_APP_ID);
        // The Uri is only returned; nothing in this method starts an activity with it.
        return Uri.parse(sb.toString());
    }

    /**
     * Goes through buildUri, so it carries all of buildUri's saveSdk side effects.
     */
    public final String buildUriString() {
        return buildUri().toString();
    }

    /**
     * Fills a fresh Params with defaults in its constructor; its setters overwrite single fields
     * and return the builder for chaining, except setSocialIds, which returns nothing.
     */
    public static class Builder {

        public Params params = null;

        /**
         * The constructor reads the account's service country for both language and country, reads
         * the package version, and may write a new random id to preferences through
         * getDefaultShaSn.
         */
        public Builder(Context context) {
            // The assignment inside the call creates the Params object that every following line
            // fills.
            Params.setContext(this.params = new Params(), context);
            Params.setLanguage(this.params, DefaultConfig.getDefaultLanguage());
            Params.setCountry(this.params, DefaultConfig.getDefaultCountry());
            Params.setChannel(this.params, ChannelCode.channelCode1005);
            Params.setAppVersion(this.params, DefaultConfig.getDefaultAppVersion(context));
            Params.setRomVersion(this.params, DefaultConfig.getDefaultRomVersion());
            Params.setShaSn(this.params, DefaultConfig.getDefaultShaSn(context));
            Params.setTypeCode(this.params, TypeCode.typeCode10044870);
            Params.setCallFunction(this.params, DefaultConfig.getDefaultCallFunction());
        }

        public static Params getParams(Builder builder) {
            return builder.params;
        }

        public Builder setAccessToken(String str) {
            Params.setAccessToken(this.params, str);
            return this;
        }

        public Builder setRefreshToken(String str) {
            Params.setRefreshToken(this.params, str);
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

        public Builder setCountryCode(String str) {
            Params.setCountryCode(this.params, str);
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

        public Builder setType(String str) {
            Params.setType(this.params, str);
            return this;
        }

        public Builder setLevel(String str) {
            Params.setLevel(this.params, str);
            return this;
        }

        public Builder setTypeCode(String str) {
            Params.setTypeCode(this.params, str);
            return this;
        }

        public Builder setModel(String str) {
            Params.setModel(this.params, str);
            return this;
        }

        /**
         * setDefaultLanguage and setEmuiLanguage write the same field, as do setUId and setUserId,
         * and setType and setTypeId, so the last of each pair to be called wins.
         */
        public Builder setDefaultLanguage(String str) {
            Params.setDefaultLanguage(this.params, str);
            return this;
        }

        /**
         * The int is stored as its decimal string, so 3 becomes picId 3; the three ids are written
         * together and this call cannot be chained.
         */
        public void setSocialIds(String str, String str2, int i) {
            Params.setWechatId(this.params, str);
            Params.setWeiboId(this.params, str2);
            Params.setPicId(this.params, String.valueOf(i));
        }

        public Builder setCountry(String str) {
            Params.setCountry(this.params, str);
            return this;
        }

        public Builder setLanguage(String str) {
            Params.setLanguage(this.params, str);
            return this;
        }

        /**
         * The system (EMUI) language, sent as the default language.
         */
        public Builder setEmuiLanguage(String str) {
            Params.setDefaultLanguage(this.params, str);
            return this;
        }

        public Builder setUserId(String str) {
            Params.setUId(this.params, str);
            return this;
        }

        public Builder setTypeId(String str) {
            Params.setType(this.params, str);
            return this;
        }

        public Builder setChannel(String str) {
            Params.setChannel(this.params, str);
            return this;
        }

        public Builder setAppVersion(String str) {
            Params.setAppVersion(this.params, str);
            return this;
        }

        public Builder setDefaultCountry(String str) {
            Params.setDefaultCountry(this.params, str);
            return this;
        }

        /**
         * Each call creates a new FaqStart over this builder's same Params object, so instances
         * built from one builder share each other's later changes.
         */
        public FaqStart build() {
            return new FaqStart(this);
        }

        // An empty service country is treated as China.
        public final boolean isChinaService() {
            // TextUtils.isEmpty is also true for null, so a missing service country counts as
            // China too.
            String serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            return "CN".equals(serviceCountryCode) || TextUtils.isEmpty(serviceCountryCode);
        }

        /**
         * Builds a different URI from buildUri: it starts with the access token, URL-encodes only
         * the token and ROM version, reads app version, shaSn, ROM version and call function fresh
         * from DefaultConfig instead of Params, and saves nothing.
         */
        public String buildUriString() {
            String str = Params.getAccessToken(this.params);
            String romVersion = DefaultConfig.getDefaultRomVersion();
            // If encoding fails, any value not yet reassigned stays raw and the URI is still
            // built; UTF-8 is a charset every Java platform must support, so this path is only
            // logged.
            try {
                str = URLEncoder.encode(str, "UTF-8");
                romVersion = URLEncoder.encode(romVersion, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogC.warn(FaqStart.getTag(), "FaqStart getUriData UnsupportedEncodingException", false);
            }
            StringBuilder sb = new StringBuilder("hwphoneservice://dispatchapp/faq");
            sb.append("?accessToken=").append(str);
            sb.append("&language=").append(Params.getLanguage(this.params));
            sb.append("&country=").append(Params.getCountry(this.params));
            // A null channel falls back to channelCode1005; an empty channel is kept and produces
            // channel= with no value.
            sb.append("&channel=").append(Params.getChannel(this.params) == null ? ChannelCode.channelCode1005 : Params.getChannel(this.params));
            sb.append("&appVersion=").append(DefaultConfig.getDefaultAppVersion(Params.getContext(this.params)));
            // getDefaultShaSn reads the stored id, so this matches the value the constructor set
            // unless that preference changed in between.
            sb.append("&shaSN=").append(DefaultConfig.getDefaultShaSn(Params.getContext(this.params)));
            sb.append("&romVersion=").append(romVersion);
            sb.append("&callFunction=").append(DefaultConfig.getDefaultCallFunction());
            sb.append("&wechatId=").append(Params.getWechatId(this.params));
            sb.append("&picId=").append(Params.getPicId(this.params));
            sb.append("&uId=").append(Params.getUId(this.params));
            // For a China service (CN, empty or null) the fixed zh-cn language and CN country
            // defaults are sent; any other service country sends the defaults set on the builder
            // and the -OS type code.
            if (isChinaService()) {
                sb.append("&typeCode=").append(Params.getChannel(this.params) == null ? TypeCode.typeCode10044870 : Params.getTypeCode(this.params));
                sb.append("&defaultCountry=").append(DefaultConfig.DEFAULT_COUNTRY);
                sb.append("&defaultLanguage=").append(DefaultConfig.DEFAULT_LANGUAGE);
            } else {
                // Without setDefaultCountry or setDefaultLanguage these stay empty, giving
                // defaultCountry= and defaultLanguage=.
                sb.append("&defaultCountry=").append(Params.getDefaultCountry(this.params));
                sb.append("&defaultLanguage=").append(Params.getDefaultLanguage(this.params));
                sb.append("&typeCode=").append(TypeCode.typeCode10044870Os);
            }
            // Type is appended last and only when set to a non-empty value.
            if (!TextUtils.isEmpty(Params.getType(this.params))) {
                sb.append("&Type=").append(Params.getType(this.params));
            }
            return sb.toString();
        }
    }

    /**
     * Plain mutable holder: every String field starts empty rather than null and the context
     * starts null. The static accessors take the holder explicitly, and each setter returns the
     * value it stored.
     */
    public static class Params {

        /**
         * Must be non-null for fetchInitKey to do anything and must be an Activity for openFaq.
         */
        public Context context = null;
        public String language = "";
        public String country = "";
        public String channel = "";
        public String appVersion = "";
        public String shaSn = "";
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
        public String wechatId = "";
        public String weiboId = "";
        public String picId = "";
        public String uId = "";
        public String type = "";

        public static String getWeiboId(Params params) {
            return params.weiboId;
        }

        public static String setWeiboId(Params params, String str) {
            params.weiboId = str;
            return str;
        }

        public static String getPicId(Params params) {
            return params.picId;
        }

        public static String setPicId(Params params, String str) {
            params.picId = str;
            return str;
        }

        public static String getUId(Params params) {
            return params.uId;
        }

        public static String setUId(Params params, String str) {
            params.uId = str;
            return str;
        }

        public static String getDefaultLanguage(Params params) {
            return params.defaultLanguage;
        }

        public static String setDefaultLanguage(Params params, String str) {
            params.defaultLanguage = str;
            return str;
        }

        public static String getDefaultCountry(Params params) {
            return params.defaultCountry;
        }

        public static String setDefaultCountry(Params params, String str) {
            params.defaultCountry = str;
            return str;
        }

        public static Context getContext(Params params) {
            return params.context;
        }

        public static String getType(Params params) {
            return params.type;
        }

        public static String setType(Params params, String str) {
            params.type = str;
            return str;
        }

        public static Context setContext(Params params, Context context) {
            params.context = context;
            return context;
        }

        public static String getAccessToken(Params params) {
            return params.accessToken;
        }

        public static String setAccessToken(Params params, String str) {
            params.accessToken = str;
            return str;
        }

        public static String getRefreshToken(Params params) {
            return params.refreshToken;
        }

        public static String setRefreshToken(Params params, String str) {
            params.refreshToken = str;
            return str;
        }

        public static String getLanguage(Params params) {
            return params.language;
        }

        public static String setLanguage(Params params, String str) {
            params.language = str;
            return str;
        }

        public static String getCountry(Params params) {
            return params.country;
        }

        public static String setCountry(Params params, String str) {
            params.country = str;
            return str;
        }

        public static String getChannel(Params params) {
            return params.channel;
        }

        public static String setChannel(Params params, String str) {
            params.channel = str;
            return str;
        }

        public static String getLevel(Params params) {
            return params.level;
        }

        public static String setLevel(Params params, String str) {
            params.level = str;
            return str;
        }

        public static String getAppVersion(Params params) {
            return params.appVersion;
        }

        public static String setAppVersion(Params params, String str) {
            params.appVersion = str;
            return str;
        }

        public static String getShaSn(Params params) {
            return params.shaSn;
        }

        public static String setShaSn(Params params, String str) {
            params.shaSn = str;
            return str;
        }

        public static String getRomVersion(Params params) {
            return params.romVersion;
        }

        public static String setRomVersion(Params params, String str) {
            params.romVersion = str;
            return str;
        }

        public static String getModel(Params params) {
            return params.model;
        }

        public static String setModel(Params params, String str) {
            params.model = str;
            return str;
        }

        public static String getEmuiVersion(Params params) {
            return params.emuiVersion;
        }

        public static String setEmuiVersion(Params params, String str) {
            params.emuiVersion = str;
            return str;
        }

        public static String getOsVersion(Params params) {
            return params.osVersion;
        }

        public static String setOsVersion(Params params, String str) {
            params.osVersion = str;
            return str;
        }

        public static String getCountryCode(Params params) {
            return params.countryCode;
        }

        public static String setCountryCode(Params params, String str) {
            params.countryCode = str;
            return str;
        }

        public static String getTypeCode(Params params) {
            return params.typeCode;
        }

        public static String setTypeCode(Params params, String str) {
            params.typeCode = str;
            return str;
        }

        public static String getCallFunction(Params params) {
            return params.callFunction;
        }

        public static String setCallFunction(Params params, String str) {
            params.callFunction = str;
            return str;
        }

        public static String getCallFlag(Params params) {
            return params.callFlag;
        }

        public static String setCallFlag(Params params, String str) {
            params.callFlag = str;
            return str;
        }

        public static String getWechatId(Params params) {
            return params.wechatId;
        }

        public static String setWechatId(Params params, String str) {
            params.wechatId = str;
            return str;
        }
    }

    public static class State {
        /**
         * Runs the dictionary lookup on a pool thread and calls exactly one callback per run; a
         * null context skips the work and calls neither.
         */
        public static void queryInitKey(final Context context, final String str, final String str2, final CheckFeedbackKeyCallback checkFeedbackKeyCallback) {
            if (context != null) {
                WalletRunnable runnable = new WalletRunnable() {
                    @Override
                    public void run() {
                        // Only the first list element is used as the key, so a two-element list
                        // passes element 0 to onSuccess; a null or empty list goes to onFailure.
                        List<String> dicList = GetDicUtil.getDicList(str, str2);
                        if (dicList != null && dicList.size() > 0) {
                            checkFeedbackKeyCallback.onSuccess(dicList.get(0));
                        } else {
                            checkFeedbackKeyCallback.onFailure();
                        }
                    }
                };
                // 10010 selects the thread pool type
                ThreadPoolFactory.executeByType(10010, FaqStart.getTag(), "checkInitKey", runnable);
            }
        }
    }

    /**
     * Static defaults taken from the account, the default locale, the package manager, build
     * constants and shared preferences.
     */
    public static class DefaultConfig {

        /**
         * Equals the literal that both URI builders start with.
         */
        public static final String FAQ_URI = "hwphoneservice://dispatchapp/faq";
        public static final String CALL_FUNCTION = "com.huawei.wallet/.ui.setting.LoginMBRActivity";
        public static final String DEFAULT_LANGUAGE = "zh-cn";
        public static final String DEFAULT_COUNTRY = "CN";

        public static String getDefaultRomVersion() {
            return getRomVersion();
        }

        public static String getDefaultCallFunction() {
            return getCallFunction();
        }

        /**
         * Only a null service country falls back to CN; an empty one is returned as it is, whereas
         * isChinaService treats empty as China.
         */
        public static String getDefaultCountry() {
            if (AccountManager.getInstance().getAccountInfo2().getServiceCountryCode() != null) {
                return AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            }
            return DEFAULT_COUNTRY;
        }

        /**
         * Any lookup failure, including a missing package, leaves the version at 0, so the method
         * returns the string 0.
         */
        public static String getDefaultAppVersion(Context context) {
            int versionCode = 0;
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogC.warn(FaqStart.getTag(), "FaqStart getDefalutAppVersion NameNotFoundException", false);
            } catch (RuntimeException e2) {
                LogC.warn(FaqStart.getTag(), "FaqStart RuntimeException ", false);
            }
            return String.valueOf(versionCode);
        }

        public static String getCallFunction() {
            return CALL_FUNCTION;
        }

        /**
         * Maps the SIM's ISO country to the first field of a matching hw_CountryCodes entry, where
         * each entry is comma-separated and its second field is compared, trimmed, against the
         * uppercased ISO code.
         */
        public static String getSimCountryCode(Context context) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // Locale.ENGLISH keeps uppercasing independent of the device locale, so an ISO code
            // like it becomes IT rather than one with a dotted capital I.
            String upperCase = telephonyManager.getSimCountryIso().toUpperCase(Locale.ENGLISH);
            String[] stringArray = context.getResources().getStringArray(R.array.hw_CountryCodes);
            for (int i = 0; i < stringArray.length; i++) {
                String[] split = stringArray[i].split(",");
                // Entries with fewer than two fields are skipped; for an entry A,FR and SIM ISO fr
                // the method returns A, and with no match it returns an empty string.
                if (split.length >= 2) {
                    String str = split[1];
                    if (str != null && str.trim().equals(upperCase.trim())) {
                        return split[0];
                    }
                }
            }
            return "";
        }

        // Looks up the VERSION_CODES field name matching the current EMUI API level.
        public static String getDefaultEmuiVersion() {
            // Every public field of VERSION_CODES is compared; if several hold the same level the
            // last in reflection order wins, and with no match the result is null.
            int i = EMUIBuildUtil.VERSION.EMUI_API_LEVEL;
            Field[] fields = EMUIBuildUtil.VERSION_CODES.class.getFields();
            String str = null;
            for (Field field : fields) {
                String name = field.getName();
                try {
                    // A field whose value does not parse as an int is logged and skipped without
                    // ending the loop.
                    if (Integer.parseInt(field.get(null).toString()) == i) {
                        str = name;
                    }
                } catch (NumberFormatException e) {
                    LogC.warn(FaqStart.getTag(), "FaqStart getDefaultEmuiVersion NumberFormatException", false);
                } catch (IllegalAccessException e2) {
                    LogC.warn(FaqStart.getTag(), "FaqStart getDefaultEmuiVersion IllegalAccessException", false);
                }
            }
            return str;
        }

        public static String getDefaultModel() {
            return Build.MODEL;
        }

        public static String getDefaultOsVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String getRomVersion() {
            return EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
        }

        // Reuses the stored 16-character id, generating and storing one if missing.
        public static String getDefaultShaSn(Context context) {
            String str = PaymentCodePreferences.getInstance(context).getString("uuid_number_16", null);
            if (StringUtil.isEmpty(str, true)) {
                str = PhoneDeviceUtil.getRandomString(16);
                PaymentCodePreferences.getInstance(context).putString("uuid_number_16", str);
            }
            return str;
        }

        /**
         * Only an exact CN service country forces zh-cn; otherwise the default locale gives
         * language-country, so de_DE becomes de-de. Unlike isChinaService, a null or empty service
         * country uses the locale here.
         */
        public static String getDefaultLanguage() {
            String serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage() + "-" + locale.getCountry().toLowerCase(Locale.getDefault());
            return DEFAULT_COUNTRY.equals(serviceCountryCode) ? DEFAULT_LANGUAGE : language;
        }
    }

    public static class VipCode {
        public static final String On = "1";
        public static final String Off = "0";
    }

    /**
     * Type code strings for setTypeCode; the builder defaults to typeCode10044870, and the
     * non-China branch of Builder.buildUriString sends typeCode10044870Os.
     */
    public static class TypeCode {
        public static final String typeCode10044870 = "SF-10044870";
        public static final String typeCode10044871 = "SF-10044871";
        public static final String typeCode10044868 = "SF-10044868";
        public static final String typeCode10044878 = "SF-10044878";
        public static final String typeCode10044879 = "SF-10044879";
        public static final String typeCode10044877 = "SF-10044877";
        public static final String typeCode10044752 = "SF-10044752";
        public static final String typeCode10044869 = "SF-10044869";
        public static final String typeCode10044874 = "SF-10044874";
        public static final String typeCode10044875 = "SF-10044875";
        public static final String typeCode10044873 = "SF-10044873";
        public static final String typeCode10044870Os = "SF-10044870-OS";
        public static final String typeCode10044870B = "SF-10044870-2";
        public static final String typeCode10044870C = "SF-10044870-8";
        public static final String typeCode10044870D = "SF-10044870-13";
        public static final String typeCode10106433 = "SF-10106433";
        public static final String typeCode10044878B = "SF-10044878";
    }

    /**
     * Channel strings for setChannel; channelCode1005 is both the builder default and the fallback
     * for a null channel in Builder.buildUriString.
     */
    public static class ChannelCode {
        public static final String channelCode1004 = "1004";
        public static final String channelCode1005 = "1005";
        public static final String channelCode1006 = "1006";
        public static final String channelCode1007 = "1007";
        public static final String channelCode1013 = "1013";
        public static final String channelCode1008 = "1008";
        public static final String channelCode1009 = "1009";
        public static final String channelCode1010 = "1010";
        public static final String channelCode1011 = "1011";
        public static final String channelCode1012 = "1012";
        public static final String channelCode1014 = "1014";
        public static final String channelCode1015 = "1015";
        public static final String channelCode1016 = "1016";
    }
}
