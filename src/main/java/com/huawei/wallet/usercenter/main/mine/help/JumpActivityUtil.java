/*
 * Routes the wallet's help entry points either to the in-app FAQ service or to a web help page.
 * toFaqCategory and toQuestionDetail first ask FaqStart for its open state; on failure, or outside
 * China, they fall back to toOldHelp, which builds a help URL and hands it to
 * SupportHuaweiPayCallbackImp. Otherwise toFaq or toQuestionFaq check the network, load the
 * DFBusiness feature, sign in with the HMS account and pass a FaqStart.Builder to the
 * phone-service SDK. Its listener opens a question detail or fetches an init key once init reports
 * 0. The category path shares one static FaqSdkListener, while the question path creates a
 * listener per request.
 */
package com.huawei.wallet.usercenter.main.mine.help;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.protocol.ApiManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class JumpActivityUtil {
    public static final String TAG = "JumpActivityUtil";
    public static final String ACCESS_TOKEN_KEY = "accessToken";
    /**
     * Single listener shared by every FaqSignInCallback; each sign-in overwrites its builder and
     * token before the SDK init that uses it.
     */
    public static FaqSdkListener sdkListener = new FaqSdkListener();
    /**
     * The feature load, sign-in and web help paths cast this to Activity; a null context makes the
     * navigation methods log and return.
     */
    public Context context;

    public JumpActivityUtil(Context context) {
        this.context = context;
    }

    /**
     * toOldHelp posts this through runOnUiThread so the toast is shown on the main thread.
     */
    public final void showNetworkInstability() {
        ToastManager.showToast(this.context, R.string.network_instability);
    }

    public final void toOldHelp() {
        LogC.infoWithFlag(TAG, "toOldHelp", false);
        if (this.context == null) {
            LogC.infoWithFlag(TAG, "toOldHelp mContext is null", false);
            return;
        }
        // An empty dictionary entry triggers the fallback below: the built-in wallet help URL
        // inside China, otherwise a network-instability toast and no navigation.
        String url = SystemInfoUtil.getDicOrDefault("HelpAndCustomerService", "");
        if (TextUtils.isEmpty(url)) {
            LogC.infoWithFlag(TAG, "Help url systeminfo is null", false);
            if (AccountComonUtil.isChina2()) {
                url = UrlUtil.getWalletHelpUrl();
            } else {
                LogC.infoWithFlag(TAG, "network instability", false);
                // Without an Activity there is nothing to post the toast to, so it is skipped and
                // the method still returns.
                if (this.context instanceof Activity) {
                    ((Activity) this.context).runOnUiThread(() -> showNetworkInstability());
                }
                return;
            }
        }
        // Appends service country and locale as query parameters; for example country CN with
        // locale zh_CN turns base URL U into U?servicecode=CN&language=zh-CN.
        String countryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage() + "-" + locale.getCountry();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url).append("?").append("servicecode").append("=").append(countryCode);
        stringBuilder.append("&").append("language").append("=").append(language);
        url = stringBuilder.toString();
        // The help page opens from SupportHuaweiPayCallbackImp once the support query answers; the
        // cast means this point needs an Activity context.
        NFCOpenApiImpl.checkHuaweiPaySupport(this.context, new SupportHuaweiPayCallbackImp((Activity) this.context, url));
    }

    public final void toFaq() {
        LogC.infoWithFlag(TAG, "toFaq", false);
        if (this.context == null) {
            LogC.infoWithFlag(TAG, "toFaq mContext is null", false);
        } else if (NetworkUtil.isConnectedAndAvailable(this.context)) {
            LogC.infoWithFlag(TAG, "toFaq is excel", false);
            // Taken before the asynchronous load so the sign-in callback gets the Application
            // context that the later SDK init casts to Application.
            Context applicationContext = this.context.getApplicationContext();
            // A non-Activity context skips the feature load, so nothing is opened or shown.
            if (this.context instanceof Activity) {
                BundleDFManager.getInstance().loadFeature((Activity) this.context, "DFBusiness",
                        object -> handleFaqSignIn(applicationContext, object));
            }
        } else {
            Context context = this.context;
            Toast.makeText(context, context.getString(R.string.huaweipay_net_error_click_refresh), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as toFaq but for one question; the lambda passes the arguments on as category str,
     * product id str3 and question str2.
     */
    public final void toQuestionFaq(String str, String str2, String str3) {
        LogC.infoWithFlag(TAG, "toFaq", false);
        if (this.context == null) {
            LogC.infoWithFlag(TAG, "toFaq mContext is null", false);
        } else if (NetworkUtil.isConnectedAndAvailable(this.context)) {
            LogC.infoWithFlag(TAG, "toFaq is excel", false);
            Context applicationContext = this.context.getApplicationContext();
            if (this.context instanceof Activity) {
                BundleDFManager.getInstance().loadFeature((Activity) this.context, "DFBusiness",
                        object -> handleQuestionSignIn(applicationContext, str, str3, str2, object));
            }
        } else {
            Context context = this.context;
            Toast.makeText(context, context.getString(R.string.huaweipay_net_error_click_refresh), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports the jump to the FAQ category screen, then picks the FAQ SDK or the web help once
     * FaqStart reports its open state.
     */
    public void toFaqCategory() {
        if (this.context == null) {
            LogC.infoWithFlag(TAG, "toHelp mContext is null", false);
            return;
        }
        WalletBusinessActivityJumpUtil.reportJump("com.huawei.phoneservice.faq.ui.FaqCategoryActivity");
        FaqStart.State.loadOpenState(this.context.getApplicationContext(), new StateCallback() {
            @Override
            public void onStateFailed() {
                // Any failure to load the open state falls back to the web help page.
                toOldHelp();
            }

            @Override
            public void onStateReady() {
                // The FAQ SDK is used only when AccountComonUtil.isChina2 holds; other regions get
                // the web help.
                if (AccountComonUtil.isChina2()) {
                    toFaq();
                } else {
                    LogC.infoWithFlag(TAG, "ServiceCountryCode is not internal", false);
                    toOldHelp();
                }
            }
        });
    }

    public void toQuestionDetail(String str, String str2, String str3) {
        if (this.context == null) {
            LogC.infoWithFlag(TAG, "toHelp mContext is null", false);
            return;
        }
        WalletBusinessActivityJumpUtil.reportJump("com.huawei.phoneservice.faq.ui.FaqQuestionDetailActivity");
        FaqStart.State.loadOpenState(this.context.getApplicationContext(), new StateCallback() {
            @Override
            public void onStateFailed() {
                toOldHelp();
            }

            @Override
            public void onStateReady() {
                if (AccountComonUtil.isChina2()) {
                    toQuestionFaq(str, str2, str3);
                } else {
                    LogC.infoWithFlag(TAG, "ServiceCountryCode is not internal", false);
                    toOldHelp();
                }
            }
        });
    }

    /**
     * Feature load result 0 starts HMS sign-in; any other value, or a non-Integer result, is
     * reported as a load failure under the toFaq label.
     */
    public final void handleFaqSignIn(Context applicationContext, Object object) {
        if (object instanceof Integer && ((Integer) object).intValue() == 0) {
            HmsAccountManager.getInstance((Activity) this.context).signIn(new FaqSignInCallback(applicationContext, (Activity) this.context));
        } else {
            BundleDFManager.getInstance().reportLoadFailure("JumpActivityUtil", "toFaq");
        }
    }

    public final void handleQuestionSignIn(Context applicationContext, String category, String productId, String question, Object object) {
        if (object instanceof Integer && ((Integer) object).intValue() == 0) {
            HmsAccountManager.getInstance((Activity) this.context).signIn(new QuestionSignInCallback(applicationContext, (Activity) this.context, category, productId, question));
        } else {
            BundleDFManager.getInstance().reportLoadFailure("JumpActivityUtil", "toFaq");
        }
    }

    public static FaqSdkListener getSdkListener() {
        return sdkListener;
    }

    /**
     * Turns an HMS sign-in result into a FaqStart.Builder and inits the phone-service SDK so its
     * listener can open one question's detail page.
     */
    public static class QuestionSignInCallback implements HmsAccountManager.SignInCallback {
        public final String categoryName;
        public final Context context;
        /**
         * Held weakly so a pending sign-in does not keep the activity alive; a cleared reference
         * ends onResult early.
         */
        public final WeakReference<Activity> activityRef;
        public final String productId;
        public final String questionId;

        public QuestionSignInCallback(Context context, Activity activity, String categoryName, String productId, String questionId) {
            this.context = context;
            this.activityRef = new WeakReference<>(activity);
            this.categoryName = categoryName;
            this.productId = productId;
            this.questionId = questionId;
        }

        @Override
        public void onResult(SignInResult signInResult) {
            // Stays empty when the result carries no HuaweiId or token, and the builder is then
            // given no token.
            String accessToken = "";
            if (!(signInResult.getAuthHuaweiId() == null || signInResult.getAuthHuaweiId().getAccessToken() == null)) {
                accessToken = signInResult.getAuthHuaweiId().getAccessToken();
            }
            if (this.activityRef.get() == null || this.activityRef.get().isFinishing()) {
                LogC.info("JumpActivityUtil", " activity is finishing!");
                return;
            }
            FaqStart.Builder builder = new FaqStart.Builder(this.context, this.activityRef.get());
            if (accessToken != null && accessToken.length() > 0) {
                // The same token is set as both access and refresh token.
                builder.setAccessToken(accessToken).setRefreshToken(accessToken);
            }
            builder.setOsVersion(FaqStart.DefaultConfig.getOsRelease()).setUId(AccountManager.getInstance().getUserId2())
                    .setCountryCode(FaqStart.DefaultConfig.getDefaultCountryCode(this.context))
                    .setEmuiVersion(FaqStart.DefaultConfig.getEmuiVersionKey()).setModel(FaqStart.DefaultConfig.getDeviceModel());
            // The cast to Application relies on the context coming from getApplicationContext;
            // each request gets its own listener holding its builder and ids.
            ApiManager.getInstance(IPhoneServiceApi.class).init((Application) this.context, Uri.parse(builder.buildUrl()), new QuestionSdkListener(builder, accessToken, this.categoryName, this.productId, this.questionId));
        }
    }

    public static class QuestionSdkListener implements SdkListener {
        public final String accessToken;
        public final FaqStart.Builder builder;
        public final String categoryName;
        public final String productId;
        public final String questionId;

        public QuestionSdkListener(FaqStart.Builder builder, String accessToken, String categoryName, String productId, String questionId) {
            this.builder = builder;
            this.accessToken = accessToken;
            this.categoryName = categoryName;
            this.productId = productId;
            this.questionId = questionId;
        }

        @Override
        public boolean haveSdkErr(String errMsg) {
            // Claims only errors whose message equals the accessToken key.
            return JumpActivityUtil.ACCESS_TOKEN_KEY.equals(errMsg);
        }

        @Override
        public void onSdkErr(String error1, String error) {
            // Saves the sign-in token, possibly empty, under the accessToken key.
            ApiManager.getInstance(IPhoneServiceApi.class).saveSdk(JumpActivityUtil.ACCESS_TOKEN_KEY, this.accessToken);
        }

        @Override
        public void onSdkInit(int result1, int result2, String result) {
            if (result1 == 0) {
                // Arguments go in category, question, product order from the fields captured in
                // toQuestionFaq.
                this.builder.build().openDetailActivity(this.categoryName, this.questionId, this.productId);
            }
        }
    }

    /**
     * Category-flow counterpart of QuestionSignInCallback that holds the activity directly and
     * feeds the shared static FaqSdkListener.
     */
    public static class FaqSignInCallback implements HmsAccountManager.SignInCallback {
        public Activity activity;
        public Context context;

        public FaqSignInCallback(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        @Override
        public void onResult(SignInResult signInResult) {
            String accessToken = "";
            if (!(signInResult.getAuthHuaweiId() == null || signInResult.getAuthHuaweiId().getAccessToken() == null)) {
                accessToken = signInResult.getAuthHuaweiId().getAccessToken();
            }
            if (this.activity == null || this.activity.isFinishing()) {
                LogC.info("JumpActivityUtil", " activity is finishing!");
                return;
            }
            FaqStart.Builder builder = new FaqStart.Builder(this.context, this.activity);
            if (accessToken != null && accessToken.length() > 0) {
                builder.setAccessToken(accessToken).setRefreshToken(accessToken);
            }
            builder.setOsVersion(FaqStart.DefaultConfig.getOsRelease()).setUId(AccountManager.getInstance().getUserId2())
                    .setCountryCode(FaqStart.DefaultConfig.getDefaultCountryCode(this.context))
                    .setEmuiVersion(FaqStart.DefaultConfig.getEmuiVersionKey()).setModel(FaqStart.DefaultConfig.getDeviceModel());
            // Must run before init so the shared listener's callbacks use this sign-in's builder
            // and token.
            JumpActivityUtil.getSdkListener().setBuilderAndToken(builder, accessToken);
            ApiManager.getInstance(IPhoneServiceApi.class).init((Application) this.context, Uri.parse(builder.buildUrl()), JumpActivityUtil.getSdkListener());
        }
    }

    /**
     * On successful init it builds FaqStart and fetches its init key rather than opening a page.
     */
    public static class FaqSdkListener implements SdkListener {
        public FaqStart.Builder builder;
        public String accessToken;

        public FaqSdkListener(FaqStart.Builder builder, String accessToken) {
            this.builder = builder;
            this.accessToken = accessToken;
        }

        /**
         * Used for the static instance; builder and token stay null until setBuilderAndToken runs.
         */
        public FaqSdkListener() {

        }

        public void setBuilderAndToken(FaqStart.Builder builder, String accessToken) {
            this.builder = builder;
            this.accessToken = accessToken;
        }

        @Override
        public boolean haveSdkErr(String errMsg) {
            return JumpActivityUtil.ACCESS_TOKEN_KEY.equals(errMsg);
        }

        @Override
        public void onSdkErr(String error1, String error) {
            ApiManager.getInstance(IPhoneServiceApi.class).saveSdk(JumpActivityUtil.ACCESS_TOKEN_KEY, this.accessToken);
        }

        @Override
        public void onSdkInit(int result1, int result2, String result) {
            // Relies on setBuilderAndToken having run, since build is called on the stored
            // builder.
            if (result1 == 0) {
                this.builder.build().fetchInitKey();
            }
        }
    }
}
