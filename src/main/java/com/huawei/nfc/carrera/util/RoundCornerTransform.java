/*
 * Crops a bitmap to the aspect of the requested size, centred, and paints it with rounded corners
 * into a pooled bitmap for Glide. transform works out the crop size, createRoundedBitmap draws it
 * through a shader, and the result is wrapped so Glide can return it to the pool. The radius is
 * scaled from the target width to the crop height, and four flags decide which corners are painted
 * square again. The radius and flags also go into the disk cache key, so changing them changes
 * both output and key.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.jetbrains.annotations.NotNull;

public class RoundCornerTransform implements Transformation<Bitmap> {
    public BitmapPool bitmapPool;
    /**
     * Given relative to the target width; createRoundedBitmap rescales it to the crop height.
     */
    public float radius;
    public boolean noTopLeftCorner;
    public boolean noTopRightCorner;
    public boolean noBottomLeftCorner;
    public boolean noBottomRightCorner;

    public RoundCornerTransform(Context context, float radius) {
        this.radius = radius;
        // Taken from the app's Glide instance and used both for the canvas bitmap and for wrapping
        // the result.
        this.bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(@NonNull Context context,
            @NonNull Resource<Bitmap> resource, int targetHeight, int targetWidth) {
        int width;
        int height;
        Bitmap source = resource.get();

        // Example: targetHeight 200, targetWidth 100 and a 400x300 source give ratio 0.5 and a
        // 400x200 crop; if the height exceeded 300 it would be pinned to 300 and width set to 300
        // * 2.
        if (targetHeight > targetWidth) {
            float widthRatio = (float) targetWidth / targetHeight;
            width = source.getWidth();
            height = (int) (source.getWidth() * widthRatio);
            if (height > source.getHeight()) {
                // if new height bigger than old height then reset the new height to old
                height = source.getHeight();
                width = (int) (source.getHeight() * ((float) targetHeight / targetWidth));
            }
        } else if (targetHeight < targetWidth) {
            float widthRatio = (float) targetWidth / targetHeight;
            width = (int) (source.getHeight() * ((float) targetHeight / targetWidth));
            height = source.getHeight();
            // new width bigger than old width
            if (width > source.getWidth()) {
                width = source.getWidth();
                height = (int) (source.getWidth() * widthRatio);
            }
        } else {
            // A square crop whose side is the shorter source side.
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;
        }

        Bitmap bitmap = createRoundedBitmap(targetWidth, source, width, height);

        // Wrapped with the same pool so Glide can recycle the bitmap when the resource is
        // released.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    /**
     * Writes the radius and corner flags into Glide's disk cache key.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class name keeps these bytes apart from other transformations that happen to use the
        // same values.
        messageDigest.update((getClass().getName() + radius + noTopLeftCorner + noTopRightCorner
                + noBottomLeftCorner + noBottomRightCorner).getBytes(StandardCharsets.UTF_8));
    }

    @NotNull
    public final Bitmap createRoundedBitmap(float targetWidth, Bitmap source, int width, int height) {
        // Integer height over float targetWidth is float division: radius 10, height 200 and
        // targetWidth 100 give 20.
        float radius = this.radius * (height / targetWidth); // use the same ration with card

        // Falls back to a fresh bitmap of the same size and config when the pool returns null.
        Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP repeats edge pixels if the drawn area reaches past the source.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP);
        // Half the surplus on each axis: needBorderHeight is the horizontal shift and
        // needBorderWidth the vertical one, so a 400x300 source with a 150x300 crop shifts 125
        // left and 0 up, centring the crop.
        int needBorderHeight = (source.getWidth() - width) / 2;
        int needBorderWidth = (source.getHeight() - height) / 2;
        if (needBorderHeight != 0 || needBorderWidth != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-needBorderHeight, -needBorderWidth);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint); // into a round rectangle shape
        // With a flag false, a radius-sized square drawn with the same shader fills that corner's
        // curve so it comes out square; a true flag leaves it rounded, and with all four at their
        // default false no corner stays rounded.
        if (!noTopLeftCorner) { // set top left corner not use round corner
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!noTopRightCorner) { // set top right corner not use round corner
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!noBottomLeftCorner) { // set bottom left corner not use round corner
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!noBottomRightCorner) { // set bottom right corner not use round corner
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius,
                    canvas.getWidth(), canvas.getHeight(), paint);
        }
        return result;
    }

    /**
     * Must be set before Glide applies the transformation; the flags also feed updateDiskCacheKey.
     */
    public void setCornerFlags(boolean noTopLeftCorner, boolean noTopRightCorner,
            boolean noBottomLeftCorner, boolean noBottomRightCorner) {
        this.noTopLeftCorner = noTopLeftCorner;
        this.noTopRightCorner = noTopRightCorner;
        this.noBottomLeftCorner = noBottomLeftCorner;
        this.noBottomRightCorner = noBottomRightCorner;
    }
}
