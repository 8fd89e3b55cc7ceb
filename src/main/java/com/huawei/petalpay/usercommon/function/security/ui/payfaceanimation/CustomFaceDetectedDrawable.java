/*
 * Wraps an animated face-detected drawable resource so that it draws clipped to a circle and can
 * be started, stopped and queried through FaceViewAnimUtils. The constructor builds the forwarding
 * callback and then calls initDrawable, which loads the resource, sizes this wrapper to the
 * resource's intrinsic size and sets the inner bounds from the origin. The inner callback passes
 * each invalidation of the inner drawable to this wrapper's invalidateSelf, so every animation
 * frame redraws the view hosting the wrapper. initDrawable can be called again to reload the
 * resource before a new run.
 */
package com.huawei.petalpay.usercommon.function.security.ui.payfaceanimation;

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

import com.huawei.petalpay.usercommon.R;

import java.math.BigDecimal;

public class CustomFaceDetectedDrawable extends Drawable {
    private static final String TAG = "CustomDrawable";

    /**
     * The loaded inner drawable; it stays null when loading fails, which startAnimation checks
     * before starting.
     */
    private Drawable mFaceDetectedDrawable;
    private Drawable.Callback mCallBack;
    private Context mContext;

    private int mFaceWidth;
    private int mFaceHeight;

    public CustomFaceDetectedDrawable(Context context) {
        // Must exist before initDrawable runs, because initDrawable attaches it to the inner
        // drawable.
        mCallBack = new FaceDetectedDrawableCallBack();
        mContext = context;
        initDrawable();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(@IntRange(from = 0L, to = 0xFFL) int alpha) {
        mFaceDetectedDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getIntrinsicWidth() {
        // Zero until initDrawable has loaded the resource.
        return mFaceWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mFaceHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //裁剪到圆形范围内，四角的图片会被裁剪
        Path clipPath = new Path();
        // The circle is centred in the intrinsic box, and its radius is half the height minus one
        // pixel. For a 200x200 resource the centre is (100, 100) and the radius is 99, so the
        // square's corners fall outside the clip.
        clipPath.addCircle(new BigDecimal(mFaceWidth).divide(new BigDecimal(2f)).floatValue(),
                new BigDecimal(mFaceHeight).divide(new BigDecimal(2f)).floatValue(),
                new BigDecimal(mFaceHeight).divide(new BigDecimal(2f)).subtract(new BigDecimal(1f)).floatValue(),
                Path.Direction.CCW);
        // INTERSECT can only narrow the canvas's current clip, never widen it.
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        mFaceDetectedDrawable.draw(canvas);
    }

    @SuppressLint("NewApi")
    public final void initDrawable() {
        mFaceDetectedDrawable = mContext.getDrawable(R.drawable.petal_ic_face_detected);
        if (mFaceDetectedDrawable == null) {
            Log.w(TAG, "Load face dectected drawable failed!");
            return;
        }

        // The intrinsic size read here is reused as the bounds, so the circle computed in draw
        // matches the area the inner drawable paints.
        mFaceHeight = mFaceDetectedDrawable.getIntrinsicHeight();
        mFaceWidth = mFaceDetectedDrawable.getIntrinsicWidth();
        mFaceDetectedDrawable.setBounds(0, 0, mFaceWidth, mFaceHeight);
        // Attaching the callback lets frame invalidations from the inner drawable reach this
        // wrapper.
        mFaceDetectedDrawable.setCallback(mCallBack);
    }

    public void exitAnimation() {
        // A null or non-Animatable2 drawable fails the type check inside and is ignored, as is one
        // that is not running.
        FaceViewAnimUtils.stopSVGDrawableAnim(mFaceDetectedDrawable);
    }

    public void startAnimation(FaceViewAnimUtils.FaceDectectAnimListener listener) {
        if (mFaceDetectedDrawable == null) {
            Log.w(TAG, "Face detected drawable is null, start animation failed!");
            return;
        }

        // The listener fires once, at the next end of the animation, and then unregisters itself.
        FaceViewAnimUtils.startSVGDrawableAnim(mFaceDetectedDrawable, listener);
    }

    public boolean isAnimating() {
        // Returns false when the inner drawable is null or is not an Animatable2.
        return FaceViewAnimUtils.isSVGDrawableAnimating(mFaceDetectedDrawable);
    }


    /**
     * A non-static inner class, so it can call the outer invalidateSelf; the private constructor
     * means only this wrapper creates it.
     */
    public class FaceDetectedDrawableCallBack implements Drawable.Callback {
        private FaceDetectedDrawableCallBack() {
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            invalidateSelf();
        }

        /**
         * Only invalidations are forwarded; schedule and unschedule requests from the inner
         * drawable go nowhere.
         */
        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {

        }
    }
}
