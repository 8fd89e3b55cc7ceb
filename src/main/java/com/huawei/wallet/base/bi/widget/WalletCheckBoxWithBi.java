/*
 * Check box that treats each onVisibleChanged call as a user interaction. Each call is counted and
 * reported as a "check_box" event, with the passed flag sent as the checked value. The overridden
 * setOnCheckedChangeListener records whether a non-null listener is currently set, and
 * WalletCheckedBi exposes that flag. isFinished becomes true after the first interaction and stays
 * true.
 */
package com.huawei.wallet.base.bi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.wallet.base.bi.BusinessBIView;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 可上报的选择器
 */
public class WalletCheckBoxWithBi extends HwCheckBox implements BusinessBIView, WalletCheckedBi {

    public boolean validWhenInVisible = false;

    /**
     * Set by onVisibleChanged and never cleared.
     */
    public boolean hasUserInteracted;

    /**
     * Number of onVisibleChanged calls; Java's default makes it 0 at construction, so the first
     * call gives 1.
     */
    public int checkCount;

    /**
     * Describes only the most recently set listener.
     */
    public boolean hasCheckedListener;

    public WalletCheckBoxWithBi(@NonNull @NotNull Context context) {
        super(context);
        initState();
    }

    public WalletCheckBoxWithBi(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public WalletCheckBoxWithBi(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    private void initState() {
        hasUserInteracted = false;
    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        hasUserInteracted = true;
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
        return hasUserInteracted;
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
