// Stand-in for the app download click action: downloads run through the ad service, which is not rebuilt here, so the next action is tried.
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.util.Map;

public class DownloadAction extends ChainedAction {
    private final boolean fromDownloadType;
    private final String sdkVersion;
    private final Map<String, String> extras;

    public DownloadAction(Context context, ContentRecord content, boolean fromDownloadType, String sdkVersion,
            Map<String, String> extras) {
        super(context, content);
        this.fromDownloadType = fromDownloadType;
        this.sdkVersion = sdkVersion;
        this.extras = extras;
    }

    @Override
    public boolean isSatisfied() {
        AdLogger.info("DownloadAction", "app download not available");
        return isNextSatisfied();
    }
}
