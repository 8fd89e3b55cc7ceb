package com.huawei.oto.ui.mossel;

import android.graphics.Bitmap;

import com.huawei.oto.storage.cache.ImageCacheService;

/** Records where the category image was stored once it has been downloaded. */
class CategoryImageCallback implements ImageCacheService.ImageCallback {
    private final ProductListActivity activity;

    private final String url;

    CategoryImageCallback(ProductListActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void imageChange(Object extra, Bitmap bitmap) {
        if (bitmap != null) {
            activity.categoryItemImagePath = ImageCacheService.getInstance(activity).getImagePath(url);
        }
    }
}
