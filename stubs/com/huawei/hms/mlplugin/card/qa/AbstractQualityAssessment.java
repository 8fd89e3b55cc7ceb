/*
 * Stand-in for the card plugins' image quality check. The quality model is not part of this
 * build: no image passes.
 */
package com.huawei.hms.mlplugin.card.qa;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

public abstract class AbstractQualityAssessment {
    public AbstractQualityAssessment(Context context, boolean isSuccess, Bundle data) {
    }

    public abstract String getVersionName();

    public abstract String getApiName();

    public abstract int getCardType();

    public abstract String getModuleName();

    public boolean isQualityAssessmentPassed(Bitmap bitmap, int width, int height) {
        return false;
    }

    public void close() {
    }
}
