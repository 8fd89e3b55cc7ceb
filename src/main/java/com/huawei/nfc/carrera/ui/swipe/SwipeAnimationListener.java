/*
 * Receives a flag telling whether a swipe animation is currently running.
 */
package com.huawei.nfc.carrera.ui.swipe;

public interface SwipeAnimationListener {
    void onAnimationChanged(boolean animating);
}
