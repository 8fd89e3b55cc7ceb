/*
 * Fades the top compound drawable of a TextView while it is pressed, and reports a tap through its
 * own listener. On the first down the current top drawable is captured, turned into a bitmap and
 * redrawn through alPaint into a translucent pressDrawable. Each up or cancel puts the captured
 * drawable back. Every touch event is consumed without calling the superclass, so a tap reaches
 * other code only through OnViewClickListener, and only when the finger moved vertically no more
 * than the touch slop. Detaching frees the pressed bitmap, so the next press rebuilds it.
 */
package com.huawei.cp3.widget.custom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class AlphaTextView extends TextView {
    private int alpha = 128;

    /**
     * Top drawable captured on the first press; it is reused for every later press and restore.
     */
    private Drawable noramlDrawableTop;

    private Drawable pressDrawable;

    private Bitmap normalBitmap;

    private Bitmap pressBitmap;

    private boolean isProDownEvent;

    /**
     * Y position of the last down, compared with the up position to decide whether a click
     * happened.
     */
    private int lastDownY;

    /**
     * System touch slop in pixels for this context, read once in init.
     */
    private int touchSlop;

    private Paint alPaint;

    private OnViewClickListener clickListener;

    public AlphaTextView(Context context) {
        this(context, null);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Returns the backing bitmap of a BitmapDrawable and renders a NinePatchDrawable at its
     * intrinsic size. For null or any other drawable type it returns null, and then no pressed
     * image is made.
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof NinePatchDrawable) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Opaque nine-patches use RGB_565, which has no alpha channel; all others keep their
            // alpha in ARGB_8888.
            Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    private Drawable getPressDrawable() {
        if (normalBitmap != null) {
            // Drawing through alPaint scales each pixel's alpha; with alpha 128, an opaque pixel
            // ends near half opacity.
            Bitmap newBitMap = Bitmap.createBitmap(normalBitmap.getWidth(), normalBitmap.getHeight(), Config.ARGB_8888);
            Canvas newCanvas = new Canvas(newBitMap);
            newCanvas.drawBitmap(normalBitmap, 0, 0, alPaint);
            pressBitmap = newBitMap;
            return bitmap2Drawable(newBitMap);
        }
        return null;
    }

    private void init() {
        alPaint = new Paint();
        alPaint.setAlpha(alpha);
        alPaint.setAntiAlias(true);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void updatePressState() {
        if (isProDownEvent) {
            return;
        }
        if (pressDrawable != null) {
            setCompoundDrawablesWithIntrinsicBounds(null, pressDrawable, null, null);
        } else {
            if (noramlDrawableTop == null) {
                // Index 1 of the compound drawables array is the top drawable.
                Drawable[] tempDrawables = getCompoundDrawables();
                if (tempDrawables != null) {
                    noramlDrawableTop = tempDrawables[1];
                    normalBitmap = drawable2Bitmap(noramlDrawableTop);
                }
            }
            if (normalBitmap != null && pressDrawable == null) {
                pressDrawable = getPressDrawable();
                // Sets only the top slot, so the left, right and bottom drawables are cleared
                // while the view is pressed.
                setCompoundDrawablesWithIntrinsicBounds(null, pressDrawable, null, null);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing pressDrawable makes updatePressState rebuild it from normalBitmap on the next
        // press.
        if (pressDrawable != null) {
            pressDrawable.setCallback(null);
            if (pressBitmap != null && !pressBitmap.isRecycled()) {
                pressBitmap.recycle();
                pressBitmap = null;
            }
            pressDrawable = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            lastDownY = (int) event.getY();
            updatePressState();
            isProDownEvent = true;
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            setCompoundDrawablesWithIntrinsicBounds(null, noramlDrawableTop, null, null);
            isProDownEvent = false;
            // Only vertical distance counts. With a touch slop of 24 px and a down at y=100, an up
            // at y=120 fires the click but one at y=130 does not. A cancel never fires it.
            if (action == MotionEvent.ACTION_UP
                    && Math.abs(((int) event.getY()) - this.lastDownY) <= touchSlop && clickListener != null) {
                clickListener.onClickView(this);
            }

        }
        // Always true, so this view keeps receiving the rest of each gesture.
        return true;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        alPaint.setAlpha(alpha);
        // Only the pressed drawable is rebuilt on the next press; the captured top drawable and
        // normalBitmap stay as they are.
        pressDrawable = null;
    }

    public void setClickListener(OnViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnViewClickListener {
        void onClickView(View view);
    }
}
