/*
 * Opens the help and FAQ page. openFaq loads the DFBusiness feature; on a zero result it keeps the
 * caller's callback and signs in with the HMS account. The sign-in result picks the path: accounts
 * whose service country is CN open the page directly, while others look up a default language, and
 * then a default country, before opening. openFaqPage builds the URL with a FaqStart.Builder held
 * in a field and starts the phone service SDK, and the SDK's error and init callbacks each end
 * with notifyCallBack. The activity, callback and builder fields are shared across these
 * asynchronous steps.
 */
package com.huawei.wallet.usercenter.main.mine.help;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.MatchLanguageUtil;
import com.huawei.wallet.walletmain.R;

/**
 * FaqManager
 *
 */
public class FaqManager {
    public static final String TAG = "FaqManager";

    public static final String LANGUAGE_KEY = "Wallet_Service_Language";

    public static final String COUNTRY_KEY = "Wallet_Service_Country";

    /**
     * Set by openFaq; openFaqPage stops once this activity is finishing or destroyed.
     */
    public Activity activity;

    /**
     * Assigned only after the feature loads with result 0, so notifyCallBack does nothing before
     * that.
     */
    public CommonCallBack callBack;

    /**
     * Created once and reused across calls. A later call with an empty token does not call
     * setAccessToken, so whatever the builder already holds is left in place.
     */
    public FaqStart.Builder builder;

    /**
     * open Faq
     *
     * @param activity activity
     * @param commonCallBack commonCallBack
     */
    public void openFaq(Activity activity, CommonCallBack commonCallBack) {
        this.activity = activity;
        // The load result arrives asynchronously in handleDfResult, which receives the same
        // activity and callback.
        BundleDFManager.getInstance().loadFeature(activity, "DFBusiness",
                obj -> handleDfResult(commonCallBack, activity, obj));
    }

    public static Application getApplication() {
        return (Application) BaseCommonContext.getContext();
    }

    public final void checkOutSide(final Context context, final String accessToken) {
        String language = LanguageUtil.getSystemLanguage();
        // A null or empty language is passed on unchanged; otherwise underscores become hyphens,
        // so zh_CN becomes zh-CN before matching.
        if (!TextUtils.isEmpty(language)) {
            language = language.replaceAll("_", "-");
        }
        LogC.infoWithFlag(TAG, "checkOutSide language = " + language, false);
        String language1 = MatchLanguageUtil.matchLanguage(language);
        LogC.infoWithFlag(TAG, "checkOutSide language1 = " + language1, false);
        // The matched language is tried first under LANGUAGE_KEY, and the service country under
        // COUNTRY_KEY only if that fails. Only when both fail does the user see a toast and the
        // callback get notified.
        FaqStart.State.queryDicDefault(getApplication(), LANGUAGE_KEY, language1, new CheckDicDefaultCallback() {
            @Override
            public void onCheckSuccess(String value, String valueTwo) {
                openFaqPage(context, accessToken, valueTwo, value);
                LogC.infoWithFlag(TAG, " check language success", false);
            }

            @Override
            public void onCheckFailure() {
                // language not matched, fall back to the service country
                String country = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
                FaqStart.State.queryDicDefault(getApplication(), COUNTRY_KEY, country, new CheckDicDefaultCallback() {
                    @Override
                    public void onCheckSuccess(String value, String valueTwo) {
                        openFaqPage(context, accessToken, value, valueTwo);
                        LogC.infoWithFlag(TAG, " check country success", false);
                    }

                    @Override
                    public void onCheckFailure() {
                        ToastManager.showToast(getApplication(), R.string.hwpay_fail_to_hms);
                        LogC.infoWithFlag(TAG, " check failure", false);
                        notifyCallBack();
                    }
                });
            }
        });
    }

    public final void openFaqPage(Context context, String accessToken, String country, String language) {
        // Checks the activity field rather than the context argument; returning here skips
        // notifyCallBack.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogC.error(TAG, "faqOpen error");
            return;
        }
        if (builder == null) {
            builder = new FaqStart.Builder(context, activity);
        }
        // An empty token from sign-in is not set on the builder.
        if (accessToken != null && accessToken.length() > 0) {
            builder.setAccessToken(accessToken).setRefreshToken(accessToken);
        }
        builder.setOsVersion(FaqStart.DefaultConfig.getOsRelease()).setDefaultLanguage(country)
                .setDefaultCountry(language)
                .setUId(AccountManager.getInstance().getUserId2())
                .setCountryCode(FaqStart.DefaultConfig.getDefaultCountryCode(context))
                .setEmuiVersion(FaqStart.DefaultConfig.getEmuiVersionKey())
                .setModel(FaqStart.DefaultConfig.getDeviceModel());
        // Each SDK outcome below calls notifyCallBack, so the caller hears back whenever the SDK
        // reports an error or its init result.
        ApiManager.getInstance(IPhoneServiceApi.class).init(FaqManager.getApplication(),
                Uri.parse(builder.buildUrl()), new SdkListener() {
                    @Override
                    public boolean haveSdkErr(String key) {
                        notifyCallBack();
                        return "accessToken".equals(key);
                    }

                    @Override
                    public void onSdkErr(String key, String value) {
                        LogC.info(TAG, "onSdkErr");
                        notifyCallBack();
                    }

                    @Override
                    public void onSdkInit(int result, int code, String msg) {
                        onSdkInitResult(result, code, msg);
                        notifyCallBack();
                    }

                });
    }

    public final void notifyCallBack() {
        if (callBack != null) {
            // Reports code 0 with null data whether the SDK succeeded or failed.
            callBack.onResult3(0, null, null);
        }
    }

    public final void handleDfResult(CommonCallBack commonCallBack, Activity activity, Object obj) {
        // Only an Integer equal to 0 counts as a loaded feature; any other value, including null,
        // reports a load failure.
        if (obj instanceof Integer && (int) obj == 0) {
            callBack = commonCallBack;
            HmsAccountManager.getInstance(activity).signIn(new FaqSignInCallback(activity));
        } else {
            BundleDFManager.getInstance().onFeatureLoadFailed("FaqManager", "toFaqPage");
        }
    }

    public final void onSdkInitResult(int result, int code, String msg) {
        LogC.infoWithFlag(TAG, "init success result = " + result + " code =" + code, false);
        // Both scenes get their end time set, but only the first is reported: with 0 on success,
        // or with -1 plus result, code and message on failure.
        HianalyticsSceneInfo hianalyticsScene1Info = HianalyticsUtil.createSceneInfo("Wallet_014001", null, 0);
        hianalyticsScene1Info.setSceneId("Wallet_014");
        HianalyticsUtil.setEndTime(hianalyticsScene1Info);
        HianalyticsSceneInfo hianalyticsScene2Info = HianalyticsUtil.createSceneInfo("Wallet_015001", null, 0);
        hianalyticsScene2Info.setSceneId("Wallet_015");
        HianalyticsUtil.setEndTime(hianalyticsScene2Info);
        String orderType = "3";
        // The order type 3 is saved in the SDK before the result is checked, so it is stored on
        // both success and failure.
        ApiManager.getInstance(IPhoneServiceApi.class).saveSdk("oderType", orderType);
        if (result == 0) {
            // The builder is normally already set by openFaqPage; a new one is created here only
            // when it is missing and the activity is not finishing.
            if (builder == null && activity != null && !activity.isFinishing()) {
                builder = new FaqStart.Builder(getApplication(), activity);
            }
            HianalyticsUtil.reportScene(hianalyticsScene1Info, "0", 0, "",
                    "helpAndService into success", "0");
            LogC.info(TAG, "init faq success");
            builder.build().fetchInitKey();
        } else {
            LogC.info(TAG, "init faq fail");
            HianalyticsUtil.reportScene(hianalyticsScene1Info, "-1", result, "code is " + code,
                    msg, "-1");
            // A non-zero result shows the no-network toast to the user.
            ToastManager.showToast(getApplication(), R.string.phonesdk_no_network);
        }
    }

    /**
     * Faq SignInCallback
     *
     */
    public class FaqSignInCallback implements HmsAccountManager.SignInCallback {
        /**
         * Shadows FaqManager.activity; the page is opened with this instance as its context.
         */
        public Activity activity;

        public FaqSignInCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(SignInResult result) {
            // Starts empty, so a sign-in result without an auth id or token still opens the page,
            // just without a token.
            String accessToken = "";
            if (result.getAuthHuaweiId() != null && result.getAuthHuaweiId().getAccessToken() != null) {
                accessToken = result.getAuthHuaweiId().getAccessToken();
            }

            // Service country CN skips both dictionary lookups and passes empty country and
            // language values.
            if ("CN".equals(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())) {
                openFaqPage(activity, accessToken, "", "");
                LogC.infoWithFlag(TAG, " Faq country is inChina", false);
            } else {
                checkOutSide(activity, accessToken);
                LogC.infoWithFlag(TAG, " Faq country is foreign", false);
            }
        }
    }
}
