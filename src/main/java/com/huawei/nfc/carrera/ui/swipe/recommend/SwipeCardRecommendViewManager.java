/*
 * Drives the recommendation area at the bottom of the swipe screen, which shows either a tip row
 * or a banner of recommended cards. The constructor posts initView through UIUtil.post, so the
 * view fields are null until it runs, and the public show methods switch to the UI thread. Tapping
 * the tip text or up arrow opens the banner, or folds the single card when there is no banner
 * data. The banner's arrow returns to a tip chosen by card count. displayState records what is
 * shown, and the is_show_recommend preference records whether the banner or a tip was shown last.
 */
package com.huawei.nfc.carrera.ui.swipe.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardBannerAdapter;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardBannerBean;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardRecommendBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class SwipeCardRecommendViewManager {
    public static final String TAG = "SwipeCardRecommendViewManager";
    /**
     * Values of displayState; the methods write and compare the same literals 0 to 3 directly.
     */
    public static final int STATE_SINGLE_CARD_TIP = 1;
    public static final int STATE_MULTI_CARDS_TIP = 2;
    public static final int STATE_BANNER = 3;
    public static final int STATE_NONE = 0;
    /**
     * isShowRecommend and setShowRecommendPref use this same string literally.
     */
    public static final String KEY_IS_SHOW_RECOMMEND = "is_show_recommend";
    /**
     * Cards for the banner. When it is null or empty, tip clicks fold the card instead of opening
     * the banner.
     */
    public List<SwipeCardBannerBean> banner;
    public RelativeLayout tipLayout;
    public View rootView;
    public SwipeCardRecommendBanner recommendBanner;
    public ImageView upArrow;
    public TextView tipText;
    public ImageView rightArrow;
    public TranslateAnimation arrowAnimation;
    public RelativeLayout bottomLayout;
    public int displayState;
    /**
     * Set when a tip click finds no banner data; it is read through isEmptyArrowClicked and never
     * reset here.
     */
    public boolean emptyArrowClicked;
    /**
     * Set for the span of showBannerView; a call that finds it already true does nothing.
     */
    public boolean isShowingBanner = false;
    /**
     * Banner clicks go to the data manager and record the clicked card type in the activity's
     * swipe params.
     */
    public SwipeCardBannerAdapter.SwipeCardRecommendClickListener mCardClickListener =
            new SwipeCardBannerAdapter.SwipeCardRecommendClickListener() {
        @Override
        public void onRecommendClick(SwipeCardBannerBean bean) {
            SwipeCardRecommendDataManager.clickRecommend(activity, bean);
            activity.getSwipeParams().setClickRecommendCardType(bean.getCardType());
        }
    };
    public SwipeCardRecommendBanner.RecommendArrowClickListener arrowClickListener = () -> onRecommendArrowClicked();
    public SwipeActivity activity;
    public Context context;
    public CardDisplayManager cardDisplayManager;

    /**
     * The one-argument constructor leaves cardDisplayManager null, which disables the fold, expand
     * and arrow-click card logic.
     */
    public SwipeCardRecommendViewManager(SwipeActivity swipeActivity, CardDisplayManager cardDisplayManager) {
        this(swipeActivity);
        this.cardDisplayManager = cardDisplayManager;
    }

    public SwipeCardRecommendViewManager(SwipeActivity swipeActivity) {
        this.activity = swipeActivity;
        this.context = swipeActivity.getApplicationContext();
        initViewAsync();
    }

    /**
     * Tips appear only for jump sources the data manager supports; otherwise nothing changes.
     */
    public void showMultiCardsTip() {
        if (!SwipeCardRecommendDataManager.isSupportedSource(this.activity.getSwipeParams().getJumpFromSrc())) {
            LogC.i(TAG, "showMultiCardsRecommendTip jumpsrc not support");
            return;
        }
        this.activity.runOnUiThread(() -> showMultiCardsTipView());
    }

    public void showBannerAsync() {
        this.activity.runOnUiThread(() -> showBannerView());
    }

    public void showSingleCardTip() {
        if (!SwipeCardRecommendDataManager.isSupportedSource(this.activity.getSwipeParams().getJumpFromSrc())) {
            LogC.i(TAG, "showSingleCardRecommendTip jumpsrc not support");
            return;
        }
        this.activity.runOnUiThread(() -> showSingleCardTipView());
    }

    /**
     * Hides the tip and banner but leaves rootView and displayState as they are.
     */
    public void clearView() {
        LogC.i(TAG, "clearView");
        this.tipLayout.setVisibility(View.GONE);
        this.recommendBanner.setVisibility(View.GONE);
    }

    public final void foldCard() {
        // Acts only when there is exactly one card and it is not collapsed yet.
        if (!(this.cardDisplayManager == null || ListUtils.isEmpty(this.cardDisplayManager.getCardInfoList())
                || this.cardDisplayManager.getCardInfoList().size() > 1 || this.cardDisplayManager.isCollapsed())) {
            LogC.i(TAG, "fold card");
            UniCardInfo uniCardInfo = this.cardDisplayManager.getCardInfoList().get(0);
            // The card is folded only when its AID equals this value or its card group is 40. The
            // payment view is hidden first, then all cards are marked collapsed.
            if (uniCardInfo != null && ("A0000003964D343D1052544141435383".equals(uniCardInfo.getAid())
                    || 40 == uniCardInfo.getCardGroup())) {
                this.cardDisplayManager.hidePaymentView(false);
                this.cardDisplayManager.setAllCollapsed(true);
            }
        }
    }

    /**
     * Called from the banner's arrow. One card brings back the single-card tip and several bring
     * the multi-card tip. With no cards, or no card manager, nothing happens and no report is
     * sent.
     */
    public final void onRecommendArrowClicked() {
        if (this.cardDisplayManager != null) {
            List<UniCardInfo> cardInfoList = this.cardDisplayManager.getCardInfoList();
            if (!ListUtils.isEmpty(cardInfoList)) {
                if (cardInfoList.size() <= 1) {
                    showSingleCardTip();
                } else {
                    showMultiCardsTip();
                }
                SwipeRecommendReportUtil.reportCardType(this.activity, "swipe_recommend_report_hide_arrow_click", null);
            }
        }
    }

    public final void showMultiCardsTipView() {
        LogC.i(TAG, "showMultiCardsRecommendTip");
        this.tipLayout.setVisibility(View.VISIBLE);
        this.recommendBanner.setVisibility(View.GONE);
        this.rightArrow.setVisibility(View.VISIBLE);
        this.upArrow.setVisibility(View.GONE);
        // The multi-card tip uses the static right arrow, so the up arrow's bounce is stopped.
        this.arrowAnimation.cancel();
        this.upArrow.clearAnimation();
        this.tipText.setText(R.string.swipe_unlock_more_function);
        this.tipText.setContentDescription(this.activity.getResources().getString(R.string.swipe_unlock_more_function));
        // In multi-window mode the whole area is hidden and the state reset to 0, with no
        // preference write and no report.
        if (UiUtil.isInMultiWindowModePrivileged(this.activity)) {
            LogC.i(TAG, "showRecommendBanner isActivityInMultiWindowMode " + UiUtil.isInMultiWindowModePrivileged(this.activity));
            this.displayState = 0;
            this.rootView.setVisibility(View.GONE);
            return;
        }
        this.rootView.setVisibility(View.VISIBLE);
        // false records that a tip, not the banner, was shown last.
        setShowRecommendPref(false);
        this.displayState = 2;
        SwipeRecommendReportUtil.reportCardType(this.activity, "swipe_recommend_report_show_multicard_tip", null);
    }

    public final void showBannerView() {
        LogC.i(TAG, "showRecommendBanner isShowingBanner " + this.isShowingBanner);
        if (!this.isShowingBanner) {
            if (this.recommendBanner == null) {
                LogC.i(TAG, "showRecommendBanner recommendBanner == " + this.recommendBanner);
                return;
            }
            this.isShowingBanner = true;
            // With empty data the banner stays hidden, yet below the root is still shown and state
            // 3 is reported unless in multi-window mode.
            if (!ListUtils.isEmpty(this.banner)) {
                this.recommendBanner.setDataList(this.banner);
                this.recommendBanner.setCardClick(this.mCardClickListener);
                this.recommendBanner.setVisibility(View.VISIBLE);
                // Written before the multi-window check, so the preference reads true even when
                // the area ends up hidden.
                setShowRecommendPref(true);
                foldCard();
            } else {
                LogC.i(TAG, "showRecommendBanner dataList empty");
            }
            if (UiUtil.isInMultiWindowModePrivileged(this.activity)) {
                LogC.i(TAG, "showRecommendBanner isActivityInMultiWindowMode " + UiUtil.isInMultiWindowModePrivileged(this.activity));
                this.displayState = 0;
                this.rootView.setVisibility(View.GONE);
            } else {
                this.tipLayout.setVisibility(View.GONE);
                this.rootView.setVisibility(View.VISIBLE);
                this.displayState = 3;
                SwipeRecommendReportUtil.reportCardList(this.activity, "swipe_recommend_report_show_banner", this.banner);
            }
            this.isShowingBanner = false;
        }
    }

    public final void showSingleCardTipView() {
        LogC.i(TAG, "showSingleCardRecommendTip");
        this.tipLayout.setVisibility(View.VISIBLE);
        this.recommendBanner.setVisibility(View.GONE);
        this.rightArrow.setVisibility(View.GONE);
        this.upArrow.setVisibility(View.VISIBLE);
        this.upArrow.startAnimation(this.arrowAnimation);
        this.tipText.setText(R.string.swipe_unlock_more_function);
        this.tipText.setContentDescription(this.activity.getResources().getString(R.string.swipe_unlock_more_function));
        this.rootView.setVisibility(View.VISIBLE);
        // Mirror of foldCard: if the one card is collapsed and passes the same AID or group 40
        // test, it is expanded through the fold listener and marked not collapsed. Without a
        // listener it stays collapsed.
        if (!(this.cardDisplayManager == null || ListUtils.isEmpty(this.cardDisplayManager.getCardInfoList())
                || this.cardDisplayManager.getCardInfoList().size() > 1)) {
            boolean isCollapsed = this.cardDisplayManager.isCollapsed();
            if (isCollapsed) {
                LogC.i(TAG, "expand card");
                UniCardInfo uniCardInfo = this.cardDisplayManager.getCardInfoList().get(0);
                if (uniCardInfo != null && ("A0000003964D343D1052544141435383".equals(uniCardInfo.getAid())
                        || 40 == uniCardInfo.getCardGroup())) {
                    RecommendBannerFoldListener recommendBannerFoldListener = this.cardDisplayManager.getRecommendBannerFoldListener();
                    if (recommendBannerFoldListener != null) {
                        recommendBannerFoldListener.onBannerFold();
                        this.cardDisplayManager.setAllCollapsed(false);
                    }
                }
            }
        }
        // The card may already have been expanded above before multi-window mode hides the area.
        if (UiUtil.isInMultiWindowModePrivileged(this.activity)) {
            LogC.i(TAG, "showRecommendBanner isActivityInMultiWindowMode " + UiUtil.isInMultiWindowModePrivileged(this.activity));
            this.displayState = 0;
            this.rootView.setVisibility(View.GONE);
            return;
        }
        setShowRecommendPref(false);
        this.displayState = 1;
        SwipeRecommendReportUtil.reportCardType(this.activity, "swipe_recommend_report_show_single_card_tip", null);
    }

    @HAInstrumented
    public final void onTipTextClicked(View view) {
        // The click report depends on which tip is shown; other states send none.
        if (1 == getDisplayState()) {
            SwipeRecommendReportUtil.reportCardType(this.activity, "swipe_recommend_report_show_single_card_arrow_click", null);
        } else if (2 == getDisplayState()) {
            SwipeRecommendReportUtil.reportCardType(this.activity, "swipe_recommend_report_show_multicard_arrow_click", null);
        }
        // With no banner data, the click is remembered and the single card is folded instead.
        if (ListUtils.isEmpty(this.banner)) {
            this.emptyArrowClicked = true;
            foldCard();
            // clickOnView runs on both paths, so the analytics instrumentation sees every click.
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        showBannerAsync();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onUpArrowClicked(View view) {
        if (ListUtils.isEmpty(this.banner)) {
            this.emptyArrowClicked = true;
            foldCard();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        showBannerAsync();
        // The single-card arrow click is reported only when the banner is actually opened.
        SwipeRecommendReportUtil.reportCardType(this.activity, "swipe_recommend_report_show_single_card_arrow_click", null);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void initViewAsync() {
        UIUtil.post(() -> initView());
    }

    /**
     * Builds the endless up-and-down bounce of the up arrow.
     */
    public final void initAnimation() {
        // Type 0 is Animation.ABSOLUTE, so the values are pixel offsets. The horizontal offset
        // stays at the arrow's X, and the vertical offset sweeps from its Y + 13 to its Y − 13, a
        // 26-pixel travel. Both values are read when this runs.
        this.arrowAnimation = new TranslateAnimation(0, this.upArrow.getX(), 0, this.upArrow.getX(), 0,
                this.upArrow.getY() + 13.0f, 0, this.upArrow.getY() - 13.0f);
        this.arrowAnimation.setInterpolator(new LinearInterpolator());
        this.arrowAnimation.setDuration(1000L);
        this.arrowAnimation.setRepeatCount(-1);
        // -1 is Animation.INFINITE and mode 2 is Animation.REVERSE, so each 1000 ms linear pass
        // runs back the other way. setFillBefore keeps the start offset applied before the first
        // pass.
        this.arrowAnimation.setRepeatMode(2);
        this.arrowAnimation.setFillBefore(true);
    }

    public final void initView() {
        LogC.i(TAG, "initView");
        // Inflated without a parent; it is attached to the activity's container below.
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.layout_swipe_card_bottom_recommed, null);
        this.recommendBanner = (SwipeCardRecommendBanner) this.rootView.findViewById(R.id.swipe_recommend_banner);
        this.recommendBanner.setRecommendArrowImageClickListener(this.arrowClickListener);
        this.tipLayout = (RelativeLayout) this.rootView.findViewById(R.id.swipe_recommend_tip);
        this.upArrow = (ImageView) this.rootView.findViewById(R.id.swipe_recommend_up_arrow);
        this.tipText = (TextView) this.rootView.findViewById(R.id.swipe_card_recommend_tv);
        this.rightArrow = (ImageView) this.rootView.findViewById(R.id.swipe_recommend_right_arrow);
        this.upArrow.setOnClickListener(view -> onUpArrowClicked(view));
        this.tipText.setOnClickListener(view -> onTipTextClicked(view));
        // Must run before any tip view is shown, since both tip views use arrowAnimation.
        initAnimation();
        this.bottomLayout = (RelativeLayout) this.activity.findViewById(R.id.swipe_recommend_bottom);
        if (this.bottomLayout != null) {
            // A root left by an earlier init is removed so only one area is attached. If the
            // activity lacks the container, the views stay detached and no margins are set.
            if (this.bottomLayout.getChildCount() >= 1) {
                this.bottomLayout.removeAllViews();
            }
            this.bottomLayout.addView(this.rootView);
            resetViewParams();
        }
    }

    public boolean isShowRecommend() {
        // Defaults to true when never written.
        return UserCenterPreferences.getInstance(this.context).getBoolean("is_show_recommend", true);
    }

    public boolean isEmptyArrowClicked() {
        return this.emptyArrowClicked;
    }

    public int getDisplayState() {
        return this.displayState;
    }

    public void reportBannerExpose() {
        List<SwipeCardBannerBean> arrayList = new ArrayList<>();
        // Nothing is reported when the banner list is null or empty. Otherwise the exposed beans
        // are sent, which may be none.
        if (!ListUtils.isEmpty(this.banner)) {
            for (int i = 0; i < this.banner.size(); i++) {
                SwipeCardBannerBean swipeCardBannerBean = this.banner.get(i);
                if (swipeCardBannerBean.isExposed()) {
                    arrayList.add(swipeCardBannerBean);
                }
            }
            SwipeRecommendReportUtil.reportCardList(this.context, "swipe_recommend_report_banner_expose_record", arrayList);
        }
    }

    public void resetViewParams() {
        if (this.rootView != null) {
            if (UiUtil.isInMultiWindowModePrivileged(this.activity)) {
                LogC.i(TAG, "resetViewParams  isActivityInMultiWindowMode");
                this.rootView.setVisibility(View.GONE);
                return;
            }
            this.rootView.setVisibility(View.VISIBLE);
            // margin = (screen width − card width) / 2 − the cs_24_dp offset, e.g. (1080 − 888) /
            // 2 − 72 = 24 pixels per side.
            int cardWidth = QuickPayUtil.computeCardWidth(this.activity);
            int dimensionPixelOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.cs_24_dp);
            int margin = (UiUtil.getScreenWidthByConfig(this.activity, null) - cardWidth) / 2 - dimensionPixelOffset;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.rootView.getLayoutParams();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            this.rootView.setLayoutParams(layoutParams);
        }
    }

    public void setDataList(List<SwipeCardBannerBean> banner) {
        this.banner = banner;
    }

    public void setShowRecommendPref(boolean z) {
        UserCenterPreferences.getInstance(this.context).putBoolean("is_show_recommend", z);
    }

    /**
     * This and the five methods below are plain aliases of methods above, with the same checks and
     * threading.
     */
    public void foldRecommendView() {
        foldCard();
    }

    public void showBanner() {
        showBannerAsync();
    }

    public void hideBanner() {
        clearView();
    }

    public void setBannerData(List<SwipeCardBannerBean> list) {
        setDataList(list);
    }

    public boolean isLastTimeShow() {
        return isShowRecommend();
    }

    /**
     * Goes through the jump-source check and UI-thread hop of showMultiCardsTip.
     */
    public void showRecommendIcon() {
        showMultiCardsTip();
    }

    /** The single-card tip's arrow bounces only while the screen is in front. */
    public void onPause() {
        if (this.upArrow != null) {
            this.upArrow.clearAnimation();
        }
    }

    public void onResume() {
        // Restarts the bounce only while the single-card tip is showing, since onPause cleared it.
        if (this.displayState == STATE_SINGLE_CARD_TIP && this.upArrow != null && this.arrowAnimation != null) {
            this.upArrow.startAnimation(this.arrowAnimation);
        }
    }
}
