/*
 * Discards every content it is given and reports each one with code 99, the same value as its
 * filter type, FilterType.TYPE_FORCE.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.metadata.Content;
import com.huawei.openalliance.ad.ppskit.utils.AnalysisUtil;

public class ForceContentFilter extends BaseContentFilter {
    /**
     * The context as passed in, used for reporting, while the base class keeps only its
     * application context.
     */
    private Context originalContext;

    @Override
    public String getFilterName() {
        return "ForceFilter";
    }

    @Override
    public int getFilterType() {
        return 99;
    }

    @Override
    public boolean shouldFilter(Content content, String appId, int adType) {
        AnalysisUtil.reportContent(appId, this.originalContext, content, 99, adType);
        return true;
    }

    public ForceContentFilter(Context context) {
        super(context);
        this.originalContext = context;
    }
}
