/*
 * Opens the bank card FAQ once account sign-in returns. onResult extracts the access token. If the
 * service country is CN, it opens the FAQ at once with empty default language and country.
 * Otherwise it queries a server dictionary for the device language and, if that fails, for the
 * service country, then opens the FAQ with the match. queryDic runs each lookup through
 * ThreadPoolFactory and reports through CheckDicDefaultCallback. openFaqInBundle loads the
 * "DFBusiness" bundle, and launchFaq builds the FAQ URI and initialises the phone service API with
 * it. A CardDetailView hides its loading on a match and shows its default tip when both lookups
 * fail.
 */
package com.huawei.nfc.carrera.ui.carddetail.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.ui.carddetail.model.CheckDicDefaultCallback;
import com.huawei.nfc.carrera.ui.carddetail.view.BaseCardDetailView;
import com.huawei.nfc.carrera.ui.carddetail.view.CardDetailView;
import com.huawei.pay.util.ShareUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.phoneservice.IPhoneServiceApi;
import com.huawei.wallet.business.financialcommon.api.faq.BankCardFaqStart;
import com.huawei.wallet.business.financialcommon.api.faq.FaqSdkListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.MatchLanguageUtil;

public class FaqCallback implements HmsAccountManager.SignInCallback {
    public static final String DIC_COUNTRY = "Wallet_Service_Country";
    public static final String DIC_LANGUAGE = "Wallet_Service_Language";
    public static final String TAG = "FaqCallback";
    /**
     * Used only for loadBundle; context holds the application context used for the server call,
     * the builder and the Application cast.
     */
    public Activity activity = null;
    /**
     * Only a CardDetailView gets loading and tip updates; any other view, or null, is left
     * untouched.
     */
    public BaseCardDetailView cardDetailView = null;
    public Context context = null;
    public FaqSdkListener listener = null;

    public FaqCallback(Activity activity, BaseCardDetailView baseCardDetailView, FaqSdkListener faqSdkListener) {
        this.listener = faqSdkListener;
        this.cardDetailView = baseCardDetailView;
        this.activity = activity;
        this.context = BaseCommonContext.getInstance().getApplicationContext();
    }

    // Looks up the FAQ language first; if it is not configured, falls back to the service country.
    public final void checkLanguageCountry(final String accessToken, final FaqSdkListener faqSdkListener) {
        // The device's full language run through MatchLanguageUtil becomes the item name looked up
        // in the language dictionary.
        final String countrylanguage = MatchLanguageUtil.matchLanguage(LanguageUtil.getFullLanguage());
        LogC.infoWithFlag(TAG, " check language country begin", false);
        queryDic(DIC_LANGUAGE, countrylanguage, new CheckDicDefaultCallback() {
            // itemName is the queried language and value the first dictionary item's value, passed
            // as default language and default country respectively.
            public void onCheckSucceeded(String value, String itemName) {
                FaqCallback.this.showCheckSucceeded();
                FaqCallback.this.openFaqInBundle(accessToken, itemName, value, faqSdkListener);
                LogC.infoWithFlag(FaqCallback.TAG, " check language success", false);
            }

            public void onCheckFailed() {
                // The account's service country code becomes the item name for the second lookup.
                final String serviceCountryCode = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
                FaqCallback.this.queryDic(FaqCallback.DIC_COUNTRY, serviceCountryCode, new CheckDicDefaultCallback() {
                    public void onCheckSucceeded(String value, String itemName) {
                        FaqCallback.this.showCheckSucceeded();
                        // The order flips here: value goes in as default language and itemName,
                        // the service country code, as default country, so each query's item name
                        // lands in the slot it names.
                        FaqCallback.this.openFaqInBundle(accessToken, value, itemName, faqSdkListener);
                        LogC.infoWithFlag(FaqCallback.TAG, " check country success", false);
                    }

                    public void onCheckFailed() {
                        // Reached only when both the language and the country lookups fail; no FAQ
                        // is opened.
                        FaqCallback.this.showCheckFailed();
                        LogC.infoWithFlag(FaqCallback.TAG, " check failure", false);
                    }
                });
            }
        });
    }

    public final void launchFaq(String accessToken, String language, String country, FaqSdkListener faqSdkListener, Object result) {
        // Anything but an Integer 0 from loadBundle counts as a load failure, is reported and
        // stops the launch.
        if (!(result instanceof Integer) || ((Integer) result).intValue() != 0) {
            BundleDFManager.getInstance().reportLoadFailure(TAG, "faqOpen");
            return;
        }
        BankCardFaqStart.Builder builder = new BankCardFaqStart.Builder(this.context);
        // A null or empty token is left off the builder; a present one is set as both access and
        // refresh token.
        if (accessToken != null && accessToken.length() > 0) {
            builder.setAccessToken(accessToken).setRefreshToken(accessToken);
        }

        // On the CN path language and country arrive here as empty strings.
        builder.setOsVersion(BankCardFaqStart.DefaultConfig.getAndroidVersion())
                .setDefaultLanguage(language)
                .setDefaultCountry(country)
                .setCountryCode(BankCardFaqStart.DefaultConfig.getCountryCode(this.context))
                .setEmuiVersion(BankCardFaqStart.DefaultConfig.getEmuiVersion())
                .setSocialInfo(ShareUtil.getWechatAppId(this.context), "", R.drawable.huaweipay_apk_icon);
        // The listener may change the builder before the URI is built from it on the next line, so
        // its changes are included.
        faqSdkListener.updateParams(builder, accessToken);
        ApiManager.getInstance(IPhoneServiceApi.class).init((Application) this.context, Uri.parse(builder.buildUri()), faqSdkListener);
    }

    public final void openFaqInBundle(String accessToken, String defaultLanguage, String defaultCountry, FaqSdkListener baseReactCallback) {
        // The launch runs in the loadBundle callback, which hands its result object to launchFaq
        // to check.
        BundleDFManager.getInstance().loadBundle(this.activity, "DFBusiness", result -> launchFaq(accessToken, defaultLanguage, defaultCountry, baseReactCallback, result));
    }

    public final void showCheckFailed() {
        BaseCardDetailView baseCardDetailView = this.cardDetailView;
        if (baseCardDetailView instanceof CardDetailView) {
            ((CardDetailView) baseCardDetailView).showDefaultCardTip();
        }
    }

    public final void showCheckSucceeded() {
        BaseCardDetailView baseCardDetailView = this.cardDetailView;
        if (baseCardDetailView instanceof CardDetailView) {
            ((CardDetailView) baseCardDetailView).dismissLoading();
        }
    }

    @Override
    public void onResult(SignInResult signInResult) {
        // Stays empty when the sign-in result has no account object or no token, and launchFaq
        // then omits the token.
        String accessToken = "";
        if (!(signInResult.getAuthHuaweiId() == null || signInResult.getAuthHuaweiId().getAccessToken() == null)) {
            accessToken = signInResult.getAuthHuaweiId().getAccessToken();
        }
        // The constant comes first, so a null country code goes to the lookup path instead of
        // throwing.
        if ("CN".equals(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode())) {
            openFaqInBundle(accessToken, "", "", listener);
            LogC.infoWithFlag(TAG, " Faq country is inChina", false);
            return;
        }
        // Returns once the first lookup is handed to queryDic, so the log below can run before any
        // lookup result.
        checkLanguageCountry(accessToken, listener);
        LogC.infoWithFlag(TAG, " Faq country is foreign", false);
    }

    public void queryDic(final String dicName, final String itemName, final CheckDicDefaultCallback callback) {
        // Callbacks fire from inside this runnable, on whatever thread ThreadPoolFactory runs it,
        // not necessarily the caller's.
        ThreadPoolFactory.executeByType(10010, TAG, "checkOutState", new WalletRunnable() {
            @Override
            public void run() {
                QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
                queryDicsRequset.setDicName(dicName);
                queryDicsRequset.setItemName(itemName);
                QueryDicsResponse dics = new BankCardServer(context).queryDics(queryDicsRequset);
                // A null response, a non-zero returnCode, null items and an empty item list all
                // report failure; returnCode 0 with two items reports the first item's value.
                if (dics == null || dics.returnCode != 0) {
                    callback.onCheckFailed();
                    return;
                }
                LogC.infoWithFlag(FaqCallback.TAG, "QueryDicsResponse successreturnCode =" + dics.returnCode, false);
                if (dics.dicItems == null) {
                    callback.onCheckFailed();
                    return;
                }
                if (dics.dicItems.size() > 0) {
                    // The second argument is the item name that was queried, not a name read from
                    // the response.
                    callback.onCheckSucceeded(dics.dicItems.get(0).getValue(), itemName);
                } else {
                    callback.onCheckFailed();
                }
            }
        });
    }
}
