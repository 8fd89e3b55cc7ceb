/*
 * Keeps the dialog's negative and positive button text sizes in step. Once attached to a window,
 * the bar looks up both buttons and reads a base size. Each measure pass then resets both buttons
 * to that base and measures. It then gives both the smaller of their two sizes and may set a fixed
 * dip size, depending on AuxiliaryHelper results and screen orientation. Before attachment the
 * buttons are null, so every size step does nothing.
 */
package com.huawei.uikit.hwdateandtimepicker.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwdateandtimepicker.R;
import com.huawei.uikit.hwresources.utils.AuxiliaryHelper;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * HwDateAndTimePickerDialogBottomBar is the bottom bar for a HwDateAndTimePickerDialog.
 */
public class HwDateAndTimePickerDialogBottomBar extends LinearLayout {
    public static final float TEXT_SIZE_NORMAL = 16.f;
    public static final float TEXT_SIZE_LARGE = 32.f;
    public HwTextView positiveButton;
    public HwTextView negativeButton;
    public float buttonTextSize;
    public Context context;

    public HwDateAndTimePickerDialogBottomBar(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public HwDateAndTimePickerDialogBottomBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HwDateAndTimePickerDialogBottomBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public final void initViews() {
        negativeButton = findViewById(R.id.hwdateandtimepicker_dialog_negative_btn);
        positiveButton = findViewById(R.id.hwdateandtimepicker_dialog_positive_btn);
        // getDimension returns pixels, which is why applyBaseTextSize passes COMPLEX_UNIT_PX.
        buttonTextSize = getResources().getDimension(R.dimen.hwdateandtimepicker_alert_dialog_button_text_size);
    }

    public final void applyLargeTextSize() {
        if (!AuxiliaryHelper.b(this.context)) {
            return;
        }
        // A value below 1.75 from AuxiliaryHelper.a leaves sizes as syncButtonTextSize set them;
        // for example, 1.5 returns here.
        if (Float.compare(AuxiliaryHelper.a(this.context), 1.75f) < 0) {
            return;
        }
        // When c is true, both buttons get 16dip whatever the orientation, and the 32dip branch is
        // never reached.
        if (AuxiliaryHelper.c(this.context)) {
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_NORMAL);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_NORMAL);
            return;
        }
        // Only a value above 2.0 in landscape reaches 32dip; exactly 2.0 returns here, as does 2.5
        // in portrait.
        if (Float.compare(AuxiliaryHelper.a(this.context), 2.0f) <= 0) {
            return;
        }
        Configuration con = context.getResources().getConfiguration();
        if (con.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_LARGE);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_LARGE);
    }

    public final void applyBaseTextSize() {
        if (null != negativeButton && null != positiveButton) {
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        }
    }

    public final void syncButtonTextSize() {
        if (null != negativeButton && null != positiveButton) {
            // Both buttons end up matching; for example, 18px and 15px become 15px on both.
            float textSizeMin = Math.min(negativeButton.getTextSize(), positiveButton.getTextSize());
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMin);
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMin);

            // applyLargeTextSize uses the buttons without its own null check, so here it runs
            // inside this check.
            applyLargeTextSize();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Resetting to the base first matters because syncButtonTextSize can only keep or shrink
        // the sizes. Without this step, the sizes would keep dropping across measure passes.
        applyBaseTextSize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        syncButtonTextSize();
    }
}
