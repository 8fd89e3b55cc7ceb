/*
 * Opens the FAQ and feedback service of the phone-service SDK and loads FAQ entries from a server
 * dictionary. toFaq and toFaqWithParams check their inputs and the network, then load the
 * DFBusiness dynamic feature. When that load reports 0 the user signs in through
 * HmsAccountManager, and the access token, or an empty string, goes to startFaq, which fills the
 * FaqStart builder with account, device and locale data and initialises IPhoneServiceApi with the
 * built URI. queryFaq and the parse methods turn a JSON array into FAQItem objects, and
 * getFaqField picks a question, answer or URL in the current locale.
 */
package com.huawei.wallet.util.faq;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.base.R;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.util.ShareUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FAQUtil {
    /**
     * queryFaq passes this same literal as the dictionary type.
     */
    public static final String FAQ_CONFIG_TYPE = "transport_card_faq_config";

    /**
     * Field selectors for getFaqField, which compares against the literal values 1, 2 and 3 that
     * match these constants.
     */
    public static final int TYPE_ANSWER = 2;

    public static final int TYPE_QUESTION = 1;

    public static final int TYPE_URL = 3;

    public static final String TAG = "FAQUtil";

    /**
     * A non-empty token is set as both the access token and the refresh token; a null or empty
     * token leaves the builder's tokens as they were. Default language and country are set to
     * empty strings.
     */
    public static void startFaq(Activity activity, FaqStart.Builder builder, String accessToken, SdkListener listener) {
        if (accessToken != null && accessToken.length() > 0)
            builder.setAccessToken(accessToken).setRefreshToken(accessToken);
        builder
            .setOsVersion(FaqStart.DefaultConfig.getDefaultOsVersion())
            .setDefaultLanguage("")
            .setDefaultCountry("")
            .setUId(AccountManager.getInstance().getUserId())
            .setCountryCode(FaqStart.DefaultConfig.getSimCountryCode(activity))
            .setEmuiVersion(FaqStart.DefaultConfig.getDefaultEmuiVersion())
            .setModel(FaqStart.DefaultConfig.getDefaultModel())
            .setSocialIds(ShareUtil.getWechatAppId(activity), "", R.drawable.huaweipay_apk_icon);
        // The builder is changed in place, so the URI reflects every setter above; the listener
        // receives the SDK's init result.
        ApiManager.getInstance(IPhoneServiceApi.class).init(activity.getApplication(), Uri.parse(builder.buildUriString()), listener);
    }

    /**
     * Returns the item itself when its language already matches the locale tag, or when no entry
     * in its language list matches. For example, an "en" item under a "de" locale with "fr" and
     * "de" entries returns the "de" entry, and with only a "fr" entry it returns the "en" item.
     */
    public static FAQItem getLocalizedItem(FAQItem item) {
        String localeTag = LanguageUtil.getLocaleTag(true);
        if (!TextUtils.equals(item.getLang(), localeTag) && item.getMultiLangConfig() != null && !item.getMultiLangConfig().isEmpty()) {
            List<FAQItem> list = item.getMultiLangConfig();
            Iterator<FAQItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                FAQItem langItem = iterator.next();
                if (TextUtils.equals(langItem.getLang(), localeTag))
                    return langItem;
            }
        }
        return item;
    }

    /**
     * Returns an empty string for any type other than 1, 2 or 3; for those types the localized
     * item's getter may still return null.
     */
    public static String getFaqField(FAQItem item, int type) {
        FAQItem localizedItem = getLocalizedItem(item);
        if (1 == type)
            return localizedItem.getQuestion();
        if (2 == type)
            return localizedItem.getAnswer();
        if (3 == type)
            return localizedItem.getUrl();
        LogC.info("FAQUtil", "do nothing");
        return "";
    }

    /**
     * The listener stores the activity weakly along with the scene name and token before the SDK
     * starts. A missing account or access token becomes an empty string, so startFaq leaves the
     * builder's tokens alone.
     */
    public static void startFaqWithSignIn(Activity activity, FaqStart.Builder builder, String sceneName, String token, SignInResult signInResult) {
        String accessToken;
        FaqSdkListener faqSdkListener = new FaqSdkListener();
        faqSdkListener.init(activity, builder, sceneName, token);
        if (signInResult.getAuthHuaweiId() != null && signInResult.getAuthHuaweiId().getAccessToken() != null) {
            accessToken = signInResult.getAuthHuaweiId().getAccessToken();
        } else {
            accessToken = "";
        }
        startFaq(activity, builder, accessToken, faqSdkListener);
    }

    /**
     * The result comes from the dynamic feature load: only an Integer equal to 0 leads to sign-in;
     * null, any other value or any other type is reported as a load failure.
     */
    public static void startFaqWithAccount(Activity activity, FaqStart.Builder builder, String sceneName, String token, Object result) {
        if (result instanceof Integer && ((Integer)result).intValue() == 0) {
            HmsAccountManager.getInstance(activity).signIn(signInResult -> startFaqWithSignIn(activity, builder, sceneName, token, signInResult));
        } else {
            BundleDFManager.getInstance().onLoadFailed("FAQUtil", "toFaq");
        }
    }

    /**
     * Extracts the token the same way as startFaqWithSignIn, but hands the caller's listener to
     * the SDK instead of a FaqSdkListener.
     */
    public static void startFaqWithToken(Activity activity, FaqStart.Builder builder, SdkListener listener, SignInResult signInResult) {
        String accessToken;
        if (signInResult.getAuthHuaweiId() != null && signInResult.getAuthHuaweiId().getAccessToken() != null) {
            accessToken = signInResult.getAuthHuaweiId().getAccessToken();
        } else {
            accessToken = "";
        }
        startFaq(activity, builder, accessToken, listener);
    }

    /**
     * On failure the listener first gets onSdkErr with "Dialog Cancel" for both code and message,
     * and then the load failure is reported.
     */
    public static void startFaqWithDialog(Activity activity, FaqStart.Builder builder, SdkListener listener, Object result) {
        if (result instanceof Integer && ((Integer)result).intValue() == 0) {
            HmsAccountManager.getInstance(activity).signIn(signInResult -> startFaqWithToken(activity, builder, listener, signInResult));
        } else {
            listener.onSdkErr("Dialog Cancel", "Dialog Cancel");
            BundleDFManager.getInstance().onLoadFailed("FAQUtil", "toFaq");
        }
    }

    /**
     * Holding the activity through a WeakReference keeps a pending SDK callback from holding a
     * finished activity in memory.
     */
    public static class FaqSdkListener implements SdkListener {
        public FaqStart.Builder builder;

        public String sceneName;

        public String token;

        public WeakReference<Activity> activityRef;

        public void init(Activity activity, FaqStart.Builder builder, String sceneName, String token) {
            activityRef = new WeakReference<>(activity);
            this.builder = builder;
            this.sceneName = sceneName;
            this.token = token;
        }

        @Override
        public boolean haveSdkErr(String message) {
            return false;
        }

        @Override
        public void onSdkErr(String code, String message) {}

        @Override
        public void onSdkInit(int result, int code, String message) {
            // Stops when init was never called or the activity has been collected; a finishing
            // activity is skipped below as well.
            if (activityRef == null || activityRef.get() == null) {
                LogC.info("FAQUtil", "FaqSdkListener onSdkInit finished");
                return;
            }
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                LogC.debug("FAQUtil", "activity is null or finishing");
                return;
            }
            // The analytics scene info and its start time are set up on every callback that
            // reaches this point, whether init succeeded or failed.
            HianalyticsSceneInfo hianalyticsSceneInfo = HianalyticsManage.getInstance().createSceneInfo("Wallet_014001", sceneName, 0);
            hianalyticsSceneInfo.setSceneId("Wallet_014");
            hianalyticsSceneInfo.setStartTime(System.currentTimeMillis());
            if (result == 0) {
                LogC.info("FAQUtil", "init faq success");
                // On success with an empty token and a builder, only the URI is rebuilt; a
                // non-empty token, or a missing builder, opens feedback with -1 instead.
                if (TextUtils.isEmpty(token) && builder != null) {
                    builder.build().buildUriString();
                } else ApiManager.getInstance(IPhoneServiceApi.class).gotoFeedback(activity, -1);
            } else {
                LogC.info("FAQUtil", "init faq false");
            }
        }
    }

    /**
     * Each array element is turned back into a JSON string and parsed by Gson, so "[{...},{...}]"
     * gives two items in array order. Input that is not a JSON array, including an empty string,
     * throws JSONException, and a JSON null element adds a null entry.
     */
    public static List<FAQItem> parseFaqItems(String json) throws JSONException, JsonSyntaxException {
        ArrayList<FAQItem> items = new ArrayList();
        JSONArray jsonArray = new JSONArray(json);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++)
            items.add(gson.fromJson(jsonArray.get(i).toString(), FAQItem.class));
        return items;
    }

    public static List<FAQItem> parseFaqItemsSafely(String json) {
        // Returns null, not an empty list, both for input StringUtil reports as empty and for
        // parse errors, so callers must check for null.
        if (StringUtil.isEmpty(json, true)) {
            LogC.info("FAQUtil", "parseFaqDicItems data is empty");
            return null;
        }
        try {
            return parseFaqItems(json);
        } catch (JSONException | com.google.gson.JsonSyntaxException exception) {
            LogC.error("FAQUtil", "parseFaqDicItems parseJson error ");
            return null;
        }
    }

    public static void queryFaq(Context context, String dicName, QueryFAQCallback callback) {
        // An empty dictionary result and a parse error both reach the callback as null, so the
        // callback is called once on each path.
        GetDicUtil.queryDic("transport_card_faq_config", dicName, new GetDicUtil.QueryDicCallback() {
                    @Override
                    public void onResult(String result) {
                        if (TextUtils.isEmpty(result)) {
                            LogC.errorWithFlagRaw("FAQUtil", "queryFAQ failed.", true);
                            callback.onFaqQueried(null);
                        } else {
                            try {
                                List<FAQItem> list = FAQUtil.parseFaqItems(result);
                                callback.onFaqQueried(list);
                            } catch (JSONException | com.google.gson.JsonSyntaxException exception) {
                                LogC.error("FAQUtil", "queryFAQ parseJson error ");
                                LogC.errorWithFlagRaw("FAQUtil", "queryFAQ failed JSONException", true);
                                callback.onFaqQueried(null);
                            }
                        }
                    }
                });
    }

    /**
     * isInit must not be null, since it is unboxed below. Null arguments return silently, and a
     * missing network shows a short toast before returning.
     */
    public static void toFaq(Activity activity, FaqStart.Builder builder, SdkListener listener, Boolean isInit) {
        if (activity == null || builder == null) {
            LogC.info("FAQUtil", "toFaq, params is null");
            return;
        }
        if (!NetworkUtil.isConnectedAndAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.error_no_network_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isInit.booleanValue()) {
            LogC.info("FAQUtil", " faq is init");
            // When the service is already initialised, the URI is built from the builder without
            // loading the feature or signing in.
            builder.build().buildUriString();
        } else {
            // The feature load result goes to startFaqWithDialog, which signs in only when that
            // result is 0.
            BundleDFManager.getInstance().loadDynamicFeature(activity, "DFBusiness", result -> startFaqWithDialog(activity, builder, listener, result));
        }
    }

    /**
     * Runs the same checks as toFaq, but has no already-initialised shortcut and always takes the
     * sign-in path through startFaqWithAccount, which creates its own FaqSdkListener.
     */
    public static void toFaqWithParams(Activity activity, FaqStart.Builder builder, String sceneName, String token) {
        if (activity == null || builder == null) {
            LogC.info("FAQUtil", "toFaq, params is null");
            return;
        }
        if (!NetworkUtil.isConnectedAndAvailable(activity)) {
            Toast.makeText(activity, activity.getString(R.string.error_no_network_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        BundleDFManager.getInstance().loadDynamicFeature(activity, "DFBusiness", result -> startFaqWithAccount(activity, builder, sceneName, token, result));
    }
}
