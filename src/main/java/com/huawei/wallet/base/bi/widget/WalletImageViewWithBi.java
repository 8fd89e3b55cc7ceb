/*
 * Image view whose BI type depends on whether it is clickable. A clickable view is type 2, counts
 * its clicks and reports each as a "click" event. An unclickable view is type 1: isFinished treats
 * it as finished at once, and getValidOpTimes gives -1. isClickable is read on every call, so
 * changing clickability later changes the type, the finished state and the reported count.
 */
package com.huawei.wallet.base.bi.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.bi.BusinessBIView;
import com.huawei.wallet.base.bi.util.WidgetReportCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 可以上报的图片视图
 */
public class WalletImageViewWithBi extends HwImageView implements BusinessBIView {

    public static final String TAG = "WalletImageViewWithBi";

    /**
     * Click count; onWidgetClicked raises -1 to 0 before adding, so the first click gives 1
     * whether the count started at -1 or at Java's default 0.
     */
    public int clickCount;

    public boolean validWhenInVisible = false;

    public WalletImageViewWithBi(Context context) {
        super(context);
    }

    public WalletImageViewWithBi(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletImageViewWithBi(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickCount();
    }

    private void initClickCount() {
        clickCount = -1;
    }

    @Override
    public void onWidgetClicked() {
        LogC.infoWithFlag(TAG, "the asm trace clicked event has received", false);
        if (clickCount == -1) {
            clickCount = 0;
        }
        clickCount += 1;
        WidgetReportCommonUtil.reportClick(this);
    }

    @Override
    public int getWidgetBIType() {
        // 2 when clickable, 1 otherwise.
        if (isClickable()) {
            return 2;
        }
        return 1;
    }

    @Override
    public boolean isFinished() {
        // getWidgetBIType here only yields 1 or 2; the log-and-false branch is reached only if an
        // override returns something else.
        int biType = getWidgetBIType();
        if (biType == 1) {
            return true;
        } else if (biType == 2) {
            // A clickable view is finished after at least one click.
            return clickCount > 0;
        }
        LogC.infoWithFlag(TAG, "this widget should not has other bi type", false);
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
        // An unclickable view reports -1 instead of a count.
        if (isClickable()) {
            return clickCount;
        }
        return -1;
    }

}
