/*
 * Listener told an ad position's state, idle or loaded, and the ad count.
 */
package com.huawei.wallet.ui.ad.callback;

public interface AdCallback {
    int STATE_IDLE = 0;
    int STATE_LOADED = 1;
    void onStateChanged(int position, int state, int adCount);
}
