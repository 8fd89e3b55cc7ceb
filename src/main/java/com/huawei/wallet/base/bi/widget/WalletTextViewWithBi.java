/*
 * A text view that takes part in business analytics reporting by counting its own clicks and
 * passing each one to WidgetReportCommonUtil.reportClick. It treats itself as clickable (BI type
 * 2) or display-only (BI type 1) by reading isClickable at the time of each call. isFinished,
 * getValidOpTimes and getWidgetBIType all read that flag live, so changing clickability after
 * clicks changes what they return.
 */
package com.huawei.wallet.base.bi.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.BusinessBIView;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;

public class WalletTextViewWithBi extends HwTextView implements BusinessBIView {
    public static final String TAG = "WalletTextViewWithBi";

    /**
     * Starts at -1, meaning no click has been seen yet; after the first click it is 1.
     */
    public int clickCount;

    public boolean validWhenInVisible = false;

    public WalletTextViewWithBi(@NonNull Context context) {
        super(context);
        resetClickCount();
    }

    public WalletTextViewWithBi(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        resetClickCount();
    }

    public WalletTextViewWithBi(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetClickCount();
    }

    private void resetClickCount() {
        this.clickCount = -1;
    }

    @Override
    public void onWidgetClicked() {
        LogC.infoWithFlag(TAG, "the asm trace clicked event has received", false);
        // Lifts the -1 marker to 0 before incrementing, so the first click gives 1 rather than 0.
        // Without this, isFinished would stay false after one click.
        if (this.clickCount == -1) {
            this.clickCount = 0;
        }

        this.clickCount++;
        WidgetReportCommonUtil.reportClick(this);
    }

    @Override
    public boolean isFinished() {
        int type = getWidgetBIType();
        if (type == 1) {
            return true;
        } else if (type == 2) {
            // A clickable widget counts as finished once it has been clicked at least once.
            return clickCount > 0;
        }

        LogC.infoWithFlag(TAG, "this widget should not has other bi type", false);
        return false;
    }

    @Override
    public boolean getIsValidWhenInVisible() {
        return validWhenInVisible;
    }

    @Override
    public long getValidOpDuration() {
        return -1;
    }


    @Override
    public int getValidOpTimes() {
        if (isClickable()) {
            // Returns -1 before the first click, because that is the counter's starting value.
            return clickCount;
        }

        return -1;
    }


    @Override
    public int getWidgetBIType() {
        // 2: clickable widget, 1: display-only widget
        if (isClickable()) {
            return 2;
        }

        return 1;
    }

    @Override
    public void setIsValidWhenInVisible(boolean isValidWhenInVisible) {
        this.validWhenInVisible = isValidWhenInVisible;
    }


}
