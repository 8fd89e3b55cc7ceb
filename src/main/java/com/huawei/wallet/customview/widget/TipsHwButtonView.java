/*
 * Builds a composite view that inflates a layout holding a rounded tip label and an HwButton,
 * configures both from XML attributes, and can shake the label with a rotation animation. The
 * constructor reads every attribute into public fields, builds the ShakeAnimator from repeatCount,
 * inflates the layout, and then applyTextOptions pushes the fields into both child views and may
 * start the shake. On each measure pass the label is measured first so updateTipsBackground can
 * size its corner radii to the label height. alignTips then sets top margins so the label overlaps
 * the button's top edge with room to rotate. Many setters update a field and the matching child
 * view, and the setters for text content or text size also rerun alignTips.
 */
package com.huawei.wallet.customview.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.R;

import java.util.ArrayList;

/**
 * 带有Tips膜按钮的自定义控件
 *
 */
public class TipsHwButtonView extends RelativeLayout {

    /**
     * Peak rotation of the tip label in degrees; ShakeAnimator uses it for the swing and alignTips
     * uses it to reserve vertical room for the tilt.
     */
    public static final float DEFAULT_AMPLITUDE = 15F;

    /**
     * Length of each of the four rotation steps, so with the defaults one full shake takes 4 × 500
     * = 2000 ms.
     */
    public static final long DEFAULT_DURATION_MS = 500L;

    /**
     * These integer codes are the values read from the tipsEllipsize and buttonEllipsize
     * attributes; toTruncateAt maps each one to a TextUtils.TruncateAt constant.
     */
    public static final int ELLIPSIZE_END = 2;

    public static final int ELLIPSIZE_MARQUEE = 3;

    public static final int ELLIPSIZE_MIDDLE = 1;

    public static final int ELLIPSIZE_START = 0;

    /**
     * When true, the label sits centred on the button's top edge and the whole view is shifted up.
     * When false, the label gets a top margin computed from the shake amplitude.
     */
    public boolean alignToButton;

    public boolean buttonAllUppercase;

    /**
     * Stays null until an attribute or setter supplies one; applyTextOptions then falls back to
     * whatever background the inflated button already has.
     */
    @Nullable
    public Drawable buttonBackground = null;

    public int buttonForeColor;

    public int buttonMaxTextLine;

    public String buttonText;

    public float buttonTextSize;

    public boolean buttonTextWarp;

    @NonNull
    public final HwButton buttonView;

    /**
     * Mirrors the enabled state, which is applied to the button only; isEnabled returns this field
     * rather than the View flag.
     */
    public boolean enabled;

    /**
     * Number of extra shake runs after the first one; -1 repeats without end.
     */
    public int repeatCount;

    /**
     * Holds the layout params from XML or the default WRAP_CONTENT pair. alignTips subtracts from
     * its topMargin but never writes the result back here, so repeated alignment does not drift.
     */
    @NonNull
    public ViewGroup.MarginLayoutParams rootLayoutParams;

    /**
     * Each of the four round flags decides whether updateTipsBackground gives that corner a radius
     * equal to the label height or leaves it square.
     */
    public boolean roundLeftBottom;

    public boolean roundLeftTop;

    public boolean roundRightBottom;

    public boolean roundRightTop;

    /**
     * When true, applyTextOptions and setShowAnimation start the shake, and setShowTips starts it
     * when the tips become visible.
     */
    public boolean showAnimation;

    public boolean showTips;

    /**
     * Built once in the constructor; every shake of the label goes through this instance.
     */
    public final ShakeAnimator shakeAnimator;

    /**
     * The background and stroke colors are only stored here. They reach the label the next time
     * updateTipsBackground runs, which onMeasure does on every pass.
     */
    public int tipsBackgroundColor;

    public boolean tipsAllUppercase;

    public int tipsMaxTextLine;

    public String tipsText;

    public int tipsStrokeColor;

    public int tipsTextColor;

    public float tipsTextSize;

    public boolean tipsTextWarp;

    @NonNull
    public final HwTextView tipsTextView;

    public TipsHwButtonView(@NonNull final Context context) {
        this(context, null);
    }

    public TipsHwButtonView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs in a fixed order: it reads the attributes, builds the animator, inflates and finds the
     * child views, and then applies all text options. applyTextOptions needs both child views and
     * shakeAnimator to exist, which is why it comes last.
     */
    public TipsHwButtonView(@NonNull final Context context, @Nullable final AttributeSet attrs,
        final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 省略方式默认值
        int tipsEllipsize = ELLIPSIZE_END;
        int buttonEllipsize = ELLIPSIZE_END;

        // Without attrs none of the reads below run, so every option keeps its Java default
        // (false, 0 or null). For example, enabled and showAnimation start false and tipsTextSize
        // is 0.
        if (attrs != null) {
            // 读入配置属性数组
            final TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TipsHwButtonView, defStyleAttr, 0);
            // The finally block recycles the TypedArray even if a read throws.
            try {
                // TipsView相关
                showTips = array.getBoolean(R.styleable.TipsHwButtonView_showTips, false);
                // 按钮相关
                enabled = array.getBoolean(R.styleable.TipsHwButtonView_android_enabled, true);
                // 读入Shakeable
                repeatCount = array.getInt(R.styleable.TipsHwButtonView_repeatCount, 0);
                alignToButton = array.getBoolean(R.styleable.TipsHwButtonView_alignToButton, false);
                // Shakeable属性初始化，动画播放标志位
                showAnimation = array.getBoolean(R.styleable.TipsHwButtonView_showAnimation, true);
                // 圆角相关
                roundLeftTop = array.getBoolean(R.styleable.TipsHwButtonView_roundLeftTop, true);
                roundLeftBottom = array
                    .getBoolean(R.styleable.TipsHwButtonView_roundLeftBottom, true);
                roundRightTop = array.getBoolean(R.styleable.TipsHwButtonView_roundRightTop, true);
                roundRightBottom = array
                    .getBoolean(R.styleable.TipsHwButtonView_roundRightBottom, true);
                // 提示语相关
                tipsText = array.getString(R.styleable.TipsHwButtonView_tipsText);
                tipsAllUppercase = array
                    .getBoolean(R.styleable.TipsHwButtonView_tipsAllUppercase, true);
                tipsBackgroundColor = array.getColor(
                    R.styleable.TipsHwButtonView_tipsBackgroundColor,
                    getResources().getColor(R.color.wallet_revision_theme_color,
                        getContext().getTheme()));
                // 提示语边框
                tipsStrokeColor = array.getColor(R.styleable.TipsHwButtonView_tipsStrokeColor,
                    getResources().getColor(R.color.wallet_revision_theme_color,
                        getContext().getTheme()));
                tipsTextColor = array.getColor(R.styleable.TipsHwButtonView_tipsTextColor,
                    getResources().getColor(R.color.CS_white_90_percent, getContext().getTheme()));
                tipsTextSize = array.getDimension(R.styleable.TipsHwButtonView_tipsTextSize,
                    getResources().getDimension(R.dimen.cs_text_size_9sp));
                tipsTextWarp = array.getBoolean(R.styleable.TipsHwButtonView_tipsTextWarp, true);
                // Integer.MAX_VALUE as the default lets wrapped text use any number of lines.
                tipsMaxTextLine = array
                    .getInt(R.styleable.TipsHwButtonView_tipsMaxTextLine, Integer.MAX_VALUE);
                // Any integer is accepted here; toTruncateAt turns unknown codes into END.
                tipsEllipsize = array.getInt(R.styleable.TipsHwButtonView_tipsEllipsize,
                    ELLIPSIZE_END);
                // 按钮相关
                buttonText = array.getString(R.styleable.TipsHwButtonView_buttonText);
                buttonAllUppercase = array
                    .getBoolean(R.styleable.TipsHwButtonView_buttonAllUppercase, true);
                // getDrawable gives null when the attribute is absent, which leaves the fallback
                // to applyTextOptions.
                buttonBackground = array
                    .getDrawable(R.styleable.TipsHwButtonView_buttonBackground);
                buttonForeColor = array.getColor(R.styleable.TipsHwButtonView_buttonTextColor,
                    getResources().getColor(R.color.wallet_revision_theme_color_style,
                        getContext().getTheme()));
                buttonTextSize = array.getDimension(R.styleable.TipsHwButtonView_buttonTextSize,
                    getResources().getDimension(R.dimen.text_size_14sp));
                buttonTextWarp = array.getBoolean(R.styleable.TipsHwButtonView_buttonTextWarp, true);
                buttonMaxTextLine = array
                    .getInt(R.styleable.TipsHwButtonView_buttonMaxTextLine, Integer.MAX_VALUE);
                buttonEllipsize = array.getInt(R.styleable.TipsHwButtonView_buttonEllipsize,
                    ELLIPSIZE_END);
            } finally {
                array.recycle();
            }
        }

        // 初始化动画控制
        shakeAnimator = new ShakeAnimator(getContext(), DEFAULT_DURATION_MS, DEFAULT_AMPLITUDE, repeatCount);

        // Attaching the inflated layout to this view lets findViewById and getChildAt(0) reach its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_tips_hw_button, this, true);
        tipsTextView = (HwTextView) findViewById(R.id.tips_hw_button_tips);
        buttonView = (HwButton) findViewById(R.id.tips_hw_button);

        // 更新布局（包括tipsTextView和buttonView）
        rootLayoutParams = attrs != null ? new RelativeLayout.LayoutParams(context, attrs)
            : new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Because rootLayoutParams is declared as MarginLayoutParams, this call resolves to the
        // private overload, which also resizes the children. getParent() is still null here, so
        // the params are applied to the view itself as well.
        setLayoutParams(rootLayoutParams);

        // Converts both ellipsize codes and configures every child. With showAnimation true, the
        // shake starts during construction.
        applyTextOptions(toTruncateAt(tipsEllipsize), toTruncateAt(buttonEllipsize));
    }

    /**
     * Copies every stored field into the label and the button in one pass. The ellipsize modes are
     * passed in as arguments because they are not kept as fields.
     */
    public final void applyTextOptions(final TextUtils.TruncateAt tipsEllipsize,
        final TextUtils.TruncateAt buttonEllipsize) {
        // 提示语TIPS
        tipsTextView.setTypeface(Typeface
            .create(getResources().getString(R.string.emui_text_font_family_medium), Typeface.NORMAL));
        setEnabled(enabled);
        // INVISIBLE rather than GONE keeps the label measured, so alignTips still sees a non-zero
        // height and the button keeps its offset.
        tipsTextView.setVisibility(showTips ? View.VISIBLE : View.INVISIBLE);
        tipsTextView.setAutoTextInfo(0, 0, 0);
        // Sizes read from attributes are pixels from getDimension, hence COMPLEX_UNIT_PX.
        tipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsTextSize);
        tipsTextView.setText(tipsText);
        tipsTextView.setAllCaps(tipsAllUppercase);
        tipsTextView.setTextColor(tipsTextColor);
        // Wrapping allows several lines, up to tipsMaxTextLine; otherwise the text stays on a
        // single line. For example, tipsTextWarp false gives maxLines 1 whatever tipsMaxTextLine
        // holds.
        tipsTextView.setSingleLine(!tipsTextWarp);
        if (tipsTextWarp) {
            tipsTextView.setMaxLines(tipsMaxTextLine);
        } else {
            tipsTextView.setMaxLines(1);
        }
        tipsTextView.setEllipsize(tipsEllipsize);

        // 按钮BUTTON
        buttonView.setTypeface(Typeface
            .create(getResources().getString(R.string.emui_text_font_family_medium), Typeface.NORMAL));
        // A configured background replaces the layout's own. Otherwise the current background is
        // captured, so getButtonBackground reports it.
        if (buttonBackground != null) {
            buttonView.setBackground(buttonBackground);
        } else {
            buttonBackground = buttonView.getBackground();
        }
        buttonView.setTextColor(buttonForeColor);
        // Repeated after the setTextColor call above, because that call replaces any dimmed color;
        // without it a disabled button would show full-strength text.
        setEnabled(enabled);
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        buttonView.setAutoTextInfo(0, 0, 0);
        buttonView.setText(buttonText);
        buttonView.setAllCaps(buttonAllUppercase);
        buttonView.setSingleLine(!buttonTextWarp);
        buttonView.setEllipsize(buttonEllipsize);
        // Same rule as for the label: maxLines follows buttonMaxTextLine only while wrapping is
        // on.
        if (buttonTextWarp) {
            buttonView.setMaxLines(buttonMaxTextLine);
        } else {
            buttonView.setMaxLines(1);
        }

        // 动画执行（仅showAnimation为true时执行）
        if (showAnimation) {
            startShakeAnimation();
        }
    }

    /**
     * Maps an ellipsize attribute code to its TruncateAt; any code outside 0 to 3, such as 7,
     * falls back to END.
     */
    @NonNull
    public final TextUtils.TruncateAt toTruncateAt(final int ellipsize) {
        switch (ellipsize) {
            case ELLIPSIZE_START:
                return TextUtils.TruncateAt.START;
            case ELLIPSIZE_MIDDLE:
                return TextUtils.TruncateAt.MIDDLE;
            case ELLIPSIZE_END:
                return TextUtils.TruncateAt.END;
            case ELLIPSIZE_MARQUEE:
                return TextUtils.TruncateAt.MARQUEE;
            default:
                return TextUtils.TruncateAt.END;
        }
    }

    /**
     * 是否将提示语显示在按钮的垂直平分线上 （默认为false）
     *
     * @return
     */
    public boolean isAlignToButton() {
        return alignToButton;
    }

    /**
     * 按钮文本是否全部大写（默认为true）
     *
     * @return
     */
    public boolean isButtonAllUppercase() {
        return buttonAllUppercase;
    }

    // 按钮相关接口方法
    /**
     * 按钮文字是否折行(默认为true)
     *
     * @return
     */
    public boolean isButtonTextWarp() {
        return buttonTextWarp;
    }

    /**
     * 提示语左下圆角是否显示（默认为true）
     *
     * @return
     */
    public boolean isRoundLeftBottom() {
        return roundLeftBottom;
    }

    /**
     * 提示语左上圆角是否显示（默认为true）
     *
     * @return
     */
    public boolean isRoundLeftTop() {
        return roundLeftTop;
    }

    /**
     * 获取按钮的背景
     *
     * @return
     */
    @Nullable
    public Drawable getButtonBackground() {
        return buttonBackground;
    }

    /**
     * 获取按钮的文字ellipsize属性
     *
     * @return
     */
    @Nullable
    public TextUtils.TruncateAt getButtonEllipsize() {
        // Read from the button itself, so it reflects both the constructor value and any later
        // setButtonEllipsize call.
        return buttonView.getEllipsize();
    }

    /**
     * 获取按钮文字的颜色
     *
     * @return 按钮文字颜色
     */
    public int getButtonForeColor() {
        return buttonForeColor;
    }

    public int getButtonMaxTextLine() {
        return buttonMaxTextLine;
    }

    public String getButtonText() {
        return buttonText;
    }

    public float getButtonTextSize() {
        return buttonTextSize;
    }

    // 抖动动画相关接口方法

    /**
     * 获取动画重复次数
     *
     * @return
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    @NonNull
    public ViewGroup.MarginLayoutParams getRootLayoutParams() {
        return rootLayoutParams;
    }

    /**
     * 获取提示语背景颜色
     *
     * @return
     */
    public int getTipsBackgroundColor() {
        return tipsBackgroundColor;
    }

    // 膜/提示语相关接口方法

    /**
     * 获取提示语文本的Ellipsize属性
     *
     * @return
     */
    @Nullable
    public TextUtils.TruncateAt getTipsEllipsize() {
        // Read from the label itself, so it reflects setTipsEllipsize as well as the attribute.
        return tipsTextView.getEllipsize();
    }

    public int getTipsMaxTextLine() {
        return tipsMaxTextLine;
    }

    public String getTipsText() {
        return tipsText;
    }

    /**
     * 获取Tip文字颜色
     *
     * @return
     */
    public int getTipsTextColor() {
        return tipsTextColor;
    }

    public float getTipsTextSize() {
        return tipsTextSize;
    }

    /**
     * 提示语右下圆角是否显示（默认为true）
     *
     * @return
     */
    public boolean isRoundRightBottom() {
        return roundRightBottom;
    }

    /**
     * 提示语右上圆角是否显示（默认为true）
     *
     * @return
     */
    public boolean isRoundRightTop() {
        return roundRightTop;
    }

    /**
     * 是否启用（默认为true）
     *
     * @return
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 是否播放动画（默认为true）
     *
     * @return
     */
    public boolean isShowAnimation() {
        return showAnimation;
    }

    /**
     * 提示语是否显示（默认为false）
     *
     * @return
     */
    public boolean isShowTips() {
        return showTips;
    }

    /**
     * 提示语文本是否全部大写（默认为true）
     *
     * @return
     */
    public boolean isTipsAllUppercase() {
        return tipsAllUppercase;
    }

    public boolean isTipsTextWarp() {
        return tipsTextWarp;
    }

    /**
     * Shakes the label; ShakeAnimator.start ignores the call while a shake is already running.
     */
    public void startShakeAnimation() {
        shakeAnimator.start(tipsTextView);
    }

    /**
     * 更新提示语的背景，以改变其圆角
     */
    public final void updateTipsBackground() {
        // Builds a new rounded rectangle for the label on each call. It depends on the label's
        // measured height, so it only gives a sized shape after the label has been measured.
        final GradientDrawable bg = new GradientDrawable();
        final int tipsMeasuredHeight = tipsTextView.getMeasuredHeight();
        bg.setSize(tipsMeasuredHeight, tipsMeasuredHeight);
        bg.setColor(tipsBackgroundColor);
        // The stroke is 1 pixel wide.
        bg.setStroke(1, tipsStrokeColor);
        // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. A
        // true flag uses the full label height; for example, a 20 px label with only roundLeftTop
        // set gives {20, 20, 0, 0, 0, 0, 0, 0}.
        bg.setCornerRadii(
            new float[] {roundLeftTop ? tipsMeasuredHeight : 0, roundLeftTop ? tipsMeasuredHeight : 0,
                roundRightTop ? tipsMeasuredHeight : 0, roundRightTop ? tipsMeasuredHeight : 0,
                roundRightBottom ? tipsMeasuredHeight : 0, roundRightBottom ? tipsMeasuredHeight : 0,
                roundLeftBottom ? tipsMeasuredHeight : 0, roundLeftBottom ? tipsMeasuredHeight : 0});
        tipsTextView.setBackground(bg.mutate());
    }

    /**
     * Order matters here. The label is measured first so its background can match its size, then
     * the button, and then alignTips sets the margins that super.onMeasure uses to place both.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        measureChild(tipsTextView, widthMeasureSpec, heightMeasureSpec);
        updateTipsBackground();
        measureChild(buttonView, widthMeasureSpec, heightMeasureSpec);
        alignTips();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 根据提示语尺寸调整提示语与按钮的上边距
     */
    public final void alignTips() {
        // Half the label's height and width. Their hypotenuse is the distance from the label's
        // centre to a corner, which is how far a corner sits from the default rotation pivot.
        final double anchorH = tipsTextView.getMeasuredHeight() / 2.0;
        final double anchorW = tipsTextView.getMeasuredWidth() / 2.0;
        // A label that has not been measured has height 0; returning then leaves the margins
        // untouched until a later pass.
        if (Double.compare(anchorH, 0) == 0) {
            return;
        }
        int deltaY;
        // With alignToButton and a 40 × 20 px label, deltaY is 10. The button's top margin becomes
        // 20, so the label's centre line sits on the button's top edge.
        if (alignToButton) {
            deltaY = tipsTextView.getMeasuredHeight() / 2;
        } else {
            // Otherwise deltaY is ceil(tan 15° × half-diagonal). For the same 40 × 20 label,
            // sqrt(20² + 10²) ≈ 22.36, and 22.36 × 0.268 ≈ 5.99, which rounds up to 6; the label
            // then starts 6 px down and the button at 16.
            deltaY = (int) Math
                .ceil(Math.tan(Math.toRadians(DEFAULT_AMPLITUDE)) * Math.sqrt(anchorH * anchorH + anchorW * anchorW));
        }

        final RelativeLayout.LayoutParams tipsLayoutParams = (RelativeLayout.LayoutParams) tipsTextView
            .getLayoutParams();
        tipsLayoutParams.topMargin = deltaY;
        tipsTextView.setLayoutParams(tipsLayoutParams);

        final RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) buttonView
            .getLayoutParams();
        buttonLayoutParams.topMargin = deltaY + tipsTextView.getMeasuredHeight() / 2;
        buttonView.setLayoutParams(buttonLayoutParams);

        // 如果显示在按钮的垂直平分线上
        if (alignToButton) {
            // Needs the parent to supply MarginLayoutParams. The view moves up by the button's
            // offset, so the button lands at the configured top margin: for example 30 − 20 = 10,
            // while 12 − 20 is clamped to 0. super.setLayoutParams is used so rootLayoutParams
            // keeps the original margin.
            final ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) this.getLayoutParams();
            layoutParams.topMargin = rootLayoutParams.topMargin - buttonLayoutParams.topMargin;
            if (layoutParams.topMargin < 0) {
                layoutParams.topMargin = 0;
            }
            super.setLayoutParams(layoutParams);
        }
    }

    /**
     * Realigns at once, using the label's last measured size.
     */
    public void setAlignToButton(final boolean alignToButton) {
        this.alignToButton = alignToButton;
        alignTips();
    }

    public void setButtonAllUppercase(final boolean buttonAllUppercase) {
        this.buttonAllUppercase = buttonAllUppercase;
        buttonView.setAllCaps(buttonAllUppercase);
    }

    /**
     * 设置按钮的背景
     *
     * @param background
     */
    public void setButtonBackground(final Drawable background) {
        buttonBackground = background;
        buttonView.setBackground(background);
    }

    /**
     * 设置按钮的ellipsize属性，默认为END
     *
     * @param ellipsize
     */
    public void setButtonEllipsize(final TextUtils.TruncateAt ellipsize) {
        buttonView.setEllipsize(ellipsize);
    }

    /**
     * 设置按钮的文字颜色
     *
     * @param foreColor 按钮文字颜色
     */
    public void setButtonForeColor(final int foreColor) {
        buttonForeColor = foreColor;
        buttonView.setTextColor(foreColor);
    }

    /**
     * Stores the limit and rebuilds the child layout params; the button's maxLines itself is set
     * from this field in applyTextOptions.
     */
    public void setButtonMaxTextLine(final int buttonMaxTextLine) {
        this.buttonMaxTextLine = buttonMaxTextLine;
        setLayoutParams(rootLayoutParams);
    }

    // 按钮赋值
    public void setButtonText(final String buttonText) {
        this.buttonText = buttonText;
        buttonView.setText(buttonText);
        alignTips();
    }

    /**
     * TextView.setTextSize(float) reads the value as sp, while the constructor applies pixel
     * sizes. The field keeps whatever value is passed.
     */
    public void setButtonTextSize(final float textSize) {
        buttonTextSize = textSize;
        buttonView.setTextSize(textSize);
        alignTips();
    }

    /**
     * Rebuilding the child params matters here, because buttonTextWarp decides whether the
     * children follow the root's size or wrap their content.
     */
    public void setButtonTextWarp(final boolean buttonTextWarp) {
        this.buttonTextWarp = buttonTextWarp;
        setLayoutParams(rootLayoutParams);
    }

    /**
     * 设置Enable，将影响按钮文字的颜色
     *
     * @param enabled
     */
    @Override
    public void setEnabled(final boolean enabled) {
        // Only the button is enabled or disabled; the container's own state is not passed to
        // super. Disabled text keeps its colors at alpha 0x66 (102 of 255, about 40 %), and
        // enabling restores the configured foreground color.
        this.enabled = enabled;
        buttonView.setEnabled(enabled);
        if (enabled) {
            buttonView.setTextColor(buttonForeColor);
        } else {
            buttonView.setTextColor(buttonView.getTextColors().withAlpha(0x66));
        }
    }

    /**
     * Private overload for MarginLayoutParams. It records the params as rootLayoutParams, applies
     * them to this view only while the view has no parent, and resizes the children.
     */
    private void setLayoutParams(final ViewGroup.MarginLayoutParams layoutParams) {
        rootLayoutParams = layoutParams;
        // Once the view is attached, the parent's params are left as they are, and only
        // rootLayoutParams and the children change.
        if (getParent() == null) {
            super.setLayoutParams(layoutParams);
        }
        // 处理主控件的宽、高属性
        if (buttonTextWarp) {
            final RelativeLayout.LayoutParams viewLayoutParams =
                new RelativeLayout.LayoutParams(layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT,
                    layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
            getChildAt(0).setLayoutParams(viewLayoutParams);
            // The button gets a separate copy. These fresh params drop its earlier margins, which
            // alignTips sets again on the next measure.
            final RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(viewLayoutParams);
            buttonView.setLayoutParams(buttonLayoutParams);
        } else {
            // Without wrapping, both children simply wrap their content.
            final RelativeLayout.LayoutParams viewLayoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            getChildAt(0).setLayoutParams(viewLayoutParams);
            final RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(viewLayoutParams);
            buttonView.setLayoutParams(buttonLayoutParams);
        }
    }

    /**
     * The listener goes on both the container and the button, because the button handles its own
     * clicks and would not pass them to the container.
     */
    @Override
    public void setOnClickListener(@Nullable final View.OnClickListener listener) {
        super.setOnClickListener(listener);
        buttonView.setOnClickListener(listener);
    }

    /**
     * 设置动画重复次数，-1表示无限重复
     *
     * @param repeatCount
     */
    public void setRepeatCount(final int repeatCount) {
        // Also pushed into the animator; the remaining-run count is reset from this value on the
        // next start.
        this.repeatCount = repeatCount;
        shakeAnimator.setRepeatCount(repeatCount);
    }

    /**
     * 设置左下圆角是否显示
     *
     * @param roundLeftBottom
     */
    public void setRoundLeftBottom(final boolean roundLeftBottom) {
        // Each round setter changes only its flag; the corner shape updates when onMeasure next
        // calls updateTipsBackground.
        this.roundLeftBottom = roundLeftBottom;
    }

    /**
     * 设置左上圆角是否显示
     *
     * @param roundLeftTop
     */
    public void setRoundLeftTop(final boolean roundLeftTop) {
        this.roundLeftTop = roundLeftTop;
    }

    /**
     * 设置右下圆角是否显示
     *
     * @param roundRightBottom
     */
    public void setRoundRightBottom(final boolean roundRightBottom) {
        this.roundRightBottom = roundRightBottom;
    }

    /**
     * 设置右上圆角是否显示
     *
     * @param roundRightTop
     */
    public void setRoundRightTop(final boolean roundRightTop) {
        this.roundRightTop = roundRightTop;
    }

    /**
     * 设置是否播放动画，设为true时立即播放
     *
     * @param showAnimation
     */
    public void setShowAnimation(final boolean showAnimation) {
        this.showAnimation = showAnimation;
        if (showAnimation) {
            startShakeAnimation();
        }
    }

    /**
     * 设置提示语文本是否显示的属性，配置后将显示或者隐藏提示语（默认为false）
     *
     * @param showTips
     */
    public void setShowTips(final boolean showTips) {
        this.showTips = showTips;
        // INVISIBLE keeps the label's space, so hiding it does not move the button.
        tipsTextView.setVisibility(showTips ? View.VISIBLE : View.INVISIBLE);
        alignTips();
        if (showAnimation && showTips) {
            startShakeAnimation();
        }
    }

    /**
     * 设置提示语文本是否全部大写（默认为true）
     *
     * @param tipsAllUppercase
     */
    public void setTipsAllUppercase(final boolean tipsAllUppercase) {
        this.tipsAllUppercase = tipsAllUppercase;
        tipsTextView.setAllCaps(tipsAllUppercase);
    }

    /**
     * 设置Tips的背景颜色
     *
     * @param color
     */
    public void setTipsBackgroundColor(final int color) {
        tipsBackgroundColor = color;
    }

    /**
     * 设置提示语文本的ellipsize属性
     *
     * @param ellipsize
     */
    public void setTipsEllipsize(final TextUtils.TruncateAt ellipsize) {
        tipsTextView.setEllipsize(ellipsize);
    }

    /**
     * Stored only; the label's maxLines is set from this value in applyTextOptions, as it is for
     * setTipsTextWarp.
     */
    public void setTipsMaxTextLine(final int tipsMaxTextLine) {
        this.tipsMaxTextLine = tipsMaxTextLine;
    }

    /**
     * 设置Tips的边框颜色
     *
     * @param color
     */
    public void setTipsStrokeColor(final int color) {
        tipsStrokeColor = color;
    }

    // 设定提示语文本

    /**
     * 设置提示语文本
     *
     * @param tips
     */
    public void setTipsText(final String tips) {
        tipsText = tips;
        tipsTextView.setText(tips);
        alignTips();
    }

    /**
     * 设置Tip文字颜色
     *
     * @param color
     */
    public void setTipsTextColor(final int color) {
        tipsTextColor = color;
        tipsTextView.setTextColor(color);
    }

    public void setTipsTextSize(final float textSize) {
        tipsTextSize = textSize;
        // Like setButtonTextSize, this value is read as sp by TextView.setTextSize(float).
        tipsTextView.setTextSize(textSize);
        alignTips();
    }

    public void setTipsTextWarp(final boolean tipsTextWarp) {
        this.tipsTextWarp = tipsTextWarp;
    }

    /**
     * 抖动动画执行类
     */
    public static class ShakeAnimator {
        /**
         * Number of rotation segments in one shake: 0 to +A, +A to 0, 0 to −A, and −A to 0.
         */
        public static final int STEP_COUNT = 4;

        @NonNull
        public final AnimatorSet animatorSet;

        @NonNull
        public final ArrayList<Animator> animators;

        public float amplitude;

        public long duration;

        /**
         * The configured count of extra runs; remainingRepeats below is the countdown that start
         * resets from it.
         */
        public int repeatCount;

        public int remainingRepeats;

        /**
         * Set true by onAnimationStart and false once the last run ends; start returns early while
         * it is true.
         */
        public boolean running;

        /**
         * Zero duration, amplitude and repeats.
         */
        public ShakeAnimator(@NonNull final Context context) {
            this(context, 0, 0, 0);
        }

        /**
         * Builds four rotation steps of duration ms each and chains them to play one after
         * another. The set has no repeat count of its own, so the listener restarts it by hand.
         */
        public ShakeAnimator(@NonNull final Context context, final long duration, final float amplitude,
            final int repeatCount) {
            this.duration = duration;
            this.amplitude = amplitude;
            this.repeatCount = repeatCount;
            animatorSet = new AnimatorSet();
            animators = new ArrayList<>();
            for (int i = 0; i < STEP_COUNT; ++i) {
                final ObjectAnimator animator = new ObjectAnimator();
                animator.setPropertyName("rotation");
                configureRotation(animator, amplitude, i);
                animator.setDuration(duration);
                animators.add(animator);
            }
            animatorSet.playSequentially(animators);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(final Animator animation) {
                    // 取消动画
                }

                // Each finished run decides whether to restart. With repeatCount 2, start sets
                // remainingRepeats to 2; the first two ends restart and count down to 1 and then
                // 0, and the third end sets running false, so the label shakes three times. A
                // count of -1 restarts every time without counting.
                @Override
                public void onAnimationEnd(final Animator animation) {
                    // 永远执行
                    if (repeatCount == -1) {
                        animatorSet.start();
                    } else {
                        if (remainingRepeats > 0 && checkRunning(ShakeAnimator.this)) {
                            animatorSet.start();
                        } else {
                            setRunning(ShakeAnimator.this, false);
                        }
                        decrementRemainingRepeats(ShakeAnimator.this, 1);
                    }
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {
                }

                // Runs on every start, including the restarts made in onAnimationEnd.
                @Override
                public void onAnimationStart(final Animator animation) {
                    setRunning(ShakeAnimator.this, true);
                }
            });
        }

        /**
         * These static accessors take the animator explicitly; the listener uses them to read and
         * change its outer instance.
         */
        public static boolean checkRunning(final ShakeAnimator tipsHwButton) {
            return tipsHwButton.running;
        }

        public static AnimatorSet getAnimatorSet(final ShakeAnimator tipsHwButton) {
            return tipsHwButton.animatorSet;
        }

        /**
         * Subtracts i and returns the new value, which can go below zero.
         */
        public static int decrementRemainingRepeats(final ShakeAnimator tipsHwButton, final int i) {
            tipsHwButton.remainingRepeats -= i;
            return tipsHwButton.remainingRepeats;
        }

        public static int getRemainingRepeats(final ShakeAnimator tipsHwButton) {
            return tipsHwButton.remainingRepeats;
        }

        public static boolean setRunning(final ShakeAnimator tipsHwButton, final boolean b) {
            tipsHwButton.running = b;
            return b;
        }

        /**
         * 取得设定动画振幅Amplitude
         *
         * @return 动画振幅Amplitude
         */
        public float getAmplitude() {
            return amplitude;
        }

        /**
         * 取得动画持续时间Duration
         *
         * @return 动画持续时间ms
         */
        public long getDuration() {
            return duration;
        }

        /**
         * 获取动画重复次数
         *
         * @return 重复次数
         */
        public int getRepeatCount() {
            return repeatCount;
        }

        /**
         * 是否正在执行动画
         *
         * @return true：执行中 false：未执行
         */
        public boolean isRunning() {
            return running;
        }

        /**
         * 设定动画振幅Amplitude
         *
         * @param amplitude :动画振幅Amplitude
         */
        public void setAmplitude(final float amplitude) {
            // Rewrites the start and end values of the existing four steps in place.
            this.amplitude = amplitude;
            for (int i = 0; i < STEP_COUNT; ++i) {
                final ObjectAnimator animation = (ObjectAnimator) animators.get(i);
                configureRotation(animation, amplitude, i);
            }
        }

        /**
         * The int cast applies to the sine alone, which snaps it to −1, 0 or 1 and removes tiny
         * floating errors. For i = 0 to 3 the pairs are (0, A), (A, 0), (0, −A) and (−A, 0); A =
         * 15 gives 0, 15, 0, −15, 0 degrees.
         */
        public final void configureRotation(final ObjectAnimator animation, final float amplitude, final int i) {
            animation.setFloatValues((int) Math.sin(i * Math.PI / 2) * amplitude,
                (int) Math.sin((i + 1) * Math.PI / 2) * amplitude);
        }

        /**
         * 设定动画持续时间Duration
         *
         * @param duration : 动画持续时间ms
         */
        public void setDuration(final long duration) {
            // AnimatorSet.setDuration gives each child step this length.
            this.duration = duration;
            animatorSet.setDuration(duration);
        }

        /**
         * 设置动画的重复次数
         *
         * @param repeatCount 重复次数
         */
        public void setRepeatCount(final int repeatCount) {
            this.repeatCount = repeatCount;
            for (int i = 0; i < STEP_COUNT; ++i) {
                final ObjectAnimator animation = (ObjectAnimator) animators.get(i);
            }
        }

        /**
         * 启动动画执行
         *
         * @param view :动画目标View
         */
        public void start(final View view) {
            // A running shake is left alone, so repeated calls from setters do not restart it.
            // Otherwise the label becomes the target, the first run starts, and remainingRepeats
            // is reset before any run can end.
            if (running) {
                return;
            }
            // 设定目标
            animatorSet.setTarget(view);
            // 第一次执行动画
            animatorSet.start();
            // 重置执行次数
            remainingRepeats = repeatCount;
        }
    }
}
