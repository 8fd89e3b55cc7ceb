/*
 * Handles a click that, for type 1, signs the user in through HmsAccountManager and then starts
 * the FAQ SDK with the resulting access token. The sign-in callback picks the path. For service
 * country CN, the SDK starts with empty default language and country. Otherwise openFaqByCountry
 * checks a server dictionary, on a pool thread through checkOutState: first whether the device
 * language is supported, then whether the service country is, and it calls initFaqSdk with what it
 * finds. If both checks fail, only a log line is written and no FAQ opens.
 */
package com.huawei.wallet.usercenter.walletcard.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.ui.carddetail.model.BankCardFaqStart;
import com.huawei.nfc.carrera.ui.carddetail.model.CheckDicDefaultCallback;
import com.huawei.nfc.carrera.ui.carddetail.model.FaqSdkListener;
import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.R;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.util.MatchLanguageUtil;

import java.util.Locale;

/**
 * 点击后登录帐号并打开FAQ页面的监听事件
 */
public class OnClickListenerForWeb implements View.OnClickListener {
    /**
     * 点击类型，FAQ帮助为1
     */
    private int type;

    /**
     * wallet的FAQ首页
     */
    private static final int FAQ_MAIN_ACTIVITY = 1;

    /**
     * May be null, in which case clicks do nothing because signInAndOpenFaq returns at once.
     */
    private Activity activity;

    public OnClickListenerForWeb(Activity actCallback, int type) {
        this.type = type;
        this.activity = actCallback;
    }

    /**
     * OnClickListener监听接口，点击执行点击事件
     *
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        LogC.i("OnClickListenerForWeb", "OnClickListenerForWeb begin, type is " + type, false);
        // Any other type only produces the log line.
        if (FAQ_MAIN_ACTIVITY == type) {
            signInAndOpenFaq();
        }
    }

    private void signInAndOpenFaq() {
        if (activity == null) {
            return;
        }

        // Both checks must pass; otherwise the user gets a toast and sign-in is never started.
        if (NetWorkUtil.isActiveNetworkAvaliable(activity) && NetWorkUtil.isActiveNetworkConnected(activity)) {
            // The application context is handed on because initFaqSdk later casts it to
            // Application.
            final Context context = activity.getApplicationContext();
            HmsAccountManager.getInstance(activity).signIn(new FaqSignInCallback(context));
        } else {
            Toast.makeText(activity, activity.getString(R.string.huaweipay_net_error_click_refresh), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    private void openFaqByCountry(final Context context, final String accessToken,
            final FaqSdkListener faqSdkListener) {
        Locale locale = Locale.getDefault();
        // Builds a key such as "en-gb" for locale en_GB, with the country lowercased, before it is
        // matched.
        String antoIncreaseCountryLanguage =
                MatchLanguageUtil.matchCountryLangage(locale.getLanguage() + '-' + locale.getCountry().toLowerCase());
        // The callbacks below run on the pool thread that performed the query, not on the UI
        // thread.
        checkOutState(context.getApplicationContext(), "Wallet_Service_Language", antoIncreaseCountryLanguage,
                new CheckDicDefaultCallback() {
                    @Override
                    public void checkSuccess(String itemValue, String dicName) {
                        // Here the second callback argument is the queried language string, used
                        // as default language, and the dictionary value becomes the default
                        // country.
                        initFaqSdk(context, accessToken, dicName, itemValue, faqSdkListener);
                    }

                    @Override
                    public void checkFailure() {
                        // Fallback when the language is not found: the account's service country
                        // is queried instead.
                        String country = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
                        checkOutState(context, "Wallet_Service_Country", country, new CheckDicDefaultCallback() {
                            @Override
                            public void checkSuccess(String itemValue, String dicName) {
                                // The argument order differs from the language branch: the
                                // dictionary value is passed as default language and the queried
                                // country as default country.
                                initFaqSdk(context, accessToken, itemValue, dicName, faqSdkListener);
                                LogC.i("OnClickListenerForWeb", " check success", false);
                            }

                            @Override
                            public void checkFailure() {
                                // With both checks failed, the SDK is not started and the click
                                // has no visible result.
                                LogC.i("OnClickListenerForWeb", " check failure", false);
                            }
                        });
                    }
                });
    }

    /**
     * Returns immediately; the query and the callback both run later on a ThreadPoolManager
     * thread. checkSuccess receives the first item's value together with the itemName passed in,
     * not the dictionary name.
     */
    public static void checkOutState(final Context context, final String dicName, final String itemName,
            final CheckDicDefaultCallback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                QueryDicsRequset request = new QueryDicsRequset();
                request.setDicName(dicName);
                request.setItemName(itemName);
                QueryDicsResponse response = new BankCardServer(context).queryDics(request);
                LogC.i("OnClickListenerForWeb", "QueryDicsResponse success" + "returnCode ="
                        + response.returnCode, false);
                // A non-zero returnCode or a null or empty item list reports failure.
                if (response.returnCode != 0) {
                    callback.checkFailure();
                } else if (response.dicItems == null) {
                    callback.checkFailure();
                } else if (response.dicItems.size() > 0) {
                    // Only the first item counts, even when the server returns several.
                    String supportState = response.dicItems.get(0).getValue();
                    callback.checkSuccess(supportState, itemName);
                } else {
                    callback.checkFailure();
                }
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    private void initFaqSdk(final Context context, final String accessToken, String defaultLanguage,
            String defaultCountry, FaqSdkListener faqSdkListener) {
        BankCardFaqStart.Builder builder = new BankCardFaqStart.Builder(context);
        // An empty token, which the sign-in callback uses when no token came back, skips token
        // setup. A non-empty one serves as both the access and refresh token.
        if (accessToken != null && accessToken.length() > 0) {
            builder.accessToken(accessToken).refreshToken(accessToken);
        }
        builder.osVersion(BankCardFaqStart.DefaultConfig.getDefaultOsVersion()).defaultLanguage(defaultLanguage)
                .defaultCountry(defaultCountry).countryCode(BankCardFaqStart.DefaultConfig.getDefaultCountryCode(
                        context)).emuiVersion(BankCardFaqStart.DefaultConfig.getDefaultEmuiVersion())
                .shareParams("WECHAT_APP_ID_PLACEHOLDER", "", R.drawable.huaweipay_apk_icon);

        // The listener receives this builder and token before init hands the listener to the SDK.
        faqSdkListener.reSet(builder, accessToken);

        // The cast holds on this path because the context comes from getApplicationContext in
        // signInAndOpenFaq.
        SdkFaqManager.getSdk().init((Application) context, Uri.parse(builder.getUriData()), faqSdkListener);
    }

    class FaqSignInCallback implements HmsAccountManager.SignInCallback {
        private Context context = null;

        public FaqSignInCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onResult(SignInResult signInResult) {
            // Defaults to "" when sign-in yields no account or no token, so the FAQ still opens,
            // only without a token.
            String accessToken = "";
            if (signInResult.getAuthHuaweiId() != null && signInResult.getAuthHuaweiId().getAccessToken() != null) {
                accessToken = signInResult.getAuthHuaweiId().getAccessToken();
            }
            String serviceCountry = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
            FaqSdkListener faqSdkListener = new FaqSdkListener();
            // CN skips both dictionary lookups and starts the SDK with empty defaults.
            if ("CN".equals(serviceCountry)) {
                initFaqSdk(context, accessToken, "", "", faqSdkListener);
            } else {
                openFaqByCountry(context, accessToken, faqSdkListener);
            }
        }
    }
}
