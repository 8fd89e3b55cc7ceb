package com.huawei.nfc.carrera.ui.swipe.recommend;

/**
 * Listener to listen to the status of banner fold.
 */
public interface RecommendBannerFoldListener {

    /**
     * Called when the banner is folded.
     */
    void onBannerFold();
}
