/*
 * Underlined text field that measures how long it holds focus and reports a text-entry event with
 * that time. A report is sent when focus leaves while text is present, or when non-empty text
 * changes while the field is unfocused. onFocusChanged starts the clock when focus is gained,
 * accumulateDuration adds elapsed time into focusDuration, and after each report resetDuration
 * zeroes the total and restarts the clock. onEditTextChanged counts non-empty changes and marks
 * the field finished.
 */
package com.huawei.wallet.base.bi.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.wallet.base.bi.BusinessBIView;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;

/**
 * 可上报的带下划线输入框
 */
public class WalletClearEditTextWithLineWithBi extends ClearEditTextWithLine implements BusinessBIView {

    public static final String TAG = "WalletClearEditTextWithLineWithBi";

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
     * Clock reading in ms at focus gain or at the last accumulation; 0 until first set.
     */
    public long focusStartTime;

    public boolean validWhenInVisible = false;


    public WalletClearEditTextWithLineWithBi(Context context) {
        super(context);
        init();
    }

    public WalletClearEditTextWithLineWithBi(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public WalletClearEditTextWithLineWithBi(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        hasInput = false;
        inputCount = 0;
        focusDuration = 0L;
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

    @Override
    public void onEditTextChanged(Editable editable) {
        // Empty text, e.g. after clearing the field, is not counted and triggers nothing.
        if (!TextUtils.isEmpty(editable.toString())) {
            hasInput = true;
            inputCount++;
            // While focused, a change only adds time; the report waits for focus loss.
            if (this.isFocused()) {
                accumulateDuration();
            } else {
                // A change while unfocused is reported at once with the current total.
                WidgetReportCommonUtil.reportEditable(this, getValidOpDuration());
                resetDuration();
            }
        }
    }

    /**
     * Restarting the clock as well as zeroing the total makes later time count from the report
     * onward.
     */
    public void resetDuration() {
        focusDuration = 0L;
        focusStartTime = System.currentTimeMillis();
    }


    @Override
    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            focusStartTime = System.currentTimeMillis();
        } else {
            // Example: focus gained at 1000 ms and lost at 4000 ms; this adds 3000, the report
            // sends 3000, and the total is reset to 0. With empty text nothing is reported, and
            // the time stays in the total.
            accumulateDuration();
            if (!TextUtils.isEmpty(getText().toString())) {
                WidgetReportCommonUtil.reportEditable(this, getValidOpDuration());
                resetDuration();
            }
        }
    }

    public void accumulateDuration() {
        // Time is added only when the clock has moved past the start, so a clock set backwards
        // adds nothing.
        if (System.currentTimeMillis() > focusStartTime) {
            focusDuration += (System.currentTimeMillis() - focusStartTime);
            focusStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Overridden only to carry the annotation; the behaviour is the superclass's.
     */
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.EDIT_TEXT_VIEW)
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);
    }

}
