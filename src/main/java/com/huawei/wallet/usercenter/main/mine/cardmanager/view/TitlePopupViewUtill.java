package com.huawei.wallet.usercenter.main.mine.cardmanager.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.view.TransportationCardView;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CenterImageSpan;
import com.huawei.wallet.customview.widget.CustomBubble;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * Shows a bubble tip anchored to a title text view and builds the information icon
 */
public class TitlePopupViewUtill {
    /**
     * Default arrow offset
     */
    public static final int ARROW_OFFSET_DP = 4;

    /**
     * Characters per bubble tip line
     */
    public static final int BUBBLE_TIP_SIZE = 22;

    /**
     * Width of the bubble text area in dp (excluding margins and padding)
     */
    public static final int BUBBLE_MAX_WIDTH = 210;

    /**
     * bubble
     */
    public CustomBubble bubble;

    /**
     * Calculate the vertical offset from the top of the bubble popup to parent
     *
     * @param parentView   parentView
     * @param contentLayer HwBubbleLayout layer
     * @return int height, or -1 when the bubble fits below the anchor
     */
    public final int calculateVerticalOffset(HwTextView parentView, HwBubbleLayout contentLayer) {
        int[] anchorXY = new int[2];
        parentView.getLocationInWindow(anchorXY);
        int[] contentSize = measureBubbleSize(contentLayer);
        int windowHeight = ScreenUtil.getScreenHeight(parentView.getContext());
        // Bubble height minus the space below the anchor. Example: screen 2000, anchor top 1500,
        // anchor height 50 leaves 450 below. A 300px bubble gives -150, so it fits below.
        int contentShowBelow =
            contentSize[1] - (windowHeight - anchorXY[1] - parentView.getHeight());
        if (contentShowBelow < 0) {
            return -1;
        }
        int textSize = 12; // The default font size is 12
        float fontHeight =
            getTextHeight(parentView.getContext(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize, parentView.getContext().getResources().getDisplayMetrics()));
        // A negative offset lifts the bubble above the anchor by the anchor height, the bubble
        // height, one 12sp line and the 4dp arrow.
        return (int) (0 - parentView.getHeight() - contentSize[1] - fontHeight
            - UiUtil.dp2px(contentLayer.getContext(), ARROW_OFFSET_DP));
    }

    /**
     * Calculate the bubble size
     *
     * @param contentLayer HwBubbleLayout layer
     * @return bubble size
     */
    public final int[] measureBubbleSize(HwBubbleLayout contentLayer) {
        int[] contentSize = new int[2];
        Paint paintText = new Paint();
        paintText.setTextLocale(contentLayer.getContext().getResources().getConfiguration().locale);
        // The width is measured with a separate 14dp paint, not the tip TextView's own paint. The
        // estimate only holds while the tip text uses that size.
        paintText.setTextSize(UiUtil.dp2px(contentLayer.getContext(), 14));
        Rect boundsText = new Rect();
        TextView contentView = contentLayer.findViewById(R.id.tv_bubble_tip);
        paintText.getTextBounds(contentView.getText().toString(),
            0, contentView.getText().length(), boundsText);
        int textWidth = boundsText.width();
        // calculate the bubble size
        int contentWidth = UiUtil.dp2px(contentLayer.getContext(), BUBBLE_MAX_WIDTH);
        // rows = ceil(textWidth / contentWidth). Example: 210dp at density 3 is 630px, so 1000px
        // of text gives 1 + 1 = 2 rows. Empty text gives 0 rows.
        int rows = textWidth / contentWidth;
        int lastRowsCount = textWidth % contentWidth == 0 ? 0 : 1;
        rows = rows + lastRowsCount;
        // The single-line bounds height times the row count. Line spacing is not included.
        int contentHeight = boundsText.height() * rows;
        LinearLayout.LayoutParams cardPackageLayoutPopLp =
            (LinearLayout.LayoutParams) contentLayer.findViewById(R.id.card_package_layout_pop).getLayoutParams();
        // Margins plus 16dp padding on both sides
        int bubleContentMargin =
            ((cardPackageLayoutPopLp.getMarginStart() + cardPackageLayoutPopLp.getMarginEnd())
                + 2 * UiUtil.dp2px(contentLayer.getContext(), 16));
        // The width is always the full maximum, even for short text.
        int bubbleContentWidth = bubleContentMargin + contentWidth;

        // Text height plus 16dp padding on both sides
        int bubbleContentHeight = contentHeight + (2 * UiUtil.dp2px(contentLayer.getContext(), 16));
        contentSize[0] = bubbleContentWidth;
        contentSize[1] = bubbleContentHeight;
        return contentSize;
    }

    /**
     * Build information icon
     *
     * @param context context
     * @return Information icon
     */
    public SpannableString buildInfoIconSpan(Context context) {
        Drawable drawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ic_12x12_details"));
        DrawableCompat.setTint(drawable, com.huawei.wallet.customview.util.UiUtil.getAttrColor(context, android.R.attr.textColorSecondary));
        int textSize = 12; // The icon follows the height of 12sp text
        int textHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
            textSize, context.getResources().getDisplayMetrics());
        // The icon is square, with its side equal to the full font height (bottom - top) of 12sp
        // text.
        float iconSize = getTextHeight(context, textHeight);
        drawable.setBounds(0, 0, (int) iconSize, (int) iconSize);
        CenterImageSpan centerImageSpan = new CenterImageSpan(drawable);
        // The "(i)" text is fully covered by the image span, so only the icon is drawn.
        SpannableString spannableText = new SpannableString("(i)");
        spannableText.setSpan(centerImageSpan,0, "(i)".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }

    /**
     * Get the text height
     *
     * @param context       context
     * @param textSizePixel Font size in pixel units
     * @return float text height
     */
    public float getTextHeight(Context context, float textSizePixel) {
        Paint paint = new Paint();
        paint.setTextLocale(context.getResources().getConfiguration().locale);
        paint.setTextSize(textSizePixel);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * Close popup bubbles
     */
    public void dismissBubble() {
        if (bubble != null) {
            bubble.dismiss();
        }
    }

    /**
     * Display bubble popups
     *
     * @param anchorTextView  TextView for which the bubble was shown
     * @param bubbleTips      bubble text
     */
    public void showBubble(HwTextView anchorTextView, String bubbleTips) {
        Context context = anchorTextView.getContext();

        // The field is replaced on every call, so dismissBubble only reaches the most recent
        // bubble.
        bubble =
            new CustomBubble.Builder(context).setLayoutId(R.layout.card_package_bubble_layout)
                .setOutsideTouchable(false)
                .setFocusable(true)
                .setAutoDismiss(false)
                .setAnimationStyle(0)
                .build();

        HwBubbleLayout contentLayer =
            (HwBubbleLayout) bubble.findViewById(com.huawei.wallet.walletmain.R.id.card_package_layout_pop);
        // Change the bubble width
        LinearLayout.LayoutParams cardPackageLayoutPopLp =
            (LinearLayout.LayoutParams) contentLayer.getLayoutParams();
        // 6 represents the distance from the text in the bubble to the arrow on the right
        cardPackageLayoutPopLp.setMarginEnd(UiUtil.dp2px(context, 6));
        HwTextView bubbleTipsMsg = (HwTextView) bubble.findViewById(com.huawei.wallet.walletmain.R.id.tv_bubble_tip);
        // Bubble popup text
        bubbleTipsMsg.setText(bubbleTips);
        // Example: bubble radius 10 gives (2 - 1.414) * 2 * 10 ≈ 11.7, truncated to 11.
        double arrowDiagonal = (2.0 - Math.sqrt(2.0)) * 2.0 * contentLayer.getBubbleRadius();
        int arrowSide = (int) arrowDiagonal; // Bubble arrow bottom edge length
        int arrowXOffset;

        // currentFontScale
        float fontScale;
        // Falls back to 1.0 when the setting is absent.
        fontScale = Settings.System.getFloat(anchorTextView.getContext().getContentResolver(),
            Settings.System.FONT_SCALE, 1.0f);
        int standardWidth = anchorTextView.getWidth();

        // standardWidth equals the current width. Example: width 300 at scale 1.5 gives 200 - 300
        // = -100, so moveLeftWidth is 50. At scale 1 both are 0.
        float differWidth = standardWidth / fontScale - anchorTextView.getWidth(); //length changed after font scaling
        int moveLeftWidth = (int) (0 - differWidth / 2); //The left part is visually similar to the original position.
        int popupYOffset; // The bubble popup window needs to offset the Y axis.
        popupYOffset = calculateVerticalOffset(anchorTextView, contentLayer);
        // -1 means the bubble fits below, so the layout's own arrow direction is kept. Otherwise
        // the bubble sits above and the arrow points down.
        if (popupYOffset != -1) {
            contentLayer.setArrowDirection(com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.BOTTOM);
        }
        // Extra arrow offset on this screen type when the font is scaled
        if (UiUtil.isFoldScreen() && Float.compare(fontScale, 1.0f) != 0) {
            // The quotient is cast to int and subtracted as pixels. Example: scale 1.5 gives (int)
            // 2.67 = 2.
            moveLeftWidth = moveLeftWidth - ((int) (ARROW_OFFSET_DP / fontScale));
        }
        if (UiUtil.isRtl()) {
            // Arrow x-axis offset measured from 188dp
            arrowXOffset = UiUtil.dp2px(anchorTextView.getContext(), 188) - moveLeftWidth;
            contentLayer.setArrowPosition(arrowXOffset);
            // Offset the bubble to the left to prevent it from being beyond the screen
            bubble.show(anchorTextView, 0 - anchorTextView.getWidth() - arrowSide * 2, popupYOffset,
                Gravity.START | Gravity.TOP);
        } else {
            contentLayer.setArrowPosition(moveLeftWidth);
            contentLayer.setArrowStartLocation(2);
            // LTR anchors at END | TOP with no x offset, and moves only the arrow by
            // moveLeftWidth.
            bubble.show(anchorTextView, 0, popupYOffset, Gravity.END | Gravity.TOP);
        }
    }
}
