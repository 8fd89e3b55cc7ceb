/*
 * Builds the swipe-card panel: a card image above a collapsible payment-code area. The constructor
 * copies a CodePaymentSettings into fields, then initViews inflates the layout, chooses between a
 * live card image for Huawei cards and the caller's animation view, sizes the payment area, and
 * wires the open-code icon to an OnOpenCodeClickListener. showPaymentView slides the payment area
 * in and hands it to an OnPaymentShowListener; refreshPaymentView does the same without visible
 * motion, and resetPaymentView hides and empties it. isShowPayment, the open-code icon's
 * visibility and payChange decide the reported height and the pay-change tip.
 */
package com.huawei.wallet.ui.carddisplay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.util.TalkBackUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CardPaymentCodeView extends LinearLayout {
    public static final int AMOUNT_TEXT_SIZE = 50;
    public static final String TAG = "CardPaymentCodeView";
    public static final int UNIT_TEXT_SIZE = 30;
    public RelativeLayout cardImageContain;
    public RelativeLayout cardImageContainLayout;
    public CardGlView cardView;
    public RelativeLayout cardViewParent;
    public int cardCategory;
    public int cardType;
    public String issuerId;
    public String productId;
    public boolean payChange;
    public boolean huaweiCard;
    /**
     * Called when the open-code icon is tapped. It may stay null, in which case a tap only records
     * the analytics click.
     */
    public OnOpenCodeClickListener openCodeClikListener;
    public boolean isShowPayment;
    public boolean isAlipay;
    public View animImageView;
    /**
     * Start offset of the slide-in, as a fraction of the payment area's own height before the
     * fixed -0.95 shift. Recomputed on every showPaymentInternal call.
     */
    public float startY;
    /**
     * Replaced on each setHuaweicardShow call. The old timer is cancelled first, so its pending
     * show and hide tasks do not run.
     */
    public Timer myTimer;
    public Context mContext;
    public TextView payChangeTip;
    public ImageView showOpenCodeView;
    public TextView huaweicardValue;
    public RelativeLayout paymentContain;
    public TextView useQrCodeTextView;
    /**
     * Background drawable for cardViewParent. showPaymentInternal chooses it, and it is applied
     * once the payment area is shown; refreshPaymentView reuses the last chosen value.
     */
    public int cardBackgroundResource;
    public RelativeLayout showOpenLayout;
    public boolean isTicket;
    /**
     * True from startAnimation until the slide-in ends. refreshPaymentView does not change it.
     */
    public boolean isAnimatorRunning = false;

    /**
     * Leaves every view and setting field unset, so methods that touch views cannot be used on an
     * instance built this way.
     */
    public CardPaymentCodeView(Context context) {
        super(context);
    }

    public CardPaymentCodeView(Context context, View view) {
        // Uses settings with all five flags false and no product or issuer id. This gives the
        // plain-card layout with the standard payment height.
        this(context, view, new CodePaymentSettings(false, false, false, false, false));
    }

    public CardPaymentCodeView(Context context, View view, CodePaymentSettings codePaymentSettings) {
        super(context);
        // applySettings must run before initViews, which reads huaweiCard, productId,
        // animImageView and mContext.
        applySettings(context, view, codePaymentSettings);
        initViews(View.inflate(context, R.layout.view_card_payment_code, this), codePaymentSettings);
    }

    // Shows the card value after 1670 ms and hides it again after 2500 ms.
    private void setHcardValueDisplay(final Activity activity) {
        // Captured so the second task cancels the timer it was scheduled on, even if myTimer has
        // since been replaced.
        final Timer timer = this.myTimer;
        this.myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the view changes are handed
                // to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CardPaymentCodeView.this.huaweicardValue.setVisibility(View.VISIBLE);
                        CardPaymentCodeView.this.huaweicardValue.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.huaweicard_value_show_anim));
                    }
                });
            }
        }, 1670L);
        this.myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CardPaymentCodeView.this.huaweicardValue.setVisibility(View.GONE);
                        CardPaymentCodeView.this.huaweicardValue.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.huaweicard_value_hide_anim));
                    }
                });
                // Ending the timer after its last task lets its thread finish; the earlier show
                // task has already run by then.
                timer.cancel();
            }
        }, 2500L);
    }

    /**
     * Copies every setting except qrCodeOnly and productRoute into fields. qrCodeOnly and the
     * issuer id are read again from the settings in initViews.
     */
    public void applySettings(Context context, View view, CodePaymentSettings codePaymentSettings) {
        this.isAlipay = codePaymentSettings.isAlipay();
        this.mContext = context;
        this.animImageView = view;
        this.isTicket = codePaymentSettings.isTicket();
        this.payChange = codePaymentSettings.isPayChange();
        this.huaweiCard = codePaymentSettings.isHuaweiCard();
        this.productId = codePaymentSettings.getProductId();
        this.issuerId = codePaymentSettings.getIssuerId();
        this.cardType = codePaymentSettings.getCardType();
        this.cardCategory = codePaymentSettings.getCardCategory();
    }

    /**
     * Picks one height by priority: alipay, then payChange, then ticket, then the default. For
     * example, settings with both payChange and ticket get the pay-change height. Unless forced,
     * the result is 0 while the payment area is not shown, and that is what getPayCodeHeight
     * reports.
     */
    public int computePayCodeHeight(boolean z) {
        int dimensionPixelSize;
        if (this.isAlipay) {
            dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.swipe_card_alipay_payment_total_height);
        } else if (this.payChange) {
            dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.swipe_card_payment_pay_change_height);
        } else if (this.isTicket) {
            dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.swipe_ticket_total_height);
        } else {
            dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.swipe_card_payment_total_height);
        }
        if (!z && !this.isShowPayment) {
            dimensionPixelSize = 0;
        }
        LogC.info(TAG, "getPayCodeHeight isForce is" + z + " paymentHeight is " + dimensionPixelSize);
        return dimensionPixelSize;
    }

    public View getAnimImageView() {
        return this.animImageView;
    }

    public int getPayCodeHeight() {
        return computePayCodeHeight(false);
    }

    public RelativeLayout getPaymentContain() {
        return this.paymentContain;
    }

    /**
     * Returns the payment area when it is visible; otherwise returns the layout that holds the
     * open-code icon.
     */
    public View getShowView() {
        return this.paymentContain.getVisibility() == View.VISIBLE ? this.paymentContain : this.showOpenLayout;
    }

    public void initViews(View view, CodePaymentSettings codePaymentSettings) {
        this.cardViewParent = (RelativeLayout) view.findViewById(R.id.card_view_parent_layout);
        this.cardImageContain = (RelativeLayout) view.findViewById(R.id.card_image_contain);
        this.cardImageContainLayout = (RelativeLayout) view.findViewById(R.id.card_image_contain_layout);
        this.cardView = (CardGlView) view.findViewById(R.id.huaweicard_card_image);
        // Huawei cards show a live CardGlView, filled by queryCardInfo from the product and issuer
        // ids, and hide the container for the caller's animation view. Other cards do the
        // opposite.
        if (this.huaweiCard) {
            CardRounter cardRounter = new CardRounter();
            cardRounter.setProductId(this.productId);
            cardRounter.setSource("1");
            cardRounter.setUseCache(true);
            cardRounter.setIssuerId(this.issuerId);
            cardRounter.setCardType(this.cardType);
            this.cardView.setCardRounter(cardRounter);
            Router.getBaseHuaweiCardManager(this.mContext).queryCardInfo(this.mContext, this.cardView, null);
            this.cardView.setVisibility(View.VISIBLE);
            this.cardImageContain.setVisibility(View.GONE);
            // Copies the animation view's layout params onto the card image layout so the live
            // card takes the same place.
            syncLayoutParams();
        } else {
            this.cardView.setVisibility(View.GONE);
            this.cardImageContain.setVisibility(View.VISIBLE);
        }
        this.paymentContain = (RelativeLayout) view.findViewById(R.id.payment_contain);
        this.showOpenCodeView = (ImageView) view.findViewById(R.id.show_open_code);
        this.showOpenLayout = (RelativeLayout) view.findViewById(R.id.show_open_layout);
        this.useQrCodeTextView = (TextView) view.findViewById(R.id.tv_use_qrcode);
        View view2 = this.animImageView;
        // The caller's view is added even for Huawei cards, where its container is hidden.
        if (view2 != null) {
            this.cardImageContain.addView(view2);
        }
        this.payChangeTip = (TextView) view.findViewById(R.id.card_image_contain_paychange_tip);
        this.huaweicardValue = (TextView) view.findViewById(R.id.huaweicard_card_value);
        // Forced, so the payment area gets its full height even though isShowPayment is still
        // false.
        int payCodeHeight = computePayCodeHeight(true);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.paymentContain.getLayoutParams();
        // Must run after payChangeTip, showOpenCodeView and paymentContain have all been looked
        // up, since it reads all three.
        updatePayChangeTipVisibility();
        setPayChangeTipGravity();
        layoutParams.height = payCodeHeight;
        this.paymentContain.setLayoutParams(layoutParams);
        this.showOpenCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // The screen-reader flag is set only when a listener handled the click. The
                // analytics click is recorded in every case.
                if (CardPaymentCodeView.this.openCodeClikListener != null) {
                    CardPaymentCodeView.this.openCodeClikListener.onOpenCodeClick();
                    TalkBackUtils.setQrCodeViewFlag("showCloseQrCodeView", true);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        boolean isCampusPass = CampusPassTypeUtil.isCampusPackage(codePaymentSettings.getIssuerId());
        // Ticket wording is used for tickets, and for QR-only cards unless the issuer is a campus
        // pass. For example, a QR-only campus card keeps the payment wording.
        boolean z = this.isTicket || (codePaymentSettings.isQrCodeOnly() && !isCampusPass);
        if (z) {
            this.useQrCodeTextView.setText(R.string.wb_ticket_with_qr_code);
        } else {
            this.useQrCodeTextView.setText(R.string.pay_with_qr_code);
        }
    }

    public boolean isAlipay() {
        return this.isAlipay;
    }

    public boolean isAnimatorRunning() {
        return this.isAnimatorRunning;
    }

    /**
     * True while the payment area is shown or the open-code icon is visible.
     */
    public boolean isInOpenState() {
        return this.isShowPayment || isOpenViewVisible();
    }

    public final boolean isOpenViewVisible() {
        return this.showOpenCodeView.getVisibility() == View.VISIBLE;
    }

    public boolean isPayChange() {
        return this.payChange;
    }

    public boolean isShowPayment() {
        return this.isShowPayment;
    }

    public void setOpenCodeClikListener(OnOpenCodeClickListener onOpenCodeClickListener) {
        this.openCodeClikListener = onOpenCodeClickListener;
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE. The icon and its caption always change together.
     */
    public void setOpenViewVisible(boolean z) {
        int z2;
        int i;
        ImageView imageView = this.showOpenCodeView;
        if (z) {
            z2 = 0;
            i = 0;
        } else {
            i = 8;
            z2 = 8;
        }
        imageView.setVisibility(i);
        this.useQrCodeTextView.setVisibility(z2);
        updatePayChangeTipVisibility();
        // When the flag is not yet set, the call only sets it. Later calls move screen-reader
        // focus to the icon.
        if (TalkBackUtils.getQrCodeViewFlag("showOpenQrCodeView")) {
            TalkBackUtils.focusForScreenReader(getContext(), this.showOpenCodeView);
        } else {
            TalkBackUtils.setQrCodeViewFlag("showOpenQrCodeView", true);
        }
    }

    /**
     * Changes only the flag. The tip and the height follow on the next
     * updatePayChangeTipVisibility, show or reset call.
     */
    public void setPayChange(boolean payChange) {
        this.payChange = payChange;
    }

    public void setHuaweicardShow(Activity activity, String str) {
        // Does nothing without an activity, or for non-Huawei cards, whose cardView was never
        // given a product.
        if (activity == null) {
            LogC.info(TAG, "setHuaweicardShow mActivity null");
            return;
        }
        if (!this.huaweiCard) {
            LogC.info(TAG, "setHuaweicardShow isHuaweiCard false");
            return;
        }
        LogC.info(TAG, "setHuaweicardShow begin");
        this.huaweicardValue.setVisibility(View.GONE);
        // The amount is drawn at 50 sp while the unit prefix is shrunk below to 30 dp. For
        // example, with amount 88.00 the text is the unit string followed by 88.00, and only the
        // unit's characters get the smaller size.
        this.huaweicardValue.setTextSize(50.0f);
        // Product ids starting with HuaweiCard_02 get the gold amount color. All others, including
        // an empty id, get platinum.
        if (!TextUtils.isEmpty(this.productId) && this.productId.startsWith("HuaweiCard_02")) {
            this.huaweicardValue.setTextColor(this.mContext.getResources().getColor(R.color.huaweicard_amount_gold_color));
        } else {
            this.huaweicardValue.setTextColor(this.mContext.getResources().getColor(R.color.huaweicard_amount_platinum_color));
        }
        String string = activity.getString(com.huawei.nfc.R.string.huaweipay_unit);
        SpannableString spannableString = new SpannableString(string + str);
        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The span covers only the unit characters.
        spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, string.length(), 17);
        this.huaweicardValue.setText(spannableString);
        // Cancelling drops the old timer's pending tasks so repeated calls do not overlap. A
        // cancelled Timer cannot schedule again, so a new one is created.
        if (this.myTimer != null) {
            this.myTimer.cancel();
        }
        this.myTimer = new Timer();
        this.cardView.startScanAnimation();
        setHcardValueDisplay(activity);
        LogC.info(TAG, "setHuaweicardShow end");
    }

    public void showPaymentView(OnPaymentShowListener onPaymentShowListener) {
        showPaymentInternal(onPaymentShowListener, false);
    }

    /**
     * Shows the payment area like showPaymentView, but with a 1 ms translate of zero distance. The
     * end steps therefore run from the animation callback with no visible motion. Unlike
     * showPaymentInternal, it does not recompute startY or cardBackgroundResource.
     */
    public void refreshPaymentView(final OnPaymentShowListener onPaymentShowListener) {
        this.isShowPayment = true;
        this.paymentContain.setVisibility(View.VISIBLE);
        updatePayChangeTipVisibility();
        this.paymentContain.setBackgroundResource(R.drawable.bg_swipe_card_payment_code_bottom);
        this.cardImageContainLayout.bringToFront();
        // 128 is AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, sent from the card image layout after
        // it is raised above the payment area.
        this.cardImageContainLayout.sendAccessibilityEvent(128);
        // Type 1 is Animation.RELATIVE_TO_SELF; all four deltas are 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
        translateAnimation.setDuration(1L);
        translateAnimation.setFillAfter(false);
        translateAnimation.setFillBefore(true);
        translateAnimation.setInterpolator(new FastOutSlowInInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                CardPaymentCodeView.this.paymentContain.setBackgroundColor(CardPaymentCodeView.this.mContext.getResources().getColor(R.color.transpaent));
                CardPaymentCodeView.this.cardViewParent.setBackgroundResource(CardPaymentCodeView.this.cardBackgroundResource);
                // The listener receives the payment container once it is visible and transparent;
                // the container is then raised above the card image.
                onPaymentShowListener.onPaymentShow(CardPaymentCodeView.this.paymentContain);
                CardPaymentCodeView.this.paymentContain.bringToFront();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        this.paymentContain.startAnimation(translateAnimation);
    }

    /**
     * The listener is never removed, so center gravity (17, Gravity.CENTER) is reapplied before
     * every draw. Returning true lets each draw proceed.
     */
    public final void setPayChangeTipGravity() {
        this.payChangeTip.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                CardPaymentCodeView.this.payChangeTip.setGravity(17);
                return true;
            }
        });
    }

    public void resetPaymentView() {
        this.paymentContain.setVisibility(View.GONE);
        // Drops whatever an OnPaymentShowListener put into the container.
        this.paymentContain.removeAllViews();
        this.isShowPayment = false;
        this.cardViewParent.setBackground(null);
        updatePayChangeTipVisibility();
    }

    /**
     * In effect, the tip is visible only when payChange is set and either the open-code icon is
     * visible or the payment area is not. For example, payChange with the payment area shown and
     * the icon hidden hides the tip.
     */
    public void updatePayChangeTipVisibility() {
        if (this.payChange && this.showOpenCodeView.getVisibility() == View.VISIBLE) {
            this.payChangeTip.setVisibility(View.VISIBLE);
        } else if (this.payChange && this.paymentContain.getVisibility() == View.VISIBLE) {
            this.payChangeTip.setVisibility(View.GONE);
        } else if (this.payChange && this.showOpenCodeView.getVisibility() != View.VISIBLE && this.paymentContain.getVisibility() != View.VISIBLE) {
            this.payChangeTip.setVisibility(View.VISIBLE);
        } else {
            this.payChangeTip.setVisibility(View.GONE);
        }
    }

    /**
     * z chooses an immediate show (true) or the slide-in animation (false, as used by
     * showPaymentView).
     */
    public void showPaymentInternal(final OnPaymentShowListener onPaymentShowListener, boolean z) {
        this.isShowPayment = true;
        this.paymentContain.setVisibility(View.VISIBLE);
        updatePayChangeTipVisibility();
        this.paymentContain.setBackgroundResource(R.drawable.bg_swipe_card_payment_code_bottom);
        this.cardImageContainLayout.bringToFront();
        this.cardImageContainLayout.sendAccessibilityEvent(128);
        if (this.isAlipay) {
            // Before layout the card image height is 0, so a fixed 0.4 is used.
            if (this.cardImageContain.getHeight() == 0) {
                LogC.infoWithFlag(TAG, "cardImageContain.getHeight is 0", false);
                this.startY = 0.4f;
            } else {
                int dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.swipe_card_alipay_payment_total_height);
                int dimensionPixelSize2 = this.mContext.getResources().getDimensionPixelSize(R.dimen.swipe_card_alipay_top_margin);
                // The share of the payment area not covered by the card image, plus the top
                // margin. For example, total 600 px, image 400 px and margin 40 px give (600 - 400
                // + 40) / 600 = 0.4.
                float height = (float) ((dimensionPixelSize - this.cardImageContain.getHeight()) + dimensionPixelSize2) / dimensionPixelSize;
                this.startY = height;
                Log.d(TAG, "showPaymentView: paymentContain.getHeight():" + dimensionPixelSize + "cardImageContain.getHeight():" + this.cardImageContain.getHeight() + "margin:" + dimensionPixelSize2 + "startY: %f" + height);
            }
        } else {
            this.startY = 0.4f;
        }
        // isShowPayment was set just above, so only huaweiCard and payChange matter here. The
        // ticket background is used only for a ticket that is neither a Huawei card nor
        // pay-change.
        if ((!this.huaweiCard && !this.payChange) || !this.isShowPayment) {
            if (this.isTicket) {
                this.cardBackgroundResource = R.drawable.bg_swipe_ticket_payment_code;
            } else {
                this.cardBackgroundResource = R.drawable.bg_swipe_card_payment_code_huaweicard_new;
            }
        } else {
            this.cardBackgroundResource = R.drawable.bg_swipe_card_payment_code_huaweicard_new;
        }
        if (!z) {
            displayPaymentAnimation(onPaymentShowListener);
            return;
        }
        // Immediate path. It applies the same end state as the animation's end callback and makes
        // cardViewParent visible, but does not raise the payment area or set isAnimatorRunning.
        this.paymentContain.setBackgroundColor(this.mContext.getResources().getColor(R.color.transpaent));
        this.cardViewParent.setBackgroundResource(this.cardBackgroundResource);
        this.cardViewParent.setVisibility(View.VISIBLE);
        onPaymentShowListener.onPaymentShow(this.paymentContain);
    }

    private void displayPaymentAnimation(final OnPaymentShowListener onPaymentShowListener) {
        // The slide starts at startY - 0.95 of the payment area's own height and ends at 0. For
        // example, startY 0.4 starts it 0.55 heights above its final place.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, this.startY + (-0.95f), 1, 0.0f);
        translateAnimation.setDuration(300L);
        translateAnimation.setFillAfter(false);
        translateAnimation.setFillBefore(true);
        translateAnimation.setInterpolator(new FastOutSlowInInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                LogC.infoWithFlag(CardPaymentCodeView.TAG, "onAnimationEnd", false);
                CardPaymentCodeView.this.isAnimatorRunning = false;
                CardPaymentCodeView.this.cardViewParent.setBackgroundResource(CardPaymentCodeView.this.cardBackgroundResource);
                CardPaymentCodeView.this.paymentContain.setBackgroundColor(CardPaymentCodeView.this.mContext.getResources().getColor(R.color.transpaent));
                onPaymentShowListener.onPaymentShow(CardPaymentCodeView.this.paymentContain);
                CardPaymentCodeView.this.paymentContain.bringToFront();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                LogC.infoWithFlag(CardPaymentCodeView.TAG, "onAnimationStart", false);
                // The card background is applied about halfway through the 300 ms slide, then set
                // again when the slide ends.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CardPaymentCodeView.this.cardViewParent.setBackgroundResource(CardPaymentCodeView.this.cardBackgroundResource);
                    }
                }, 160L);
            }
        });
        this.paymentContain.startAnimation(translateAnimation);
        this.isAnimatorRunning = true;
        LogC.infoWithFlag(TAG, "startAnimation", false);
    }

    /**
     * The cast requires the animation view's layout params to be RelativeLayout.LayoutParams.
     * Nothing happens when there is no animation view.
     */
    public final void syncLayoutParams() {
        View view = this.animImageView;
        if (view != null) {
            this.cardImageContainLayout.setLayoutParams((RelativeLayout.LayoutParams) view.getLayoutParams());
        }
    }
}
