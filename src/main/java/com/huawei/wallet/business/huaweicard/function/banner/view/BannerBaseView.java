/*
 * Base view for a single promotion banner, chosen by a category string and a bank number.
 * requestBanner first shows any PromotionItem cached in encrypted preferences under
 * "huawei_card_banner_cache" plus the category for that bank, then asks LuckyDrawPresenter for a
 * fresh one. showBanner takes the answer, rebuilds mPromotionItem, rewrites the cache and calls
 * refreshBanner. refreshBanner posts showView or hideView to the view's Handler; before the view
 * is attached there is no Handler, so a flag defers the refresh to onAttachedToWindow. Subclasses
 * supply the layout, the ImageView and TextView, the shouldShow rule and the onPromotionBound and
 * onPromotionShown hooks.
 */
package com.huawei.wallet.business.huaweicard.function.banner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;
import com.huawei.wallet.business.huaweicard.function.detail.response.BannerQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.LuckyDrawPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.LuckyDrawView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpView;

import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BannerBaseView extends BaseMvpView implements LuckyDrawView {
    public static final String TAG = "BannerBaseView";

    public static final String CASH_BACK_KEY = "cashBack";

    public static final String TOTAL_CASH_BACK_KEY = "totalCashBack";

    public static final String LANGUAGE_SEPARATOR = "_";

    /**
     * Drawable from the bannerImg attribute; 0 means none, and bindLayout then leaves the image
     * alone.
     */
    public int mImgResId;

    public String mBankNumber;

    /**
     * Suffix of the cache key and the category sent to queryBanner; requestBanner does nothing
     * while it is empty.
     */
    public String mCategory;

    /**
     * Banner currently bound, taken from the cache or from showBanner; refreshBanner hides the
     * view when this is null or has no forward URL.
     */
    public PromotionItem mPromotionItem;

    /**
     * Set by subclasses in bindLayout; when this and mText are both null, showView binds nothing
     * itself and leaves the view hidden.
     */
    public ImageView mImage;

    public TextView mText;

    public String mDesc;

    /**
     * Visibility captured from the layout attributes; if it was INVISIBLE, hiding keeps the space
     * with INVISIBLE, otherwise hiding uses GONE. With no attributes it stays 0, which is VISIBLE,
     * so hiding uses GONE.
     */
    public int mInitVisibility;

    public String mReportKey = "action_banner_default";

    public OnClickViewListener mClickViewListener;

    public LuckyDrawPresenter mPresenter;

    /**
     * Set when a show or hide could not be posted for lack of a Handler; onAttachedToWindow runs
     * refreshBanner again while it is set.
     */
    public volatile boolean needRefreshBannerView = false;

    /**
     * @param context 上下文对象
     */
    public BannerBaseView(Context context) {
        this(context, null);
    }

    /**
     * @param context 上下文对象
     * @param attrs 布局属性的集合
     */
    public BannerBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context 上下文对象
     * @param attrs 布局属性的集合
     * @param defStyle 样式
     */
    public BannerBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void addPresenters() {
        // Reuses an existing presenter so repeated calls don't replace it; it is still registered
        // on every call.
        if (this.mPresenter == null) {
            this.mPresenter = new LuckyDrawPresenter();
        }
        this.addPresenter(this.mPresenter);
    }

    @Override
    public void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerBaseView);
        this.mCategory = typedArray.getString(R.styleable.BannerBaseView_bannerCategory);
        this.mDesc = typedArray.getString(R.styleable.BannerBaseView_bannerDesc);
        this.mImgResId = typedArray.getResourceId(R.styleable.BannerBaseView_bannerImg, 0);
        // The TypedArray must be recycled once read; every value is already copied into fields.
        typedArray.recycle();
        this.mInitVisibility = getVisibility();
    }

    /**
     * @param resultCall 入参
     * @param bankNumber 银行号
     */
    @Override
    public void showBanner(BannerQueryResponse resultCall, String bankNumber) {
        // Returns without refreshing, so whatever is on screen stays.
        if (resultCall == null) {
            LogHuaweiCard.warn(this.getPrefixTag(), "luckyDrawResult response is null", false);
            return;
        }

        // Any non-zero code keeps the current item and cache but still refreshes.
        if (resultCall.getReturnCode() == 0) {
            String forwardUrl = resultCall.getForwardUrl();
            if (forwardUrl != null) {
                LogHuaweiCard.info(this.getPrefixTag(), "forwardUrl is not null", false);
                this.mPromotionItem = new PromotionItem();
                this.mPromotionItem.setForwordUrl(resultCall.getForwardUrl());
                if (!TextUtils.isEmpty(resultCall.getDesc())) {
                    // Turns literal backslash-n pairs from the server into line breaks, so "a\nb"
                    // written as four characters becomes two lines.
                    this.mPromotionItem.setBrief(resultCall.getDesc().replace("\\n", "\n"));
                } else {
                    this.mPromotionItem.setBrief("");
                }

                this.mPromotionItem.setIconUrl(resultCall.getIconUrl());
                this.mPromotionItem.setReserved(resultCall.getExtendInfo());

                // With category "4" the key is "huawei_card_banner_cache4", stored separately for
                // each bank; requestBanner reads it back on the next request.
                HuaweiCardSPUtil.getInstance(getContext())
                    .putEncryptedStringMultiBank("huawei_card_banner_cache" + mCategory,
                        new Gson().toJson(this.mPromotionItem), bankNumber);
            } else {
                // The empty string is treated by requestBanner as no cached banner; mPromotionItem
                // itself is not cleared here.
                HuaweiCardSPUtil.getInstance(getContext())
                    .putEncryptedStringMultiBank("huawei_card_banner_cache" + mCategory, "", bankNumber);
            }
        } else {
            LogHuaweiCard.info(this.getPrefixTag(), "result fail", false);
        }

        this.refreshBanner();
    }

    @Override
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void bindLayout(View view) {
        if (view != null) {
            // The whole view passed in becomes the click target for onClick.
            view.setOnClickListener(this);
        }

        if (this.mImage != null && this.mImgResId != 0) {
            this.mImage.setImageResource(this.mImgResId);
        }

        if (this.mText != null && !TextUtils.isEmpty(this.mDesc)) {
            this.mText.setText(this.mDesc);
        }
    }

    /**
     * 刷新布局
     */
    public void refreshBanner() {
        // Hides unless there is an item with a forward URL that the subclass's shouldShow accepts.
        if (this.mPromotionItem != null && !TextUtils.isEmpty(this.mPromotionItem.getForwordUrl())) {
            if (this.shouldShow(this.mPromotionItem)) {
                this.postShow();
            } else {
                this.postHide();
            }
        } else {
            this.postHide();
        }
    }

    /**
     * @param promotionItem 入参
     * @return boolean
     */
    public abstract boolean shouldShow(PromotionItem promotionItem);

    public final void postHide() {
        Handler handler = this.getHandler();
        // getHandler returns null while the view is detached, so the hide is deferred rather than
        // lost.
        if (handler == null) {
            this.needRefreshBannerView = true;
        } else {
            this.needRefreshBannerView = false;
            handler.post(() -> BannerBaseView.this.hideView());
            // Logged only when the hide is actually posted.
            LogHuaweiCard.warn(this.getPrefixTag(), "ForwardUrl or IconUrl or Desc is null/empty", false);
        }
    }

    public final void hideView() {
        this.setVisibility(this.mInitVisibility != View.INVISIBLE ? View.GONE : View.INVISIBLE);
    }

    /**
     * @param promotionItem 入参
     */
    public void onPromotionBound(PromotionItem promotionItem) {
        // 派生类实现回调
    }

    /**
     * onAttachedToWindow
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Consumes a show or hide that was requested while the view had no Handler.
        if (this.needRefreshBannerView) {
            this.refreshBanner();
        }
    }

    public final void postShow() {
        Handler handler = this.getHandler();
        // Same deferral as postHide for a view not yet attached.
        if (handler == null) {
            this.needRefreshBannerView = true;
        } else {
            this.needRefreshBannerView = false;
            handler.post(() -> BannerBaseView.this.showView());
        }
    }

    /**
     * @param v the view that has been clicked
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        FragmentActivity activity = getFragmentActivity();
        // Without an item or a FragmentActivity the click only reaches the analytics
        // instrumentation.
        if (this.mPromotionItem != null && activity != null) {
            if (this.mClickViewListener != null) {
                // The listener runs before the page jump.
                this.mClickViewListener.onViewClick(v);
            }

            HuaweiCardPageJumpUtil.getInstance().jumpByPromotion(activity, this.mPromotionItem, this.mBankNumber);

            LinkedHashMap<String, String> extraData = null;
            BusinessBiUtil.reportBiWithExtras(getContext(), this.mReportKey, this.mBankNumber, extraData);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void showView() {
        // The view starts hidden and becomes VISIBLE only at the end, after every check below
        // passes.
        this.setVisibility(this.mInitVisibility != View.INVISIBLE ? View.GONE : View.INVISIBLE);
        Context context = this.getContext();
        if (context == null) {
            return;
        }

        if (this.mPromotionItem == null) {
            LogHuaweiCard.error(this.getPrefixTag(), "promotionItem is null.", false);
            return;
        }

        // Runs before the icon and text checks, so subclasses can bind or request data even when
        // showView later returns early.
        this.onPromotionBound(this.mPromotionItem);

        if (this.mImage != null || this.mText != null) {
            if (this.mImage != null) {
                // An image banner needs an icon URL; an empty one leaves the view hidden.
                if (TextUtils.isEmpty(this.mPromotionItem.getIconUrl())) {
                    return;
                }
                GlideUtils.loadImage(context, this.mPromotionItem.getIconUrl(), this.mImage);
                this.mImage.setContentDescription(this.mPromotionItem.getBrief());
            }

            if (this.mText != null) {
                // A text banner needs a non-empty brief; an empty one leaves the view hidden.
                if (TextUtils.isEmpty(this.mPromotionItem.getBrief())) {
                    return;
                }
                this.mText.setText(this.mPromotionItem.getBrief());
            }

            // Runs only after the content is bound and just before the view is made visible.
            this.onPromotionShown(this.mPromotionItem);
            LogHuaweiCard.warn(this.getPrefixTag(), "show banner", false);
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param promotionItem 入参
     */
    public void onPromotionShown(PromotionItem promotionItem) {
    }

    /**
     * Reads a number from the item's reserved JSON, which showBanner fills from the extend info;
     * {"totalCashBack":500} gives 500. A missing key, no item, empty input or bad JSON all give 0.
     */
    public long getExtendLong(String keyString) {
        if (this.mPromotionItem != null && !TextUtils.isEmpty(keyString) &&
            !TextUtils.isEmpty(this.mPromotionItem.getReserved())) {
            try {
                JSONObject jsonObject = new JSONObject(this.mPromotionItem.getReserved());
                return jsonObject.optLong(keyString, 0);
            } catch (JSONException e) {
                LogHuaweiCard.error(this.getPrefixTag(), "getExtendLong JSONException", false);
            }
        }

        return 0;
    }

    /**
     * Same lookup as getExtendLong but returns a string, with "" for every failure case.
     */
    public String getExtendString(String keyString) {
        if (this.mPromotionItem != null && !TextUtils.isEmpty(keyString) &&
            !TextUtils.isEmpty(this.mPromotionItem.getReserved())) {
            try {
                JSONObject jsonObject = new JSONObject(this.mPromotionItem.getReserved());
                return jsonObject.optString(keyString);
            } catch (JSONException e) {
                LogHuaweiCard.error(this.getPrefixTag(), "getExtendString JSONException", false);
            }
        }

        return "";
    }

    /**
     * Prefers a key suffixed with the default locale's language: for "titleText" with language
     * "zh" it reads "titleText_zh" and falls back to "titleText" when that is empty.
     */
    public String getTranslatedExtendString(String keyString) {
        if (this.mPromotionItem != null && !TextUtils.isEmpty(keyString) &&
            !TextUtils.isEmpty(this.mPromotionItem.getReserved())) {
            try {
                JSONObject jsonObject = new JSONObject(this.mPromotionItem.getReserved());
                String result = jsonObject.optString(keyString + "_" + Locale.getDefault().getLanguage());
                if (TextUtils.isEmpty(result)) {
                    result = jsonObject.optString(keyString);
                }

                return result;
            } catch (JSONException e) {
                LogHuaweiCard.error(this.getPrefixTag(), "getExtendStringWithTranslate JSONException", false);
            }
        }

        return "";
    }

    /**
     * @param bankNumber the bank whose banner is queried, cached and reported
     */
    public void setBankNumber(String bankNumber) {
        this.mBankNumber = bankNumber;
    }

    /**
     * @param category 入参
     */
    public void setCategory(String category) {
        this.mCategory = category;
    }

    /**
     * 点击事件
     */
    public interface OnClickViewListener {
        /**
         * @param view 入参
         */
        void onViewClick(View view);
    }

    /**
     * @param clickViewListener 点击事件
     */
    public void setClickViewListener(OnClickViewListener clickViewListener) {
        this.mClickViewListener = clickViewListener;
    }

    /**
     * 设置上报的 key
     *
     * @param reportKey 入参
     */
    public void setReportKey(String reportKey) {
        // A null key is ignored, so the previous key stays.
        if (reportKey != null) {
            this.mReportKey = reportKey;
        }
    }

    /**
     * requestBanner
     */
    public void requestBanner() {
        // Requires a category and a presenter, so addPresenters must have run first.
        if (!TextUtils.isEmpty(this.mCategory) && this.mPresenter != null) {
            LogHuaweiCard.info(this.getPrefixTag(), "requestLuckyDrawUrl mCategory = " + this.mCategory, false);
            String extendString = HuaweiCardSPUtil.getInstance(getContext())
                .getDecryptedStringMultiBank("huawei_card_banner_cache" + this.mCategory, "", this.mBankNumber);
            // Cleared before reading so an item from another bank or category is never shown; an
            // empty or unparsable cache leaves it null.
            this.mPromotionItem = null;
            if (!TextUtils.isEmpty(extendString)) {
                try {
                    this.mPromotionItem = new Gson().fromJson(extendString, PromotionItem.class);
                } catch (JsonSyntaxException e) {
                    LogHuaweiCard.error(TAG, "the extendJson JsonSyntaxException", false);
                }

                // Only a usable cached item triggers an early refresh; otherwise the view waits
                // for showBanner.
                if (this.mPromotionItem != null) {
                    refreshBanner();
                }
            }

            // The query is sent whether or not a cached banner was shown.
            this.mPresenter.queryBanner(this.mCategory, this.mBankNumber);
        }
    }
}
