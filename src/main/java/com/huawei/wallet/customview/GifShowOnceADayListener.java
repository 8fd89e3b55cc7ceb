/*
 * Records a per-key mark through GifShowUtil.markShownToday when a Glide load finishes with an
 * animated GifDrawable. Failed loads and still images leave the mark untouched, and both callbacks
 * return false so Glide still delivers the result to the target itself.
 */
package com.huawei.wallet.customview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.wallet.customview.util.GifShowUtil;

/**
 * Glide（效果监听）
 * 显示一次
 *
 */
public class GifShowOnceADayListener implements RequestListener<Drawable> {

    /**
     * Only its Context is used, to reach the storage behind the mark.
     */
    public final ImageView imageView;
    public final String gifKey;

    public GifShowOnceADayListener(@NonNull ImageView imageView, @NonNull String gifKey) {
        this.imageView = imageView;
        this.gifKey = gifKey;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                boolean isFirstResource) {
        // Returning false lets Glide run its normal error handling; nothing is recorded.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        // Only animated GIF results count as shown; a static drawable for the same key is not
        // recorded.
        if (resource instanceof GifDrawable) {
            GifShowUtil.markShownToday(imageView.getContext(), gifKey);
        }
        return false;
    }

}
