package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame an interstitial ad view sits in.
 */
public class PPSInterstitialViewContainer extends FrameLayout {
    /** Told when the ad in the container closes. */
    public interface ContainerCallback {
        void onClose();
    }

    public PPSInterstitialViewContainer(Context context) {
        super(context);
    }

    public PPSInterstitialViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
