/*
 * Button that counts its clicks and reports each one as a "click" event through
 * WidgetReportCommonUtil, exposing the count and a finished flag through BusinessBIView. Every
 * constructor sets opTimes to -1, and the first onWidgetClicked turns it into 1. As a result,
 * isFinished becomes true only after at least one click.
 */
package com.huawei.wallet.base.bi.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.support.widget.HwButton;
import com.huawei.wallet.base.bi.BusinessBIView;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;

/**
 * 可上报的按钮
 */
public class WalletButtonBi extends HwButton implements BusinessBIView {

    /**
     * Click count: -1 before the first click, then 1, 2, and so on.
     */
    public int opTimes;

    public boolean validWhenInVisible = false;

    public WalletButtonBi(@NonNull Context context) {
        super(context);
        initCounters();
    }

    public WalletButtonBi(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initCounters();
    }

    public WalletButtonBi(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCounters();
    }

    private void initCounters() {
        opTimes = -1;
    }

    @Override
    public void onWidgetClicked() {
        // Raising -1 to 0 before the increment makes the first click count as 1, not 0.
        if (opTimes == -1) {
            opTimes = 0;
        }
        opTimes++;
        WidgetReportCommonUtil.reportClick(this);
    }

    @Override
    public int getWidgetBIType() {
        return 2;
    }

    @Override
    public boolean isFinished() {
        return opTimes > 0;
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
        // A button tracks no duration, so this is always -1.
        return -1L;
    }

    @Override
    public int getValidOpTimes() {
        // Returns -1 until the first click.
        return opTimes;
    }
}
