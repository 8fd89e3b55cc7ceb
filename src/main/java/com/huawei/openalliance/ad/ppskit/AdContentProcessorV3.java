package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

/**
 * Handles an ad response of API version 3 as {@link AdContentProcessorV2} does; its records carry
 * version 3.
 */
public class AdContentProcessorV3 extends AdContentProcessorV2 {
    public AdContentProcessorV3(Context context, ContentDataCallback callback) {
        super(context, callback);
    }

    @Override
    protected int getApiVersion() {
        return 3;
    }
}
