/*
 * Radio button that treats each onVisibleChanged call as a user interaction. Each call is counted
 * and reported as a "check_box" event, with the passed flag sent as the checked value. The
 * overridden setOnCheckedChangeListener records whether a non-null listener is currently set, and
 * WalletCheckedBi exposes that flag. isFinished becomes true after the first interaction and stays
 * true.
 */
package com.huawei.wallet.base.bi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.base.bi.BusinessBIView;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;

/**
 * 可上报的选择器
 */
public class WalletRadioButtonWithBi extends HwRadioButton implements BusinessBIView, WalletCheckedBi {

    public boolean validWhenInVisible = false;

    /**
     * Set by onVisibleChanged and never cleared.
     */
    public boolean hasChecked;

    /**
     * Number of onVisibleChanged calls; Java's default makes it 0 at construction, so the first
     * call gives 1.
     */
    public int checkCount;

    /**
     * Describes only the most recently set listener.
     */
    public boolean hasCheckedListener;

    public WalletRadioButtonWithBi(Context context) {
        super(context);
        initState();
    }

    public WalletRadioButtonWithBi(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public WalletRadioButtonWithBi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    private void initState() {
        hasChecked = false;
        hasCheckedListener = false;
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        hasChecked = true;
        // Raising -1 to 0 keeps the first call at 1 if the count was set to -1 elsewhere.
        if (checkCount == -1) {
            checkCount = 0;
        }
        checkCount += 1;
        // The isVisible argument becomes the switch_is_checked value in the report.
        WidgetReportCommonUtil.reportCheckBox(this, isVisible);
    }

    @Override
    public int getWidgetBIType() {
        return 5;
    }

    @Override
    public boolean isFinished() {
        return hasChecked;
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
        // No duration is tracked, so this is always -1.
        return -1L;
    }

    @Override
    public int getValidOpTimes() {
        return checkCount;
    }

    @Override
    public boolean hasCheckedListener() {
        return hasCheckedListener;
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        // Passing null sets this back to false, so the flag always matches the latest call.
        hasCheckedListener = listener != null;
        super.setOnCheckedChangeListener(listener);
    }
}
