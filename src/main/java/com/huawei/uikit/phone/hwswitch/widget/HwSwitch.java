package com.huawei.uikit.phone.hwswitch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwswitch.R;

/**
 * HwSwitch is an option button that can be toggled between on and off,
 * it can be used to control the execution or closing of two options.
 */
public class HwSwitch extends com.huawei.uikit.hwswitch.widget.HwSwitch {
    /**
     * Divisor giving half of the drawable height for the focus outline corner radius.
     */
    public static final int FOCUS_DIVISOR = 2;

    /**
     * Divisor applied to the minimum switch width when computing the horizontal focus inset.
     */
    public static final int MIN_WIDTH_DIVISOR = 24;

    public Paint focusPaint;

    public int focusStrokeWidth = 0;

    public int focusHorizontalInset;

    public int focusVerticalInset;

    /**
     * the constructor of HwSwitch.
     *
     * @param context object that represents the state of an application
     */
    public HwSwitch(@NonNull Context context) {
        this(context, null);
    }

    /**
     * the constructor of HwSwitch.
     *
     * @param context object that represents the state of an application
     * @param attrs the attribute of HwSwitch
     */
    public HwSwitch(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwSwitchStyle);
    }

    /**
     * the constructor of HwSwitch.
     *
     * @param context object that represents the state of an application
     * @param attrs the attribute of HwSwitch
     * @param defStyleAttr the attribute in themes of HwSwitch
     */
    public HwSwitch(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocusPaint();
    }

    public final void initFocusPaint() {
        // The default highlight is turned off because onDraw strokes its own rounded focus
        // outline.
        setDefaultFocusHighlightEnabled(false);
        focusPaint = new Paint();
        focusPaint.setAntiAlias(true);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setColor(getFocusedPathColor());
        focusVerticalInset = (int) getResources().getDimension(R.dimen.hwswitch_focus_status_vertical);
        // The dimension is truncated to whole pixels. It stays 0 until this line runs.
        focusStrokeWidth = (int) getResources().getDimension(R.dimen.hwswitch_focus_status_stroke_width);
        computeFocusInset();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (canvas == null) {
            return;
        }
        super.onDraw(canvas);
        // The outline is drawn only while the view and its window both have focus and e is set. It
        // is laid over e's bounds after the normal drawing.
        if (isFocused() && e != null && hasWindowFocus()) {
            Rect bounds = e.getBounds();
            focusPaint.setStrokeWidth(focusStrokeWidth);
            // The bounds of e grow by the horizontal inset on the left and right and by the
            // vertical inset on the top and bottom.
            RectF focusStrokeRect = new RectF(bounds.left - focusHorizontalInset,
                    bounds.top - focusVerticalInset, bounds.right + focusHorizontalInset,
                    bounds.bottom + focusVerticalInset);
            // This is integer division, so odd heights round down. For example, a height of 25
            // with a vertical inset of 2 gives 12 + 2 = 14.
            float radius = (bounds.bottom - bounds.top) / FOCUS_DIVISOR + focusVerticalInset;
            canvas.drawRoundRect(focusStrokeRect, radius, radius, focusPaint);
        }
    }

    /**
     * Computes the horizontal inset of the focus outline.
     */
    public void computeFocusInset() {
        // For example, a horizontal dimension of 4px and a minimum width of 48px give 4 - 2 = 2.
        // The result is truncated to int. A negative result moves the outline edges inward.
        focusHorizontalInset = (int) (getResources().getDimension(R.dimen.hwswitch_focus_status_horizontal)
                - getResources().getDimension(R.dimen.hwswitch_min_width) / MIN_WIDTH_DIVISOR);
    }
}
