/*
 * Glide transformation that center-crops an image to the requested size and then rounds only its
 * two top corners. The radius is given in dp and converted to pixels once in the constructor. The
 * result bitmap comes from Glide's BitmapPool when the pool returns one of matching size and
 * config, and is created otherwise. The cropped image is painted into it through a clamped
 * BitmapShader.
 */
package com.huawei.wallet.customview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideTopRoundTransform extends BitmapTransformation {
    public int cornerRadius = 0;

    public GlideTopRoundTransform(Context context, int cornerRadius) {
        this.cornerRadius = UiUtil.dpToPx(context, cornerRadius);
    }

    /**
     * centerCrop scales the image to cover outWidth x outHeight and trims the overflow, so
     * roundTopCorners works on the final size.
     */
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundTopCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    public final Bitmap roundTopCorners(BitmapPool pool, Bitmap source) {
        Bitmap roundedBitmap;
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            roundedBitmap = bitmap;
        }
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Square lower part plus a rounded rect over the top so only the top corners are rounded
        canvas.drawRect(new Rect(0, this.cornerRadius, width, height), paint);
        // Example: radius 24 px on a 300x200 bitmap fills rows 24 to 200 as a square and rows 0 to
        // 48 as a rounded rect. The rounded rect's lower curves lie in rows 24 to 48, where the
        // square part covers them.
        RectF topRect = new RectF(0.0f, 0.0f, (float) width, (float) (this.cornerRadius * 2));
        int radius = this.cornerRadius;
        canvas.drawRoundRect(topRect, (float) radius, (float) radius, paint);
        return roundedBitmap;
    }
}
