/*
 * Supplies fixed identity values for the general card recognition scene to
 * AbstractQualityAssessment, passing the context, success flag and data bundle straight to its
 * constructor; it reports card type 2 and the same string as both API and module name.
 */
package com.huawei.hms.mlplugin.card.gcr;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.mlplugin.card.qa.AbstractQualityAssessment;

/**
 * GCR scene quality assessment data class.
 */
public class GcrQualityAssessment extends AbstractQualityAssessment {
    public GcrQualityAssessment(final Context context, boolean isSuccess, Bundle data) {
        super(context, isSuccess, data);
    }

    @Override
    public String getVersionName() {
        return "3.11.0.301";
    }

    @Override
    public String getApiName() {
        return "MLKitGcrQualityAssessment";
    }

    @Override
    public int getCardType() {
        return 2;
    }

    @Override
    public String getModuleName() {
        return "MLKitGcrQualityAssessment";
    }
}
