/*
 * Linear layout that counts its clicks and reports each as a "click" event through
 * WidgetReportCommonUtil. Its BI type is 2 when clickable and 1 otherwise, checked on every call.
 * isFinished always returns false, whatever the type or click count.
 */
package com.huawei.wallet.base.bi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.wallet.base.bi.BusinessBIView;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 可以上报的线性布局
 */
public class WalletLinearLayoutWithBi extends LinearLayout implements BusinessBIView {

    /**
     * Log tag used by onWidgetClicked.
     */
    public static final String TAG = "WalletTextViewWithBi";

    public boolean validWhenInVisible = false;

    /**
     * Starts at Java's default 0, so the first click gives 1.
     */
    public int clickCount;

    public WalletLinearLayoutWithBi(Context context) {
        super(context);
    }

    public WalletLinearLayoutWithBi(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletLinearLayoutWithBi(Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWidgetClicked() {
        LogC.infoWithFlag(TAG, "the asm trace clicked event has received", false);
        // Raising -1 to 0 keeps the first click at 1 if the count was set to -1 elsewhere.
        if (clickCount == -1) {
            clickCount = 0;
        }
        clickCount += 1;
        WidgetReportCommonUtil.reportClick(this);
    }

    @Override
    public int getWidgetBIType() {
        if (isClickable()) {
            return 2;
        }
        return 1;
    }

    @Override
    public boolean isFinished() {
        // Constant false; clicks do not change it.
        return false;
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
        return -1L;
    }

    @Override
    public int getValidOpTimes() {
        // An unclickable layout reports -1 instead of a count.
        if (isClickable()) {
            return clickCount;
        }
        return -1;
    }

}
