/*
 * Provides a Glide request listener that makes an animated GIF play only once and leaves all other
 * loading behaviour to Glide.
 */
package com.huawei.dcep.base.util.ui;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide工具类.
 *
 */
public class GlideUtils {
    /**
     * gif 监听器
     */
    public static class GifListener<R> implements RequestListener<R> {
        /**
         * Returning false leaves the failure unhandled here, so Glide goes on with its usual error
         * handling for the target.
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException safeKeyGenerationException, Object model, Target<R> target,
                                    boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
                                       boolean isFirstResource) {
            // A loop count of 1 plays the animation a single time. Any other resource type passes
            // through unchanged, and returning false lets Glide still deliver it to the target.
            if (resource instanceof GifDrawable) {
                ((GifDrawable) resource).setLoopCount(1);
            }
            return false;
        }
    }
}
