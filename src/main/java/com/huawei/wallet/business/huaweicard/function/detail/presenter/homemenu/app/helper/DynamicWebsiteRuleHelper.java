/*
 * A stateless singleton that decides which dynamic H5 categories are allowed and how each one
 * opens. isCategorySupported admits only car installment and consumption analysis. openUrl accepts
 * only URLs for which URLUtil.isNetworkUrl is true, picks a title through getTitleResId and hands
 * off to jumpToPage, which calls a different page-jump method for each category. The single
 * instance sits in a nested holder class, so it is created the first time that class is used.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter.homemenu.app.helper;

import android.app.Activity;
import android.webkit.URLUtil;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest.UrlCategory;

/**
 * 动态h5规则
 *
 */
public class DynamicWebsiteRuleHelper
{
    public static final String LOG_TAG = "DynamicWebsiteRuleHelper";

    /**
     * 获取实例 懒加载
     */
    public static DynamicWebsiteRuleHelper getInstance()
    {
        return DynamicWebsiteRuleHelperSingle.getInstance();
    }

    public boolean isCategorySupported(String category)
    {
        // A string that maps to no category produces null and is rejected with a log entry.
        UrlCategory urlCategory = UrlCategory.getUrlCategory(category);
        if (urlCategory == null)
        {
            LogHuaweiCard.error(LOG_TAG, "the category of url is illegal... | category: " + category, false);
            return false;
        }

        // For example, CAR_INSTALLMENT returns true, and any other mapped category returns false.
        if (urlCategory != UrlCategory.CAR_INSTALLMENT && urlCategory != UrlCategory.USER_CONSUMPTION_ANALYSIS)
        {
            LogHuaweiCard.error(LOG_TAG, "the category of url is not support... | category: " + category, false);
            return false;
        }

        return true;
    }

    public final void jumpToPage(UrlCategory urlCategory, String redirectUrl, Activity activity, String bankId,
            int titleRes)
    {
        // Car installment uses jumpToCarPaymentWebViewIntent, consumption analysis uses
        // jumpToCarPaymentWebView, and any other category is only logged.
        if (urlCategory == UrlCategory.CAR_INSTALLMENT)
        {
            HuaweiCardPageJumpUtil.getInstance().jumpToCarPaymentWebViewIntent(activity, redirectUrl,
                    activity.getString(titleRes), bankId);
        }
        else if (urlCategory == UrlCategory.USER_CONSUMPTION_ANALYSIS)
        {
            HuaweiCardPageJumpUtil.getInstance().jumpToCarPaymentWebView(activity, redirectUrl,
                    activity.getString(titleRes), bankId);
        }
        else
        {
            LogHuaweiCard.error(LOG_TAG, "no legal fetch jump url for category", false);
        }
    }

    public final int getTitleResId(UrlCategory category)
    {
        // For example, CAR_INSTALLMENT maps to the car-loan title, USER_CONSUMPTION_ANALYSIS to
        // the consumption title, and any other value, including null, to the generic pay title.
        return category == UrlCategory.CAR_INSTALLMENT ? R.string.huaweicard_detail_car_loan
                : category == UrlCategory.USER_CONSUMPTION_ANALYSIS ? R.string.huaweicard_consumption
                : R.string.huaweipay_title;
    }

    /**
     * 打开查询到的动态url
     */
    public void openUrl(UrlCategory urlCategory, String redirectUrl, Activity activity, String bankId)
    {

        if (URLUtil.isNetworkUrl(redirectUrl))
        {
            jumpToPage(urlCategory, redirectUrl, activity, bankId, getTitleResId(urlCategory));
        }
        else
        {
            LogHuaweiCard.error(LOG_TAG, "query dynamic url isn't a http link...", false);
        }
    }

    /**
     * 懒加载内部类
     */
    public static class DynamicWebsiteRuleHelperSingle
    {
        /**
         * The JVM builds this the first time DynamicWebsiteRuleHelperSingle is initialised, which
         * makes the lazy creation thread-safe without locking.
         */
        public static final DynamicWebsiteRuleHelper INSTANCE = new DynamicWebsiteRuleHelper();

        public static DynamicWebsiteRuleHelper getInstance()
        {
            return INSTANCE;
        }
    }
}
