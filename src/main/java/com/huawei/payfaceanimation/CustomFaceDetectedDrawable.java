/*
 * Wraps the face-detected animation resource in a drawable that draws it clipped to a circle and
 * passes its redraw requests on. The constructor loads the resource, sizes it to its intrinsic
 * bounds and attaches the inner callback, so each animation frame invalidates this wrapper and the
 * view hosting it redraws. Starting, stopping and the running check go through FaceViewAnimUtils,
 * which acts only when the inner drawable is an Animatable2.
 */
package com.huawei.payfaceanimation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.base.R;

import java.math.BigDecimal;

/**
 * 装载动画资源的自定义的Drawable
 */
public class CustomFaceDetectedDrawable extends Drawable {
    public static final String LOG_TAG = "CustomDrawable";

    public Drawable drawable;
    public int intrinsicWidth;
    public int intrinsicHeight;
    /**
     * Forwards invalidations from the inner drawable to this wrapper; loadDrawable attaches it.
     */
    public Callback callback = new FaceDetectedDrawableCallBack();

    public Context context;

    public CustomFaceDetectedDrawable(Context context) {
        this.context = context;
        loadDrawable();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        FaceViewAnimUtils.stopAnimatable(this.drawable);
    }

    /**
     * Reloads the resource on every call, replacing the inner drawable and updating the cached
     * size; if loading fails the field becomes null and the previous size stays. Being final, it
     * cannot be overridden, so the constructor's call always runs this body.
     */
    @SuppressLint("NewApi")
    public final void loadDrawable() {
        drawable = context.getDrawable(R.drawable.ic_face_detected);
        if (drawable == null) {
            Log.w(LOG_TAG, "Load face dectected drawable failed!");
            return;
        }

        this.intrinsicHeight = this.drawable.getIntrinsicHeight();
        this.intrinsicWidth = this.drawable.getIntrinsicWidth();
        // Bounds at the intrinsic size put the inner drawable's origin at (0, 0), the frame that
        // the circle in draw is computed in.
        this.drawable.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight);
        this.drawable.setCallback(this.callback);
    }

    /**
     * 播放动画
     *
     * @param endListener 动画播放完毕之后执行的内容
     */
    public void startAnimation(FaceViewAnimUtils.FaceDectectAnimListener endListener) {
        if (drawable == null) {
            Log.w(LOG_TAG, "Face detected drawable is null, start animation failed!");
            return;
        }

        FaceViewAnimUtils.startAndListen(this.drawable, endListener);
    }

    /**
     * 判断动画是否正在执行
     *
     * @return 是否正在执行
     */
    public boolean isAnimating() {
        return FaceViewAnimUtils.isRunning2(this.drawable);
    }

    /**
     * 绘制Drawable，按内切圆裁剪
     *
     * @param canvas 画布
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        Path path = new Path();
        // The circle is centred at half the width and half the height, with radius half the height
        // minus one: a 200 x 200 resource gives centre (100, 100) and radius 99, and an odd width
        // of 201 gives a centre x of 100.5.
        path.addCircle(new BigDecimal(this.intrinsicWidth).divide(new BigDecimal(2)).floatValue(),
                new BigDecimal(this.intrinsicHeight).divide(new BigDecimal(2)).floatValue(),
                new BigDecimal(this.intrinsicHeight).divide(new BigDecimal(2)).subtract(new BigDecimal(1.0)).floatValue(),
                Path.Direction.CCW);
        // INTERSECT narrows whatever clip the canvas already has, so only pixels inside both
        // survive.
        canvas.clipPath(path, Region.Op.INTERSECT);
        this.drawable.draw(canvas);
    }

    /**
     * 设置alpha值
     *
     * @param alpha alpha值，[0-255]
     */
    @Override
    public void setAlpha(@IntRange(from = 0L, to = 255L) int alpha) {
        this.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    /**
     * Pixels outside the circle are never drawn, so the drawable reports itself as translucent.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.intrinsicWidth;
    }

    /**
     * 动画绑定的Callback，动画刷新时重绘自身
     */
    public class FaceDetectedDrawableCallBack implements Callback {

        private FaceDetectedDrawableCallBack() {
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable drawable) {
            // invalidateSelf passes the request to this wrapper's own callback, which is the
            // hosting view once it is set as the image.
            CustomFaceDetectedDrawable.this.invalidateSelf();
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long l) {
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {
        }
    }
}
