/*
 * Strategy for the types that StrategyFactory routes here, with the type value passed in.
 * Impressions and closes go to a ReduceDisturbController, and onEvent purges records using the
 * reduce-disturb retention time from AppConfig2.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;

public class ReduceDisturbStrategy extends BaseFrequencyStrategy {

    private int type;

    private ReduceDisturbListener reduceDisturbController;

    public ReduceDisturbStrategy(Context context, int frequencyType) {
        super(context);
        // Each strategy instance creates its own controller.
        this.reduceDisturbController = new ReduceDisturbController(context);
        this.type = frequencyType;
    }

    @Override
    public long getDuration(String contentId) {
        AppConfig2 appCache = AppConfig2.getInstance(context);
        return appCache.getReduceDisturbRetentionTime(contentId);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void onImpression(String contentId) {
        reduceDisturbController.recordImpression(contentId);
    }

    @Override
    public void onClose(String contentId) {
        reduceDisturbController.recordClose(contentId);
    }
}
