/*
 * Holds the date picker dialog's negative and positive text buttons and keeps their text sizes in
 * step. onAttachedToWindow looks up both buttons and reads a base size from a dimen resource. Each
 * measure pass resets both buttons to that base size, lets LinearLayout measure, then gives both
 * the smaller of their two sizes and may replace it with a fixed dip size. Until initViews has
 * run, both buttons are null, so the reset and sync steps return early.
 */
package com.huawei.uikit.hwdatepicker.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwdatepicker.R;
import com.huawei.uikit.hwresources.utils.AuxiliaryHelper;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * The widget contains buttons in the bottom bar of the datepicker dialog.
 */
public class HwDatePickerDialogBottomBar extends LinearLayout {
    /**
     * Sizes in dip units, used by updateButtonTextSize: 16 when AuxiliaryHelper.c holds and 32 in
     * the landscape branch.
     */
    public static final float smallTextSize = 16;
    public static final float largeTextSize = 32;
    public Context context;
    public HwTextView positiveButton;
    public HwTextView negativeButton;
    /**
     * Holds pixels, because getDimension converts the resource to pixels, so it is applied with
     * COMPLEX_UNIT_PX.
     */
    public float buttonTextSize;

    public HwDatePickerDialogBottomBar(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public HwDatePickerDialogBottomBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HwDatePickerDialogBottomBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public final void initViews() {
        negativeButton = findViewById(R.id.hwdatepicker_dialog_negative_btn);
        positiveButton = findViewById(R.id.hwdatepicker_dialog_positive_btn);
        buttonTextSize = getResources().getDimension(R.dimen.hwdatepicker_alert_dialog_button_text_size);
    }

    // Caps the button text size when a large font scale is active.
    public final void updateButtonTextSize() {
        if (!AuxiliaryHelper.b(context)) {
            return;
        }
        // Sizes change only when a(context) is at least 1.75: a value of 1.5 returns here, while
        // 1.75 goes on.
        if (Float.compare(AuxiliaryHelper.a(context), 1.75f) < 0) {
            return;
        }
        if (AuxiliaryHelper.c(context)) {
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallTextSize);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallTextSize);
        } else if (Float.compare(AuxiliaryHelper.a(context), 2.0f) > 0) {
            // This point is reached only when c is false and a(context) is above 2.0. A value of
            // 1.9 leaves the synced size in place, and 2.5 applies 32 dip in landscape only.
            if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                return;
            }
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, largeTextSize);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, largeTextSize);
        }
    }

    public final void resetButtonTextSize() {
        if (negativeButton == null || positiveButton == null) {
            return;
        }
        // Restores the base size before measuring, so a smaller size set by an earlier pass does
        // not carry over into this one.
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
    }

    // Gives both buttons the smaller of their two text sizes.
    public final void syncButtonTextSize() {
        if (negativeButton == null || positiveButton == null) {
            return;
        }
        float minTextSize = Math.min(negativeButton.getTextSize(), positiveButton.getTextSize());
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        // Called only after the null check above, because updateButtonTextSize uses both buttons
        // without checking them.
        updateButtonTextSize();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resetButtonTextSize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        syncButtonTextSize();
    }
}
