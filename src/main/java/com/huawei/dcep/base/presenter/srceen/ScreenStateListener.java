/*
 * Receives screen on, screen off and user-present (device unlocked) events from ScreenListener.
 */
package com.huawei.dcep.base.presenter.srceen;

public interface ScreenStateListener {
    void onScreenOn();
    void onScreenOff();
    void onUserPresent();
}
