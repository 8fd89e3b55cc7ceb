/*
 * Text field that measures how long it holds focus and reports a text-entry event with that time
 * when focus leaves with text present, or when non-empty text changes while the field is
 * unfocused. On focus gain, onFocusChanged starts the clock. accumulateDuration folds elapsed time
 * into focusDuration, and resetDuration zeroes the total and restarts the clock after each report.
 * onEditTextChanged counts non-empty changes and marks the field finished.
 */
package com.huawei.wallet.base.bi.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.base.bi.BusinessBIView;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;

/**
 * 可上报的输入框
 */
public class WalletEditTextWithBi extends HwEditText implements BusinessBIView {

    public static final String TAG = "WalletEditTextBi";

    /**
     * Becomes true on the first non-empty text change and is never reset.
     */
    public boolean hasInput;

    public int inputCount;

    /**
     * Milliseconds of focus gathered since the last report.
     */
    public long focusDuration;

    /**
     * Clock reading in ms at focus gain or last accumulation; 0 until focus is first gained or a
     * report resets it.
     */
    public long focusStartTime;

    public boolean validWhenInVisible = false;

    public WalletEditTextWithBi(@NonNull Context context) {
        super(context);
        init();
    }

    public WalletEditTextWithBi(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WalletEditTextWithBi(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        hasInput = false;
        inputCount = 0;
        focusDuration = 0L;
    }

    @Override
    public void onEditTextChanged(Editable editable) {
        // Empty text is not counted and sends nothing.
        if (!TextUtils.isEmpty(editable.toString())) {
            hasInput = true;
            inputCount++;
            // While focused, a change only adds time; the report waits for focus loss.
            if (this.isFocused()) {
                accumulateDuration();
            } else {
                WidgetReportCommonUtil.reportEditable(this, getValidOpDuration());
                resetDuration();
            }
        }
    }

    public void resetDuration() {
        focusDuration = 0L;
        focusStartTime = System.currentTimeMillis();
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            focusStartTime = System.currentTimeMillis();
        } else {
            // Example: focus at 2000 ms, loss at 2500 ms; this adds 500, and with text present 500
            // is reported and the total goes back to 0.
            accumulateDuration();
            if (!TextUtils.isEmpty(getText().toString())) {
                WidgetReportCommonUtil.reportEditable(this, getValidOpDuration());
                resetDuration();
            }
        }
    }

    @Override
    public int getWidgetBIType() {
        return 3;
    }

    @Override
    public boolean isFinished() {
        return hasInput;
    }

    @Override
    public void setIsValidWhenInVisible(boolean validWhenInVisible) {
        this.validWhenInVisible = validWhenInVisible;
    }

    @Override
    public boolean getIsValidWhenInVisible() {
        return validWhenInVisible;
    }

    @Override
    public long getValidOpDuration() {
        return focusDuration;
    }

    @Override
    public int getValidOpTimes() {
        return inputCount;
    }

    /**
     * The clock is read once, so the added time and the new start agree exactly. The
     * focusStartTime > 0 guard skips accumulation until focus has started the clock, so no time is
     * counted from the epoch.
     */
    public void accumulateDuration() {
        long curTime = System.currentTimeMillis();
        if (focusStartTime > 0L && curTime > focusStartTime) {
            focusDuration += (curTime - focusStartTime);
            focusStartTime = curTime;
        }
    }
}
