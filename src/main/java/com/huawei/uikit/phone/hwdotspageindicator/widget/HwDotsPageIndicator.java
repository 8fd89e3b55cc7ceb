package com.huawei.uikit.phone.hwdotspageindicator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwdotspageindicator.R;

/**
 * HwDotsPageIndicator
 */
public class HwDotsPageIndicator extends com.huawei.uikit.hwdotspageindicator.widget.HwDotsPageIndicator {
    /**
     * HwDotsPageIndicator
     *
     * @param context HwDotsPageIndicator context
     */
    public HwDotsPageIndicator(@NonNull Context context) {
        this(context, null);
    }

    /**
     * HwDotsPageIndicator
     *
     * @param context HwDotsPageIndicator context
     * @param attrs The attrs of HwDotsPageIndicator
     */
    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    /**
     * HwDotsPageIndicator
     *
     * @param context HwDotsPageIndicator context
     * @param attrs attrs
     * @param defStyleAttr the style for the current view
     */
    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A null canvas skips the parent drawing, the background and the focus.
        if (canvas == null) {
            return;
        }
        super.onDraw(canvas);
        // Drawn after super.onDraw, so it lands over whatever the parent drew.
        drawBackground(canvas, getCurrentBgColor());
        if (shouldDrawFocus()) {
            // Drawn last so the focus stays on top. The second argument is passed as null.
            drawFocus(canvas, null);
        }
    }
}
