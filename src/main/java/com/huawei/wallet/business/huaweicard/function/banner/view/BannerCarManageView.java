/*
 * Car management banner drawn as one HcBasicListItem whose title and right-hand tip come from
 * localized extend info keys. onPromotionBound reads an activityCode query parameter from the
 * forward URL. Without one it shows the default content at once; with one it asks
 * BannerCarManagePresenter for the invite status. The presenter callbacks post back to the UI
 * thread: showLoading shows the default content and showError passes its string to updateContent
 * as the state. State "1" shows registerText as the tip, and any other state shows briefText.
 */
package com.huawei.wallet.business.huaweicard.function.banner.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.banner.mvp.presenter.BannerCarManagePresenter;
import com.huawei.wallet.business.huaweicard.function.banner.mvp.view.BannerCarView;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;
import com.huawei.wallet.walletbase.util.HpPowerURLUtil;

public class BannerCarManageView extends BannerBaseView
    implements BannerCarView
{
    public static final String TAG = "BannerCarManageView";
    
    public static final String TITLE_TEXT_KEY = "titleText";
    
    public static final String BRIEF_TEXT_KEY = "briefText";
    
    public static final String REGISTER_TEXT_KEY = "registerText";
    
    /**
     * Any state other than STATE_REGISTER renders like this one.
     */
    public static final String STATE_DEFAULT = "0";
    
    public static final String STATE_REGISTER = "1";
    
    public static final String ACTIVITY_CODE_KEY = "activityCode";
    
    public HcBasicListItem listItem;
    
    /**
     * Kept across addPresenters calls, the same way as the base presenter.
     */
    public BannerCarManagePresenter carManagePresenter;
    
    public BannerCarManageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public final void showDefaultContent()
    {
        updateContent("0");
    }
    
    public final void showContent(String state)
    {
        updateContent(state);
    }
    
    @Override
    public void addPresenters()
    {
        super.addPresenters();
        if (this.carManagePresenter == null) {
            this.carManagePresenter = new BannerCarManagePresenter();
        }
        addPresenter(this.carManagePresenter);
    }
    
    @Override
    public int getLayoutId()
    {
        return 0;
    }
    
    @Override
    public String getPrefixTag()
    {
        return BannerCarManageView.class.getSimpleName();
    }
    
    @Override
    public void bindLayout(View view)
    {
        setReportKey("action_banner_car_manage");
        this.listItem = new HcBasicListItem(getContext());
        this.listItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.listItem.setGravity(Gravity.CENTER);
        if (!TextUtils.isEmpty(this.mDesc)) {
            this.listItem.setTitle(this.mDesc);
        }
        addView(this.listItem);
        // The list item becomes the click target, so the base onClick handles the jump and report.
        super.bindLayout(this.listItem);
    }
    
    @Override
    public void showError(String data)
    {
        // Posted so the update runs on the UI thread; the string is used as the state, so anything
        // but "1" gives the brief text.
        post(() -> {
            BannerCarManageView.this.showContent(data);
        });
    }
    
    @Override
    public boolean shouldShow(PromotionItem promotionItem)
    {
        return true;
    }
    
    public final void updateContent(String state)
    {
        // Each text replaces the current one only when non-empty, so missing keys keep the earlier
        // title or tip.
        String title = getTranslatedExtendString("titleText");
        if (!TextUtils.isEmpty(title)) {
            this.listItem.setTitle(title);
        }
        if ("1".equals(state))
        {
            String registerString = getTranslatedExtendString("registerText");
            if (!TextUtils.isEmpty(registerString)) {
                this.listItem.setRightTip(registerString);
            }
        }
        else
        {
            String breif = getTranslatedExtendString("briefText");
            if (!TextUtils.isEmpty(breif)) {
                this.listItem.setRightTip(breif);
            }
        }
        // Made visible even when no extend info text was found.
        setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onPromotionBound(PromotionItem promotionItem)
    {
        // Before bindLayout there is nothing to fill.
        if (this.listItem == null) {
            return;
        }
        String activityCode = null;
        try
        {
            activityCode = HpPowerURLUtil.getQueryParameter(promotionItem.getForwordUrl(), "activityCode");
        }
        catch (UnsupportedOperationException e)
        {
            // A failed parse leaves activityCode null, which falls through to the default content.
            LogHuaweiCard.error(TAG, "UnsupportedOperationException", false);
        }
        if (TextUtils.isEmpty(activityCode)) {
            updateContent("0");
        } else if (this.carManagePresenter != null) {
            // With no presenter and an activity code present, nothing is rendered here.
            this.carManagePresenter.loadInviteStatus(this.mBankNumber, activityCode);
        }
    }
    
    @Override
    @HAInstrumented
    public void onClick(View view)
    {
        super.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }
    
    @Override
    public void showLoading()
    {
        // Loading shows the default brief text until the status arrives.
        post(() -> {
            BannerCarManageView.this.showDefaultContent();
        });
    }
}
