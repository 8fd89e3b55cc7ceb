/*
 * Rounds the corners of images loaded through Glide. Each image is first center-cropped to the
 * requested size, then drawn through a bitmap shader onto a rounded rectangle in an ARGB_8888
 * bitmap, taken from the pool when one is available. The corner radius is fixed in pixels when the
 * object is built and is folded into the cache id.
 */
package com.huawei.wallet.ui.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    private float radius;

    /**
     * Converts dp to pixels with the system display density. For example, at density 3.0 the
     * default of 4 dp gives a 12 px corner radius.
     */
    public GlideRoundTransform(int dp) {
        this.radius = 0.0f;
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public GlideRoundTransform() {
        this(4);
    }

    /**
     * Cropping comes first, so the rounded corners sit on the final output size rather than on the
     * source bitmap.
     */
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Reuses a pooled bitmap of the cropped size if there is one, and only allocates a new one
        // when the pool returns null.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP tiling is enough because the rectangle drawn below exactly matches the source
        // size, so no pixels fall outside it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) source.getWidth(), (float) source.getHeight()), this.radius, this.radius, paint);
        return result;
    }

    public String getId() {
        // The radius is rounded into the id so that transforms with different radii are cached
        // separately. For example, 12.0 px gives the class name followed by "12".
        return getClass().getName() + Math.round(this.radius);
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
