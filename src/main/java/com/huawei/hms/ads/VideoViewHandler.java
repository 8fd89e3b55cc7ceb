/*
 * Starts viewing a video ad by calling the inherited prepare and then start, in that order.
 */
package com.huawei.hms.ads;

import com.huawei.openalliance.ad.views.interfaces.AdViewInterface;

public class VideoViewHandler extends BaseAdViewController {
    public VideoViewHandler(VideoAdInfo videoAdInfo, AdViewInterface adView) {
        super(videoAdInfo, adView);
    }

    @Override
    public void startViewing() {
        this.prepare();
        this.start();
    }
}
