/*
 * Base presenter whose onStart returns true, allowing the start, and whose onDestroy clears the
 * held middleView reference.
 */
package com.huawei.nfc.carrera.ui.swipe.middle;

public abstract class BaseSwipePresenter implements SwipeContract.ISwipeMiddlePresenter {
    public SwipeContract.ISwipeMiddleView middleView;

    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public void onDestroy() {
        if (this.middleView != null) {
            this.middleView = null;
        }
    }
}
