/*
 * Car installment trial banner drawn as a single HcBasicListItem that shows for any item with a
 * forward URL. When the item's extend info has useCloudUrl set to "true" and no URL is cached for
 * the current bank, onPromotionBound asks HCardGetUrlPresenterImpl for a CAR_INSTALLMENT URL and
 * stops. onUrlFetchedWithMessage caches the answer and refreshes, and the next bind fills in the
 * title and tip. A click opens the cached URL, or the item's forward URL when none is cached, in a
 * car payment web view. The default title is the trial text for bank "CITIC" and the apply text
 * for any other bank.
 */
package com.huawei.wallet.business.huaweicard.function.banner.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardGetUrlPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BannerCarManageTrialView extends BannerBaseView
    implements HuaweiCardGetUrlView
{
    public static final String USE_CLOUD_URL_KEY = "useCloudUrl";
    
    public static final String TITLE_TEXT_KEY = "titleText";
    
    public static final String BRIEF_TEXT_KEY = "briefText";
    
    public HcBasicListItem listItem;
    
    public HCardGetUrlPresenterImpl urlPresenter;
    
    /**
     * Bank number to fetched redirect URL; onClick checks it before the forward URL.
     */
    public Map<String, String> urlCache = new HashMap<String, String>();
    
    /**
     * Set when a fetch is sent and cleared only by onUrlFetched; while it is true,
     * onPromotionBound sends no further fetch.
     */
    public boolean urlRequested = false;
    
    /**
     * Records the bank a fetch was sent for, because mBankNumber may change before the answer
     * arrives.
     */
    public String urlRequestedBank;
    
    public BannerCarManageTrialView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }
    
    @Override
    public void onUrlFetchedWithMessage(UrlFetchResponse data, String bankNumber)
    {
        // A null answer is ignored and leaves urlRequested set.
        if (data == null) {
            return;
        }
        // An empty redirect caches nothing and triggers no refresh.
        if (!TextUtils.isEmpty(data.getRedirectUrl()))
        {
            // Stored under the bank the fetch was made for, which the view may have left since.
            // refreshBanner then runs onPromotionBound again with the URL present.
            this.urlCache.put(this.urlRequestedBank, data.getRedirectUrl());
            refreshBanner();
        }
    }
    
    @Override
    public void addPresenters()
    {
        super.addPresenters();
        // Kept across calls so a second call does not replace it; it is registered again each
        // time.
        if (this.urlPresenter == null) {
            this.urlPresenter = new HCardGetUrlPresenterImpl(getContext(), this);
        }
        addPresenter(this.urlPresenter);
    }
    
    @Override
    public String getPrefixTag()
    {
        return BannerCarManageTrialView.class.getSimpleName();
    }
    
    @Override
    public void bindLayout(View view)
    {
        setReportKey("action_banner_car_manage_trial");
        this.listItem = new HcBasicListItem(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 17 is CENTER, matching the car
        // manage view.
        this.listItem.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.listItem.setGravity(17);
        if (!TextUtils.isEmpty(this.mDesc)) {
            this.listItem.setTitle(this.mDesc);
        }
        addView(this.listItem);
        // The list item becomes the click target; mImage and mText stay null, so all rendering
        // happens in onPromotionBound.
        super.bindLayout(this.listItem);
        // Uses mBankNumber as it is at bind time; a later setBankNumber does not change the title.
        updateTitle();
    }
    
    @Override
    public boolean shouldShow(PromotionItem promotionItem)
    {
        return true;
    }
    
    public void updateTitle()
    {
        // Before bindLayout there is no list item to title.
        if (this.listItem == null) {
            return;
        }
        // Only the exact string "CITIC" gets the trial title.
        if (TextUtils.equals(this.mBankNumber, "CITIC")) {
            this.listItem.setTitle(getContext().getString(R.string.huaweicard_car_manage_trial));
        } else {
            this.listItem.setTitle(getContext().getString(R.string.huaweicard_car_manage_apply));
        }
    }
    
    @Override
    public void onPromotionBound(PromotionItem promotionItem)
    {
        if (this.listItem == null) {
            return;
        }
        // With {"useCloudUrl":"true"} and nothing cached for this bank, the view waits for a
        // fetched URL instead of rendering.
        if ((TextUtils.isEmpty(this.urlCache.get(this.mBankNumber))) && ("true".equals(getExtendString("useCloudUrl"))))
        {
            if (!this.urlRequested) {
                if (this.urlPresenter != null)
                {
                    this.urlRequested = true;
                    this.urlRequestedBank = this.mBankNumber;
                    this.urlPresenter.fetchUrlSimple(this.mBankNumber, UrlFetchRequest.UrlCategory.CAR_INSTALLMENT.getValue());
                }
            }
            // Returns without setting a title, tip or visibility while the URL is pending or when
            // no fetch was sent.
            return;
        }
        // Extend info titles override the default from updateTitle only when they are non-empty.
        String title = getTranslatedExtendString("titleText");
        if (!TextUtils.isEmpty(title)) {
            this.listItem.setTitle(title);
        }
        String brief = getTranslatedExtendString("briefText");
        if (!TextUtils.isEmpty(brief)) {
            this.listItem.setRightTip(brief);
        }
        // 0 is View.VISIBLE.
        setVisibility(0);
    }
    
    @Override
    @HAInstrumented
    public void onClick(View view)
    {
        FragmentActivity activity = getFragmentActivity();
        // Without an activity or a list item, the click only reaches the analytics
        // instrumentation.
        if ((activity != null) && (this.listItem != null))
        {
            String _url = null;
            // A cached cloud URL for the current bank takes priority over the promotion's forward
            // URL.
            if (TextUtils.isEmpty(this.urlCache.get(this.mBankNumber))) {
                _url = this.mPromotionItem.getForwordUrl();
            } else {
                _url = this.urlCache.get(this.mBankNumber);
            }
            // Only http or https URLs are opened; anything else is logged and no report is sent.
            if (URLUtil.isNetworkUrl(_url))
            {
                HuaweiCardPageJumpUtil.getInstance().jumpToCarPaymentWebViewIntent(activity, _url, this.listItem.getTitle(), this.mBankNumber);
                
                LinkedHashMap<String, String> extras = null;
                BusinessBiUtil.reportBiWithExtras(getContext(), this.mReportKey, this.mBankNumber, extras);
            }
            else
            {
                LogHuaweiCard.error(getPrefixTag(), "is not url", false);
            }
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ViewClickInstrumentation.clickOnView(view);
    }
    
    @Override
    public void onUrlFetched(UrlFetchResponse result)
    {
        // Logs and clears urlRequested, so the next bind may fetch again.
        LogHuaweiCard.error(getPrefixTag(), "getUrlFetchFail", false);
        this.urlRequested = false;
    }
}
