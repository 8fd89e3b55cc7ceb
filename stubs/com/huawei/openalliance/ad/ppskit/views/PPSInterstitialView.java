package com.huawei.openalliance.ad.ppskit.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.uiengine.common.IInterstitialView;
import com.huawei.openalliance.ad.ppskit.AdLogger;

/**
 * Stand-in for the ad UI engine's interstitial view: the engine is not rebuilt, so the view is a
 * plain frame with a content container; calls from the kit are logged.
 */
public class PPSInterstitialView extends FrameLayout implements IInterstitialView {
    private static final String TAG = "PPSInterstitialView";

    private final FrameLayout contentContainer;

    private boolean needRemindData;

    public PPSInterstitialView(Context context) {
        this(context, null);
    }

    public PPSInterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentContainer = new FrameLayout(context);
        addView(contentContainer);
    }

    public View getContentContainer() {
        return contentContainer;
    }

    public void setContentContainerBgColor(int colorRes) {
        contentContainer.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void refreshAppDetail(String appName, String packageName, boolean canShowAdHere) {
        AdLogger.info(TAG, "refresh app detail of %s", packageName);
    }

    public void onVideoPlayStart() {
        AdLogger.info(TAG, "video play start");
    }

    @Override
    public void onCallBack(String method, Bundle data) {
        AdLogger.info(TAG, "callback %s: no ad UI engine", method);
    }

    @Override
    public void pauseView() {
        AdLogger.info(TAG, "pause view");
    }

    @Override
    public void resumeVideoView() {
        AdLogger.info(TAG, "resume video view");
    }

    @Override
    public void setIsNeedRemindData(boolean needRemind) {
        this.needRemindData = needRemind;
    }

    @Override
    public void onAppStatusChanged(String status) {
        AdLogger.info(TAG, "app status %s", status);
    }

    @Override
    public void onBtnClick(Bundle data) {
        AdLogger.info(TAG, "button click: no ad UI engine");
    }
}
