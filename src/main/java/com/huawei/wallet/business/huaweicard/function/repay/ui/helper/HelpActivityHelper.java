/*
 * Opens help content in two ways. showFaq and its wrappers look up a FaqWebsite entry by key in a
 * map read from the card dictionary, then hand its URL, id and title to FaqManager. openHelpPage
 * and its wrappers instead launch the wallet web view, whose URL is read from the business_url
 * dictionary entry when the page asks for it. One shared instance is created through the Holder
 * class, so the FAQ map is read once, in the constructor, and every later lookup uses that same
 * map.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.helper;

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

/**
 * FAQ及帮助的辅助类
 */
public class HelpActivityHelper {
    public static final String TAG = "HelpActivityManager";

    /**
     * Dictionary key of the FAQ map. The FAQ keys that the methods below pass to showFaq name
     * entries in that map, while instalment_help and repayment_help are looked up in business_url
     * instead.
     */
    public static final String FAQ_WEBSITE_KEY = "huaweicard_faq_website";

    public static final String REPAYMENT_HELP_KEY = "repayment_help";

    public static final String REPAYMENT_OVERDUE_FAQ_KEY = "repayment_overdue_faq";

    public static final String REPAYMENT_INTEREST_FAQ_KEY = "repayment_interest_faq";

    public static final String INSTALMENT_HELP_KEY = "instalment_help";

    public static final String INSTALMENT_NOT_ALLOW_FAQ_KEY = "instalment_not_allow_faq";

    public static final String SMART_REPAYMENT_FAQ_KEY = "smart_repayment_faq";

    public static final String CUSTOM_NUMBER_FAQ_KEY = "custom_number_faq";

    public static final String FINANCIAL_HELP_FAQ_KEY = "financial_help_faq";

    public static final String BANKCARD_CMB_FAQ_KEY = "bankcard_cmb_payment_faq";

    public static final String DIC_KEY_SUBCARD_FAQ_KEY = "dic_key_subcard_faq";

    public FaqManager faqManager = new FaqManager();

    public Map<String, FaqWebsite> faqWebsites;

    /**
     * The map is read only here. If the dictionary yields null, each later showFaq call logs an
     * error and opens nothing.
     */
    private HelpActivityHelper() {
        faqWebsites = HuaweiCardCommonUtil.getDictMap("huaweicard.dic", FAQ_WEBSITE_KEY, String.class,
            FaqWebsite.class);
    }

    /**
     * 获得实例
     *
     * @return 帮助页面的辅助类
     */
    public static HelpActivityHelper getInstance() {
        return Holder.getInstance();
    }

    public static String getBusinessUrl(String key) {
        return HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic", "business_url", key);
    }

    /**
     * 打开自定义的FAQ
     *
     * @param context 上下文
     */
    public void showCustomNumberFaq(Context context) {
        showFaq(context, CUSTOM_NUMBER_FAQ_KEY);
    }

    /**
     * 打开FAQ帮助页面
     *
     * @param context 上下文
     * @param key 关键字
     */
    public void showFaq(Context context, String key) {
        // FaqManager needs an Activity, so any other context is logged and ignored.
        if (!(context instanceof Activity)) {
            LogHuaweiCard.warn(TAG, "the context isn't Activity!", false);
            return;
        }
        Map<String, FaqWebsite> websites = faqWebsites;
        if (websites == null) {
            LogHuaweiCard.error(TAG, "the total faq config is null", false);
            return;
        }
        FaqWebsite website = websites.get(key);
        Activity activity = (Activity) context;
        // A key with no entry still opens FaqManager, making the same empty-argument call that
        // startHelpActivity makes, so the user is not left with nothing.
        if (website == null) {
            LogHuaweiCard.info(TAG, "the faq config is null", false);
            faqManager.openFaq(activity, "", "", "");
            return;
        }
        LogHuaweiCard.info(TAG, "begin to open faq activity(id = " + website.getId() + ")", false);
        faqManager.openFaq(activity, website.getUrl(), website.getId(), website.getTitle());
        LogHuaweiCard.debug(TAG, "open faq activity success", false);
    }

    /**
     * Opens the general help (FAQ home): FaqManager opens the dispatch page when no entry is given.
     * Like showFaq it needs an Activity.
     *
     * @param context 上下文
     */
    public void startHelpActivity(Context context) {
        if (!(context instanceof Activity)) {
            LogHuaweiCard.warn(TAG, "the context isn't Activity!", false);
            return;
        }
        faqManager.openFaq((Activity) context, "", "", "");
    }

    /**
     * 打开金融帮助FAQ帮助页面
     *
     * @param context 上下文
     */
    public void showFinancialHelpFaq(Context context) {
        showFaq(context, FINANCIAL_HELP_FAQ_KEY);
    }

    /**
     * 打开帮助页面
     *
     * @param context 上下文
     * @param key 关键字
     */
    public void openHelpPage(Context context, String key) {
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setTitle(context.getString(R.string.huaweicard_detail_problem));
        data.setBkgNeedAdapterDarkTheme(true);
        data.setShareEnable(false);
        data.setCanGoBack(true);
        // The lambda fetches the URL when the web view asks for it, so the dictionary value at
        // that moment is used. Unlike showFaq, this path accepts any Context.
        data.setGetUrlInterface(() -> getBusinessUrl(key));
        data.setDicName("huaweicard_business_url");
        WalletWebViewActivity.launchWalletWebViewWithMode(context, data, false);
    }

    /**
     * 打开分期的帮助页面
     *
     * @param context 上下文
     */
    public void showInstalmentHelp(Context context) {
        openHelpPage(context, INSTALMENT_HELP_KEY);
    }

    /**
     * 不支持分期的帮助页面
     *
     * @param context 上下文
     */
    public void showInstalmentNotAllowFaq(Context context) {
        showFaq(context, INSTALMENT_NOT_ALLOW_FAQ_KEY);
    }

    /**
     * 打开还款的帮助页面
     *
     * @param context 上下文
     */
    public void showRepaymentHelp(Context context) {
        openHelpPage(context, REPAYMENT_HELP_KEY);
    }

    /**
     * 打开利息的帮助页面
     *
     * @param context 上下文
     */
    public void showRepaymentInterestFaq(Context context) {
        showFaq(context, REPAYMENT_INTEREST_FAQ_KEY);
    }

    /**
     * 打开逾期的帮助页面
     *
     * @param context 上下文
     */
    public void showRepaymentOverdueFaq(Context context) {
        showFaq(context, REPAYMENT_OVERDUE_FAQ_KEY);
    }

    /**
     * 打开智能还款的帮助页面
     *
     * @param context 上下文
     */
    public void showSmartRepaymentFaq(Context context) {
        showFaq(context, SMART_REPAYMENT_FAQ_KEY);
    }

    /**
     * 打开副卡的FAQ帮助页面
     *
     * @param context 上下文
     */
    public void showSubcardFaq(Context context) {
        showFaq(context, DIC_KEY_SUBCARD_FAQ_KEY);
    }

    /**
     * INSTANCE is created when Holder is first used, which gives one shared helper built lazily
     * and, by class initialisation rules, only once even across threads.
     */
    public static class Holder {
        public static final HelpActivityHelper INSTANCE = new HelpActivityHelper();

        public static HelpActivityHelper getInstance() {
            return INSTANCE;
        }
    }
}
