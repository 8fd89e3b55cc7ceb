package com.huawei.oto.ui.mossel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.huawei.oto.R;
import com.huawei.oto.storage.cache.ImageCacheService;

/** Shows the downloaded category banner in place of the header's default view. */
class BannerImageCallback implements ImageCacheService.ImageCallback {
    private final ProductListActivity activity;

    BannerImageCallback(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void imageChange(Object extra, Bitmap bitmap) {
        if (bitmap == null || !(extra instanceof ImageView) || activity.isFinishing()) {
            return;
        }
        ((ImageView) extra).setImageBitmap(bitmap);
        if (activity.headerView != null) {
            activity.headerView.findViewById(R.id.defalut_header_view).setVisibility(View.GONE);
        }
    }
}
