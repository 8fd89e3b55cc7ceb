package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app details of a template ad.
 */
public class PPSAppDetailTemplateView extends PPSAppDetailView {
    public PPSAppDetailTemplateView(Context context) {
        super(context);
    }

    public PPSAppDetailTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
