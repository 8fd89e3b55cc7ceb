/*
 * Gathers the parameters that the phone-service FAQ SDK needs and opens its screens. Builder fills
 * a Params object from the account, the locale, the package manager and stored preferences, and
 * create wraps that same Params object in a BankCardFaqStart. start opens the FAQ list and jumpFaq
 * opens one question page, both passing the parameters as intent extras through putCommonExtras.
 * startFaq first initialises the SDK with the URI from Builder.getUriData, and its FaqSdkListener
 * calls create and then start or jumpFaq once initialisation reports success.
 */
package com.huawei.nfc.carrera.ui.carddetail.model;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.phoneservice.faq.ui.FaqQuestionDetailActivity;
import com.huawei.phoneservice.faq.ui.FaqTirdListActivity;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 银行卡FAQ参数配置类
 *
 */
public class BankCardFaqStart {

    public static final String WALLET_WECHATID = "YOUR_WECHAT_APP_ID";

    /**
     * Shared with the Builder that made this instance, not copied, so builder setters called after
     * create still change what this instance sends.
     */
    private Params params = null;

    /**
     * Holds the listener for the latest startFaq call; each call replaces it.
     */
    private FaqSdkListener sdkListener;

    /**
     * 初始化FAQ类
     *
     * @param builder 构造器
     */
    public BankCardFaqStart(Builder builder) {
        this.params = builder.params;
    }

    /**
     * 打开FAQ列表界面
     */
    public void start() {
        LogC.d("BankCardFaqStart", "start.", false);
        // Without a context nothing is started and no error is reported.
        if (params.context != null) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(params.context, FaqTirdListActivity.class);

            safeIntent.putExtra("language", params.language);
            safeIntent.putExtra("emuilanguage", params.language);
            // brands uses the ChannelCode constant directly, while channel reads params.channel,
            // which the Builder constructor sets to the same constant and no setter changes.
            safeIntent.putExtra("brands", ChannelCode.WALLET);
            safeIntent.putExtra("title", params.context.getString(R.string.bank_card));

            safeIntent.putExtra("channel", params.channel);

            // 境内
            if (AccountComonUtil.isChina()) {
                // The product category differs by region: the domestic code in China and the
                // overseas code elsewhere, matching the typeCode chosen in getUriData.
                safeIntent.putExtra("productCategoryCode", TypeCode.WALLET);
            } else {
                // 境外
                safeIntent.putExtra("productCategoryCode", TypeCode.WALLET_OUTSIDE);
            }
            putCommonExtras(safeIntent);
            // SINGLE_TOP joins the NEW_TASK flag that putCommonExtras adds, so an FAQ list already
            // at the top of its task is reused rather than stacked again.
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivity(params.context, (Intent) safeIntent);
        }
    }

    /**
     * 初始化FAQ SDK，初始化完成后跳转
     *
     * @param builder 构造器
     * @param url 问题地址
     * @param knowledgeId 知识ID
     * @param title 标题
     * @param loadProgress 初始化完成后关闭的对话框
     */
    public void startFaq(Builder builder, String url, String knowledgeId, String title, HwDialogInterface loadProgress) {
        // params.context must be an Application for the cast below. The listener keeps the builder
        // so it can create a fresh BankCardFaqStart once the SDK is ready, and it gets this
        // instance's access token, which is the builder's own when this instance came from that
        // builder.
        sdkListener = new FaqSdkListener(builder, params.accessToken, url, knowledgeId, title, loadProgress);
        // No screen is opened here; opening waits for the listener's onSdkInit.
        SdkFaqManager.getSdk().init((Application) params.context, Uri.parse(builder.getUriData()), sdkListener);
    }

    /**
     * 跳转到问答界面
     *
     * @param url
     * @param knowledgeId
     * @param title
     */
    public void jumpFaq(String url, String knowledgeId, String title) {
        LogC.d("BankCardFaqStart", "jumpFaq.", false);
        // Same null-context rule as start; unlike start, the title comes from the caller rather
        // than from the bank card string.
        if (params.context != null) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(params.context, FaqQuestionDetailActivity.class);

            safeIntent.putExtra("language", params.language);
            safeIntent.putExtra("emuilanguage", params.language);
            safeIntent.putExtra("brands", ChannelCode.WALLET);
            safeIntent.putExtra("title", title);
            safeIntent.putExtra("url", url);
            safeIntent.putExtra("channel", params.channel);
            safeIntent.putExtra("knowledgeId", knowledgeId);

            putCommonExtras(safeIntent);
            // NEW_TASK is needed because params.context may be an Application, and starting an
            // activity from a non-activity context requires it; putCommonExtras adds the same flag
            // again, which has no further effect.
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(params.context, (Intent) safeIntent);
        }
    }

    /**
     * Copies the shared parameters into the intent and adds NEW_TASK. Fields never set through the
     * Builder keep their empty-string default, so emuiVersion, osVersion, countryCode and
     * refreshToken are sent empty unless their setters were called. defaultCountry and
     * defaultLanguage are not sent here; they reach the SDK only through getUriData.
     */
    private void putCommonExtras(Intent intent) {
        intent.putExtra("level", params.level);
        intent.putExtra("country", params.country);
        intent.putExtra("accessToken", params.accessToken);
        intent.putExtra("refreshToken", params.refreshToken);
        intent.putExtra("appVersion", params.appVersion);
        intent.putExtra("shaSN", params.shaSN);
        intent.putExtra("romVersion", params.romVersion);
        intent.putExtra("emuiVersion", params.emuiVersion);
        intent.putExtra("osVersion", params.osVersion);
        intent.putExtra("countryCode", params.countryCode);
        intent.putExtra("callFunction", params.callFunction);
        intent.putExtra("wechatId", params.wechatId);
        intent.putExtra("weiboId", params.weiboId);
        intent.putExtra("picId", params.picId);
        intent.putExtra("uId", params.uId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    }

    /**
     * FAQ参数类
     *
     */
    public static class Params {
        /**
         * Null only until the Builder constructor sets it; start and jumpFaq check it before use.
         */
        private Context context = null;

        private String language = "";

        private String country = "";

        private String channel = "";

        private String appVersion = "";

        private String shaSN = "";

        private String romVersion = "";

        private String callFunction = "";

        private String accessToken = "";

        private String refreshToken = "";

        private String level = "";

        private String emuiVersion = "";

        private String osVersion = "";

        private String countryCode = "";

        /**
         * This and defaultLanguage are used only in the SDK URI, and only outside China.
         */
        private String defaultCountry = "";

        private String defaultLanguage = "";

        private String wechatId = "";

        private String weiboId = "";

        private String picId = "";

        private String uId = "";
    }

    /**
     * 默认参数配置类
     *
     */
    public static class DefaultConfig {

        public static final String COUNTRY = "CN";

        public static final String LANGUAGE = "zh-cn";

        /**
         * Component name passed as callFunction in both the intent extras and the SDK URI.
         */
        public static final String CALL_BACK_ACTIVITY = "com.huawei.wallet/.ui.setting.LoginMBRActivity";

        private DefaultConfig() {

        }

        /**
         * 按EMUI SDK版本号查找对应的版本名
         * 
         * @return 默认EMUI版本信息
         */
        public static String getDefaultEmuiVersion() {

            // Scans every public field of VERSION_CODES by reflection and keeps the name of the
            // one whose value equals the running EMUI SDK level; if several match, the last one
            // wins, and null is returned when none does.
            int emnuiVersion = EMUIBuildUtil.VERSION.EMUI_SDK_INT;
            String emnuiVersionName = null;
            Field[] field = EMUIBuildUtil.VERSION_CODES.class.getFields();
            for (Field fld : field) {
                try {
                    // A field whose value is not an integer string throws NumberFormatException
                    // and is skipped after logging.
                    if (Integer.parseInt(fld.get(null).toString()) == emnuiVersion) {
                        emnuiVersionName = fld.getName();
                    }
                } catch (NumberFormatException e) {
                    LogC.i("BankCardFaqStart", "BankCardFaqStart getDefaultEmuiVersion NumberFormatException", false);
                } catch (IllegalAccessException e) {
                    LogC.i("BankCardFaqStart", "BankCardFaqStart getDefaultEmuiVersion IllegalAccessException",
                            false);
                }
            }

            return emnuiVersionName;
        }

        /**
         * 获取应用版本号
         * 
         * @param context
         * @return 应用版本号，获取失败时为"0"
         */
        private static String getDefaultAppVersion(Context context) {

            int packageVer = 0;
            try {
                // Uses the integer versionCode, not the version name.
                packageVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LogC.i("BankCardFaqStart", "BankCardFaqStart getDefalutAppVersion NameNotFoundException", false);
            }
            return String.valueOf(packageVer);
        }

        /**
         * 获取设备的16位唯一序列号，不存在时生成并保存
         * 
         * @param context
         * @return 设备的唯一序列号
         */
        private static String getDefaultShaSN(Context context) {

            // Cached in preferences under uuid_number_16, so the first call generates the value
            // and later calls, including those from getUriData, return the same one.
            String snSNNumber = PaymentCodePreferences.getInstance(context).getValue("uuid_number_16", null);
            // A missing value, read as the null default, leads to a new one being generated and
            // stored.
            if (StringUtil.isEmpty(snSNNumber, true)) {
                snSNNumber = PhoneDeviceUtil.getNumUUID(16);
                PaymentCodePreferences.getInstance(context).setValue("uuid_number_16", snSNNumber);
            }

            return snSNNumber;
        }

        /**
         * getDefualtOsVersion
         * 
         * @return 默认操作系统版本信息
         */
        public static String getDefaultOsVersion() {

            return Build.VERSION.RELEASE;

        }

        /**
         * getDefaultCountryCode
         * 
         * @param context
         * @return 获取默认国家码
         */
        public static String getDefaultCountryCode(Context context) {
            // Reads the SIM country ISO code and upper-cases it with an English locale so the
            // comparison does not depend on the device language.
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryID = telManager.getSimCountryIso().toUpperCase(Locale.ENGLISH);
            LogC.d("BankCardFaqStart", "countryID--->>>" + countryID, false);
            String[] carrierNames = context.getResources().getStringArray(R.array.alipay_CountryCodes);
            // Each array entry is split on commas; only an entry with exactly two parts whose
            // trimmed second part equals the ISO code matches, and it returns its first part
            // untrimmed. Example: entry A,B matches a SIM code that upper-cases to B and gives A.
            // An empty string is returned when nothing matches.
            for (int i = 0; i < carrierNames.length; i++) {
                String[] strings = carrierNames[i].split(",");
                if (strings.length == 2 && strings[1].trim().equals(countryID.trim())) {
                    return strings[0];
                }
            }
            return "";
        }

        /**
         * getDefaultRomVersion
         * 
         * @return 获取默认ROM版本
         */
        private static String getDefaultRomVersion() {
            return Build.DISPLAY;
        }

        /**
         * getLanguage
         *
         * @return 获取默认语言
         */
        public static String getLanguage() {
            // Builds language-country from the default locale with the country lower-cased, so en
            // and US give en-us; a locale without a country gives a trailing dash such as en-.
            // When the account's service country is CN the result is always zh-cn.
            String code = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            String country = locale.getCountry();
            String fullLanguage = language + "-" + country.toLowerCase(Locale.ENGLISH);
            if (COUNTRY.equals(code)) {
                fullLanguage = LANGUAGE;
            }
            return fullLanguage;
        }

        /**
         * getCountry
         *
         * @return 获取账号的服务国家码
         */
        public static String getCountry() {
            return AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        }

        private static String getDefaultCallFunction() {

            return DefaultConfig.CALL_BACK_ACTIVITY;

        }

    }

    /**
     * FAQ构造器
     *
     */
    public static class Builder {
        /**
         * Created by the constructor and handed by reference to every BankCardFaqStart made by
         * create.
         */
        private Params params = null;

        /**
         * Builder
         * 
         * @param context
         */
        public Builder(Context context) {
            // Filled eagerly: language, country and uId come from AccountManager, appVersion from
            // the package manager and shaSN from preferences, so context must be non-null and the
            // account manager must return account info.
            params = new Params();
            params.context = context;
            params.language = DefaultConfig.getLanguage();
            params.country = DefaultConfig.getCountry();
            params.channel = ChannelCode.WALLET;
            params.appVersion = DefaultConfig.getDefaultAppVersion(context);
            params.romVersion = DefaultConfig.getDefaultRomVersion();
            params.shaSN = DefaultConfig.getDefaultShaSN(context);
            params.callFunction = DefaultConfig.getDefaultCallFunction();
            params.uId = AccountManager.getInstance().getAccountId();

        }

        /**
         * FAQ的accessToken
         *
         * @param accessToken
         * @return 构造器本身
         */
        public Builder accessToken(String accessToken) {
            // Stays the empty-string default when never called; getUriData URL-encodes it, so it
            // must not be set to null.
            params.accessToken = accessToken;
            return this;
        }

        /**
         * FAQ的refreshToken
         * 
         * @param refreshToken
         * @return 构造器本身
         */
        public Builder refreshToken(String refreshToken) {
            params.refreshToken = refreshToken;
            return this;
        }

        /**
         * EMUI版本
         * 
         * @param emuiVersion
         * @return 构造器本身
         */
        public Builder emuiVersion(String emuiVersion) {
            params.emuiVersion = emuiVersion;
            return this;
        }

        /**
         * Os版本
         * 
         * @param osVersion
         * @return 构造器本身
         */
        public Builder osVersion(String osVersion) {
            params.osVersion = osVersion;
            return this;
        }

        /**
         * 国家码
         *
         * @param countryCode
         * @return 构造器本身
         */
        public Builder countryCode(String countryCode) {
            params.countryCode = countryCode;
            return this;
        }

        /**
         * Faq默认的语言（英文例如：en-us）
         *
         * @param defaultLanguage
         * @return 构造器本身
         */
        public Builder defaultLanguage(String defaultLanguage) {
            params.defaultLanguage = defaultLanguage;
            return this;
        }

        /**
         * Faq默认的国家码（英文例如：US）
         *
         * @param defaultCountry
         * @return 构造器本身
         */
        public Builder defaultCountry(String defaultCountry) {
            params.defaultCountry = defaultCountry;
            return this;
        }

        /**
         * create
         * 
         * @return 按当前参数创建的BankCardFaqStart
         */
        public BankCardFaqStart create() {
            // Each call returns a new instance that shares this builder's Params object.
            return new BankCardFaqStart(this);
        }

        /**
         * 分享接口调用参数
         *
         * @param wechatId 微信
         * @param weiboId 微博
         * @param picId picId
         */
        public void shareParams(String wechatId, String weiboId, int picId) {
            // Unlike the other setters this returns nothing, so it cannot be chained; picId is
            // stored as its decimal string, so 7 becomes the string 7.
            params.wechatId = wechatId;
            params.weiboId = weiboId;
            params.picId = String.valueOf(picId);

        }

        /**
         * @return FAQ SDK初始化使用的uri
         */
        public String getUriData() {
            // Only the token and the ROM version are URL-encoded; if UTF-8 were unsupported, both
            // would be sent raw after logging.
            String token = params.accessToken;
            String romVersion = DefaultConfig.getDefaultRomVersion();
            try {
                token = URLEncoder.encode(token, "UTF-8");
                romVersion = URLEncoder.encode(romVersion, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogC.i("BankCardFaqStart", "FaqStart getUriData UnsupportedEncodingException", false);
            }
            // appVersion, shaSN and callFunction are recomputed here rather than read from params,
            // and channel uses the constant; the other values come from params, so setters must
            // run before this is called.
            StringBuilder builder = new StringBuilder("hwphoneservice://dispatchapp/faq");
            builder.append("?accessToken=").append(token);
            builder.append("&language=").append(params.language);
            builder.append("&country=").append(params.country);
            builder.append("&channel=").append(ChannelCode.WALLET);
            builder.append("&appVersion=").append(DefaultConfig.getDefaultAppVersion(params.context));
            builder.append("&shaSN=").append(DefaultConfig.getDefaultShaSN(params.context));
            builder.append("&romVersion=").append(romVersion);
            builder.append("&callFunction=").append(DefaultConfig.getDefaultCallFunction());
            builder.append("&wechatId=").append(params.wechatId);
            builder.append("&picId=").append(params.picId);
            builder.append("&uId=").append(params.uId);
            // In China only the domestic typeCode is added; elsewhere defaultCountry and
            // defaultLanguage, empty unless set, come before the overseas typeCode.
            if (AccountComonUtil.isChina()) {
                builder.append("&typeCode=").append(TypeCode.WALLET);
            } else {
                builder.append("&defaultCountry=").append(params.defaultCountry);
                builder.append("&defaultLanguage=").append(params.defaultLanguage);
                builder.append("&typeCode=").append(TypeCode.WALLET_OUTSIDE);
            }
            return builder.toString();
        }

    }

    /**
     * 渠道码
     *
     */
    public static class ChannelCode {
        /**
         * 渠道码 钱包
         */
        public static final String WALLET = "1005";

    }

    /**
     * FAQ产品类别码
     *
     */
    public static class TypeCode {
        /**
         * 钱包
         */
        public static final String WALLET = "SF-10044870-1";

        /**
         * 钱包-境外
         */
        public static final String WALLET_OUTSIDE = "SF-10044870-OS";

    }

    /**
     * VIP会员码
     *
     */
    public static class VipCode {
        /**
         * 是VIP
         */
        public static final String IS = "1";

        /**
         * 不是VIP
         */
        public static final String NOT = "0";
    }
}
