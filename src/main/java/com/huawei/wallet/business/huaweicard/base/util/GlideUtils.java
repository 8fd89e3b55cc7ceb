/*
 * Static helpers for Glide image loading and drawable tinting. Both loadImg variants return early
 * for a destroyed Activity, so no Glide request is started for it. The second variant adds a
 * listener that reports the loaded drawable's intrinsic size through GlideImageSizeBack and still
 * lets Glide display the image. loadImgWithSignature skips the memory cache and keys the disk
 * cache with a CustSignature, whose equality treats keys created within twelve hours as the same.
 * The two tint helpers mutate and wrap the drawable before tinting it.
 */
package com.huawei.wallet.business.huaweicard.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class GlideUtils {
    private GlideUtils() {
    }

    /**
     * loadImg
     *
     * @param context   Context
     * @param url       String
     * @param target    ImageView
     */
    public static void loadImg(Context context, String url, ImageView target) {
        // Any other Context type, such as an application context, is passed to Glide without this
        // check.
        if (context instanceof Activity && HuaweiCardCommonUtil.isActivityDestroyed((Activity) context)) {
            return;
        }

        Glide.with(context).load(url).into(target);
    }

    /**
     * loadImg
     *
     * @param context   Context
     * @param url       String
     * @param target    ImageView
     * @param sizeBack  GlideImageSizeBack
     */
    public static void loadImg(Context context, String url, ImageView target, GlideImageSizeBack sizeBack) {
        if (context instanceof Activity && HuaweiCardCommonUtil.isActivityDestroyed((Activity) context)) {
            return;
        }

        Glide.with(context).load(url).listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                boolean isFirstResource) {
                // Casts the resource to Drawable, which fits this request because it loads into an
                // ImageView.
                return notifyImageSize(((Drawable) resource), model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                boolean isFirstResource) {
                // Returning false leaves failure handling, such as showing an error placeholder,
                // to Glide.
                return false;
            }

            /**
             * notifyImageSize
             *
             * @param dr        Drawable
             * @param model     Object
             * @param target    Target
             * @param source    DataSource
             * @param isFirst   boolean
             * @return boolean
             */
            public boolean notifyImageSize(Drawable dr, Object model, Target<Drawable> target, DataSource source,
                boolean isFirst) {
                // No callback fires when the caller passed no sizeBack or the resource is null.
                if (sizeBack != null && dr != null) {
                    sizeBack.size(dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                }
                // Returning false tells Glide the event was not consumed, so it still sets the
                // drawable on the target after the size is reported.
                return false;
            }
        }).into(target);
    }

    /**
     * loadImgWithSignature
     */
    public static void loadImgWithSignature(Context context, String url, ImageView target) {
        // The RESOURCE strategy caches only the decoded and transformed image on disk. Skipping
        // the memory cache means each call goes through the signature-keyed disk lookup rather
        // than reusing an in-memory copy.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .skipMemoryCache(true)
            .signature(new CustSignature());
        Glide.with(context).load(url).apply(options).into(target);
    }

    /**
     * setDrawableAdjustTheme
     *
     * @param ctx           Context
     * @param imageView     ImageView
     * @param drawableResId @DrawableRes int
     */
    public static void setDrawableAdjustTheme(Context ctx, ImageView imageView, @DrawableRes int drawableResId) {
        // 是否系统暗黑模式
        if (BaseActionBarUtil.getDarkTheme(ctx)) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables built from the same resource.
            Drawable drawable = ctx.getResources().getDrawable(drawableResId).mutate();
            drawable = DrawableCompat.wrap(drawable);
            // 如果是图标想要变成白色,着色颜色为白: 0xFFFFFFFF, (fff为alpha透明度) 改身其它颜色也可以
            DrawableCompat.setTint(drawable, 0xFFFFFFFF);
            imageView.setImageDrawable(drawable);
        } else {
            // Outside dark mode, the resource is shown untinted.
            imageView.setImageResource(drawableResId);
        }
    }

    /**
     * tintDrawable
     *
     * @param imageView     ImageView
     * @param color     int
     */
    public static void tintDrawable(ImageView imageView, int color) {
        // An ImageView with no drawable is left unchanged.
        if (imageView.getDrawable() != null) {
            Drawable drawable = imageView.getDrawable().mutate();
            drawable = DrawableCompat.wrap(drawable);
            // 如果是图标想要变成白色,着色颜色为白: 0xFFFFFFFF, (fff为alpha透明度) 改身其它颜色也可以
            DrawableCompat.setTint(drawable, color);
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * 回调方法
     */
    public interface GlideImageSizeBack {
        /**
         * 图片大小
         *
         * @param width  图片宽
         * @param height 图片高
         */
        void size(int width, int height);
    }

    /**
     * A Glide cache key whose value is the time it was created. The disk key comes from that exact
     * millisecond, while equals treats keys created less than twelve hours apart as the same.
     */
    static class CustSignature implements Key {
        private long createdTime = System.currentTimeMillis();

        CustSignature() {

        }

        /**
         * updateDiskCacheKey
         */
        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The buffer is 32 bytes but putLong fills only the first 8. The other 24 stay zero,
            // so the digest input changes only with createdTime.
            messageDigest.update(ByteBuffer.allocate(32).putLong(createdTime).array());
        }

        /**
         * equals
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CustSignature) {
                CustSignature sign = (CustSignature) obj;
                // The window is 12 × 60 × 60 × 1000 = 43,200,000 ms. Keys created 6 hours apart
                // are equal; keys created 13 hours apart are not.
                return Math.abs(createdTime - sign.createdTime) <= 12 * 60 * 60 * 1000;
            }
            return false;
        }

        /**
         * hashCode
         */
        @Override
        public int hashCode() {
            // 返回一个比较大的数即可自定义的哈希码值
            return 1000;
        }
    }
}
