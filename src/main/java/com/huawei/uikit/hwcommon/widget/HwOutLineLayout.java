package com.huawei.uikit.hwcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A layout holding one child that lets the child draw an outline beyond its bounds.
 */
public class HwOutLineLayout extends FrameLayout {
    /**
     * Implemented by children that draw their own outline.
     */
    public interface OutLineCallback {
        /**
         * Draws the outline, with the canvas translated to the child's position.
         *
         * @param outLineCanvas canvas to draw on
         */
        void onDrawOutline(Canvas outLineCanvas);
    }

    public HwOutLineLayout(@NonNull Context context) {
        this(context, null);
    }

    public HwOutLineLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwOutLineLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClipping();
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override it. Children may draw
     * past this layout's bounds and padding.
     */
    public final void initClipping() {
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only supports a single child
        if (getChildCount() > 0) {
            // Any child after the first is silently dropped and no exception is thrown.
            return;
        }
        super.addView(child, index, params);
    }

    /**
     * Only the direct parent is changed, so ancestors further up can still clip the outline.
     */
    public final void disableParentClipping(ViewParent parent) {
        if (parent == null) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
            ((ViewGroup) parent).setClipToPadding(false);
        }
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (canvas == null || child == null) {
            // Nothing is drawn, not even the child.
            return false;
        }
        boolean successful = super.drawChild(canvas, child, drawingTime);
        // The outline is drawn after the child, so it appears on top. The child's draw result is
        // returned unchanged.
        if (child instanceof OutLineCallback) {
            canvas.save();
            // The callback draws in coordinates relative to the child's top-left corner. Save and
            // restore keep the translation from affecting later children.
            canvas.translate(child.getLeft(), child.getTop());
            ((OutLineCallback) child).onDrawOutline(canvas);
            canvas.restore();
        }
        return successful;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clear the parent's clipping so the outline may draw beyond it
        disableParentClipping(getParent());
    }
}
