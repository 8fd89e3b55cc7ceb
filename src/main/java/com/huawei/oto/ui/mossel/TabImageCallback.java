package com.huawei.oto.ui.mossel;

import android.graphics.Bitmap;
import android.view.View;

import com.huawei.oto.storage.cache.ImageCacheService;

/** Puts a downloaded detail picture into its tab page (the extra is the page). */
class TabImageCallback implements ImageCacheService.ImageCallback {
    private final ProductDetailActivity activity;

    TabImageCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void imageChange(Object extra, Bitmap bitmap) {
        if (bitmap != null && extra instanceof View && !activity.isFinishing()) {
            activity.setTabImage((View) extra, bitmap);
        }
    }
}
