/*
 * Adapts `SwipeAnimationListener` to a `Consumer`, forwarding each animating or idle change
 * unchanged. The consumer is called without a null check.
 */
package com.huawei.nfc.carrera.ui.swipe;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

public class IconBannerSwipeAnimationListener implements SwipeAnimationListener {
    public final Consumer<Boolean> consumer;

    public IconBannerSwipeAnimationListener(@NonNull Consumer<Boolean> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onAnimationChanged(boolean isAnimating) {
        this.consumer.accept(isAnimating);
    }
}
