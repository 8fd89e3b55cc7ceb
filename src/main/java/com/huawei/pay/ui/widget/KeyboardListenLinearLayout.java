package com.huawei.pay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Custom linear layout that listens for keyboard state.
 * When the measured height of the layout is greater than the height offered by the parent,
 * the keyboard is considered shown.
 * Otherwise the keyboard is considered hidden.
 */

public class KeyboardListenLinearLayout extends LinearLayout {
    /**
     * Keyboard state listener
     */
    private SoftKeyboardListener mSoftKeyboardChangeListener;

    public KeyboardListenLinearLayout(Context context) {
        super(context);
    }

    public KeyboardListenLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KeyboardListenLinearLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Setting up keyboard listeners
     *
     * @param softKeyboardListener the keyboard listener object
     */
    public final void setSoftKeyboardListener(SoftKeyboardListener softKeyboardListener) {
        // Passing null stops the notifications.
        mSoftKeyboardChangeListener = softKeyboardListener;
    }

    /**
     * Must run before super.onMeasure, which overwrites getMeasuredHeight. The check compares the
     * last pass's height with the height offered now. It fires on every measure pass, not only on
     * changes, and the first pass sees 0 and reports hidden.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSoftKeyboardChangeListener != null) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (this.getMeasuredHeight() > height) {
                mSoftKeyboardChangeListener.onKeyboardShow();
            } else {
                mSoftKeyboardChangeListener.onKeyboardHidden();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keyboard state listening interface
     */
    public interface SoftKeyboardListener {
        void onKeyboardShow();

        void onKeyboardHidden();
    }
}
