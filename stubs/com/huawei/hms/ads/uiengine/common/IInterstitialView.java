/*
 * Stand-in for the ad UI engine's interstitial view interface (the view side the engine calls).
 */
package com.huawei.hms.ads.uiengine.common;

import android.os.Bundle;
import android.view.View;

public interface IInterstitialView {
    void onCallBack(String method, Bundle data);

    void pauseView();

    void resumeVideoView();

    void setIsNeedRemindData(boolean needRemind);

    void onAppStatusChanged(String status);

    void onBtnClick(Bundle data);

    View getContentContainer();
}
