/*
 * Wraps one multi-line text view so its text can carry a small tinted details icon, and a click on
 * that icon toggles a popup bubble with tip text and up to two optional buttons. Attributes read
 * in the constructor set sizes, colors, texts and icon position, then setText shows plain text.
 * When an icon is needed, setText posts a pass to the handler, because fitting the icon needs the
 * text view's finished line layout. showBubble builds the popup, estimates its size from measured
 * text, and picks a placement routine by comparing that size with the room right of and below the
 * text. A second handler pass places it again if the estimate missed a line.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.view.TransportationCardView;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.ResourceUtil;

public class WithIconTextView extends LinearLayout {
    public static final String TAG = WithIconTextView.class.getSimpleName();

    public static final int DEFAULT_TEXT_SIZE_DP = 12;

    public static final int DEFAULT_BUBBLE_TEXT_SIZE_DP = 12;

    public static final int DEFAULT_TEXT_HEIGHT_DP = 14;

    public static final int DEFAULT_ICON_HEIGHT_DP = 14;

    public static final int DEFAULT_MARGIN_DP = 16;

    public static final int DEFAULT_LARGE_TEXT_SIZE_DP = 22;

    /**
     * Three-character placeholder that setImageSpan replaces with the icon drawable and a click
     * span, so its length fixes the span bounds.
     */
    public static final String ICON_SUFFIX = "(i)";

    /**
     * With this value setImageSpan takes the placeholder from the first three characters, and
     * getIconWidth returns 0.
     */
    public static final int ICON_LOCATION_TYPE_END = 1;

    /**
     * Default. The placeholder is taken from the last three characters, after updateIconSpan has
     * fitted the text to leave room for it.
     */
    public static final int ICON_LOCATION_TYPE_START = 0;

    /**
     * Fixed wrap width that getBubbleSize uses both to count bubble text lines and as the bubble's
     * estimated content width.
     */
    public static final int BUBBLE_MAX_WIDTH_DP = 210;

    /**
     * icon默认margin
     */
    public static final int DEFAULT_ICON_MARGIN_DP = 4;

    public final Context context;

    public HwTextView textView;

    public CustomBubble bubble;

    /**
     * Used as raw pixels: it is added to drawable bounds, arrow positions and width checks with no
     * dp conversion.
     */
    public int iconMargin = DEFAULT_ICON_MARGIN_DP;

    /**
     * Pixel size applied to the text view and to the Paint in measureTextWidth and getTextHeight,
     * so measured widths match rendered ones.
     */
    public int textSize;

    public int textColor;

    public int bubbleTextSize;

    public int bubbleTextColor;

    /**
     * In RTL placements this value becomes the bubble container's start margin; in LTR it is
     * subtracted from the arrow position.
     */
    public int bubbleMarginEnd;

    public int iconLocationType = ICON_LOCATION_TYPE_START;

    /**
     * Both icon dimensions are set by setText to one font line height of textSize, making the icon
     * a square; they stay zero until a setText call passes its early return.
     */
    public int iconWidth;

    public int iconHeight;

    public int iconPadding;

    public int textOffset;

    /**
     * Read from attributes with a default of 2 and applied once in initViews; setMaxLines changes
     * only the text view, not this field.
     */
    public int maxLines;

    /**
     * Source string that cutTextForIcon truncates; setText keeps it equal to text.
     */
    public String iconText;

    public String text;

    public String bubbleText;

    public String rightButtonText;

    public String leftButtonText;

    /**
     * When true, onLayout schedules showBubble after a layout pass unless a bubble is already
     * showing.
     */
    public boolean autoPopBubble = false;

    /**
     * Lets setText render again even when the new text equals the current one.
     */
    public boolean refresh;

    public boolean isCloneCard;

    /**
     * Set by showBubble and cleared by dismissBubble. The icon click checks it together with
     * bubble.isShowing(), so a bubble closed by an outside touch is shown again on the next click.
     */
    public boolean bubbleShowing = false;

    public boolean needIcon;

    /**
     * Bound to the constructing thread's looper; used to defer work until after the text view lays
     * out.
     */
    public Handler handler = new Handler();

    public View.OnClickListener textClickListener;

    public OnRightButtonClick rightButtonClick;

    public OnLeftButtonClick leftButtonClick;

    /**
     * Adds one line to getBubbleSize's height estimate. showBubble clears it, and
     * adjustBubbleHeight sets it when the measured tip view is taller than the estimate.
     */
    public boolean extraLine = false;

    /**
     * 气泡右侧按钮点击回调
     *
     */
    public interface OnRightButtonClick {
        /**
         * 点击回调
         */
        void onClick();
    }

    /**
     * 气泡左侧按钮点击回调
     *
     */
    public interface OnLeftButtonClick {
        /**
         * 点击回调
         */
        void onClick();
    }

    public WithIconTextView(Context context) {
        this(context, null);
    }

    public WithIconTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initViews, because initViews applies textSize, textColor and
     * maxLines and calls setText with iconText.
     */
    public WithIconTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from the left button listener set in showBubble. The callback is optional, but the
     * click is reported to the analytics instrumentation either way.
     */
    @HAInstrumented
    public final void onLeftButtonClicked(View v) {
        if (leftButtonClick != null) {
            leftButtonClick.onClick();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Builds the shown text. The placeholder becomes a details icon tinted with textColor,
     * carrying a click span that toggles the bubble, and when a text click listener is set the
     * rest gets a TextViewClickSpan. The drawable bounds start at iconMargin, so the icon is drawn
     * that many pixels in from the placeholder's left edge. fullString must be at least three
     * characters long.
     */
    private void setImageSpan(String fullString) {
        SpannableString spannableString = new SpannableString(fullString);
        Drawable imageSpanDrawable = getResources().getDrawable(
            ResourceUtil.getDrawableId(context, "ic_12x12_details"));
        DrawableCompat.setTint(imageSpanDrawable, textColor);
        imageSpanDrawable.setBounds(iconMargin, 0, iconWidth + iconMargin, iconHeight);
        CenterImageSpan imageSpan = new CenterImageSpan(imageSpanDrawable);
        int startIndex;
        int endIndex;
        // Example: for "Fare(i)" with the default START type the range is 4 to 7; with END the
        // string is "(i)Fare" and the range is 0 to 3.
        if (iconLocationType == ICON_LOCATION_TYPE_END) {
            startIndex = 0;
            endIndex = startIndex + ICON_SUFFIX.length();
        } else {
            startIndex = spannableString.length() - ICON_SUFFIX.length();
            endIndex = spannableString.length();
        }
        spannableString.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @HAInstrumented
            public void onClick(@androidx.annotation.NonNull View widget) {
                // Dismiss only when both the flag and the popup agree it is up; otherwise build
                // and show a fresh bubble.
                if (isBubbleShowing() && bubble != null && bubble.isShowing()) {
                    dismissBubble();
                } else {
                    showBubble();
                }
                ViewClickInstrumentation.clickOnView(widget);
            }
        };

        spannableString.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (textClickListener != null) {
            // The text click span covers every character outside the icon placeholder.
            if (iconLocationType == ICON_LOCATION_TYPE_END) {
                // Example: for "(i)Fare" this covers 3 to 7; for "Fare(i)" it covers 0 to 4.
                startIndex = ICON_SUFFIX.length();
                endIndex = spannableString.length();
            } else {
                endIndex = spannableString.length() - ICON_SUFFIX.length();
                startIndex = 0;
            }
            spannableString.setSpan(new TextViewClickSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        // The link movement method lets the clickable spans receive touches; setText resets it to
        // null before showing plain text.
        textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
    }

    /**
     * Forwards clicks on the non-icon text to textClickListener, which setImageSpan attaches only
     * when it is non-null. updateDrawState removes the default link underline and link color, so
     * the text keeps its normal look.
     */
    public class TextViewClickSpan extends ClickableSpan {
        @Override
        @HAInstrumented
        public void onClick(@androidx.annotation.NonNull View widget) {
            textClickListener.onClick(widget);
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(textColor);
        }
    }

    /**
     * Builds a new popup on each call and fills in the tip text. Placement happens while the
     * content is invisible, so it can be placed again without a visible jump. After 16 ms, about
     * one frame at 60 Hz, adjustBubbleHeight reads the real tip height and makes the content
     * visible. extraLine is reset first so the first size estimate uses only the measured text
     * lines.
     */
    public void showBubble() {
        bubble = new CustomBubble.Builder(context).setLayoutId(R.layout.card_package_bubble_layout).setFocusable2(false)
            .setOutsideTouchable(true).setAutoDismiss(false).setDismissDelay(0).build();
        HwBubbleLayout bubbleLayout = (HwBubbleLayout) bubble.findViewById(R.id.card_package_layout_pop);
        HwTextView tvTip = (HwTextView) bubble.findViewById(R.id.tv_bubble_tip);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, bubbleTextSize);
        tvTip.setTextColor(bubbleTextColor);
        tvTip.setText(bubbleText);
        // A button is shown and wired only when its label is non-empty; getBubbleSize adds button
        // height only in that case.
        if (!TextUtils.isEmpty(rightButtonText)) {
            HwTextView rightButton = (HwTextView) bubble.findViewById(R.id.right_button);
            rightButton.setText(rightButtonText);
            rightButton.setVisibility(VISIBLE);
            rightButton.setOnClickListener(v -> onRightButtonClicked(v));
        }
        if (!TextUtils.isEmpty(leftButtonText)) {
            HwTextView leftButton = (HwTextView) bubble.findViewById(R.id.left_button);
            leftButton.setText(leftButtonText);
            leftButton.setVisibility(VISIBLE);
            leftButton.setOnClickListener(v -> onLeftButtonClicked(v));
        }
        extraLine = false;
        bubbleLayout.setVisibility(INVISIBLE);
        placeBubble(bubbleLayout, bubble);
        handler.postDelayed(() -> {
            adjustBubbleHeight(bubbleLayout);
        }, 16);
        bubbleShowing = true;
    }

    public final void adjustBubbleHeight(HwBubbleLayout bubbleLayout) {
        int[] bubbleRect = getBubbleSize(bubbleLayout);
        int bubbleHeight = bubbleRect[1];
        int height = bubbleHeight - UiUtil.dpToPx(context, DEFAULT_MARGIN_DP) * 2;
        int expectHeight = bubble.findViewById(R.id.tv_bubble_tip).getHeight();
        Rect rect = getBubbleTextBounds(bubbleLayout);
        int textHeight = rect.height();
        LogC.info(TAG, "calculate text height " + height + " " + textHeight + " " + expectHeight);
        if (height + textHeight + iconHeight / 2 < expectHeight) {
            extraLine = true;
            bubble.dismiss();
            placeBubble(bubbleLayout, bubble);
        }
        // Shown in both paths, because showBubble hid the content before the first placement.
        bubbleLayout.setVisibility(VISIBLE);
    }

    /**
     * Picks a placement from the estimated bubble size and the text view's window position. If the
     * bubble is wider than the room from the text's left edge to the screen's right edge, it goes
     * above the text when it would overflow the bottom, else under the view via
     * placeBubbleNearView. If it fits across, placeBubbleBelow (arrow down, popup lifted above the
     * text) or placeBubbleStart is chosen by the same height test.
     */
    public final void placeBubble(HwBubbleLayout bubbleLayout, CustomBubble bubble) {
        int[] textViewRect = new int[2];
        textView.getLocationInWindow(textViewRect);
        int[] bubbleRect = getBubbleSize(bubbleLayout);
        int bubbleWidth = bubbleRect[0];
        int bubbleHeight = bubbleRect[1];
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int screenHeight = ScreenUtil.getScreenHeight(context);
        if (bubbleWidth > screenWidth - textViewRect[0]) {
            // diff is how far the bubble's height exceeds the space from the text view's bottom to
            // the screen bottom. Example: screen 2000, text top 1700, height 40 and bubble 300
            // give 300 - 260 = 40, so the bubble goes above.
            int diff = bubbleHeight - (screenHeight - textViewRect[1] - textView.getHeight());
            if (diff > 0) {
                if (iconLocationType == ICON_LOCATION_TYPE_END) {
                    placeBubbleAboveIconText(bubbleLayout, bubble, textViewRect);
                } else {
                    placeBubbleAboveText(bubbleLayout, bubble, textViewRect);
                }
            } else {
                placeBubbleNearView(textView, bubbleLayout, bubble, textViewRect);
            }
        } else {
            int diff = bubbleHeight - (screenHeight - textViewRect[1] - textView.getHeight());
            // On foldable screens an extra 16 dp of room below is required before the popup opens
            // downward.
            if (UiUtil.isScreenFoldable()) {
                if (diff + UiUtil.dpToPx(context, DEFAULT_MARGIN_DP) > 0) {
                    placeBubbleBelow(bubbleLayout, bubble);
                } else {
                    placeBubbleStart(bubbleLayout, bubble);
                }
            } else {
                if (diff > 0) {
                    placeBubbleBelow(bubbleLayout, bubble);
                } else {
                    placeBubbleStart(bubbleLayout, bubble);
                }
            }
        }
    }

    /**
     * Opens the bubble 4 dp under the text view and aims its arrow at the icon. getIconWidth gives
     * the last line's text width plus two margins, so in LTR the arrow sits at that width minus
     * the 16 dp padding, minus half an icon, plus one margin.
     */
    public final void placeBubbleStart(HwBubbleLayout bubbleLayout, CustomBubble bubble) {
        int iconWidth = getIconWidth(textView);
        int offX = 0;
        int offY = UiUtil.dpToPx(context, 4.0f);
        // 2(2 - sqrt 2), about 1.17, times the corner radius; a 16 px radius gives (int) 18.75 =
        // 18. It is subtracted from arrow positions and used as the RTL x offset.
        int roundRaw = (int) (2 * (2 - Math.sqrt(2)) * bubbleLayout.getBubbleRadius());
        int padding = UiUtil.dpToPx(context, 11);
        int arrowX;
        if (UiUtil.isRtlLayout()) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) bubbleLayout.findViewById(
                R.id.card_package_layout_pop).getLayoutParams();
            param.setMarginEnd(0);
            param.setMarginStart(bubbleMarginEnd);
            roundRaw = (int) (2 * (2 - Math.sqrt(2)) * bubbleLayout.getBubbleRadius());
            offX = -roundRaw;
            bubbleLayout.setArrowStartLocation(2);
            // The +roundRaw and -roundRaw terms cancel, leaving view width minus padding,
            // last-line width and half an icon, plus one margin.
            arrowX = textView.getWidth() - roundRaw - padding - iconWidth - this.iconWidth / 2 + roundRaw + iconMargin;
            bubbleLayout.setArrowPosition(arrowX);
        } else {
            arrowX = iconWidth - UiUtil.dpToPx(context, DEFAULT_MARGIN_DP) - this.iconWidth / 2 + iconMargin;
            // The system font scale, default 1.0, picks one of two corrections on folded screens.
            // At the default scale the popup moves left 22 dp and the arrow right 22 dp. Otherwise
            // the popup moves right 48 dp and the arrow left 48 dp less two margins.
            float curFontScale = Settings.System.getFloat(textView.getContext().getContentResolver(),
                Settings.System.FONT_SCALE, 1.0f);
            if (UiUtil.isFoldedScreen()) {
                if (Float.compare(curFontScale, 1.0f) == 0) {
                    offX = padding * 2;
                    offX = -offX;
                    arrowX = arrowX + padding * 2;
                } else {
                    offX = UiUtil.dpToPx(context, 48);
                    arrowX = arrowX - (UiUtil.dpToPx(context, 48) - iconMargin * 2);
                }
            }
            bubbleLayout.setArrowPosition(arrowX);
        }
        bubble.showAsDropDown(textView, offX, offY, Gravity.BOTTOM);
    }

    /**
     * Points the arrow down and lifts the popup by a negative y offset: its estimated height, plus
     * two icon heights, plus 4 dp, with the popup half an icon lower on foldable screens. The
     * final x offset subtracts 16 dp; the LTR arrow adds it back, and the RTL offset adds it in
     * advance.
     */
    public final void placeBubbleBelow(HwBubbleLayout bubbleLayout, CustomBubble bubble) {
        int iconWidth = getIconWidth(textView);
        int offX = 0;
        int offY;
        int roundRaw = (int) (2 * (2 - Math.sqrt(2)) * bubbleLayout.getBubbleRadius());
        int padding = UiUtil.dpToPx(context, 11);
        int bubbleHeight = getBubbleSize(bubbleLayout)[1];
        // Example: bubble 200 px, icon 40 px and 4 dp = 12 px give offY = -200 - 80 - 12 = -292.
        offY = 0 - bubbleHeight - iconHeight * 2 - UiUtil.dpToPx(context, 4);
        if (UiUtil.isScreenFoldable()) {
            offY += iconHeight / 2;
        }
        bubbleLayout.setArrowDirection(com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.BOTTOM);
        if (UiUtil.isRtlLayout()) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) bubbleLayout.findViewById(
                R.id.card_package_layout_pop).getLayoutParams();
            param.setMarginEnd(0);
            param.setMarginStart(bubbleMarginEnd);
            roundRaw = (int) (2 * (2 - Math.sqrt(2)) * bubbleLayout.getBubbleRadius());
            offX = -roundRaw + UiUtil.dpToPx(context, 16);
            bubbleLayout.setArrowStartLocation(2);
            int arrowX = textView.getWidth() - roundRaw - padding - iconWidth - this.iconWidth / 2 + roundRaw;
            bubbleLayout.setArrowPosition(arrowX);
        } else {
            int arrowX;
            // Unlike placeBubbleStart, this subtracts roundRaw and padding and adds half an icon
            // instead of subtracting it.
            arrowX = iconWidth - roundRaw - padding + this.iconWidth / 2;
            arrowX += UiUtil.dpToPx(context, 16);

            float curFontScale = Settings.System.getFloat(textView.getContext().getContentResolver(),
                Settings.System.FONT_SCALE, 1.0f);
            if (UiUtil.isFoldedScreen()) {
                if (Float.compare(curFontScale, 1.0f) == 0) {
                    offX = padding * 2;
                    offX = -offX;
                    arrowX = arrowX + padding * 2;
                } else {
                    offX = UiUtil.dpToPx(context, 48);
                    arrowX = arrowX - UiUtil.dpToPx(context, 48);
                }
            }
            bubbleLayout.setArrowPosition(arrowX);
        }
        bubble.showAsDropDown(textView, offX - UiUtil.dpToPx(context, 16), offY, Gravity.BOTTOM);
    }

    /**
     * Used when the bubble is too wide for the room right of the text but fits below. The popup
     * drops 4 dp under the view. The LTR arrow is the distance from the icon centre to the
     * screen's right edge, minus the container margin, roundRaw, the 11 dp padding and the safe
     * side distance.
     */
    public final void placeBubbleNearView(HwTextView textView, HwBubbleLayout bubbleLayout, CustomBubble bubble,
        int[] textViewRect) {
        int iconWidth = getIconWidth(textView);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int distX = screenWidth - textViewRect[0] - iconWidth - this.iconWidth / 2;
        int offX = 0;
        int offY = UiUtil.dpToPx(context, 4);
        int roundRaw = (int) (2 * (2 - Math.sqrt(2)) * bubbleLayout.getBubbleRadius());
        int padding = UiUtil.dpToPx(context, 11);
        bubbleLayout.setArrowStartLocation(2);
        if (UiUtil.isRtlLayout()) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) bubbleLayout.findViewById(
                R.id.card_package_layout_pop).getLayoutParams();
            param.setMarginEnd(0);
            param.setMarginStart(bubbleMarginEnd);
            offX = -roundRaw;
            bubbleLayout.setArrowPosition(textView.getWidth() - iconWidth - iconMargin);
        } else {
            bubbleLayout.setArrowPosition(distX - bubbleMarginEnd - roundRaw - padding
                - UiUtil.getSafeSideDistance());
        }
        bubble.showAsDropDown(textView, offX, offY, Gravity.BOTTOM);
    }

    /**
     * Places the bubble above the text for the START icon position. Foldable screens, and screens
     * with a non-zero safe side distance on non-clone cards, lift it by 1.5 icon heights; other
     * cases lift it by two icon heights plus a margin. The extra step is iconMargin in the
     * safe-side case and 4 dp otherwise, and that case also shifts the LTR arrow right by
     * iconMargin.
     */
    public final void placeBubbleAboveText(HwBubbleLayout bubbleLayout, CustomBubble bubble, int[] textViewRect) {
        int iconWidth = getIconWidth(textView);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int distX = screenWidth - textViewRect[0] - iconWidth - this.iconWidth / 2;
        int offX = 0;
        int offY;
        int roundRaw = (int) (2 * (2 - Math.sqrt(2)) * bubbleLayout.getBubbleRadius());
        int padding = UiUtil.dpToPx(context, 11);
        int bubbleHeight = getBubbleSize(bubbleLayout)[1];
        int adjustY;
        if (UiUtil.isScreenFoldable()) {
            adjustY = UiUtil.dpToPx(context, 4);
            offY = 0 - bubbleHeight - iconHeight * 3 / 2 - adjustY;
        } else if (UiUtil.getSafeSideDistance() != 0 && !isCloneCard) {
            adjustY = iconMargin;
            offY = 0 - bubbleHeight - iconHeight * 3 / 2 - adjustY;
        } else {
            adjustY = UiUtil.dpToPx(context, 4);
            offY = 0 - bubbleHeight - iconHeight * 2 - iconMargin - adjustY;
        }
        bubbleLayout.setArrowDirection(com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.BOTTOM);
        if (UiUtil.isRtlLayout()) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) bubbleLayout.findViewById(
                R.id.card_package_layout_pop).getLayoutParams();
            param.setMarginEnd(0);
            param.setMarginStart(bubbleMarginEnd);
            offX = -roundRaw;
            bubbleLayout.setArrowStartLocation(2);
            bubbleLayout.setArrowPosition(textView.getWidth() - iconWidth - iconMargin);
        } else {
            int arrowPos = distX - bubbleMarginEnd - roundRaw - padding - UiUtil.getSafeSideDistance();
            bubbleLayout.setArrowStartLocation(2);
            if (UiUtil.getSafeSideDistance() != 0 && !isCloneCard) {
                bubbleLayout.setArrowPosition(arrowPos + iconMargin);
            } else {
                bubbleLayout.setArrowPosition(arrowPos);
            }
        }
        bubble.showAsDropDown(textView, offX, offY, Gravity.BOTTOM);
    }

    /**
     * Places the bubble above the text for the END icon position. getIconWidth returns 0 here, so
     * distX is the room right of the text minus half an icon. The lift is the view height plus the
     * bubble height plus one icon: 4 dp more on foldable screens, one icon less with a safe side
     * distance on a clone card.
     */
    public final void placeBubbleAboveIconText(HwBubbleLayout bubbleLayout, CustomBubble bubble, int[] textViewRect) {
        int iconWidth = getIconWidth(textView);
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int distX = screenWidth - textViewRect[0] - iconWidth - this.iconWidth / 2;
        int offX = 0;

        int roundRaw = (int) (2 * (2 - Math.sqrt(2)) * bubbleLayout.getBubbleRadius());
        int padding = UiUtil.dpToPx(context, 11);
        int bubbleHeight = getBubbleSize(bubbleLayout)[1];
        int offY = 0 - textView.getHeight() - bubbleHeight - iconHeight;
        if (UiUtil.isScreenFoldable()) {
            offY -= UiUtil.dpToPx(context, 4);
        }
        if (UiUtil.getSafeSideDistance() != 0 && isCloneCard) {
            offY += iconHeight;
        }
        bubbleLayout.setArrowDirection(com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout.ArrowDirection.BOTTOM);
        if (UiUtil.isRtlLayout()) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) bubbleLayout.findViewById(
                R.id.card_package_layout_pop).getLayoutParams();
            param.setMarginEnd(0);
            param.setMarginStart(bubbleMarginEnd);
            offX = -roundRaw;
            bubbleLayout.setArrowStartLocation(2);
            bubbleLayout.setArrowPosition(textView.getWidth() - iconWidth - iconMargin);
        } else {
            int arrowPos = distX - bubbleMarginEnd - roundRaw - padding - UiUtil.getSafeSideDistance();
            bubbleLayout.setArrowStartLocation(2);
            bubbleLayout.setArrowPosition(arrowPos - iconMargin);
        }
        bubble.showAsDropDown(textView, offX, offY, Gravity.BOTTOM);
    }

    /**
     * Estimates the popup size without measuring views. The tip's one-line width is divided by the
     * wrap width and rounded up to a line count, with one line added when extraLine is set, then
     * multiplied by the line height. Button height and the right button's vertical margins are
     * added when any label exists. Width is always the wrap width plus 16 dp on each side plus the
     * container margins.
     */
    public final int[] getBubbleSize(HwBubbleLayout bubbleLayout) {
        int[] ret = new int[2];
        Rect rect = getBubbleTextBounds(bubbleLayout);
        int width = rect.width();
        int fixWidth = UiUtil.dpToPx(context, BUBBLE_MAX_WIDTH_DP);
        int textLineCount = width % fixWidth;
        int height;
        // Example: text 1.5 wrap widths long gives 2 lines; with a 40 px line at 3 px per dp the
        // height is 80 + 96 = 176 px.
        int lineCount = width / fixWidth;
        if (textLineCount != 0) {
            lineCount += 1;
        }
        LogC.info(TAG, "getBubbleRect.Text count is " + lineCount + " " + extraLine);
        if (extraLine) {
            lineCount += 1;
        }
        height = lineCount * rect.height();
        if (!TextUtils.isEmpty(rightButtonText) || !TextUtils.isEmpty(leftButtonText)) {
            HwTextView rightButton = bubbleLayout.findViewById(R.id.right_button);
            HwTextView leftButton = bubbleLayout.findViewById(R.id.left_button);
            // Takes the taller of the two button font heights; both buttons are looked up even
            // when only one label is set.
            height += Math.max(getTextHeight(rightButton.getTextSize()), getTextHeight(leftButton.getTextSize()));
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rightButton.getLayoutParams();
            height += layoutParams.topMargin + layoutParams.bottomMargin;
        }
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) bubbleLayout.findViewById(
            R.id.card_package_layout_pop).getLayoutParams();
        int margin = param.getMarginStart() + param.getMarginEnd();
        int padding = UiUtil.dpToPx(context, DEFAULT_MARGIN_DP);
        ret[0] = fixWidth + padding * 2 + margin;
        ret[1] = height + padding * 2;
        return ret;
    }

    /**
     * Returns the icon placeholder's horizontal position rather than its size. This is the
     * measured width of the last line's text, from the end of the line before it up to the
     * placeholder, plus two margins. It needs a laid-out text view.
     */
    public final int getIconWidth(HwTextView textView) {
        int ret = 0;
        if (iconLocationType == ICON_LOCATION_TYPE_END) {
            return 0;
        }
        int lineCount = textView.getLineCount();
        int startIndex = textView.getLayout().getLineEnd(lineCount - 2);
        int distText = measureTextWidth(
            substringSafe(textView.getText().toString(), startIndex, textView.getText().length() - ICON_SUFFIX.length()));
        ret = distText + iconMargin * 2;
        return ret;
    }

    /**
     * Measures the tip text as one line with a fresh Paint at bubbleTextSize in the current
     * locale. The width is the unwrapped text width, and the glyph-bounds height is what
     * getBubbleSize treats as one line.
     */
    public final Rect getBubbleTextBounds(HwBubbleLayout bubbleLayout) {
        int fontSize = bubbleTextSize;
        Paint paint = new Paint();
        paint.setTextLocale(getResources().getConfiguration().locale);
        paint.setTextSize(fontSize);
        Rect rect = new Rect();
        String showStr;
        HwTextView tvTip = bubbleLayout.findViewById(R.id.tv_bubble_tip);
        showStr = tvTip.getText().toString();
        paint.getTextBounds(showStr, 0, tvTip.getText().length(), rect);
        return rect;
    }

    /**
     * Full font line height, from top to bottom metrics, for a pixel size; setText uses it to size
     * the icon square.
     */
    public final float getTextHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextLocale(getResources().getConfiguration().locale);
        paint.setTextSize(fontSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * textview是否需要icon
     *
     * @return true 需要显示icon
     */
    public boolean isNeedIcon() {
        return needIcon;
    }

    /**
     * Affects only bubbles built afterwards, since showBubble reads the field when it creates the
     * popup.
     */
    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
        invalidate();
    }

    /**
     * Read by the two above-text placements to choose the vertical offset and the arrow shift.
     */
    public void setIsCloneCard(boolean isClone) {
        this.isCloneCard = isClone;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setMaxLines(int maxLines) {
        textView.setMaxLines(maxLines);
    }

    /**
     * Glyph-bounds width of text at textSize; cutTextForIcon treats 0 as a failed measurement.
     */
    public final int measureTextWidth(String text) {
        int width;
        Paint paint = new Paint();
        paint.setTextLocale(getResources().getConfiguration().locale);
        paint.setTextSize(textSize);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        width = rect.width();
        return width;
    }

    /**
     * Takes effect on the next setText that passes its equality check; no shown drawing code reads
     * needIcon.
     */
    public void setNeedIcon(boolean needIcon) {
        this.needIcon = needIcon;
        invalidate();
    }

    public void setOnLeftButtonClick(OnLeftButtonClick leftButtonClick) {
        this.leftButtonClick = leftButtonClick;
    }

    public void setOnRightButtonClick(OnRightButtonClick rightButtonClick) {
        this.rightButtonClick = rightButtonClick;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * With autoPopBubble set, a layout pass that finds no visible bubble schedules showBubble 200
     * ms later. It checks again before showing, so a bubble opened in the meantime is not
     * replaced.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogC.info(TAG, "onLayout: start");
        if (autoPopBubble) {
            if (bubble != null && bubble.isShowing()) {
                return;
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bubble != null && bubble.isShowing()) {
                        return;
                    }
                    showBubble();
                }
            }, 200);
        }
    }

    /**
     * Defaults are 12 sp text, 12 dp bubble text and a 16 dp bubble margin, all converted to
     * pixels; the theme's secondary text color; white bubble text; 2 lines; and the START icon
     * position. The array is recycled last, so no value can be read after that.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewWithIcon, defStyle, 0);
        textSize = ta.getDimensionPixelSize(R.styleable.TextViewWithIcon_textSize,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_DP,
                getResources().getDisplayMetrics()));
        maxLines = ta.getInt(R.styleable.TextViewWithIcon_maxLines, 2);
        textColor = ta.getColor(R.styleable.TextViewWithIcon_textColor,
            TransportationCardView.resolveThemeColor(context, android.R.attr.textColorSecondary));
        iconText = ta.getString(R.styleable.TextViewWithIcon_iconText);
        bubbleTextSize =
            ta.getDimensionPixelSize(R.styleable.TextViewWithIcon_bubbleTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    DEFAULT_BUBBLE_TEXT_SIZE_DP, getResources().getDisplayMetrics()));
        bubbleTextColor = ta.getColor(R.styleable.TextViewWithIcon_bubbleTextColor, Color.WHITE);
        bubbleText = ta.getString(R.styleable.TextViewWithIcon_bubbleText);
        bubbleMarginEnd =
            ta.getDimensionPixelSize(R.styleable.TextViewWithIcon_bubbleMarginEnd,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_MARGIN_DP,
                    getResources().getDisplayMetrics()));
        needIcon = ta.getBoolean(R.styleable.TextViewWithIcon_needIcon, false);
        iconLocationType = ta.getInt(R.styleable.TextViewWithIcon_iconLocationType, ICON_LOCATION_TYPE_START);
        autoPopBubble = ta.getBoolean(R.styleable.TextViewWithIcon_isAutoPopBubble, false);
        rightButtonText = ta.getString(R.styleable.TextViewWithIcon_rightButtonText);
        leftButtonText = ta.getString(R.styleable.TextViewWithIcon_leftButtonText);
        ta.recycle();
    }

    /**
     * Defers showIconSpan to the handler so it runs after the current message.
     */
    public final void postIconSpan(String fullText) {
        handler.post(() -> showIconSpan(fullText));
    }

    /**
     * Inflates the layout into this container and applies the attribute values to the inner text
     * view. The transparent highlight hides the press highlight of the clickable spans. The final
     * setText with non-null text sets iconWidth and iconHeight.
     */
    public final void initViews() {
        inflate(context, R.layout.text_icon_layout, this);
        textView = findViewById(R.id.text_icon_tv);
        textView.setMaxLines(maxLines);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        setText(iconText);
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @NonNull
    public final String cutTextForIcon(int ellipsizeCount) {
        int linecount = textView.getLineCount();
        int start = textView.getLayout().getLineEnd(linecount - 2); //最后一行开头
        if (start < 0) {
            LogC.info(TAG, "cutTextForIcon:  start = "
                + start
                + " + getLineCount() + "
                + textView.getLineCount());
            return textView.getText().toString();
        }
        if (textView.getText().length() - ellipsizeCount <= 0) {
            LogC.info(TAG, "cutTextForIcon: text length = "
                + textView.getText().length()
                + " ellipsisCount = "
                + ellipsizeCount);
            return textView.getText().toString();
        }
        String text = substringSafe(textView.getText().toString(), start, textView.getText().length() - ellipsizeCount);
        int textwidth = measureTextWidth(text);
        if (textwidth == 0) {
            LogC.info(TAG, "cutTextForIcon: cant get textWidth");
            return textView.getText().toString();
        }
        if (ellipsizeCount == 0) { //有额外空间
            if (textwidth + iconWidth + iconMargin * 2 <= textView.getWidth()) {
                return iconText + ICON_SUFFIX;
            }
        }

        int deleteCount = 0;
        // Each round cuts deleteCount + 2 characters off the current trimmed text, then adds 2 to
        // deleteCount, or 3 when the result ends in a space. When the text would become empty, the
        // loop stops after one more count.
        while (textwidth + iconWidth + measureTextWidth("…") + iconMargin * 2 + 80 > textView.getWidth()) {
            if (text.length() - deleteCount - 1 <= 0) {
                ++deleteCount;
                break;
            }
            text = substringSafe(text, 0, text.length() - deleteCount - 2);
            if (text.endsWith(" ")) { //去除末尾空格
                deleteCount += 3;
            } else {
                deleteCount += 2;
            }
            textwidth = measureTextWidth(text);
        }
        // The kept length counts from the whole text, minus the ellipsized and trimmed counts;
        // substringSafe returns iconText whole if that range is invalid.
        String newIconText = substringSafe(iconText, 0, textView.getText().length() - ellipsizeCount - deleteCount);
        return newIconText + "…" + ICON_SUFFIX;
    }

    /**
     * Returns the whole source instead of throwing when the range is negative, reversed or past
     * the end. Example: ("abc", 1, 5) returns "abc", and ("abc", 1, 2) returns "b".
     */
    public final String substringSafe(String source, int start, int end) {
        if (start < 0 || end < 0 || end > source.length() || end - start < 0) {
            return source;
        }
        return source.substring(start, end);
    }

    /**
     * 在文案前设置icon
     *
     * @param fullText 需要显示的所有文案
     */
    public final void showIconSpan(String fullText) {
        // Prepending matches setImageSpan's END range at index 0; postIconSpan calls this for the
        // END icon position.
        setImageSpan(ICON_SUFFIX + fullText);
    }

    @HAInstrumented
    public final void onRightButtonClicked(View v) {
        if (rightButtonClick != null) {
            rightButtonClick.onClick();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Runs after layout for the START position and does nothing while no layout exists. One
     * unellipsized line just gets the placeholder appended; otherwise cutTextForIcon decides how
     * much text stays, based on the last line's ellipsis count.
     */
    public final void updateIconSpan(String fullText) {
        if (textView.getLayout() == null) {
            return;
        }
        int ellipsisCount = textView.getLayout().getEllipsisCount(textView.getLineCount() - 1);
        if (ellipsisCount == 0 && textView.getLineCount() == 1) {
            setImageSpan(fullText + ICON_SUFFIX);
        } else {
            setImageSpan(cutTextForIcon(ellipsisCount));
        }
    }

    /**
     * 设置click监听事件
     *
     * @param textClickListener click点击事件
     */
    public void setTextClickListener(View.OnClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    /**
     * 设置text
     *
     * @param text 传入字符串
     */
    public void setText(String text) {
        // Skips identical text unless refresh is set, so repeated binds neither rebuild spans nor
        // reset the icon.
        if (TextUtils.equals(this.text, text) && (!refresh)) {
            return;
        }
        this.text = text;
        this.iconText = text;
        // Shows plain text without spans first, so the later span pass measures the layout of the
        // text without the icon.
        textView.setMovementMethod(null);
        textView.setText(text);
        int textHeight = (int) getTextHeight(textSize);
        iconHeight = textHeight;
        iconWidth = textHeight;
        if (!needIcon) {
            return;
        }
        if (iconLocationType == ICON_LOCATION_TYPE_END) {
            postIconSpan(text);
            return;
        }
        // The START path waits for the handler so updateIconSpan can read line count and ellipsis
        // from a finished layout.
        handler.post(() -> updateIconSpan(text));
    }

    /**
     * 设置text颜色
     *
     * @param textColor 颜色值
     */
    public void setTextColor(@ColorInt int textColor) {
        // setImageSpan tints the icon with this value when it runs, so an icon already shown keeps
        // its tint until the span is rebuilt.
        this.textColor = textColor;
        textView.setTextColor(textColor);
    }

    /**
     * 设置text的大小
     *
     * @param unit 单位
     * @param size 字体大小
     */
    public void setTextSize(int unit, float size) {
        // Changes only the text view; textSize, used for width measurement and icon size, keeps
        // its attribute value.
        textView.setTextSize(unit, size);
    }

    /**
     * 是否刷新
     *
     * @return true，刷新
     */
    public boolean isRefresh() {
        return refresh;
    }

    /**
     * 气泡是否正在展示
     *
     * @return true: 正在展示
     */
    public boolean isBubbleShowing() {
        return bubbleShowing;
    }

    /**
     * 消失气泡
     */
    public void dismissBubble() {
        // The flag is cleared even when no popup is visible, so the next icon click builds a new
        // bubble.
        bubbleShowing = false;
        if (bubble != null && bubble.isShowing()) {
            bubble.dismiss();
        }
    }

    /**
     * 获取tv
     *
     * @return tv
     */
    public HwTextView getHwTextView() {
        return textView;
    }
}
