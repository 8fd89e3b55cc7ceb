/*
 * Interceptor step that may show a guide dialog asking the user to fill in details, then continues
 * or aborts the chain. It reads the ten-thousand-limit flag from the launch intent. It skips the
 * dialog when nineEssenceNeeded is true and that flag is off, and otherwise waits for the dialog's
 * result bundle before deciding.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ui.SafeIntent;

/**
 * fill nine element interceptor
 */
public final class FillNineEssenceInterceptor extends BaseInterceptor {
    public final String cacheKey;

    public final boolean tenThousandLimit;

    public final boolean nineEssenceNeeded;

    public FillNineEssenceInterceptor(String orderId, Activity activity, String cacheKey, boolean  nineEssenceStatus,
                               Intent intent) {
        super(orderId, activity);
        this.cacheKey = cacheKey;
        this.tenThousandLimit = new SafeIntent(intent).getBooleanExtra(
            "tenThousandLimitFlag", false);
        this.nineEssenceNeeded = nineEssenceStatus;
    }

    @Override
    public void intercept(InterceptorCallback callback) {
        // The chain aborts without a dialog only when the status flag is set and the limit flag is
        // not; every other combination shows the dialog.
        if (nineEssenceNeeded && !tenThousandLimit) {
            PetalPayLogger.logWithTag("FillNineEssenceInterceptor", "no need to fill nine essence", false);
            callback.abort();
            return;
        }
        ResultInfo2 guideDialogBean = new ResultInfo2();
        guideDialogBean.cacheKey = cacheKey;
        guideDialogBean.selected = tenThousandLimit;
        NineEssenceGuideManager.showGuideFillNineEssenceDialog(activity, guideDialogBean, bundle ->
            onDialogResult(callback, bundle));
    }

    private void onDialogResult(InterceptorCallback callback, Bundle result) {
        int fillResult = result.getInt("jumpFillNineEssence", -1);
        LogUtil2.logWithIndex("showGuideFillNineEssenceDialog complete, result code is : ",
            fillResult, "FillNineEssenceInterceptor", false);
        // A missing result key defaults to -1, meaning the dialog could not open, and the chain
        // aborts. Result 1 also opens the ID-card upload screen before proceeding, and any other
        // code proceeds directly.
        if (fillResult == -1) {
            PetalPayLogger.logWithTag("FillNineEssenceInterceptor", "not support open dialog", false);
            callback.abort();
            return;
        } else if (fillResult == 1) {
            PetalPayLogger.logWithTag("FillNineEssenceInterceptor", "jumpUploadIdImageActivity", false);
            UserServiceManager.InstanceHolder.instance.jumpUploadIdCard(activity, orderId,
                51226);
        }
        callback.proceed();
    }
}
