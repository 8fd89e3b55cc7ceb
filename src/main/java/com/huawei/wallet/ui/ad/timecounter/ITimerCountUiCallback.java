/*
 * Receives the presenter each time a timer tick reaches the main thread.
 */
package com.huawei.wallet.ui.ad.timecounter;

public interface ITimerCountUiCallback {
    void bindPresenter(ITimerCounterPresenter iTimerCounterPresenter);
}
