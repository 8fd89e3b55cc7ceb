package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds an ad's label view.
 */
public class PPSLabelSourceView extends LinearLayout {
    private final PPSLabelView adLabel;

    public PPSLabelSourceView(Context context) {
        this(context, null);
    }

    public PPSLabelSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adLabel = new PPSLabelView(context);
        addView(adLabel);
    }

    public PPSLabelView getAdLabel() {
        return adLabel;
    }
}
