package com.huawei.wallet.passcommon.business.uwb.base.reflect;

import android.os.PersistableBundle;

/**
 * The calls of the platform's RangingSession.Callback, reached through a reflection proxy;
 * session and report objects stay plain Objects since the platform types are hidden.
 */
public interface RangingSessionCallback {
    void onOpened(Object session);

    void onOpenFailed(int reason, PersistableBundle params);

    void onStarted(PersistableBundle sessionInfo);

    void onStartFailed(int reason, PersistableBundle params);

    void onReconfigured(PersistableBundle params);

    void onReconfigureFailed(int reason, PersistableBundle params);

    void onStopped(int reason, PersistableBundle params);

    void onStopFailed(int reason, PersistableBundle params);

    void onClosed(int reason, PersistableBundle params);

    void onReportReceived(Object report);
}
