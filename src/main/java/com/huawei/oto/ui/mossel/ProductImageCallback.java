package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.huawei.oto.storage.cache.ImageCacheService;

/**
 * Puts a downloaded product image into the view tagged for it: the extra is either the image
 * view's tag, or the tags of the image view and of its placeholder (hidden once the image shows).
 */
class ProductImageCallback implements ImageCacheService.ImageCallback {
    private final Activity activity;

    ProductImageCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void imageChange(Object extra, Bitmap bitmap) {
        if (bitmap == null || activity.isFinishing()) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        Object imageTag = extra instanceof String[] ? ((String[]) extra)[0] : extra;
        View imageView = root.findViewWithTag(imageTag);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
        if (extra instanceof String[] && ((String[]) extra).length > 1) {
            View placeholder = root.findViewWithTag(((String[]) extra)[1]);
            if (placeholder != null) {
                placeholder.setVisibility(View.GONE);
            }
        }
    }
}
