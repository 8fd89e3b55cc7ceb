/*
 * Shows a payment-code panel under a card and moves it in and out of view. It also manages a
 * fingerprint-verify tip, an icon list and an "open NFC" prompt below the card. showPaymentView
 * and refreshPaymentView2 fill the container through the listener, then start animatePaymentIn.
 * resetPaymentView runs animatePaymentOut, which clears the container in resetPaymentView2 when
 * the motion ends. The height helpers read isPaymentCodeShown, isPayOnlyQrToken, the card category
 * and the visibility of the tips and icon views. Because of this, their results change as the show
 * and hide steps flip those flags. Most view work is posted through UIUtil.runOnUiThread, so
 * changes land after the call returns.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.verifypassword.observer.CardFpVerifyTisManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.CardPaymentCodeView;
import com.huawei.wallet.ui.carddisplay.CodePaymentSettings;
import com.huawei.wallet.ui.carddisplay.OnPaymentShowListener;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

/**
 * Adds height rules and slide animations to the parent payment-code view. Card categories 1, 40
 * and 41 each take their own branch, and every other category falls back to computePayCodeHeight.
 */
public class SlidePaymentCodeView extends CardPaymentCodeView {

    public static final String TAG = "SlidePaymentCodeView";

    public CardDisplayManager cardDisplayManager;

    public CodePaymentSettings codePaymentSettings;

    public RelativeLayout cardImageContainerLayout;

    public RelativeLayout showOpenLayout2;

    /**
     * Set hidden by the constructor. Any state other than GONE, INVISIBLE included, sends
     * getTargetCardHeight into its shrunken-card branch, but only VISIBLE subtracts the icon-list
     * height.
     */
    public BandCardServiceView iconListView;

    /**
     * Stays null until initOpenNfcTips inflates the stub for a QR-only card, which is why both
     * height methods null-check it.
     */
    public View nfcTipsView;

    public LinearLayout tipsViewContainer;

    /**
     * Set true when the in-animation starts or on the immediate show path, and false when the
     * out-animation starts. Because it flips at start, a hide that is under way already reads as
     * hidden to the height methods and to a second animatePaymentOut call.
     */
    public boolean isPaymentCodeShown = false;

    // 是否支持交易码且qrToken
    public boolean isPayOnlyQrToken = false;

    // 快速显示时提前刷新卡片的时间(毫秒)
    public static final int DELAY_THRESHOLD_MS = 25;

    /**
     * Only the five-argument constructor assigns this. With the two shorter constructors it stays
     * null, and any method that reads resources or converts dp through it would fail.
     */
    public Activity activity;

    /**
     * Zero means the width is not known yet. In that case the payment container, open layout and
     * NFC tips keep their layout widths, while a non-zero value is forced onto each of them.
     */
    public int cardWidth;

    public SlidePaymentCodeView(Context context) {
        super(context);
    }

    public SlidePaymentCodeView(Context context, View view) {
        super(context, view);
    }

    /**
     * The settings are applied before the layout is inflated into this view, and initViews
     * receives the same settings. The child lookups below run on that inflated tree, so the fields
     * are only usable after inflation. The icon list starts hidden until initIconListView receives
     * data.
     */
    public SlidePaymentCodeView(Activity activity, int verifyCode, View view,
        CodePaymentSettings codePaymentSettings, CardDisplayManager cardDisplayManager) {
        super(activity);
        this.activity = activity;
        this.codePaymentSettings = codePaymentSettings;
        this.cardDisplayManager = cardDisplayManager;

        applySettings(activity, view, codePaymentSettings);
        View inflate = View.inflate(activity, R.layout.view_slide_card_payment_code, this);
        initViews(inflate, this.codePaymentSettings);
        tipsViewContainer = inflate.findViewById(R.id.icon_tips_view_container);
        iconListView = inflate.findViewById(R.id.icon_list_view);
        cardViewParent = inflate.findViewById(R.id.card_view_parent_layout);
        cardImageContainerLayout = inflate.findViewById(R.id.card_image_contain_layout);
        showOpenLayout2 = inflate.findViewById(R.id.show_open_layout);
        setupFpVerifyTips(activity, verifyCode, inflate);
        setIconListViewVisibility(false);
    }

    /**
     * Only card category 1 gets the tip, and other categories return before the view is even
     * looked up. The spoken description puts the swipe-screen voice prompt in front of the tip
     * text. The top margin is 40 dp when payChange is set and 32 dp otherwise, with 16 dp on each
     * side. The callback is keyed by verifyCode, so the verification flow can later show or hide
     * the tip by passing a visibility value.
     */
    public final void setupFpVerifyTips(Activity activity, final int verifyCode, View payCodeParentLayout) {
        if (codePaymentSettings.getCardCategory() != 1) {
            return;
        }

        final TextView verifyPwdTip = payCodeParentLayout.findViewById(R.id.card_fp_verify_tips);
        String tip = SwipeCardUtils.getVerifyFingerprintTip(activity, 1);
        verifyPwdTip.setText(tip);
        String desc = activity.getString(R.string.swipe_card_enter_swipe_activity_voice_tip) + tip;
        verifyPwdTip.setContentDescription(desc);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) verifyPwdTip.getLayoutParams();
        layoutParams.setMargins(UiUtil.dpToPx(activity, 16.0F), UiUtil
                .dpToPx(activity, payChange ? 40.0F : 32.0F), UiUtil
                .dpToPx(activity, 16.0F), 0);
        verifyPwdTip.setLayoutParams(layoutParams);
        CardFpVerifyTisManager.registerCallback(verifyCode, visibility -> verifyPwdTip.setVisibility(visibility));
    }

    /**
     * animatorVaule is subtracted from the full shown height for categories 1 and 41, so the
     * container shrinks as that value grows. A hidden code always gives 88 dp for these
     * categories. Category 1 also adds 56 dp when the card is QR-only and its NFC tip is visible.
     * All other categories defer to computePayCodeHeight.
     */
    public int getPaymentContainerHeight(boolean isShow, int animatorVaule) {
        LogC.info(TAG, "isShowdPaymentCode: " + this.isPaymentCodeShown
                + " isShowNfcTips: " + this.isPayOnlyQrToken);
        if (this.codePaymentSettings.getCardCategory() == 1) {
            int baseHeight =
                    this.isPaymentCodeShown ? UiUtil.dpToPx(this.activity, 420.0f) - animatorVaule
                            : UiUtil.dpToPx(this.activity, 88.0f);
            if (this.isPayOnlyQrToken && this.nfcTipsView != null
                    && this.nfcTipsView.getVisibility() == View.VISIBLE) {
                baseHeight += UiUtil.dpToPx(this.activity, 56.0f);
            }
            return baseHeight;
        } else if (this.codePaymentSettings.getCardCategory() == 41) {
            return this.isPaymentCodeShown ? UiUtil.dpToPx(this.activity, 320.0f) - animatorVaule
                    : UiUtil.dpToPx(this.activity, 88.0f);
        } else {
            return computePayCodeHeight(isShow);
        }
    }

    /** The room the code takes from a card of this height; 0 while hidden unless forced. */
    public int calcPayCodeHeight(boolean isForce, int cardViewHeight) {
        // Returns 0 while the code is hidden unless isForce is set. Otherwise the result is
        // clamped at zero: a 600 px card with a 450 px target gives 150, and a target of 700 gives
        // 0 rather than -100.
        if (!isForce && !isShowPayment) {
            return 0;
        }
        return Math.max(0, cardViewHeight - getTargetCardHeight(cardViewHeight));
    }

    /**
     * Categories 40 and 41 use the lower branches, which measure either the visible payment
     * container plus 64 dp or the image container as laid out. Before layout, the getHeight values
     * are 0.
     */
    public int getTargetCardHeight(int initCardHeight) {
        if (this.codePaymentSettings.getCardCategory() != 41
                && this.codePaymentSettings.getCardCategory() != 40) {
            // The card only shrinks when the icon list takes space or the card is QR-only.
            // Otherwise the caller's height comes back unchanged, and calcPayCodeHeight then
            // yields 0.
            if (this.iconListView.getVisibility() != View.GONE || this.isPayOnlyQrToken) {
                if (this.cardViewParent == null || this.showOpenLayout2 == null) {
                    return 0;
                }

                // Subtracts the fixed 64 dp offset, the margin_xl dimension and the open layout's
                // height from the parent height. This can go negative on a small or unmeasured
                // parent, which calcPayCodeHeight clamps.
                int targetCardHeight =
                        this.cardViewParent.getHeight() - UiUtil.dpToPx(this.activity, 64.0f)
                                - getResources()
                                .getDimensionPixelSize(R.dimen.margin_xl)
                                - this.showOpenLayout2.getHeight();
                if (this.iconListView.getVisibility() == View.VISIBLE) {
                    targetCardHeight -= getResources()
                            .getDimensionPixelSize(R.dimen.common_72dp);
                }
                if (this.isPayOnlyQrToken && this.nfcTipsView != null
                        && this.nfcTipsView.getVisibility() == View.VISIBLE) {
                    targetCardHeight -= getResources()
                            .getDimensionPixelSize(R.dimen.common_56dp);
                }

                LogC.info(TAG, "is target card: " + targetCardHeight);
                return targetCardHeight;
            }
            LogC.infoWithFlag(TAG, "is not target card", false);
            return initCardHeight;
        } else if (this.isPaymentCodeShown && this.paymentContain != null) {
            // The extra 64 dp matches the distance the container slides in animatePaymentIn.
            return this.paymentContain.getHeight() + UiUtil.dpToPx(this.activity, 64.0f);
        } else {
            return this.cardImageContainerLayout.getHeight();
        }
    }

    @Override
    public int computePayCodeHeight(boolean isForce) {
        LogC.infoWithFlag(TAG, "isAlipay: " + isAlipay + " ,isPayChange:" + payChange
                + " ,isTicketQr:" + isTicket, false);
        int payCodeHeight = 0;
        // A ticket takes priority over the card category. Category 40 scales the computed card
        // width by 1.39 and truncates, so a width of 1000 px gives 1390 px. Whatever branch is
        // taken, the height is zeroed unless isForce is set or the payment is showing.
        if (isTicket) {
            payCodeHeight =
                    activity.getResources().getDimensionPixelSize(R.dimen.swipe_ticket_total_height);
        } else if (codePaymentSettings.getCardCategory() == 1) {
            payCodeHeight = QuickPayUtil.getLargeCardWidth();
        } else if (codePaymentSettings.getCardCategory() == 40) {
            payCodeHeight = (int) (QuickPayUtil.computeCardWidth(activity) * 1.39);
        } else {
            payCodeHeight = activity.getResources().getDimensionPixelSize(
                    R.dimen.swipe_card_payment_total_height);
        }
        if (!isForce && !isShowPayment) {
            payCodeHeight = 0;
        }
        LogC.info(TAG, "getPayCodeHeight isForce is" + isForce
                + " paymentHeight is " + payCodeHeight);
        return payCodeHeight;
    }

    /**
     * Slides the container from 64 dp above its spot down to 0 while scaling it from 0.9 to 1.0
     * and fading it in. At the same time, the tips container moves 64 dp down to make room.
     * isAnimatorRunning is raised here and cleared only by the end listener.
     */
    public final void animatePaymentIn(int duration, boolean isAnimOfLogo) {
        LogC.infoWithFlag(TAG, "displayPaymentAnimation duration "
                + duration + " isQuickShow" + isAnimOfLogo, false);
        float dimension = activity.getResources().getDimension(R.dimen.common_64dp);
        ObjectAnimator alphaAnim = ObjectAnimator
                .ofFloat(this.paymentContain, "translationY", -dimension, 0.0F)
                .setDuration((long) duration);
        alphaAnim.addUpdateListener(
                valueAnimator -> updateFadeAlpha(dimension, valueAnimator));

        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SwipeCardProcessUtil.classTypeScanPayMiddle("paymentContainAnimation onAnimationEnd");
                isAnimatorRunning = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                SwipeCardProcessUtil.classTypeScanPayMiddle("paymentContainAnimation onAnimationStart");
                // Marked at start rather than at end, so height queries made during the motion
                // already use the shown sizes.
                isPaymentCodeShown = true;
            }
        });
        long delayStartTime = 0L;

        Runnable runnable =
                () -> notifyCardDisplayRefresh();
        // The refresh normally runs on the next UI pass. On a non-pay device with the logo
        // animation, it waits until 25 ms before the end: a duration of 200 ms fires it at 175 ms.
        // A duration of 25 ms or less keeps the delay at 0.
        if (CommonUtil.isNonPay() && isAnimOfLogo && duration > DELAY_THRESHOLD_MS) {
            delayStartTime = duration - DELAY_THRESHOLD_MS;
        }
        UIUtil.runOnUiThreadDelayed(runnable, delayStartTime);


        ObjectAnimator alphaMoveAnim = ObjectAnimator
                .ofFloat(this.tipsViewContainer, "translationY", 0.0F, dimension)
                .setDuration((long) duration);

        // 放大动画
        AnimatorSet amplificationUpAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.paymentContain, "scaleX", 0.9f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.paymentContain, "scaleY", 0.9f, 1.0f);
        // The set's duration and interpolator replace those of its three children, so the
        // translation and both scales run in step.
        amplificationUpAnimatorSet.setDuration(duration);
        amplificationUpAnimatorSet.setInterpolator(new AccelerateInterpolator());
        amplificationUpAnimatorSet.playTogether(alphaAnim, scaleX, scaleY);
        amplificationUpAnimatorSet.start();
        // 放大动画

        if (isAnimOfLogo) {
            AnimatorSet amplificationUpAnimatorSet1 = new AnimatorSet();
            ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(this.tipsViewContainer, "scaleX", 0.9f, 1.0f);
            ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(this.tipsViewContainer, "scaleY", 0.9f, 1.0f);
            amplificationUpAnimatorSet1.setDuration((long) duration);
            amplificationUpAnimatorSet1.setInterpolator(new AccelerateInterpolator());
            amplificationUpAnimatorSet1.playTogether(alphaMoveAnim, scaleX1, scaleY1);
            amplificationUpAnimatorSet1.start();
        } else {
            alphaMoveAnim.start();
        }

        isAnimatorRunning = true;
        LogC.infoWithFlag(TAG, "startAnimation", false);
    }

    /**
     * Alpha falls off with the square of the remaining offset: at -64 dp it is 0, halfway (-32 dp)
     * it is 0.75, and at 0 it is 1. The panel therefore becomes mostly opaque early in the slide.
     */
    public final void updateFadeAlpha(float alphaMoveY, ValueAnimator valueAnimator) {
        float moveY = (float) valueAnimator.getAnimatedValue();
        float alpha = 1.0F - (float) (Math.pow(moveY, 2.0D) / Math.pow(alphaMoveY, 2.0D));

        this.paymentContain.setAlpha(alpha);
    }


    /**
     * Passes the fixed value 2 to the manager's loaded-card count. animatePaymentIn schedules this
     * on every show.
     */
    public final void notifyCardDisplayRefresh() {
        this.cardDisplayManager.countLoadedCard(2);
    }

    /**
     * Runs after the out-animation finishes. Clearing isShowPayment makes computePayCodeHeight and
     * calcPayCodeHeight return 0 from then on unless forced. Removing the children means the next
     * show must fill the container again through the listener.
     */
    public void resetPaymentView2() {
        if (this.paymentContain == null || this.cardViewParent == null) {
            LogC.infoWithFlag(TAG, "has null view", false);
            return;
        }
        this.paymentContain.setVisibility(View.GONE);
        this.paymentContain.removeAllViews();
        this.isShowPayment = false;
        this.cardViewParent.setBackground(null);
        updatePayChangeTipVisibility();
    }

    /**
     * Returns at once if the code is not marked shown, so a second call during or after a hide
     * does nothing. The motions mirror animatePaymentIn: the container rises 64 dp, shrinks to 0.9
     * and fades, while the tips slide back to 0.
     */
    public void animatePaymentOut(int duration) {
        LogC.infoWithFlag(TAG, "hidePaymentAnimation: " + isPaymentCodeShown, false);
        if (!isPaymentCodeShown) {
            return;
        }
        float dimension = activity.getResources().getDimension(R.dimen.common_64dp);
        ObjectAnimator alphaTranslationAnim = ObjectAnimator
                .ofFloat(this.paymentContain, "translationY", 0.0F, -dimension)
                .setDuration((long) duration);
        alphaTranslationAnim
                .addUpdateListener(valueAnimator ->
                        updateFadeAlphaReverse(dimension, valueAnimator)
                );
        alphaTranslationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogC.infoWithFlag(TAG, "onAnimationEnd", false);
                super.onAnimationEnd(animation);
                SlidePaymentCodeView.this.resetPaymentView2();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isPaymentCodeShown = false;
                // The brief view is reset as the hide begins, not after it, alongside clearing the
                // shown flag.
                cardDisplayManager.resetBriefView("hidePaymentAnimation");
            }
        });

        ObjectAnimator tipsTransAnim = ObjectAnimator
                .ofFloat(this.tipsViewContainer, "translationY", dimension, 0.0F)
                .setDuration((long) duration);

        // 缩小动画
        AnimatorSet reducedAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.paymentContain, "scaleX", 1.0f, 0.9f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.paymentContain, "scaleY", 1.0f, 0.9f);
        reducedAnimatorSet.setDuration(duration);
        reducedAnimatorSet.setInterpolator(new DecelerateInterpolator());
        reducedAnimatorSet.playTogether(alphaTranslationAnim, scaleX, scaleY);
        reducedAnimatorSet.start();
        // 缩小动画

        tipsTransAnim.start();

        // Unlike the show path, the running flag is cleared straight away instead of in an end
        // listener.
        isAnimatorRunning = false;
    }

    public final void updateFadeAlphaReverse(float alphaMoveY,
                                        ValueAnimator valueAnimator) {
        float moveY = (float) valueAnimator.getAnimatedValue();
        // Linear fade, unlike the quadratic fade-in: at 0 alpha is 1, at -32 dp it is 0.5, and at
        // -64 dp it is 0.
        float alpha = 1.0F + moveY / alphaMoveY;
        this.paymentContain.setAlpha(alpha);
    }

    /**
     * Posted to the UI thread and uses INVISIBLE, so both views keep their layout space.
     * setOpenCodeViewVisiblity uses GONE instead.
     */
    @Override
    public void setOpenViewVisible(final boolean isShowOpen) {
        LogC.infoWithFlag(TAG, "refreshOpenCodeIcon: " + isShowOpen, false);
        UIUtil.runOnUiThread(() -> {
            showOpenCodeView.setVisibility(isShowOpen ? View.VISIBLE : View.INVISIBLE);
            useQrCodeTextView.setVisibility(isShowOpen ? View.VISIBLE : View.INVISIBLE);
            updateTalkBackFocus();
        });
    }

    // 以动画方式隐藏付款码
    @Override
    public void resetPaymentView() {
        animatePaymentOut(300);
    }

    @Override
    public void showPaymentInternal(final OnPaymentShowListener listener,
                                       final boolean immediate) {
        LogC.infoWithFlag(TAG, "showPaymentView", false);

        // The listener receives the container only after it is visible and sized to the card
        // width. With immediate set, refreshPaymentView2 repeats these steps and calls the
        // listener a second time. It then runs the 200 ms logo variant of animatePaymentIn, so
        // even this path animates. Without immediate, the standard 300 ms slide runs.
        UIUtil.runOnUiThread(() -> {
            isShowPayment = true;
            paymentContain.setBackgroundResource(R.drawable.bg_swipe_card);

            paymentContain.bringToFront();
            paymentContain.setVisibility(View.VISIBLE);
            // Skipped while cardWidth is 0, leaving the width from the layout file. When applied,
            // the container is also centred under the card.
            if (cardWidth != 0) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) paymentContain.getLayoutParams();
                layoutParams.width = cardWidth;
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                paymentContain.setLayoutParams(layoutParams);
            }

            listener.onPaymentShow(paymentContain);

            updatePayChangeTipVisibility();
            if (immediate) {
                isPaymentCodeShown = true;
                cardViewParent.setVisibility(View.VISIBLE);
                refreshPaymentView2(listener, true);
            } else {
                animatePaymentIn(300, false);
            }
        });
    }

    /**
     * 刷新付款码页面
     *
     * @param listener  付款码显示监听
     * @param immediate 是否快速显示
     */
    public void refreshPaymentView2(OnPaymentShowListener listener,
                                    boolean immediate) {
        LogC.infoWithFlag(TAG, "refreshPaymentView", false);
        UIUtil.runOnUiThread(() -> {
            // This call posts again, so the open-code views hide on a later UI pass than the rest
            // of this block.
            setOpenViewVisible(false);
            paymentContain.bringToFront();
            paymentContain.setBackgroundResource(R.drawable.bg_swipe_card);
            paymentContain.setVisibility(View.VISIBLE);
            applyCardWidthToPaymentView();

            listener.onPaymentShow(paymentContain);

            updatePayChangeTipVisibility();
            isShowPayment = true;
            // The shown flag is set by the animation's start listener here, except on the
            // immediate path of showPaymentInternal, which sets it beforehand.
            animatePaymentIn(200, immediate);
        });
    }

    public void setShowOpenLayoutVisibility(boolean isVisiblity) {
        if (showOpenLayout2 == null) {
            LogC.infoWithFlag(TAG, "setShowOpenLayoutVisibility but showOpenLayout is null", false);
            return;
        }
        UIUtil.runOnUiThread(() -> {
            // The width is only forced when showing with a known card width. Hiding uses GONE,
            // which removes the layout's height from getTargetCardHeight's subtraction.
            if (isVisiblity && cardWidth != 0) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) showOpenLayout2.getLayoutParams();
                layoutParams.width = cardWidth;
                showOpenLayout2.setLayoutParams(layoutParams);
            }
            showOpenLayout2.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
        });
    }

    public CodePaymentSettings getCodePaymentSettings() {
        return this.codePaymentSettings;
    }

    public BandCardServiceView getIconListView() {
        return this.iconListView;
    }

    public void initIconListView(String cardId, String cardName, String cardNumber, boolean isDefaultCard,
        List<CardIconBean> beans) {
        if (this.iconListView == null) {
            LogC.infoWithFlag(TAG, "initIconListView but iconListView is null", false);
            return;
        }
        // A null or empty list hides the view. Any non-empty list shows it with the card width and
        // brings it to the front. The show and hide requests are posted, so visibility changes
        // after this method returns.
        if (beans != null && beans.size() >= 1) {
            LogC.infoWithFlag(TAG, "data size:" + beans.size(), false);
            setIconListViewVisibility(true);
            this.iconListView.setTotalBackGroudAndWidth(R.drawable.bg_icon_list, cardWidth);
            this.iconListView.setIconData(cardId, cardName, cardNumber, isDefaultCard, beans);
            this.iconListView.bringToFront();
            return;
        }
        LogC.infoWithFlag(TAG, "initIconListView but beans is empty", false);
        setIconListViewVisibility(false);
    }

    public void setNfcTipsViewVisibility(boolean isVisibility) {
        LogC.infoWithFlag(TAG, "setNfcTipsViewVisibility: " + isVisibility, false);
        setViewVisibilityDeferred(this.nfcTipsView, isVisibility);
    }

    public void setIconListViewVisibility(boolean isVisibility) {
        LogC.infoWithFlag(TAG, "setIconListViewVisibility: " + isVisibility, false);
        setViewVisibilityDeferred(this.iconListView, isVisibility);
    }

    public final void setViewVisibilityDeferred(final View view, final boolean isVisibility) {
        if (view == null) {
            LogC.infoWithFlag(TAG, "setViewVisibility but view is null", false);
            return;
        }
        UIUtil.runOnUiThread(() -> {
            int i;
            // A collapsed card display forces GONE even when showing was asked for. With no
            // manager, the request is applied as given.
            if (this.cardDisplayManager == null || !this.cardDisplayManager.isCollapsed()) {
                i = isVisibility ? View.VISIBLE : View.GONE;
            } else {
                LogC.infoWithFlag(TAG, "setViewVisibility isAllCollapse true", false);
                i = View.GONE;
            }
            view.setVisibility(i);
        });
    }

    /**
     * The QR-only check uses the card's reference id. Only such cards inflate the stub, and since
     * a ViewStub can be inflated once, this needs at most one QR-only call per view. The tip
     * starts hidden until setNfcTipsViewVisibility shows it.
     */
    public void initOpenNfcTips(UniCardInfo uniCardInfo, SwipeVariable mSwipeVariable) {
        this.isPayOnlyQrToken =
                CardUtil.isPayOnlyQrToken(uniCardInfo.getReferenceId());
        LogC.info(TAG, "initOpenNfcTips isPayOnlyQrToken: "
                + this.isPayOnlyQrToken);
        if (isPayOnlyQrToken) {
            ViewStub openNfcTips = findViewById(R.id.bankcard_open_nfc_tips);
            this.nfcTipsView = openNfcTips.inflate();
            if (this.cardWidth != 0) {
                ViewGroup.LayoutParams paymentLayoutParams = this.nfcTipsView.getLayoutParams();
                // The width is written into the existing params object without calling
                // setLayoutParams.
                paymentLayoutParams.width = cardWidth;
            }
            this.nfcTipsView.setVisibility(View.GONE);
            TextView textView = findViewById(R.id.tv_open_nfc);
            textView.setText(ResourceUtil.getStringByName("detail_to_active"));
            textView.setOnClickListener(view -> {
                // Repeated taps on the same view id are dropped, but the click is still reported
                // to the analytics hook below.
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    LogC.info(TAG, "initOpenNfcTips double click");
                } else {
                    LogC.info(TAG, "initOpenNfcTips card type: " + uniCardInfo.getCardType());

                    // On a restricted lock screen, the flow only starts once dismissal succeeds.
                    // Cancel and error are only logged.
                    if (KeyguardUtil.isKeyguardRestricted(this.activity)) {
                        ScreenUtil.requestDismissKeyguard(this.activity, new KeyguardManager.KeyguardDismissCallback() {
                            @Override
                            public void onDismissCancelled() {
                                LogC.info(TAG, "initOpenNfcTips "
                                        + "requestDismissKeyguard onDismissCancelled.");
                            }

                            @Override
                            public void onDismissError() {
                                LogC.info(TAG, "initOpenNfcTips "
                                        + "requestDismissKeyguard onDismissError.");
                            }

                            @Override
                            public void onDismissSucceeded() {
                                LogC.info(TAG, "initOpenNfcTips "
                                        + "requestDismissKeyguard onDismissSucceeded.");
                                startOpenNfc(uniCardInfo, mSwipeVariable);
                            }
                        });
                    } else {
                        startOpenNfc(uniCardInfo, mSwipeVariable);
                    }
                }
                ViewClickInstrumentation.clickOnView(view);
            });
        }
    }

    /**
     * Builds the quick-bind request from the card. The device id and the card's hwMPanId both get
     * the reference id with its pay-QR-token prefix removed. The card-validity field is filled
     * from getCardNum. The issuer attribute is "1" for card type 3 and "2" for any other type. The
     * filled request and card are then handed to Token2OneCardUtils.startOpenNfc.
     */
    public final void startOpenNfc(UniCardInfo uniCardInfo, SwipeVariable mSwipeVariable) {
        LogC.info(TAG, "startOpenNfc card type: " + uniCardInfo.getCardType());
        QuickBindBusinessInfo quickBindBusinessInfo = new QuickBindBusinessInfo();
        quickBindBusinessInfo.setAgreementShown(true);
        quickBindBusinessInfo.setEntranceType(21);
        quickBindBusinessInfo.getBiInfo().setJumpScr(mSwipeVariable.getJumpFromSrc());
        quickBindBusinessInfo.setDeviceId(
                BankCardCommonUtil.removePayQrTokenPrefix(uniCardInfo.getReferenceId()));
        quickBindBusinessInfo.setCardValidity(uniCardInfo.getCardNum());
        QuickBindIssuerInfo issuerInfo = new QuickBindIssuerInfo();
        issuerInfo.setBankInsId(uniCardInfo.getBankIssuerID());
        if (uniCardInfo.getCardType() == 3) {
            issuerInfo.setCardAttr("1");
        } else {
            issuerInfo.setCardAttr("2");
        }
        quickBindBusinessInfo.setIssuerInfo(issuerInfo);
        uniCardInfo.setHwMPanId(
                BankCardCommonUtil.removePayQrTokenPrefix(uniCardInfo.getReferenceId()));
        Token2OneCardUtils.startOpenNfc(activity, quickBindBusinessInfo,
                uniCardInfo);
    }

    /**
     * Applies the card width to the payment container and centers it horizontally.
     */
    public final void applyCardWidthToPaymentView() {
        // A width of 0 leaves the container's layout width and alignment untouched.
        if (cardWidth != 0) {
            ViewGroup.LayoutParams paymentLayoutParams = paymentContain.getLayoutParams();
            ((RelativeLayout.LayoutParams) paymentLayoutParams).width =
                    cardWidth;
            ((RelativeLayout.LayoutParams) paymentLayoutParams)
                    .addRule(RelativeLayout.CENTER_HORIZONTAL);
            paymentContain.setLayoutParams(paymentLayoutParams);
        }
    }

    /**
     * Resets the card view margins for card category 41.
     */
    public void resetCardMargins() {
        if (codePaymentSettings.getCardCategory() == 41) {
            // The margins are cleared on the existing params object in place, and only for
            // category 41 with a parent present.
            if (cardViewParent != null) {
                ((RelativeLayout.LayoutParams) cardViewParent.getLayoutParams())
                        .setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * Sets the card width used by the payment views.
     *
     * @param cardWidth card width
     */
    public void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    /**
     * Not posted, so callers must already be on the UI thread. GONE frees the views' space, unlike
     * setOpenViewVisible.
     */
    public void setOpenCodeViewVisiblity(boolean isShowOpen) {
        LogC.infoWithFlag(TAG, "setOpenCodeViewVisiblity: " + isShowOpen, false);
        showOpenCodeView.setVisibility(isShowOpen ? View.VISIBLE : View.GONE);
        useQrCodeTextView.setVisibility(isShowOpen ? View.VISIBLE : View.GONE);
        updateTalkBackFocus();
    }

    /**
     * The first call only raises the TalkBack flag. Screen-reader focus moves to the open-code
     * view only on calls made once the flag is already set.
     */
    public final void updateTalkBackFocus() {
        updatePayChangeTipVisibility();
        if (TalkBackUtils.getQrCodeViewFlag("showOpenQrCodeView")) {
            TalkBackUtils.focusForScreenReader(getContext(), showOpenCodeView);
        } else {
            TalkBackUtils.setQrCodeViewFlag("showOpenQrCodeView", true);
        }
    }

    /**
     * The public entry point always takes the animated, non-immediate path.
     */
    @Override
    public void showPaymentView(OnPaymentShowListener listener) {
        showPaymentInternal(listener, false);
    }

    public void showIconList(String cardId, String cardName, String cardNumber, boolean isDefaultCard, List<CardIconBean> beans) {
        initIconListView(cardId, cardName, cardNumber, isDefaultCard, beans);
    }
}
