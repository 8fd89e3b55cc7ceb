/*
 * Puts a bitmap into the ImageView that an ImageHolder references through its viewRef. Calls with
 * a null bitmap or holder do nothing.
 */
package com.huawei.petalpay;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * Sets a bitmap on the held ImageView, only from the main thread
 *
 */
public final class ImageViewUpdater {
    public final void setBitmap(Bitmap bitmap, ImageHolder imageHolder) {
        if (bitmap == null || imageHolder == null) {
            return;
        }
        // Comparing loopers tells whether the caller runs on the main thread. On any other thread
        // the bitmap is dropped after a log entry, not posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View targetView = imageHolder.viewRef.get();
            // viewRef may be cleared or may hold a view that is not an ImageView; then nothing is
            // set.
            if (targetView != null && targetView instanceof ImageView) {
                ImageView imageView = (ImageView) targetView;
                imageView.setImageBitmap(bitmap);
            }
        } else {
            PetalPayLogger.logWithTag("ImageViewWrapper", "Cannot update UI in sub-threads", false);
        }
    }
}
