/*
 * Animates the first number in a text, counting up from zero to its value over 500 ms while the
 * text around it stays fixed. During the count the number keeps its original digit layout, and the
 * last frame shows the exact original text. A new call cancels any count still running.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对文本中的数字进行滚动动画
 */
public class HpSimpleScrollNumberTextView extends HwTextView {

    private static final String TAG = HpSimpleScrollNumberTextView.class.getSimpleName();

    private static final int ANIMATION_DURATION = 500;
    /**
     * Matches an integer, or a decimal with digits on both sides of the point; a sign is not
     * included.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("\\d+(\\.\\d+)?");

    private ValueAnimator currentAnimator;

    public HpSimpleScrollNumberTextView(@NonNull Context context) {
        this(context, null);
    }

    public HpSimpleScrollNumberTextView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HpSimpleScrollNumberTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextWithAnimator(String text) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator = null;
        }
        Matcher matcher = NUMBER_PATTERN.matcher(text);
        // Text with no number is set at once, with no animation.
        if (!matcher.find()) {
            LogC.debugWithFlag(TAG, "not found number in text...", false);
            setText(text);
            return;
        }

        String numberStr = matcher.group();
        int startIndex = text.indexOf(numberStr);
        LogC.debugWithFlag(TAG, "found at least one number in text... | numberIndex = " + startIndex, false);
        String prefix = text.substring(0, startIndex);
        String suffix = text.substring(startIndex + numberStr.length());
        // Each digit becomes 0, so the format keeps the original digit counts; for 12.50 the
        // pattern is 00.00, and a frame value of 3.2 shows as 03.20.
        DecimalFormat decimalFormat = new DecimalFormat(numberStr.replaceAll("\\d", "0"));
        float endValue = Float.parseFloat(numberStr);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, endValue);
        valueAnimator.setDuration(ANIMATION_DURATION);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(
                animation -> HpSimpleScrollNumberTextView.this.updateAnimatedText(endValue, text, prefix,
                        decimalFormat, suffix, animation));
        currentAnimator = valueAnimator;
        valueAnimator.start();
    }

    private void updateAnimatedText(float endValue, String text, String prefix, DecimalFormat decimalFormat,
            String suffix, ValueAnimator valueAnimator) {
        // The check guards the cast below, so a frame with a non-Float value changes nothing.
        if (!(valueAnimator.getAnimatedValue() instanceof Float)) {
            return;
        }

        Float number = (Float) valueAnimator.getAnimatedValue();
        // Only the final frame matches exactly; setting the original text there avoids any
        // rounding from the float or the format.
        if (Float.compare(endValue, number) == 0) {
            HpSimpleScrollNumberTextView.this.setText(text);
        } else {
            HpSimpleScrollNumberTextView.this.setText(prefix + decimalFormat.format(number) + suffix);
        }
    }
}
