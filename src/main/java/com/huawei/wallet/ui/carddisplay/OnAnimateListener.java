/*
 * Callbacks for animation start, end and progress, keyed by phase and a toFront flag, and for
 * visibility changes.
 */
package com.huawei.wallet.ui.carddisplay;

public interface OnAnimateListener {
    void onAnimateStart(int phase, boolean toFront);

    void onAnimateEnd(int phase, boolean toFront);

    void onVisibilityChanged(boolean isCombinationCard);

    void onAnimateProgress(int phase, float progress, boolean toFront);
}
