/*
 * Glide listener that redraws a ShadowImgView when its card image finishes loading, so the shadow
 * is recomputed from the new drawable.
 */
package com.huawei.wallet.customview.commonview;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.wallet.commonbase.log.LogC;

public class ShadowListener implements RequestListener<Drawable> {

    public ShadowImgView shadowImgView;

    public ShadowListener(ShadowImgView shadowImgView) {
        this.shadowImgView = shadowImgView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
        // Returning false leaves failure handling to Glide's default path, and no redraw happens.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
        if (this.shadowImgView != null) {
            LogC.print("ShadowListener", "onResourceReady update shadow");
            this.shadowImgView.invalidate();
        }
        // Returning false still lets Glide deliver the drawable to its target; the invalidate
        // above only schedules the redraw.
        return false;
    }
}
