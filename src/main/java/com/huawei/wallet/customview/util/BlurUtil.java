/*
 * Turns bitmaps into Base64 PNG text and back, converts drawables to bitmaps, and builds a blurred
 * backdrop for a view lying over a source image. The blur path runs from blurRegion through
 * cropBitmapWithColor, which cuts out and tints the covered area, then through scaleBitmap, which
 * shrinks it to a twentieth, and ends in HwBlurEngineReflectUtil.blur. The blur and crop methods
 * answer bad input with a 1x1 ARGB_8888 bitmap instead of null. scaleBitmap recycles its input, so
 * a bitmap passed to it must not be used afterwards.
 */
package com.huawei.wallet.customview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.HwBlurEngineReflectUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BlurUtil {
    public static final String TAG = "BlurUtil";

    /**
     * Encodes as lossless PNG, where the quality argument of 100 has no effect, then as Base64
     * with Base64.DEFAULT line breaks; a null bitmap or a stream error gives an empty string.
     */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            LogC.info(TAG, "bitmapToString bitmap is null");
            return "";
        }
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            LogC.error(TAG, "bitmapToString has IOException");
            return "";
        }
    }

    /**
     * Checks the same inputs as cropBitmapWithColor, so bad input is logged before any work. The
     * source bitmap is never recycled, because the crop always draws into a new bitmap, and only
     * that intermediate is recycled by scaleBitmap.
     */
    public static Bitmap blurRegion(Bitmap sourceBitmap, Rect destRect, Rect srcRect, int backgroundColor) {
        if (sourceBitmap == null || destRect == null) {
            LogC.info(TAG, "origin or source is invalidation");
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else if (srcRect == null || srcRect.width() <= 0 || srcRect.height() <= 0) {
            LogC.info(TAG, "rect is invalidation");
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else if (!sourceBitmap.isRecycled()) {
            // Shrinking to 5% before blurring means the blur works on far fewer pixels: a 400x300
            // crop becomes 20x15.
            return HwBlurEngineReflectUtil.blur(
                    scaleBitmap(cropBitmapWithColor(sourceBitmap, destRect, srcRect, backgroundColor), 0.05f), 100, 5);
        } else {
            LogC.info(TAG, "bitmap is recycled");
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * The drawable must be non-null. A BitmapDrawable yields its own backing bitmap, shared with
     * the drawable. Anything else is drawn into a new bitmap of its intrinsic size, clamped to at
     * least 1x1 because drawables such as ColorDrawable report -1.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The intrinsic size is used when both dimensions are positive; otherwise the rect's size is
     * used, so a ColorDrawable, whose intrinsic size is -1, fills the whole rect. A BitmapDrawable
     * is rescaled without filtering, a ColorDrawable is flood-filled, and other drawables are
     * stretched to the chosen size.
     */
    public static Bitmap drawableToBitmapInRect(Drawable drawable, Rect rect) {
        if (drawable == null || rect == null || rect.width() <= 0 || rect.height() <= 0) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = rect.width();
            height = rect.height();
        }
        if (drawable instanceof BitmapDrawable) {
            return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), width, height, false);
        }
        if (drawable instanceof ColorDrawable) {
            int color = ((ColorDrawable) drawable).getColor();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color);
            return bitmap;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Cuts out the part of originPic under sourceRect and tints it with color. Both rects share
     * one coordinate space and destRect marks where originPic lies, so offsets into originPic are
     * sourceRect minus destRect.
     */
    public static Bitmap cropBitmapWithColor(Bitmap originPic, Rect destRect, Rect sourceRect, int color) {
        if (originPic == null || destRect == null) {
            LogC.info(TAG, "origin or source is invalidation");
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else if (sourceRect == null || sourceRect.width() <= 0 || sourceRect.height() <= 0) {
            LogC.info(TAG, "rect is invalidation");
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else if (Color.alpha(color) >= 255) {
            Bitmap clearBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            new Canvas(clearBitmap).drawColor(color);
            return clearBitmap;
        } else if (originPic.isRecycled()) {
            LogC.info(TAG, "bitmap is recycled");
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            // Example: destRect (0,0,1080,700) and sourceRect (100,200,500,600) give left 100, top
            // 200, right min(1080,500)-100=400 and bottom min(700,600)-200=400. The area
            // (100,200,500,600) of originPic is then copied to (0,0,400,400) of a 400x400 output.
            int left = sourceRect.left - destRect.left;
            if (left < 0) {
                left = 0;
            }
            int top = sourceRect.top - destRect.top;
            if (top < 0) {
                top = 0;
            }
            if (left > originPic.getWidth() || top > originPic.getHeight()) {
                LogC.info(TAG, "The destination view is not above the source view.");
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
            // right and bottom are the width and height of the copied area, not its edges; the
            // area ends where the first of the two rects ends.
            int right = Math.min(destRect.right, sourceRect.right) - sourceRect.left;
            int bottom = Math.min(destRect.bottom, sourceRect.bottom) - sourceRect.top;
            if (right < 0 || bottom < 0) {
                LogC.info(TAG, "The destination view is not above the source view.");
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
            Bitmap output = Bitmap.createBitmap(sourceRect.width(), sourceRect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawBitmap(originPic, new Rect(left, top, left + right, top + bottom), new Rect(0, 0, right, bottom), paint);
            // Drawn after the image so the translucent tint lies over it; output outside the
            // copied area gets only the tint.
            canvas.drawColor(color);
            return output;
        }
    }

    /**
     * Each factor is raised to at least one pixel's worth, so no side shrinks to zero. With scale
     * 0.05, a 400-wide bitmap becomes 20 wide, while a 10-wide one keeps the factor 1/10 and
     * becomes 1 wide.
     */
    public static Bitmap scaleBitmap(Bitmap originPic, float scale) {
        if (originPic == null) {
            return null;
        }
        int width = originPic.getWidth();
        int height = originPic.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(Math.max(scale, 1f / width), Math.max(scale, 1f / height));
        Bitmap newBM = Bitmap.createBitmap(originPic, 0, 0, width, height, matrix, false);
        // createBitmap may return the source instance itself when nothing changes, as at scale 1,
        // and that instance must not be recycled.
        if (newBM.equals(originPic)) {
            return newBM;
        }
        originPic.recycle();
        return newBM;
    }

    /**
     * Returns null when StringUtil.isEmpty(str, true) holds, when the Base64 is invalid, when
     * BitmapFactory cannot decode the bytes, or when decoding runs out of memory.
     */
    public static Bitmap stringToBitmap(String str) {
        Bitmap bitmap = null;
        if (StringUtil.isEmpty(str, true)) {
            LogC.info(TAG, "stringToBitmap str is null");
            return null;
        }
        try {
            byte[] imageByte = Base64.decode(str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
        } catch (OutOfMemoryError e) {
            LogC.infoWithFlag(TAG, "setViewValue OutOfMemoryError when decodeByteArray", false);
        } catch (Exception e) {
            LogC.error(TAG, "stringToBitmap is exception");
        }
        return bitmap;
    }

    public static Bitmap blurBitmap(Bitmap sourceBitmap, Rect destRect, Rect srcRect, int backgroundColor) {
        return blurRegion(sourceBitmap, destRect, srcRect, backgroundColor);
    }
}
