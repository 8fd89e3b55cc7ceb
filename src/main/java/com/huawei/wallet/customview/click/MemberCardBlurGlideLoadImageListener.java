/*
 * Glide request listener that, once a drawable loads, passes the card view and blur view to
 * BlurBitmapUtil.setViewBlur. setBlurRadius must be called before the load completes for a custom
 * radius to apply.
 */
package com.huawei.wallet.customview.click;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.wallet.customview.util.BlurBitmapUtil;

/**
 * 会员卡使用glide加载图片后回调，对卡面进行模糊处理
 */
public class MemberCardBlurGlideLoadImageListener implements RequestListener<Drawable> {
    public Context context;
    public View cardView;
    public View blurView;
    public int blurRadius = 0;

    public MemberCardBlurGlideLoadImageListener(Context context, View cardView, View blurView) {
        this.context = context;
        this.cardView = cardView;
        this.blurView = blurView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target,
        boolean b) {
        // Returning false lets Glide carry on with its normal failure handling; no blur is applied
        // on failure.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target,
        DataSource dataSource, boolean b) {
        // A non-Activity context always goes on to blur; an Activity that is finishing or
        // destroyed is skipped.
        if (context instanceof Activity && (((Activity) context).isDestroyed() ||
            ((Activity) context).isFinishing())) {
            return false;
        }
        // Zero is the default and means no custom radius was set, so the two-argument
        // BlurBitmapUtil constructor is used instead.
        if (blurRadius != 0) {
            new BlurBitmapUtil(context, 3, blurRadius).setViewBlur(
                cardView, blurView);
        } else {
            new BlurBitmapUtil(context, 3).setViewBlur(cardView,
                blurView);
        }
        // Returning false lets Glide still deliver the drawable to the target after the blur is
        // set up.
        return false;
    }

    /**
     * 自定义模糊半径
     *
     * @param blurRadius 模糊半径
     */
    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }
}
