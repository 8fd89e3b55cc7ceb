/*
 * Shows a tooltip-like popup next to an anchor view: either a spinner or a text that may hold
 * clickable spans, with an arrow pointing at the anchor or at one span. The constructor inflates
 * the layout and sizes the popup to two thirds of the screen through applyWidth. showTipAt is the
 * shared path: it closes any open popup, swaps the spinner and text, fits the width to the text,
 * picks the horizontal offset, places the arrow through applyArrowPosition, chooses above or below
 * the anchor, and shows the popup. showTipAbove shows the popup twice, once with the stored height
 * and once with the measured height after layout. An optional "show more" text forwards taps to a
 * ShowMoreListener.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;

public class FinancialPopupWindow extends PopupWindow {
    /**
     * Passing this as spanIndex makes applyArrowPosition aim the arrow at the whole anchor, since
     * only indexes of 0 or more select a span.
     */
    public static final int NO_SPAN_INDEX = -1;

    /**
     * A gravity of 0 makes the x and y given to showAtLocation plain window coordinates.
     */
    public static final int NO_GRAVITY = 0;

    public Context context;

    public View popupView;

    public View tipView;
    public View tipViewUp;
    public ProgressBar progressBar;
    public TextView descText;
    public TextView showMoreView;
    /**
     * Widens the screen-edge zones in which the popup is pinned to an edge instead of centred.
     */
    public int tipMargin;
    /**
     * Inset from the screen edge used when the popup is pinned to the left or right.
     */
    public int arrowMargin;

    /**
     * Filled by applyWidth and used for all horizontal placement in showTipAt.
     */
    public int screenWidth;

    /**
     * Extra vertical shift added to every position computed in showTipAt.
     */
    public int yOffset = 0;

    /**
     * Laid-out popup height, recorded by showTipAfterLayout and capped at 360dp; only used when
     * showing above the anchor.
     */
    public int tipHeight;

    public FinancialPopupWindow.ShowMoreListener showMoreListener;

    public FinancialPopupWindow(Context context) {
        super(context);

        this.context = context;
        int LayoutId = R.layout.huawei_card_tips_layout;
        popupView = LayoutInflater.from(context).inflate(LayoutId, null);
        descText = popupView.findViewById(R.id.tips_desc);
        tipView = popupView.findViewById(R.id.tip_view);
        tipViewUp = popupView.findViewById(R.id.tip_view_up);
        progressBar = popupView.findViewById(R.id.progress_bar);
        showMoreView = popupView.findViewById(R.id.tv_pop_show_more);
        // Both margins come from the same dimension, so edge inset and edge-zone widening are
        // equal.
        arrowMargin = (int) this.context.getResources().getDimension(R.dimen.wallet_dimens_element_vertical_large);
        tipMargin = (int) this.context.getResources().getDimension(R.dimen.wallet_dimens_element_vertical_large);
        // Needed for ClickableSpans in the text to react to taps.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        super.setContentView(popupView);
        // Must run before any showTipAt, because screenWidth is still 0 until it does.
        applyWidth();
        super.setFocusable(true);
        super.setTouchable(true);
        super.setOutsideTouchable(true);
        super.setBackgroundDrawable(null);
    }

    public void showLoading(View anchor) {
        // A null text makes showTipAt show the spinner and hide the text.
        showTipAt(anchor, NO_SPAN_INDEX, null, false);
    }

    public void showTipBelow(View anchor, CharSequence text) {
        showTipAt(anchor, NO_SPAN_INDEX, text, false);
    }

    /**
     * The first show uses the last stored tipHeight, which is 0 until a layout pass has happened.
     * Once the popup is laid out, the listener records the real height and shows it again so the
     * popup sits fully above the anchor. The listener removes itself after the first layout pass.
     */
    public void showTipAbove(View anchor, final CharSequence text) {
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so the re-show inside showTipAfterLayout, which lays the
                        // popup out again, does not trigger another pass.
                        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        showTipAfterLayout(anchor, text);
                    }
                });

        // This first show places the popup from the old tipHeight; the listener then corrects the
        // position.
        showTipAt(anchor, NO_SPAN_INDEX, text, true);
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void updateText(CharSequence text) {
        // Only swaps the spinner for text; the popup is not remeasured or moved, so a longer text
        // keeps the width chosen for the spinner.
        if (!super.isShowing()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        descText.setVisibility(View.VISIBLE);
        descText.setText(text);
    }

    /**
     * show metric of tips
     *
     * @param anchor anchor view
     * @param text The content of guide text
     * @param spanIndex The index of which span is enabled to click
     * @param top to top view in popwindow
     **/
    public void showTipAt(View anchor, int spanIndex, CharSequence text,
            boolean top) {
        // showAtLocation does nothing while the popup is already showing, so it is closed first to
        // allow repositioning.
        if (super.isShowing()) {
            super.dismiss();
        }
        if (text == null) {
            progressBar.setVisibility(View.VISIBLE);
            descText.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            descText.setVisibility(View.VISIBLE);
            descText.setText(text);
        }

        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the text report its natural, unwrapped width.
        descText.measure(spec, spec);
        // Narrow text shrinks the popup to fit; wider text is limited to the popup width and
        // wraps. A shrunk width stays for later calls, since only applyWidth restores two thirds
        // of the screen.
        if (descText.getMeasuredWidth() < getWidth()) {
            setWidth(descText.getMeasuredWidth());
        } else {
            descText.setWidth(getWidth());
        }
        int[] anchorLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);

        // off is the horizontal position for popupWindow
        int off;
        // Example: screen 1080, popup 720, tipMargin 24 gives a centred start of 180. An anchor
        // starting at x at most 204 pins the popup left at arrowMargin. An anchor ending at 876 or
        // beyond pins it right. Anything else centres it at 180.
        if (anchorLoc[0] <= (screenWidth - getWidth()) / 2 + tipMargin) {
            off = arrowMargin;
        } else if (anchorLoc[0] + anchor.getWidth() >= screenWidth - (((screenWidth - getWidth()) / 2) + tipMargin)) {
            off = screenWidth - getWidth() - arrowMargin;
        } else {
            off = (screenWidth - getWidth()) / 2;
        }
        applyArrowPosition(anchor, spanIndex, off);

        int offsetY;
        if (top) {
            // show at top of the anchor
            tipViewUp.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            int maxTipsHeight = UiUtil.convertDpToPx(context, 360.0F);
            if (tipHeight > maxTipsHeight) {
                tipHeight = maxTipsHeight;
            }
            // Puts the popup's bottom at the anchor's top; on the first show tipHeight may be 0,
            // so the popup starts at the anchor's top until the layout pass corrects it.
            offsetY = anchorLoc[1] - tipHeight;
        } else {
            // show at lower the anchor
            tipViewUp.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
            offsetY = anchorLoc[1] + anchor.getHeight();
        }
        super.showAtLocation(anchor, NO_GRAVITY, off, offsetY + yOffset);
    }

    /**
     * Returns the arrow's start margin so the arrow is centred under one clickable span of the
     * given TextView, which is the anchor rather than the popup's own text. Text that is not a
     * SpannableString, or has no ClickableSpan, gives 0. An index past the last span falls back to
     * the first span.
     */
    public final int computeSpanArrowOffset(TextView descText, int spanIndex,
            int xOffset) {
        CharSequence text = descText.getText();
        if (!(text instanceof SpannableString)) {
            return 0;
        }
        SpannableString spannableText = (SpannableString) text;
        ClickableSpan[] spans = spannableText.getSpans(0, text.length(),
                ClickableSpan.class);

        if (spans.length == 0) {
            return 0;
        }
        if (spanIndex >= spans.length) {
            spanIndex = 0;
        }
        int spanStart = spannableText.getSpanStart(spans[spanIndex]);
        int spanEnd = spannableText.getSpanEnd(spans[spanIndex]);

        // getPrimaryHorizontal gives the x of a character offset inside the text layout; adding
        // the view's window x turns it into window coordinates.
        int startXPos = (int) descText.getLayout().getPrimaryHorizontal(spanStart);
        int endXPos = (int) descText.getLayout().getPrimaryHorizontal(spanEnd);

        final int[] xy = new int[2];
        descText.getLocationInWindow(xy);
        int spanLeft = xy[0] + startXPos;
        int spanRight = xy[0] + endXPos;

        int width = spanRight - spanLeft;
        // left is half the width difference between arrow and span, so subtracting it centres the
        // arrow. Example: arrow 40, span 100 starting at window x 300, popup at 180: left is -30
        // and off is 300-180+30 = 150, so the arrow's centre at 170 matches the span centre
        // 350-180.
        int left = (tipView.getLayoutParams().width - width) / 2;
        int off = 0;
        if (HuaweiCardUiUtil.isRtl()) {
            // In RTL the margin is measured from the popup's right edge, so the span's right side
            // is used.
            off = xOffset + getWidth() - (spanLeft + width) - left;
        } else {
            off = spanLeft - xOffset - left;
        }
        // Negative results become 0, so the arrow never starts before the popup's start edge.
        if (off > 0) {
            return off;
        }

        return 0;
    }

    // Arrow offset inside the popup placed at xOffset, mirrored for RTL layouts
    public final int computeArrowOffset(View anchor, int xOffset) {
        int[] xy = new int[2];
        anchor.getLocationInWindow(xy);
        // Same centring as the span case, using the anchor's whole width instead of a span's.
        int left = (tipView.getLayoutParams().width - anchor.getWidth()) / 2;
        int off = 0;
        if (HuaweiCardUiUtil.isRtl()) {
            off = xOffset + getWidth() - (xy[0] + anchor.getWidth()) - left;
        } else {
            off = xy[0] - xOffset - left;
        }
        if (off > 0) {
            return off;
        }
        return 0;
    }
    
    public final void showTipAfterLayout(View anchor, CharSequence text) {
        // Read after the layout pass, when the popup's real height is known; showTipAt then closes
        // and re-shows the popup above the anchor.
        tipHeight = popupView.getHeight();
        showTipAt(anchor, NO_SPAN_INDEX, text, true);
    }

    @HAInstrumented
    public final void onShowMoreClicked(View view) {
        if (showMoreListener != null) {
            showMoreListener.onShowMore();
        }
        // The click is passed to ViewClickInstrumentation after the listener has run.
        ViewClickInstrumentation.clickOnView(view);
    }
    
    public final void applyArrowPosition(View anchor, int spanIndex, int off) {
        int arrowOff;
        // A span is targeted only when the anchor is a TextView and a real index (0 or more) was
        // given.
        if (anchor instanceof TextView && spanIndex >= 0) {
            arrowOff = computeSpanArrowOffset((TextView) anchor, spanIndex, off);
        } else {
            arrowOff = computeArrowOffset(anchor, off);
        }
        ViewGroup.LayoutParams layoutParams = tipView.getLayoutParams();
        // Fresh params copy only width and height, so the computed start margin is the only margin
        // on the arrow.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
        lp.setMarginStart(arrowOff);
        tipView.setLayoutParams(lp);
        // Both arrows share the params, so the upward and downward arrows sit at the same
        // horizontal spot.
        tipViewUp.setLayoutParams(lp);
    }

    public final void applyWidth() {
        screenWidth = UiUtil.getScreenWidth(context);
        // Example: a 1080px screen gives a 720px popup.
        super.setWidth(screenWidth * 2 / 3);
    }

    public void setShowMoreText(String text) {
        showMoreView.setText(text);
        showMoreView.setVisibility(View.VISIBLE);
        // The view becomes visible only once text is set; taps go through onShowMoreClicked.
        showMoreView.setOnClickListener(v -> onShowMoreClicked(v));
    }

    public void setShowMoreListener(FinancialPopupWindow.ShowMoreListener showMoreListener) {
        this.showMoreListener = showMoreListener;
    }

    /**
     * ShowMore click to display the callback interface waiting for all guide
     * text
     */
    public interface ShowMoreListener {
        /**
         * show all guide texts
         */
        void onShowMore();
    }
}
