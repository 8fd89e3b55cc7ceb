/*
 * A button that adapts to large font scales and draws a focus ring outside its own bounds. The
 * constructor reads styled attributes; when the auxiliary flag is on and the font scale is at
 * least 1.75, it caps text at two lines and widens vertical padding according to the style type.
 * onAttachedToWindow turns off clipping in the parent so the ring can show, onDraw paints the ring
 * after the button, and onWindowFocusChanged repaints so the ring follows window focus.
 */
package com.huawei.uikit.phone.hwbutton.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwbutton.R;
import com.huawei.uikit.hwresources.utils.AuxiliaryHelper;

/**
 * HwButton
 */
public class HwButton extends com.huawei.uikit.hwbutton.widget.HwButton {
    /**
     * Line cap under large font scale, also given to setAutoTextInfo together with the minimum
     * size and unit below.
     */
    public static final int AUTO_TEXT_MAX_LINES = 2;
    public static final int AUTO_TEXT_MIN_SIZE = 13;
    public static final int AUTO_TEXT_SIZE_UNIT = 1;


    /**
     * The constructor for HwButton
     *
     * @param context the context
     */
    public HwButton(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The constructor for HwButton
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public HwButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwButtonStyle);
    }

    /**
     * The constructor for HwButton
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the defStyleAttr
     */
    public HwButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.HwButton, defStyleAttr, 0);
        boolean isAuxiliaryEnable = typedArray.getBoolean(R.styleable.HwButton_hwAuxiliaryEnable, true);
        // Float.compare(...) >= 0 includes exactly 1.75; at a scale of 1.5 none of these changes
        // are made, and the flag defaults to true when absent.
        if (isAuxiliaryEnable && (Float.compare(AuxiliaryHelper.getFontScale(context), 1.75f) >= 0)) {
            setMaxLines(AUTO_TEXT_MAX_LINES);
            int buttonStyleType = typedArray.getInt(R.styleable.HwButton_hwButtonStyleType, 0);
            // Type 0, the default, gets auto-sizing plus the big padding and type 1 only the small
            // padding; any other type keeps its padding; left and right padding are always kept.
            if (buttonStyleType == 0) {
                setAutoTextInfo(AUTO_TEXT_MIN_SIZE, AUTO_TEXT_SIZE_UNIT, AUTO_TEXT_MAX_LINES);
                int paddingTopBottom = getResources()
                        .getDimensionPixelSize(R.dimen.hwbutton_big_padding_top_or_bottom);
                setPadding(getPaddingLeft(), paddingTopBottom, getPaddingRight(), paddingTopBottom);
            }
            if (buttonStyleType == 1) {
                int paddingTopBottom = getResources()
                        .getDimensionPixelSize(R.dimen.hwbutton_small_padding_top_or_bottom);
                setPadding(getPaddingLeft(), paddingTopBottom, getPaddingRight(), paddingTopBottom);
            }
        }
        // Recycled only after every read, including the style type inside the branch.
        typedArray.recycle();
    }

    /**
     * Draws the focused drawable around the view while it has focus.
     *
     * @param canvas The canvas on which to draw the focus.
     */
    private void drawFocusHighlight(Canvas canvas) {
        if (isFocusable() && hasWindowFocus()) {
            Drawable drawable = getFocusedDrawable();
            if (drawable == null) {
                return;
            }
            if (isFocused()) {
                // Shifts by the scroll offset so the ring stays on the visible area; the reverse
                // translate after drawing keeps later drawing on this canvas unaffected.
                canvas.translate(getScrollX(), getScrollY());
                // Each edge grows outward by padding plus width; with padding 4 and width 2 the
                // bounds run from (-6, -6) to (width + 6, height + 6).
                drawable.setBounds(-getFocusedPathPadding() - getFocusedPathWidth(), -getFocusedPathPadding()
                        - getFocusedPathWidth(), getWidth() + getFocusedPathPadding() + getFocusedPathWidth()
                        , getHeight() + getFocusedPathPadding() + getFocusedPathWidth());
                drawable.draw(canvas);
                canvas.translate(-getScrollX(), -getScrollY());
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) viewParent;
            // Without this the parent would clip the ring drawn beyond the button's bounds.
            v.setClipChildren(false);
            v.setClipToPadding(false);
        }
    }

    /**
     * Draws the button and then its focus highlight on top.
     *
     * @param canvas the canvas on which to draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        super.onDraw(canvas);
        drawFocusHighlight(canvas);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Repaints only when a focus drawable exists, since otherwise nothing changes on screen.
        boolean isDrawFocusHighlight = getFocusedDrawable() != null;
        if (isDrawFocusHighlight) {
            invalidate();
        }
    }
}
