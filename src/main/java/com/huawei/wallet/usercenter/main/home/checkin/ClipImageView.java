package com.huawei.wallet.usercenter.main.home.checkin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Crop view: shows the picture under a fixed clip border of the set aspect ratio, lets the user
 * drag and pinch the picture (it always covers the border), and cuts out what lies inside the
 * border, at most maxOutputWidth pixels wide.
 */
public class ClipImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_ZOOM = 4f;

    private static final float BORDER_MARGIN_RATIO = 0.05f;

    private final Matrix clipMatrix = new Matrix();

    private final Rect clipBorder = new Rect();

    private final Paint maskPaint = new Paint();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ScaleGestureDetector scaleDetector;

    private int aspectX = 1;

    private int aspectY = 1;

    private String tip;

    private int maxOutputWidth;

    private float minScale = 1f;

    private float lastTouchX;

    private float lastTouchY;

    private int lastPointerCount;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        maskPaint.setColor(Color.argb(153, 0, 0, 0));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setTextSize(14f * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Sets the width to height ratio of the clip border; values below 1 count as 1.
     */
    public void setAspect(int aspectX, int aspectY) {
        this.aspectX = Math.max(1, aspectX);
        this.aspectY = Math.max(1, aspectY);
        updateClipBorder();
        fitImageToBorder();
    }

    public void setTip(String tip) {
        this.tip = tip;
        invalidate();
    }

    /**
     * A value of 0 or below leaves the clip at the picture's own resolution.
     */
    public void setMaxOutputWidth(int maxOutputWidth) {
        this.maxOutputWidth = maxOutputWidth;
    }

    /**
     * The border in view coordinates; empty until the view has been laid out.
     */
    public Rect getClipBorder() {
        return clipBorder;
    }

    /**
     * The picture's current matrix values (scale and translation, see Matrix.MSCALE_X etc.).
     */
    public float[] getClipMatrixValues() {
        float[] values = new float[9];
        clipMatrix.getValues(values);
        return values;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImageToBorder();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipBorder();
        fitImageToBorder();
    }

    private void updateClipBorder() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int margin = (int) (width * BORDER_MARGIN_RATIO);
        int borderWidth = width - 2 * margin;
        int borderHeight = borderWidth * aspectY / aspectX;
        // A border too high for the view is shrunk to the view's height, keeping the ratio.
        if (borderHeight > height - 2 * margin) {
            borderHeight = height - 2 * margin;
            borderWidth = borderHeight * aspectX / aspectY;
        }
        int left = (width - borderWidth) / 2;
        int top = (height - borderHeight) / 2;
        clipBorder.set(left, top, left + borderWidth, top + borderHeight);
        invalidate();
    }

    /**
     * Scales the picture so that it just covers the border and centres it on the border.
     */
    private void fitImageToBorder() {
        Drawable drawable = getDrawable();
        if (drawable == null || clipBorder.isEmpty() || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        minScale = Math.max((float) clipBorder.width() / imageWidth, (float) clipBorder.height() / imageHeight);
        clipMatrix.setScale(minScale, minScale);
        clipMatrix.postTranslate(clipBorder.exactCenterX() - imageWidth * minScale / 2f,
                clipBorder.exactCenterY() - imageHeight * minScale / 2f);
        setImageMatrix(clipMatrix);
    }

    private float currentScale() {
        return getClipMatrixValues()[Matrix.MSCALE_X];
    }

    /**
     * Moves the picture back so that no part of the border is left uncovered.
     */
    private void keepBorderCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF imageRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        clipMatrix.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        if (imageRect.left > clipBorder.left) {
            dx = clipBorder.left - imageRect.left;
        } else if (imageRect.right < clipBorder.right) {
            dx = clipBorder.right - imageRect.right;
        }
        if (imageRect.top > clipBorder.top) {
            dy = clipBorder.top - imageRect.top;
        } else if (imageRect.bottom < clipBorder.bottom) {
            dy = clipBorder.bottom - imageRect.bottom;
        }
        clipMatrix.postTranslate(dx, dy);
        setImageMatrix(clipMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // A change in the number of fingers restarts the drag from the new focus point.
        if (pointerCount != lastPointerCount) {
            lastTouchX = x;
            lastTouchY = y;
            lastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                clipMatrix.postTranslate(x - lastTouchX, y - lastTouchY);
                keepBorderCovered();
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = currentScale();
        float factor = detector.getScaleFactor();
        // The picture never gets smaller than the border nor larger than MAX_ZOOM times that.
        float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * factor));
        factor = target / scale;
        clipMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepBorderCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipBorder.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, clipBorder.top, maskPaint);
        canvas.drawRect(0, clipBorder.bottom, width, height, maskPaint);
        canvas.drawRect(0, clipBorder.top, clipBorder.left, clipBorder.bottom, maskPaint);
        canvas.drawRect(clipBorder.right, clipBorder.top, width, clipBorder.bottom, maskPaint);
        canvas.drawRect(clipBorder, borderPaint);
        if (!TextUtils.isEmpty(tip)) {
            float tipY = clipBorder.bottom + (height - clipBorder.bottom) / 2f
                    - (tipPaint.descent() + tipPaint.ascent()) / 2f;
            canvas.drawText(tip, width / 2f, tipY, tipPaint);
        }
    }

    /**
     * Cuts the part of the shown picture inside the border, scaled down to maxOutputWidth when it
     * is wider. Returns null when no picture is shown or the view is not laid out.
     */
    public Bitmap clip() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || clipBorder.isEmpty()) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        if (source == null || source.isRecycled()) {
            return null;
        }
        float[] values = getClipMatrixValues();
        float scale = values[Matrix.MSCALE_X];
        // Intrinsic size and pixel size may differ by the drawable's density.
        float pixelRatio = (float) source.getWidth() / drawable.getIntrinsicWidth();
        int left = clamp((clipBorder.left - values[Matrix.MTRANS_X]) / scale * pixelRatio, source.getWidth() - 1);
        int top = clamp((clipBorder.top - values[Matrix.MTRANS_Y]) / scale * pixelRatio, source.getHeight() - 1);
        int width = Math.round(clipBorder.width() / scale * pixelRatio);
        int height = Math.round(clipBorder.height() / scale * pixelRatio);
        width = Math.max(1, Math.min(source.getWidth() - left, width));
        height = Math.max(1, Math.min(source.getHeight() - top, height));
        Matrix outputMatrix = new Matrix();
        if (maxOutputWidth > 0 && width > maxOutputWidth) {
            float outputScale = (float) maxOutputWidth / width;
            outputMatrix.setScale(outputScale, outputScale);
        }
        return Bitmap.createBitmap(source, left, top, width, height, outputMatrix, true);
    }

    private static int clamp(float value, int max) {
        return Math.max(0, Math.min(max, Math.round(value)));
    }
}
