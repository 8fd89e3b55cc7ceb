/*
 * Helpers for the image views and bitmaps on this screen: drawing text onto a bitmap, handing a
 * set of image URLs to WalletImageLoader and clearing the set, greying out or tinting an
 * ImageView, setting a drawable that mirrors in right-to-left layouts, tinting a drawable
 * resource, and cutting a bitmap into a circle. Every method is static and works only on the
 * arguments passed in, so there is no shared state and no required call order. The methods after
 * toCircleBitmap only forward to the methods above them.
 */
package com.huawei.wallet.customview.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;

import java.util.HashSet;
import java.util.Iterator;

public class ImageUtil {
    public static final String LOG_TAG = "ImageUtil";

    public ImageUtil() {
    }

    /**
     * Draws on the bitmap that is passed in and returns that same bitmap, not a copy. The bitmap
     * must therefore be mutable, because a Canvas cannot wrap an immutable bitmap.
     */
    public static Bitmap drawTextOnBitmap(Bitmap bitmap, String str, float x, float y, Paint painText) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(str, x, y, painText);
        return bitmap;
    }

    public static void cancelImageLoads(HashSet<String> imageUrlSrc) {
        // A null or empty set is skipped. Otherwise each URL is passed to warmUpCacheSized with a
        // width and height of 0, and then the set is cleared so that a second call does nothing.
        if (imageUrlSrc != null && imageUrlSrc.size() > 0) {
            Iterator<String> iterator = imageUrlSrc.iterator();

            while(iterator.hasNext()) {
                String ref = iterator.next();
                WalletImageLoader.warmUpCacheSized(ref, 0, 0);
            }

            imageUrlSrc.clear();
        }
    }

    public static void setGrayscale(ImageView imageView) {
        int mul = 0;
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 maps every pixel to grey. Because the effect is a colour filter on the
        // view, the drawable itself is not changed.
        colorMatrix.setSaturation((float)mul);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    public static void tintImageView(ImageView imageView, int color) {
        // The view must already hold a drawable. mutate() gives this view its own drawable state,
        // so the tint does not spread to other views that load the same resource. Here color is a
        // colour resource id that is resolved through the view's resources, unlike
        // getTintedDrawable, which takes a colour value.
        Drawable drawable = DrawableCompat.wrap(imageView.getDrawable().mutate());
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(imageView.getResources().getColor(color)));
        imageView.setImageDrawable(drawable);
    }

    public static void setImageViewRtl(ImageView imageView, Drawable drawable) {
        if (imageView == null) {
            LogC.info("ImageUtil", "setImageViewRTL imageView is null ");
        } else {
            if (drawable != null) {
                // With auto-mirroring on, the drawable is drawn flipped in right-to-left layouts.
                // A null drawable is still set, which clears the view, while a null view is only
                // logged.
                drawable.setAutoMirrored(true);
            }

            imageView.setImageDrawable(drawable);
        }
    }

    public static Drawable getTintedDrawable(Context context, int drawableId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable = DrawableCompat.wrap(drawable);
        if (drawable != null) {
            Drawable mutableDrawable = drawable.mutate();
            // Here color is a colour value that goes straight to setTint, not a resource id. The
            // tint is applied to the mutated copy, so other users of the same resource keep their
            // look.
            DrawableCompat.setTint(mutableDrawable, color);
        }

        return drawable;
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return bitmap;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float left;
            float right;
            float bottom;
            float radius;
            // Take the centred square of the source and clip it to a circle
            if (width <= height) {
                right = (float)width;
                radius = right / 2.0F;
                bottom = right;
                left = 0.0F;
            } else {
                bottom = (float)height;
                radius = bottom / 2.0F;
                int x = (width - height) / 2;
                left = (float)x;
                right = (float)(width - x);
                width = height;
            }

            Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect src = new Rect((int)left, 0, (int)right, (int)bottom);
            Rect dst = new Rect(0, 0, (int)bottom, (int)bottom);
            RectF rectF = new RectF(dst);
            paint.setAntiAlias(true);
            // The steps must run in this order. First the canvas is cleared to transparent. Then
            // an opaque rounded rect whose radius is half the side is drawn, which gives a full
            // circle. After that SRC_IN keeps the source pixels only where the circle was drawn,
            // so setting the xfermode before drawing the mask would leave nothing visible.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            try {
                canvas.drawBitmap(bitmap, src, dst, paint);
                return output;
            } catch (IllegalArgumentException e) {
                LogC.error("ImageUtil", "drawBitmap IllegalArgumentException");
                return output;
            }
        }
    }

    // Other names callers use for the methods above.
    public static void setImageTint(ImageView imageView, int color) {
        tintImageView(imageView, color);
    }

    public static void setTint(ImageView imageView, int color) {
        tintImageView(imageView, color);
    }

    public static void setImageViewColor(ImageView imageView, int color) {
        tintImageView(imageView, color);
    }

    public static Drawable tintDrawable(Context context, int drawableId, int color) {
        return getTintedDrawable(context, drawableId, color);
    }

    public static Drawable f(Context context, int drawableId, int color) {
        return getTintedDrawable(context, drawableId, color);
    }

    public static void removeColor(ImageView imageView) {
        setGrayscale(imageView);
    }

    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        setImageViewRtl(imageView, drawable);
    }

    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        return toCircleBitmap(bitmap);
    }

    /**
     * Same contract as cancelImageLoads: a null or empty set is ignored, and any other set is
     * emptied.
     */
    public static void releasePreloadImages(HashSet<String> imageUrlSrc) {
        cancelImageLoads(imageUrlSrc);
    }
}
