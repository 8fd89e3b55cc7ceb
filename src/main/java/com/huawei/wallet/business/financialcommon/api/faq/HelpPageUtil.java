/*
 * Opens the help FAQ list after loading the "DFBusiness" feature and signing in. loadHelpPage
 * passes the load result to handleDfResult, which starts an HMS sign-in. The sign-in result is
 * handled by openHelpPageWithToken on a pool task, which picks the service country and a matching
 * language and calls openFaq. openFaq configures a Builder, binds it to the listener and
 * initialises the SDK. The listener has empty article arguments, so success opens the list.
 */
package com.huawei.wallet.business.financialcommon.api.faq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.pay.util.ShareUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.faq.BankCardFaqStart.Builder;
import com.huawei.wallet.business.financialcommon.api.faq.BankCardFaqStart.DefaultConfig;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.MatchLanguageUtil;

public class HelpPageUtil {
    public static final String TAG = "HelpPageUtil";
    public static final String serviceCountryKey = "Wallet_Service_Country";

    public static void openFaq(Context context, String accessToken, String defaultLanguage, String defaultCountry, FaqSdkListener listener) {
        Builder builder = new Builder(context);
        // A null or empty token leaves both token fields empty. Otherwise the same value is used
        // as both access and refresh token.
        if (accessToken != null && accessToken.length() > 0) {
            builder.setAccessToken(accessToken).setRefreshToken(accessToken);
        }
        // setSocialInfo comes last because it returns void. The weibo id is empty, and picId is a
        // drawable resource id stored as text.
        builder.setOsVersion(DefaultConfig.getAndroidVersion()).setDefaultLanguage(defaultLanguage).setDefaultCountry(defaultCountry).setCountryCode(DefaultConfig.getCountryCode(context)).setEmuiVersion(DefaultConfig.getEmuiVersion()).setSocialInfo(ShareUtil.getWechatAppId(context), "", R.drawable.huaweipay_apk_icon);
        listener.updateParams(builder, accessToken);
        // Contexts that are not an Application are skipped with no init and no callback.
        if (context instanceof Application) {
            ApiManager.getInstance(IPhoneServiceApi.class).init((Application) context, Uri.parse(builder.buildUri()), listener);
        }
    }

    public static String getLanguageForCountry(String country) {
        // Looks up the language for the service country in a dictionary. An empty result falls
        // back to the device's full language as matched by MatchLanguageUtil.
        String langMatch = GetDicUtil.getDicDataSync(serviceCountryKey, country);
        if (TextUtils.isEmpty(langMatch)) {
            return MatchLanguageUtil.getMatchedLanguage(LanguageUtil.getFullLanguage());
        }
        return langMatch;
    }

    public static void openHelpPageWithToken(SignInResult signInResult, Activity activity) {
        String accessToken;
        // A missing id or token becomes an empty string, which openFaq treats as no token.
        if (signInResult.getAuthHuaweiId() == null || signInResult.getAuthHuaweiId().getAccessToken() == null) {
            accessToken = "";
        } else {
            accessToken = signInResult.getAuthHuaweiId().getAccessToken();
        }
        String serviceCountry = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        String defaultLanguage = getLanguageForCountry(serviceCountry);
        LogC.info(TAG, "defaultLanguage = " + defaultLanguage);
        openFaq(activity.getApplicationContext(), accessToken, defaultLanguage, serviceCountry, new FaqSdkListener());
    }

    public static void openHelpPageAsync(Activity activity, SignInResult signInResult) {
        // Hands the token handling, the dictionary lookup and the SDK init to a ThreadPoolFactory
        // task.
        ThreadPoolFactory.executeByType(10010, TAG, "openHelpPage", () -> openHelpPageWithToken(signInResult, activity));
    }

    public static void handleDfResult(Activity activity, Object code) {
        // Only an Integer 0 counts as a successful load; anything else goes to handleLoadFailure.
        if ((code instanceof Integer) && 0 == ((Integer) code).intValue()) {
            HmsAccountManager.getInstance(activity).signIn(result -> openHelpPageAsync(activity, result));
        } else {
            BundleDFManager.getInstance().handleLoadFailure(TAG, "openHelpPage");
        }
    }

    public static void loadHelpPage(Activity activity) {
        BundleDFManager.getInstance().loadFeatureForActivity(activity, "DFBusiness", (code) -> handleDfResult(activity, code));
    }
}
