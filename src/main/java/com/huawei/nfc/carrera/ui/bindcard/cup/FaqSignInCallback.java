/*
 * Opens a FAQ page once sign-in returns. A non-empty access token from the result is set on the
 * FAQ builder, and a missing title is filled from the cached card number. Scenes 0 to 2 look up a
 * URL under a fixed config key and open it, with a fixed FAQ id, when the lookup calls back. Scene
 * 3 opens the URL, description and title given to the second constructor directly.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.pay.util.ShareUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.faq.BankCardFaqStart;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

public class FaqSignInCallback implements HmsAccountManager.SignInCallback {

    /**
     * LogTag
     */
    public static final String TAG = "FaqSignInCallback";
    //scene scenario for FAQ page transfer.
    public static final int SCENE_FIRST = 0;

    public static final int SCENE_SECOND = 1;

    public static final int SCENE_THIRD = 2;

    public static final int SCENE_FOURTH = 3;

    public Context context;

    public int scene;

    /**
     * Empty from the short constructor; startFaq overwrites it with the looked-up URL for scenes 0
     * to 2, while scene 3 uses the caller's value.
     */
    public String faqUrl;

    /**
     * Read only for scene 3, where it fills the FAQ-id argument of openFaq.
     */
    public String description;

    public String title;

    /**
     * Leaves description and title null; onResult later fills the title, so this form fits scenes
     * 0 to 2.
     */
    public FaqSignInCallback(Context context, int scene) {
        this.faqUrl = "";
        this.context = context;
        this.scene = scene;
    }

    public FaqSignInCallback(Context context, int scene, String faqUrl, String description,
                             String title) {
        this.context = context;
        this.scene = scene;
        this.faqUrl = faqUrl;
        this.description = description;
        this.title = title;
    }

    @Override
    public void onResult(SignInResult signInResult) {
        //login success
        String accessToken = "";
        // Every link in the chain is null-checked; if any is null the token stays empty and the
        // builder gets no token.
        if (signInResult != null && signInResult.getAuthHuaweiId() != null
                && signInResult.getAuthHuaweiId()
                .getAccessToken() != null) {
            accessToken = signInResult.getAuthHuaweiId()
                    .getAccessToken();
        }
        LogC.infoWithFlag(TAG, "Faq sign in onResult success. sign is " + scene, false);

        BankCardFaqStart.Builder queryBuilder = new BankCardFaqStart.Builder(context);
        // A non-empty token is set as both the access and the refresh token.
        if (accessToken != null && accessToken.length() > 0) {
            queryBuilder.setAccessToken(accessToken)
                    .setRefreshToken(accessToken);
        }
        queryBuilder.setLanguage(BankCardFaqStart.DefaultConfig.getLanguage())
                .setCountry(BankCardFaqStart.DefaultConfig.getCountry(context))
                .setChannel(BankCardFaqStart.DefaultConfig.getChannel())
                .setSocialInfo(ShareUtil.getWechatAppId(context), "",
                        R.drawable.huaweipay_apk_icon);

        // A null or empty title is replaced and stored in the field, so later calls on this
        // instance reuse it.
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.bankcard_uptsmaddon_network_disconnect_title,
                InputCardNumCupUtil.getCardNumCache());
        }

        // Scene values outside 0 to 3 only log, and no page opens.
        if (SCENE_FIRST == scene) {
            queryConfigUrl("bankcard.url.faq1000100001", queryBuilder, "zh-cn00692710", title);
        } else if (SCENE_SECOND == scene) {
            queryConfigUrl("bankcard.url.faq3309", queryBuilder, "zh-cn00450869", title);
        } else if (SCENE_THIRD == scene) {
            queryConfigUrl("bankcard.url.faq1001030106", queryBuilder, "zh-cn15764125", title);
        } else if (SCENE_FOURTH == scene) {
            queryBuilder.getFaqStart()
                    .openFaq(queryBuilder, this.faqUrl, this.description, this.title, null);
        } else {
            LogC.infoWithFlag(TAG, "onQueryCfgUrlDicsFinish url error", false);
        }
    }

    public final void queryConfigUrl(String key, final BankCardFaqStart.Builder builder,
                                final String faqId, final String title) {
        // The dictionary lookup delivers the URL to the lambda, which forwards the builder, FAQ id
        // and title captured here.
        CfgUrlManager.getInstance(context).queryDicItem(key, url -> startFaq(builder, faqId, title, url));
    }

    public final void startFaq(final BankCardFaqStart.Builder builder, final String faqId,
                          final String title,
                          final String url) {
        LogC.infoWithFlag(TAG, "onQueryCfgUrlDicsFinish", false);
        // A null or empty URL opens nothing and leaves faqUrl unchanged.
        if (!TextUtils.isEmpty(url)) {
            this.faqUrl = url;
            builder.getFaqStart()
                    .openFaq(builder, this.faqUrl, faqId, title, null);
        }
    }
}
