/*
 * Glide bitmap transformation that copies a card image onto a pooled bitmap of the same size and
 * paints up to two logos over it: one in the top-left corner and an optional one in the
 * bottom-right corner. The logo beans come from a TrafficGifLogoProvider at construction and can
 * be replaced through updateIcons; transform only reads them. Offsets and sizes are given against
 * a 1248 by 780 reference card and scaled to the real image size.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.huawei.wallet.customview.cardpackage.reversion.entity.DrawIconBean;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.security.MessageDigest;
import java.util.Objects;

/**
 * 交通卡logo变换
 */
public class TrafficGifIconTransformation extends BitmapTransformation {
    public final Paint paint;
    public DrawIconBean topLeftIcon;
    public DrawIconBean bottomRightIcon;
    public Context context;

    /**
     * Reference card size in pixels; the icon offsets and heights from the provider are expressed
     * in this space.
     */
    public static final int referenceWidth = 1248;
    public static final int referenceHeight = 780;

    public TrafficGifIconTransformation(Context context, TrafficGifLogoProvider logoProvider) {
        if (logoProvider != null && context != null) {
            this.context = context.getApplicationContext();
            this.topLeftIcon = logoProvider.createTopLeftIcon(this.context);
            this.bottomRightIcon = logoProvider.createBottomRightIcon(this.context);
        }
        paint = new Paint();
        paint.setColor(Color.BLACK);
        // Whatever context was applied above, the field ends up as BaseCommonContext.getContext(),
        // and updateIcons later uses that value.
        this.context = BaseCommonContext.getContext();
    }

    /**
     * 对bitmap 进行改变
     *
     * @param poolBitMap  池子
     * @param drawBitMap  原图
     * @param outWidth    宽度
     * @param outHeight   高度
     * @return 改变之后的
     */
    @Override
    public Bitmap transform(@NonNull BitmapPool poolBitMap, @NonNull Bitmap drawBitMap, int outWidth, int outHeight) {
        // The output takes the source's size rather than outWidth and outHeight, so the image is
        // not resized here.
        Bitmap bitmap = poolBitMap.get(drawBitMap.getWidth(), drawBitMap.getHeight(), getBitmapConfig(drawBitMap));
        Canvas canvas = new Canvas(bitmap);
        // The filter adds anti-aliasing and bitmap filtering to every draw on this canvas, which
        // smooths the scaled logos.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(drawBitMap, new Matrix(), paint);
        drawTopLeftIcon(drawBitMap, canvas, paint, topLeftIcon);
        drawBottomRightIcon(drawBitMap, canvas, paint, bottomRightIcon);
        // Detaching the bitmap ensures the canvas no longer draws into the returned result.
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        TrafficGifIconTransformation that = (TrafficGifIconTransformation) object;
        // Glide compares transformations through equals and hashCode; here both depend on the
        // paint and the two icon beans.
        return Objects.equals(paint, that.paint)
                        && Objects.equals(topLeftIcon, that.topLeftIcon)
                        && Objects.equals(bottomRightIcon, that.bottomRightIcon);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // 不写入缓存键
    }

    public final Bitmap.Config getBitmapConfig(Bitmap bitmap) {
        // Falls back to ARGB_8888 when the source bitmap reports no config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * 左上角logo矩阵。画笔画bitmap
     *
     * @param drawBitmap 原图
     * @param canvas   画布
     * @param paint    画笔
     * @param icon     logo
     */
    public final void drawTopLeftIcon(Bitmap drawBitmap, Canvas canvas, Paint paint, DrawIconBean icon) {
        if (icon != null && icon.getIcon() != null && icon.getBounds() != null) {
            Rect bounds = icon.getBounds();
            Bitmap bitmap = icon.getIcon();
            Matrix matrix = new Matrix();
            // A 624 by 390 image gives a scale of 0.5 on both axes. Bounds left and top of 64 give
            // margins of 624*64/1248 = 32 and 390*64/780 = 32, using integer division. The scale
            // is applied before the translation, so the margins stay in image pixels.
            float scaleX = (float) drawBitmap.getWidth() / referenceWidth;
            float scaleY = (float) drawBitmap.getHeight() / referenceHeight;
            int leftMargin = drawBitmap.getWidth() * bounds.left / referenceWidth;
            int topMargin = drawBitmap.getHeight() * bounds.top / referenceHeight;
            matrix.postScale(scaleX, scaleY);
            matrix.postTranslate(leftMargin, topMargin);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * 右下角logo矩阵。画笔画bitmap
     *
     * @param drawBitmap 原图
     * @param canvas   画布
     * @param paint    画笔
     * @param icon     logo
     */
    public final void drawBottomRightIcon(Bitmap drawBitmap, Canvas canvas, Paint paint, DrawIconBean icon) {
        if (icon != null && icon.getIcon() != null && icon.getBounds() != null) {
            Rect bounds = icon.getBounds();
            Bitmap bitmap = icon.getIcon();
            // The logo is scaled so its height becomes icon.getHeight() reference units. On a 1248
            // by 780 image with a 400 by 364 logo and height 182: scale = 182*780/(364*780) = 0.5,
            // transX = 1248 - (400+144)*0.5 = 976 and transY = 780 - (364+144)*0.5 = 526. The logo
            // therefore ends 72 pixels from the right and bottom edges, because the offsets use
            // the icon scale, not the image scale.
            float scale = (float) (icon.getHeight() * drawBitmap.getHeight()) / (bitmap.getHeight() * referenceHeight);
            float transX = drawBitmap.getWidth() - (bitmap.getWidth() + bounds.left) * scale;
            float transY = drawBitmap.getHeight() - (bitmap.getHeight() + bounds.top) * scale;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postTranslate(transX, transY);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * 更新logo图标
     *
     * @param provider provider
     */
    public void updateIcons(TrafficGifLogoProvider provider) {
        // Does nothing for a null provider. Otherwise both icons are replaced, so a provider
        // without a logo clears the top-left icon.
        if (provider != null && this.context != null) {
            this.topLeftIcon = provider.createTopLeftIcon(this.context);
            this.bottomRightIcon = provider.createBottomRightIcon(this.context);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(paint, topLeftIcon, bottomRightIcon);
    }

}
