/*
 * Controls a repeating or one-shot tick timer for ad UI.
 */
package com.huawei.wallet.ui.ad.timecounter;

public interface ITimerCounterPresenter {
    void onStop();

    void reset();

    void start(int delay, int period);

    void startOnce(int delay);
}
