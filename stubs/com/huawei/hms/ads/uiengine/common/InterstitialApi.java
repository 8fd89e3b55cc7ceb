/*
 * Stand-in for the ad UI engine's interstitial API interface (implemented by the ad kit).
 */
package com.huawei.hms.ads.uiengine.common;

import android.os.Bundle;
import android.view.View;

public interface InterstitialApi {
    View getAdView();

    void onInactive();

    boolean isVideoCompleted();

    Bundle callMethod(String name, Bundle param);

    void updateShowId(long showId);

    void registerBtn(View button, Bundle btnParam);

    void setIsVideoCompleted(boolean complete);

    View getOpenMeasureView();

    void onAnalysis(String tag, Bundle bundle);

    void destroy();

    boolean processWhyEventUnified();

    void reportEvent(String eventType, Bundle data);
}
