/*
 * Gives the repayment screens one shared entry point for opening help content, either as a web
 * page or as a native FAQ screen. Web help passes a topic key to a URL getter and hands it, with
 * fixed page settings, to the wallet web view. FAQ help looks the key up in a map read from the
 * dictionary once, when the singleton is built, and passes that entry's URL, id and title to
 * FaqManager. Callers reach it only through getInstance().
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.view;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.dictionary.FaqWebsite;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.FaqManager;

import java.util.Map;

import unnamed.HelpUrlGetter;

public class HelpActivityManager {
    public static final String DIC_KEY_BANKCARD_CMB_FAQ = "bankcard_cmb_payment_faq";
    private FaqManager faqManager = new FaqManager();

    /**
     * FAQ key to website entry, loaded once in the constructor; it can be null, so openFaqActivity
     * checks it before every lookup.
     */
    private Map<String, FaqWebsite> faqWebsites;

    private HelpActivityManager() {
        faqWebsites = HuaweiCardCommonUtil.getDictMap(
                "huaweicard.dic",
                "huaweicard_faq_website",
                String.class,
                FaqWebsite.class);
    }
    /**
     * Holder idiom: JVM class initialization builds the instance, and so reads the FAQ dictionary,
     * once, on the first call here.
     */
    public static HelpActivityManager getInstance() {
        return HelpActivityManager.Holder.INSTANCE;
    }

    static class Holder {
        private static final HelpActivityManager INSTANCE = new HelpActivityManager();

        private Holder() {}
    }

    public void openRepaymentHelpWebsite(Context context) {
        openHelpWebsite(context, "repayment_help");
    }

    /**
     * Overdue, interest and instalment-not-allowed help open FAQ screens by key; the other two
     * topics open web pages.
     */
    public void openRepaymentOverdueHelpWebsite(Context context) {
        openFaqActivity(context, "repayment_overdue_faq");
    }

    public void openRepaymentInterestHelpWebsite(Context context) {
        openFaqActivity(context, "repayment_interest_faq");
    }

    public void openInstalmentHelpWebsite(Context context) {
        openHelpWebsite(context, "instalment_help");
    }

    public void openInstalmentNotAllowHelpWebsite(Context context) {
        openFaqActivity(context, "instalment_not_allow_faq");
    }

    /**
     * The URL is not built here: the getter holds only the key and resolves it later against the
     * dictionary named below.
     */
    public void openHelpWebsite(Context context, String help) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setTitle(context.getString(
                R.string.huaweicard_detail_problem));
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setCanGoBack(true);
        HelpUrlGetter urlGetter = new HelpUrlGetter(help);
        webViewIntentData.setGetUrlInterface(urlGetter);
        webViewIntentData.setDicName("huaweicard_business_url");
        WalletWebViewActivity.startWalletWebViewActivity(context, webViewIntentData, false);
    }

    /**
     * Looks the key up under "business_url" in the card dictionary, through the helper's
     * default-returning lookup.
     */
    private static String queryBusinessUrl(String url) {
        return HuaweiCardCommonUtil.getJsonDictInfoDefault(
                "huaweicard.dic",
                "business_url",
                new String[]{url});
    }
    public void openFaqActivity(Context activityContext, String key) {
        // FaqManager.openFaq needs an Activity, so any other context is logged and nothing opens.
        if(!(activityContext instanceof Activity)) {
            LogHuaweiCard.warn("HelpActivityManager", "the context isn't Activity!", false);
            return;
        }
        if(faqWebsites == null) {
            LogHuaweiCard.error("HelpActivityManager", "the total faq config is null", false);
            return;
        }
        // An unknown key or a key without an entry gives null here; that is logged and no screen
        // opens.
        FaqWebsite resultFaq = faqWebsites.get(key);
        if(resultFaq == null) {
            LogHuaweiCard.warn("HelpActivityManager", "the faq config is null", false);
            return;
        }
        Activity activity = (Activity) activityContext;
        LogHuaweiCard.info("HelpActivityManager", "begin to open faq activity(id = " + resultFaq.getId() + ")",
                false);
        faqManager.openFaq(activity,
                resultFaq.getUrl(),
                resultFaq.getId(),
                resultFaq.getTitle());
        LogHuaweiCard.debug("HelpActivityManager", "open faq activity success", false);
    }

    public static String getBusinessUrl(String key) {
        return queryBusinessUrl(key);
    }
}
