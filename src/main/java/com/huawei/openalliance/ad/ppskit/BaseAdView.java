package com.huawei.openalliance.ad.ppskit;

/**
 * What an ad view's presenter and dialogs tell the view.
 */
public interface BaseAdView {
    void onAlertCancelled();

    void onAlertConfirmed();

    void onDialogCancelled();

    void onDialogConfirmed();

    void onActionFinished(boolean success);

    void resumePlay();

    void reportEvent(String eventType);
}
