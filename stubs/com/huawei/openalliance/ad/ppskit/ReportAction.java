// Stand-in for the click report action: the report goes to the ad server, which is not rebuilt here, so the next action is tried.
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.Map;

public class ReportAction extends ChainedAction {
    private final Map<String, String> extras;

    public ReportAction(Context context, ContentRecord content, Map<String, String> extras) {
        super(context, content);
        this.extras = extras;
    }

    @Override
    public boolean isSatisfied() {
        AdLogger.info("ReportAction", "click report not sent: ad service not available");
        return isNextSatisfied();
    }
}
