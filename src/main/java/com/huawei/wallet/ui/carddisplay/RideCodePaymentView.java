/*
 * Shows a transit card with a ride payment code that slides out beneath it, plus a city label and
 * an optional discount banner. A card view passed to the constructor is added to the card area.
 * onLayout and setPayCodeHeight then work out payCodeHeight, the banner's start margin and its
 * travel range from measured heights. showPaymentView and closePaymentView each run a
 * ValueAnimator between 0 and slideDistance, and every frame goes through setViewLayoutParams,
 * which moves, fades and scales the code and drags the banner along. Only one animation runs at a
 * time, and the city label is disabled while one is in progress.
 */
package com.huawei.wallet.ui.carddisplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.model.SwipeCampaignsBean;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class RideCodePaymentView extends LinearLayout {

    /**
     * Scale of the payment code while hidden; setViewLayoutParams adds up to 0.1, reaching full
     * size 1.0 at the end of the open animation.
     */
    public static final float MIN_SCALE = 0.9f;

    /**
     * Open runs for 300 ms and close for 200 ms, both with an accelerating interpolator.
     */
    public static final int SHOW_ANIM_DURATION = 300;

    public static final int HIDE_ANIM_DURATION = 200;

    public static final String TAG = "RideCodePaymentView";

    /**
     * Drawable names resolved at runtime by name through ResourceUtil rather than through R ids.
     */
    public static final String BG_SWIPE_CARD = "bg_swipe_card";

    public static final String SPINNER_BG_DRAWABLE = "wallet_hwspinner_bg_no_dark";

    public LinearLayout paymentCodeLayout;

    public LinearLayout headCityLayout;

    public LinearLayout cardViewLayout;

    /**
     * Layout params of the banner and the payment code, kept so each animation frame can change
     * topMargin in place and reapply them.
     */
    public FrameLayout.LayoutParams discountParams;

    public FrameLayout.LayoutParams paymentCodeParams;

    /**
     * Field initializers run after super(context), so getContext() is already valid here.
     * slideDistance is how far each animation moves the code, and the height that maps to full
     * opacity and scale.
     */
    public int slideDistance = getContext().getResources().getDimensionPixelSize(R.dimen.common_64dp);

    /**
     * Height of the payment code area; updatePaymentHeight switches it between normal and large,
     * and setPayCodeHeight may shrink it.
     */
    public int totalHeight = getContext().getResources().getDimensionPixelSize(
            R.dimen.swipe_ride_code_total_height);

    /**
     * Extra margin added after slideDistance + totalHeight when placing the fully opened banner;
     * setPayCodeHeight recomputes it with a 12dp floor.
     */
    public int discountTopMargin =
            getContext().getResources().getDimensionPixelSize(R.dimen.common_margin_24dp);

    /**
     * Banner topMargin while the code is closed, and the distance the banner moves on a full open;
     * both are set by updateDiscountTopMargin.
     */
    public int discountStartMargin;

    public int discountMarginRange;

    public CardAnimImageView animImageView;

    public ValueAnimator openAnimator;

    public ValueAnimator closeAnimator;

    /**
     * Zero until the first qualifying onLayout sets it to discountTopMargin + banner height +
     * totalHeight + slideDistance - card height. setPayCodeHeight accepts a caller's value only
     * after that.
     */
    public int payCodeHeight;

    public RelativeLayout discountLayout;

    /**
     * Whether the last bound campaign had a non-empty title; the open animation reads it to reveal
     * the banner.
     */
    public boolean discountVisible;

    public ImageView bannerIcon;

    public TextView bannerTitle;

    public TextView bannerSubTitle;

    public TextView bannerAmount;

    public TextView bannerUnit;

    public ImageView defaultImage;

    public TextView headCityText;

    public RideCodePaymentView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_card_ride_code, this);
        paymentCodeLayout = (LinearLayout) findViewById(R.id.payment_code_layout);
        paymentCodeParams = (FrameLayout.LayoutParams) paymentCodeLayout.getLayoutParams();
        headCityLayout = (LinearLayout) findViewById(R.id.head_city_layout);
        defaultImage = (ImageView) findViewById(R.id.img_default);
        headCityText = (TextView) findViewById(R.id.head_city);
        cardViewLayout = (LinearLayout) findViewById(R.id.ll_card_view);
        discountLayout = (RelativeLayout) findViewById(R.id.discount_layout);
        discountParams = (FrameLayout.LayoutParams) discountLayout.getLayoutParams();
        bannerIcon = findViewById(R.id.banner_icon_iv);
        bannerTitle = findViewById(R.id.banner_title_tv);
        bannerSubTitle = findViewById(R.id.banner_sub_title_tv);
        bannerAmount = findViewById(R.id.banner_amount_tv);
        bannerUnit = findViewById(R.id.banner_unit_tv);
        headCityLayout.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), SPINNER_BG_DRAWABLE));

        // In RTL the mirrored default image is pinned to the left edge; otherwise the normal image
        // is pinned to the right.
        if (RtlUtil.isRtl()) {
            defaultImage.setImageResource(R.drawable.img_angle_default_rtl);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) defaultImage.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            defaultImage.setImageResource(R.drawable.img_angle_default);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) defaultImage.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        paymentCodeLayout.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), BG_SWIPE_CARD));
        // The code starts at 0.9 scale and fully transparent, matching phase 0 of
        // setViewLayoutParams, so the open animation begins from an invisible state.
        paymentCodeLayout.setScaleX(MIN_SCALE);
        paymentCodeLayout.setScaleY(MIN_SCALE);
        paymentCodeLayout.setAlpha(0f);
    }

    /**
     * Casts view to CardAnimImageView, so a view of another type throws ClassCastException; a null
     * view is stored but not added to the card area.
     */
    public RideCodePaymentView(Context context, View view) {
        this(context);
        animImageView = (CardAnimImageView) view;
        if (view != null) {
            cardViewLayout.addView(view);
        }
    }

    // Fades and scales the payment code in as it slides down, and moves the discount banner along with it.
    private void setViewLayoutParams(float currentHeight) {
        // Phase runs from 0 to 1 over the slide. For slideDistance 192 px and currentHeight 96,
        // phase is 0.5, which gives alpha 0.5, topMargin 96, scale 0.95, and a banner margin
        // halfway through its range.
        float phase = currentHeight / slideDistance;

        paymentCodeLayout.setAlpha(phase);
        paymentCodeParams.topMargin = (int) currentHeight;
        paymentCodeLayout.setLayoutParams(paymentCodeParams);
        paymentCodeLayout.setScaleY(MIN_SCALE + (phase * 0.1f));
        paymentCodeLayout.setScaleX(MIN_SCALE + (phase * 0.1f));
        discountParams.topMargin = (int) (discountStartMargin + (phase * discountMarginRange));
        discountLayout.setLayoutParams(discountParams);
    }

    public View getAnimImageView() {
        return animImageView;
    }

    public View getHeadCityView() {
        return headCityLayout == null ? null : headCityLayout;
    }

    /**
     * Returns 0 until onLayout has computed the value.
     */
    public int getPayCodeHeight() {
        LogC.info(TAG, "getPayCodeHeight: " + payCodeHeight);
        return payCodeHeight;
    }

    /**
     * First child of the payment code area, or null when the area is empty, as it is after
     * closePaymentView removes all children.
     */
    public View getShowView() {
        View view = null;
        if (paymentCodeLayout.getChildCount() > 0) {
            view = paymentCodeLayout.getChildAt(0);
        }
        return view;
    }

    /**
     * Picks the large or normal height resource and reapplies the params only when that height
     * differs from totalHeight.
     */
    public void updatePaymentHeight(boolean isLargeCard) {
        if (paymentCodeParams == null || paymentCodeLayout == null) {
            return;
        }
        int targetHeight;
        if (isLargeCard) {
            targetHeight = getContext().getResources().getDimensionPixelSize(
                    R.dimen.swipe_ride_code_total_height_large);
        } else {
            targetHeight = getContext().getResources().getDimensionPixelSize(
                    R.dimen.swipe_ride_code_total_height);
        }
        if (totalHeight == targetHeight) {
            return;
        }
        totalHeight = targetHeight;
        paymentCodeParams.height = targetHeight;
        paymentCodeLayout.setLayoutParams(paymentCodeParams);
    }

    public void closePaymentView() {
        // Nothing to close when the code is already hidden, and a running open or close is never
        // interrupted.
        if (paymentCodeLayout.getVisibility() == GONE) {
            LogC.info(TAG, "closePaymentView not show");
            return;
        }
        if ((openAnimator != null && openAnimator.isRunning())
                || (closeAnimator != null && closeAnimator.isRunning())) {
            LogC.info(TAG, "closePaymentView anim is running");
            return;
        }

        headCityLayout.setEnabled(false);
        // Runs from slideDistance back to 0, so frames retrace the open in reverse: the code fades
        // out, shrinks to 0.9 and pulls the banner back to its start margin.
        closeAnimator = ValueAnimator.ofFloat(slideDistance, 0f);
        closeAnimator.setDuration(HIDE_ANIM_DURATION);
        closeAnimator.setInterpolator(new AccelerateInterpolator());
        final ValueAnimator.AnimatorUpdateListener updateListener =
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        setViewLayoutParams((float) animation.getAnimatedValue());
                    }
                };
        closeAnimator.addUpdateListener(updateListener);
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogC.info(TAG, "closePaymentView anim end");
                // Children of the code area are dropped on every close, so getShowView returns
                // null afterwards.
                paymentCodeLayout.removeAllViews();
                paymentCodeLayout.setVisibility(GONE);
                discountLayout.setVisibility(GONE);
                headCityLayout.setEnabled(true);
                // The animator stays in its field after ending, so both listeners are detached to
                // leave it without callbacks.
                closeAnimator.removeListener(this);
                closeAnimator.removeUpdateListener(updateListener);
            }
        });
        closeAnimator.start();
    }

    public final void updateDiscountTopMargin() {
        // The banner starts at card height plus discountTopMargin, but at least totalHeight × 0.9.
        // For example, card 600 + gap 72 = 672 beats 0.9 × 500 = 450.
        discountStartMargin = animImageView.getMeasuredHeight() + discountTopMargin;
        if (totalHeight * MIN_SCALE > discountStartMargin) {
            discountStartMargin = (int) (totalHeight * MIN_SCALE);
        }
        // The range is chosen so the fully open margin, start + range, equals payCodeHeight + card
        // height - banner height. With payCodeHeight from onLayout, that comes to slideDistance +
        // totalHeight + discountTopMargin.
        discountMarginRange = payCodeHeight + animImageView.getMeasuredHeight()
                - discountLayout.getMeasuredHeight() - discountStartMargin;
        discountParams.topMargin = discountStartMargin;
        discountLayout.setLayoutParams(discountParams);
    }

    public boolean isAnimating() {
        if (closeAnimator != null && closeAnimator.isRunning()) {
            return true;
        }
        if (openAnimator != null && openAnimator.isRunning()) {
            return true;
        }
        return false;
    }

    public final void updateHeadCityPosition() {
        // City text may take at most two fifths of the card width, e.g. 400 px for a 1000 px card.
        int maxParentWidth = animImageView.getMeasuredWidth() * 2 / 5;
        headCityText.setMaxWidth(maxParentWidth);
        headCityLayout.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headCityLayout.getLayoutParams();
        int screenMargin = getContext().getResources().getDimensionPixelSize(R.dimen.common_16dp);
        if (UiUtil.isLayoutRtl()) {
            // RTL positions the label by left margin so its far edge lands screenMargin short of
            // the card width, e.g. 1000 - 300 - 48 = 652.
            params.leftMargin = animImageView.getMeasuredWidth() - headCityLayout.getMeasuredWidth() - screenMargin;
        } else {
            params.rightMargin = screenMargin;
        }
        headCityLayout.setLayoutParams(params);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel() delivers onAnimationEnd to the listeners of a started animator, so a close in
        // progress still clears and hides the code before the listeners are dropped.
        if (openAnimator != null) {
            openAnimator.cancel();
            openAnimator.removeAllListeners();
            openAnimator.removeAllUpdateListeners();
        }
        if (closeAnimator != null) {
            closeAnimator.cancel();
            closeAnimator.removeAllListeners();
            closeAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only once a card view is present, and only while the banner margin is still 0, in
        // practice until updateDiscountTopMargin first sets it.
        if (cardViewLayout.getChildCount() > 0 && discountParams.topMargin == 0) {
            payCodeHeight = discountTopMargin + discountLayout.getMeasuredHeight() + totalHeight
                    + slideDistance - animImageView.getMeasuredHeight();
            updateDiscountTopMargin();
        }
    }

    /**
     * Empty or null text hides the view instead of showing a blank line; a null view is ignored.
     */
    public final void setTextOrHide(String text, TextView textView) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    @HAInstrumented
    public final void openDiscountUrl(String testUrl,  View v) {
        // Repeated clicks on the same view id within the utility's window are dropped, but each
        // click is still reported to the analytics instrumentation on both paths.
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogC.infoWithFlag(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Opens the campaign link in the wallet web view with back navigation, no sharing, and a
        // hint before third-party pages.
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(testUrl);
        data.setCanGoBack(true);
        data.setShareEnable(false);
        data.setShowHintWhenOpenThirdH5(true);
        data.setDicName("awards");
        WalletWebViewActivity.launchWalletWebView(getContext(), data);
        ViewClickInstrumentation.clickOnView(v);
    }

    public void setDefaultImageVisible(boolean isShown) {
        int visibility = isShown ? VISIBLE : GONE;
        defaultImage.setVisibility(visibility);
    }

    public void bindDiscount(SwipeCampaignsBean data) {
        if (discountLayout == null) {
            return;
        }
        // Null data or a null title hides the banner. An empty title also hides it further down,
        // but first records discountVisible as false.
        if (data == null || data.getTitle() == null) {
            discountLayout.setVisibility(GONE);
            return;
        }
        discountVisible = !TextUtils.isEmpty(data.getTitle());
        // While a close runs, the visible state is recorded but the layout is left alone; the
        // close end hides the banner, and the next open reveals it through discountVisible.
        if (discountVisible && closeAnimator != null && closeAnimator.isRunning()) {
            return;
        }
        discountLayout.setVisibility(discountVisible ? VISIBLE : GONE);
        if (!discountVisible) {
            return;
        }
        String icon = data.getIcon();
        if (bannerIcon != null && !TextUtils.isEmpty(icon)) {
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "RideCodePaymentView_showDiscount_banner_icon_iv",
                    getContext(), bannerIcon).setUrl(icon));
        }
        setTextOrHide(data.getTitle(), bannerTitle);
        setTextOrHide(data.getSubTitle(), bannerSubTitle);
        String amount = data.getAmount();
        // The unit label depends only on the amount string and is shown when MarketPaymentInfoUtil
        // says the amount needs one.
        if (!TextUtils.isEmpty(amount) && MarketPaymentInfoUtil.isNeedShowUnit(amount)) {
            bannerUnit.setVisibility(VISIBLE);
        } else {
            bannerUnit.setVisibility(GONE);
        }
        setTextOrHide(amount, bannerAmount);
        String url = data.getUrl();
        // Without a URL the click listener is cleared, so a banner rebound from a linked campaign
        // stops opening the old link.
        if (getContext() != null && !TextUtils.isEmpty(url)) {
            discountLayout.setOnClickListener((v) -> openDiscountUrl(url, v));
        } else {
            discountLayout.setOnClickListener(null);
        }
    }

    public void setCityName(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            headCityLayout.setVisibility(GONE);
        } else {
            headCityText.setText(cityName);
            // Positioning reads measured widths, so it is posted to run later on the UI thread
            // instead of inside this call.
            post(() -> updateHeadCityPosition());
        }
    }

    public void setOnItemClickListener(OnClickListener listener) {
        headCityLayout.setOnClickListener(listener);
    }

    public void setPayCodeHeight(int codeHeight) {
        LogC.info(TAG, "setPayCodeHeight: " + codeHeight);
        // Negative heights are ignored, and so is any call made before onLayout has set
        // payCodeHeight.
        if (codeHeight < 0) {
            return;
        }
        if (payCodeHeight == 0) {
            return;
        }

        // Inverse of the onLayout formula: solves for the gap that makes the layout add up to
        // codeHeight.
        discountTopMargin = codeHeight
                - slideDistance
                - totalHeight
                + animImageView.getMeasuredHeight()
                - discountLayout.getMeasuredHeight();
        LogC.info(TAG, "setPayCodeHeight discountTopMargin: " + discountTopMargin);
        int defaultDiscountTopMargin =
                getContext().getResources().getDimensionPixelSize(R.dimen.common_margin_12dp);

        // A gap under 12dp is clamped and the shortfall taken from totalHeight. For example, a
        // computed 10 px against a 36 px floor reduces totalHeight by 26 px, keeping the sum at
        // codeHeight.
        if (discountTopMargin < defaultDiscountTopMargin) {
            int reduce = defaultDiscountTopMargin - discountTopMargin;
            discountTopMargin = defaultDiscountTopMargin;
            totalHeight = totalHeight - reduce;
            LogC.info(TAG, "setPayCodeHeight realPaymetHeight reduce: "
                    + reduce);
        }
        payCodeHeight = codeHeight;
        updateDiscountTopMargin();
    }

    public void showPaymentView(final OnPaymentShowListener paymentShowListener) {
        // Also returns during an open animation, since visibility is set to VISIBLE before it
        // starts.
        if (paymentCodeLayout.getVisibility() == View.VISIBLE) {
            LogC.info(TAG, "showPaymentView is visible");
            return;
        }
        if (closeAnimator != null && closeAnimator.isRunning()) {
            LogC.info(TAG, "showPaymentView is closed");
            return;
        }
        paymentCodeLayout.setVisibility(VISIBLE);
        headCityLayout.setEnabled(false);
        LogC.info(TAG, "showPaymentView anim start");
        openAnimator = ValueAnimator.ofFloat(0f, slideDistance);
        openAnimator.setDuration(SHOW_ANIM_DURATION);
        openAnimator.setInterpolator(new AccelerateInterpolator());
        final ValueAnimator.AnimatorUpdateListener updateListener =
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Reveals the banner on the first frame if a campaign was bound while the
                        // banner was hidden.
                        if (discountVisible && discountLayout.getVisibility() == GONE) {
                            discountLayout.setVisibility(VISIBLE);
                        }
                        setViewLayoutParams((float) animation.getAnimatedValue());
                    }
                };
        openAnimator.addUpdateListener(updateListener);
        openAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogC.info(TAG, "showPaymentView anim end");
                // The listener receives the code area once it is fully open.
                if (paymentShowListener != null) {
                    paymentShowListener.onPaymentShow(paymentCodeLayout);
                }
                headCityLayout.setEnabled(true);
                openAnimator.removeListener(this);
                openAnimator.removeUpdateListener(updateListener);
            }
        });
        openAnimator.start();
    }
}
