/*
 * Shows a picture behind a fixed crop window that the user pans with one or more fingers and zooms
 * with a pinch, and cuts out the part of the bitmap under that window. All image placement is held
 * in imageMatrix. On each layout, calculateCropWindow places the window from the view size, the
 * paddings and targetAspectRatio; if bitmapLoaded is set at that point, fitImageToCrop also sets
 * the starting scale and the minScale/maxScale bounds. onTouch passes each event to the scale
 * detector, which calls onScale, and also translates the matrix itself; both paths run
 * clampImageToCrop and then setImageMatrix. onDraw paints the dimmed overlay, grid and border
 * marks from the crop fields over the image.
 */
package com.huawei.wallet.transportationcard.function.gtrain.view.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

/**
 * 用于选取图像并自定义裁剪区域的View,支持拖动和缩放操作,默认裁剪区域为正方形
 *
 */
@SuppressLint("AppCompatCustomView")
public class ZoomCropImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
    View.OnTouchListener {
    public static final String TAG = "ZoomCropImageView";

    /**
     * 图像拖动和缩放操作Matrix
     */
    public Matrix imageMatrix = new Matrix();

    /**
     * 缩放手势检测器
     */
    public ScaleGestureDetector scaleDetector;

    /**
     * Matrix数值读取缓存
     */
    public final float[] matrixValues = new float[9];

    /**
     * 裁剪框宽高比
     */
    public float targetAspectRatio = 1.0f;

    /**
     * 裁剪框宽高窗口距离视图区域水平距离
     */
    public int horizontalPadding;

    /**
     * 裁剪框距离视图区域垂直距离
     */
    public int verticalPadding;

    /**
     * Crop window edges in view pixels, rewritten by calculateCropWindow on every layout and read
     * by drawing, clamping, dragging and getCroppedImage.
     */
    public float cropLeft;

    public float cropRight;

    public float cropTop;

    public float cropBottom;

    /**
     * 图像最小缩放系数,即图像宽/高能够达到裁剪框长/宽的最小缩放系数
     */
    public float minScale = 1.0f;

    /**
     * 图像最大缩放系数
     */
    public float maxScale;

    /**
     * 手势触摸坐标缓存
     */
    public float touchStartX;
    public float touchStartY;

    /**
     * 多指触摸手指个数
     */
    public int pointerCount;

    /**
     * 是否为拖动操作,避免在缩放操作后释放手机时产生滑动
     */
    public boolean isDragging;

    /**
     * 图片已加载,下次布局时需适配裁剪窗口
     */
    public boolean bitmapLoaded;

    /**
     * Paints built once in initView: borderPaint and framePaint have the same settings, gridPaint
     * is a thin translucent stroke, overlayPaint is a translucent fill.
     */
    public Paint borderPaint;
    public Paint gridPaint;
    public Paint overlayPaint;
    public Paint framePaint;

    /**
     * Widths are copied from the paints; cornerLength and cornerStrokeWidth both read the same
     * dp20 dimension, and cornerStrokeWidth is used as the length of the edge-centre marks.
     */
    public float borderStrokeWidth;
    public float frameStrokeWidth;
    public float cornerLength;
    public float cornerStrokeWidth;

    public ZoomCropImageView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor delegates here, so initView runs for both, and paints and
     * gesture handling exist before any layout or draw.
     */
    public ZoomCropImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 获取裁剪框高度
     *
     * @return 裁剪框高度
     */
    private float getCropWindowHeight() {
        return cropBottom - cropTop;
    }

    /**
     * 获取裁剪框宽度
     *
     * @return 裁剪框宽度
     */
    private float getCropWindowWidth() {
        return cropRight - cropLeft;
    }

    /**
     * 根据Matrix获取图像上下左右4个边缘坐标
     *
     * @return 图像上下左右4个边缘坐标
     */
    private RectF getMatrixRectF() {
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return rectF;
        }
        // Maps the drawable's intrinsic bounds through imageMatrix to get the image's on-screen
        // rectangle; with no drawable the result stays an empty rect at 0,0.
        rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(rectF);
        return rectF;
    }

    /**
     * 获取当前图像缩放系数
     *
     * @return 当前图像缩放系数
     */
    private float getScale() {
        imageMatrix.getValues(matrixValues);
        // Only the X scale is read; every postScale in this view passes the same factor for both
        // axes, so it stands for both.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 加载图像后初始图像适配窗口显示,处理场景:加载小图/加载大图
     */
    public final void fitImageToCrop() {
        // 图像初始适配
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        float cropWidth = getCropWindowWidth();
        float cropHeight = getCropWindowHeight();
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        // Example: window 900x900, image 600x1200 gives ratio 1.5, so the width fills the window
        // (900x1800); image 2000x1000 gives max(0.45, 0.9) = 0.9 (1800x900), so the short side
        // matches. If a side equals the window size exactly, no branch matches and ratio stays 1.
        float ratio = 1.0f;
        if (imageWidth < cropWidth && imageHeight > cropHeight) {
            ratio = cropWidth / imageWidth;
        }
        if (imageHeight < cropHeight && imageWidth > cropWidth) {
            ratio = cropHeight / imageHeight;
        }
        if (imageWidth < cropWidth && imageHeight < cropHeight
            || imageWidth > cropWidth && imageHeight > cropHeight) {
            ratio = Math.max(cropWidth / imageWidth, cropHeight / imageHeight);
        }
        // Zoom is bounded from the fitted size up to four times it; onScale and resetImageMatrix
        // read these bounds.
        minScale = ratio;
        maxScale = minScale * 4;
        // Translating first puts the image centre on the view centre; scaling about that same
        // point then keeps it centred.
        float offsetX = (getWidth() - imageWidth) / 2f;
        float offsetY = (getHeight() - imageHeight) / 2f;
        imageMatrix.postTranslate(offsetX, offsetY);
        imageMatrix.postScale(ratio, ratio, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(imageMatrix);
    }

    /**
     * 复位图像位置,也会处理图像过小无法填满裁剪窗口的情况
     */
    public final void clampImageToCrop() {
        float deltaX = 0;
        float deltaY = 0;
        RectF matrixRectF = getMatrixRectF();
        // 图像宽、高小于裁剪框宽、高时不进行复位,否则锁定到边框位置
        // 加0.01防止境界点触发
        if (matrixRectF.width() + 0.01 >= getCropWindowWidth()) {
            if (matrixRectF.left > cropLeft) {
                // 左
                deltaX = cropLeft - matrixRectF.left;
            }
            if (matrixRectF.right < cropRight) {
                // 右
                deltaX = cropRight - matrixRectF.right;
            }
        }
        if (matrixRectF.height() + 0.01 >= getCropWindowHeight()) {
            if (matrixRectF.top > cropTop) {
                // 上
                deltaY = cropTop - matrixRectF.top;
            }
            if (matrixRectF.bottom < cropBottom) {
                // 下
                deltaY = cropBottom - matrixRectF.bottom;
            }
        }
        // Only the matrix changes here; both callers follow with setImageMatrix to show it.
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 绘制裁剪框外的灰色背景
     *
     * @param canvas 画布
     */
    public final void drawOverlay(@NonNull Canvas canvas) {
        // Full-width bands above and below the window, then side bands limited to
        // cropTop..cropBottom, so no area is filled twice and the translucent colour stays even.
        canvas.drawRect(0, 0, getWidth(), cropTop, overlayPaint);
        canvas.drawRect(0, cropBottom, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0, cropTop, cropLeft, cropBottom, overlayPaint);
        canvas.drawRect(cropRight, cropTop, getWidth(), cropBottom, overlayPaint);
    }

    /**
     * 绘制裁剪框网格线
     *
     * @param canvas 画布
     */
    public final void drawGridLines(@NonNull Canvas canvas) {
        float cropWidth = getCropWindowWidth();
        float cropHeight = getCropWindowHeight();
        // Lines at one and two thirds of each side; a 900-wide window with left 90 gets vertical
        // lines at x=390 and x=690.
        float w = cropWidth / 3;
        canvas.drawLine(cropLeft + w, cropTop, cropLeft + w, cropBottom, gridPaint);
        canvas.drawLine(cropRight - w, cropTop, cropRight - w, cropBottom, gridPaint);
        float h = cropHeight / 3;
        canvas.drawLine(cropLeft, cropTop + h, cropRight, cropTop + h, gridPaint);
        canvas.drawLine(cropLeft, cropBottom - h, cropRight, cropBottom - h, gridPaint);
    }

    /**
     * 绘制裁剪框白色边框4个边中央固定长度边框线
     *
     * @param canvas 画布
     */
    public final void drawCenterLines(@NonNull Canvas canvas) {
        float lineWidth = cornerStrokeWidth;
        // Each mark is cornerStrokeWidth long, centred on its edge, and drawn one pixel outside
        // the window.
        float left = cropLeft + getCropWindowWidth() / 2 - lineWidth / 2;
        float top = cropTop + getCropWindowHeight() / 2 - lineWidth / 2;

        canvas.drawLine(left, cropTop - 1, left + lineWidth, cropTop - 1,
            borderPaint);
        canvas.drawLine(left, cropBottom + 1, left + lineWidth,
            cropBottom + 1, borderPaint);
        canvas.drawLine(cropLeft - 1, top, cropLeft - 1, top + lineWidth,
            borderPaint);
        canvas.drawLine(cropRight + 1, top, cropRight + 1, top + lineWidth,
            borderPaint);
    }

    /**
     * 绘制裁剪框框4个角格边角边框线,每个角格画2条边框线
     *
     * @param canvas 画布
     */
    public final void drawCornerMarks(@NonNull Canvas canvas) {
        float frameWidth = frameStrokeWidth;
        // basic shifts each stroke outward so it sits mostly outside the window, and offset
        // extends each line past the corner so the two strokes of an L overlap; with a 3 px
        // stroke, basic is 1 and offset 2.5.
        float basic = (frameWidth - 1) / 2;
        float offset = frameWidth - 0.5f;
        float l = cropLeft;
        float t = cropTop;
        float r = cropRight;
        float b = cropBottom;

        canvas.drawLine(l - basic, t - offset, l - basic, t + cornerLength, framePaint);
        canvas.drawLine(l - offset, t - basic, l + cornerLength, t - basic, framePaint);
        canvas.drawLine(r + basic, t - offset, r + basic, t + cornerLength, framePaint);
        canvas.drawLine(r + offset, t - basic, r - cornerLength, t - basic, framePaint);
        canvas.drawLine(l - basic, b + offset, l - basic, b - cornerLength, framePaint);
        canvas.drawLine(l - offset, b + basic, l + cornerLength, b + basic, framePaint);
        canvas.drawLine(r + basic, b + offset, r + basic, b - cornerLength, framePaint);
        canvas.drawLine(r + offset, b + basic, r - cornerLength, b + basic, framePaint);
    }

    public final void initView(Context context) {
        // 设置ImageView的缩放类型为Matrix,防止自身对图像进行操作,图像采用设置imageMatrix的形式进行改变
        setScaleType(ScaleType.MATRIX);

        // 初始化手势检测器
        scaleDetector = new ScaleGestureDetector(context, this);
        // The view handles its own touches; onTouch feeds the scale detector itself before doing
        // any panning.
        setOnTouchListener(this);

        // 加载画笔公共资源
        Resources resources = context.getResources();

        // 边框绘制画笔
        borderPaint = createBorderPaint(resources);

        // 中心轴绘制画笔
        gridPaint = createGridPaint(resources);

        // 外部空白画笔
        overlayPaint = createOverlayPaint(resources);

        // 四角边框画笔
        framePaint = createFramePaint(resources);

        borderStrokeWidth = borderPaint.getStrokeWidth();
        frameStrokeWidth = framePaint.getStrokeWidth();
        cornerLength = resources.getDimension(R.dimen.dp20);
        cornerStrokeWidth = resources.getDimension(R.dimen.dp20);
    }

    /**
     * 获取裁剪后的图像
     *
     * @return 裁剪后的图像
     */
    public Bitmap getCroppedImage() {
        Drawable drawable = getDrawable();
        // No drawable, or a drawable that is not a BitmapDrawable, yields null.
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        imageMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        // Capping the translation at the window edge keeps the source offset below from going
        // negative when the image starts right of or below the window.
        float transX = Math.min(matrixValues[Matrix.MTRANS_X], cropLeft);
        float transY = Math.min(matrixValues[Matrix.MTRANS_Y], cropTop);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap source = bitmapDrawable.getBitmap();
        // Example: scale 2, transX -100, cropLeft 100 gives x = 100 source pixels; an 800-wide
        // window then asks for 400 pixels, capped at the bitmap width minus x so the region stays
        // inside the source.
        float x = (-transX + cropLeft) / scaleX;
        float y = (-transY + cropTop) / scaleY;
        int resultX = (int) x;
        int resultY = (int) y;
        int resultWidth = (int) Math.min(getCropWindowWidth() / scaleX, source.getWidth() - x);
        int resultHeight = (int) Math.min(getCropWindowHeight() / scaleY, source.getHeight() - y);
        return Bitmap.createBitmap(source, resultX, resultY, resultWidth, resultHeight);
    }

    /**
     * 根据View宽高和设置的padding及裁剪区域占宽高比来重新计算裁剪框宽高
     */
    public final void calculateCropWindow() {
        // Example: view 1080x1920, horizontal padding 40, vertical 0, ratio 1: the area is
        // 1000x1920, narrower than the ratio, so the window keeps x 40..1040 and gets height 1000
        // centred at y 960, top 460 and bottom 1460. A wider area uses the full height instead.
        int left = horizontalPadding;
        int right = getWidth() - horizontalPadding;
        int top = verticalPadding;
        int bottom = getHeight() - verticalPadding;

        float canvasWidth = right - left;
        float canvasHeight = bottom - top;

        if (canvasWidth / canvasHeight < targetAspectRatio) {
            // 基于宽度计算crop区域
            cropLeft = left;
            cropRight = right;
            float canvasCenterY = (top + bottom) / 2.0f;
            float clipVerticalLength = canvasWidth / targetAspectRatio / 2.0f;
            cropTop = canvasCenterY - clipVerticalLength;
            cropBottom = canvasCenterY + clipVerticalLength;
        } else {
            // 基于高度计算crop区域
            float canvasCenterX = (left + right) / 2.0f;
            float clipHorizontalLength = canvasHeight * targetAspectRatio / 2.0f;
            cropLeft = canvasCenterX - clipHorizontalLength;
            cropRight = canvasCenterX + clipHorizontalLength;
            cropTop = top;
            cropBottom = bottom;
        }
    }

    public final Paint createBorderPaint(Resources resources) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(resources.getDimension(R.dimen.dp3));
        paint.setColor(resources.getColor(R.color.white));
        return paint;
    }

    /**
     * Same settings as createBorderPaint, returned as a separate Paint object.
     */
    public final Paint createFramePaint(Resources resources) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(resources.getDimension(R.dimen.dp3));
        paint.setColor(resources.getColor(R.color.white));
        return paint;
    }

    public final Paint createGridPaint(Resources resources) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(resources.getDimension(R.dimen.px1));
        paint.setColor(resources.getColor(R.color.white_66_opacity));
        return paint;
    }

    public final Paint createOverlayPaint(Resources resources) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(resources.getColor(R.color.black_60_opacity));
        return paint;
    }

    /**
     * 将图像移动到初始位置
     */
    public void resetImageMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        // A fresh matrix discards all drags and zooms; the steps match fitImageToCrop but use the
        // stored minScale, which holds the last fit's value, or 1.0 before any fit.
        imageMatrix = new Matrix();
        float offsetX = (getWidth() - imageWidth) / 2f;
        float offsetY = (getHeight() - imageHeight) / 2f;
        imageMatrix.postTranslate(offsetX, offsetY);
        imageMatrix.postScale(minScale, minScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(imageMatrix);
    }

    /**
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        // super draws the image through the matrix first, so the overlay, grid and marks that
        // follow are painted on top of it, border marks last.
        super.onDraw(canvas);

        drawOverlay(canvas);
        drawGridLines(canvas);
        drawCenterLines(canvas);
        drawCornerMarks(canvas);
    }

    /**
     * 根据View宽高和设置的XY轴padding重新计算裁剪框宽高，并自适应图像
     *
     * @param changed 布局是否变化
     * @param left 视图左侧x轴坐标
     * @param top 视图顶部y轴坐标
     * @param right 视图右侧x轴坐标
     * @param bottom 视图底部y轴坐标
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogC.info(TAG, "onLayout, mBitmapLoaded = " + bitmapLoaded);

        // 重新计算裁剪区域
        calculateCropWindow();
        if (bitmapLoaded) {
            fitImageToCrop();
            bitmapLoaded = false;
        }
    }

    /**
     * 多指缩放进行中
     *
     * @param detector 缩放手势检测器
     * @return boolean 事件是否被消费
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        // 缩放大小在有效范围内时可以继续进行缩放
        if ((scale < maxScale && scaleFactor > 1.0f) || (scale > minScale && scaleFactor < 1.0f)) {
            // 最大缩放处理
            if (scaleFactor * scale > maxScale) {
                scaleFactor = maxScale / scale;
            }
            // 最小缩放处理
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }
            // 按缩放系数进行缩放
            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            // 缩放结束后调整图像位置
            clampImageToCrop();
            setImageMatrix(imageMatrix);
        }
        return true;
    }

    /**
     * 检测到缩放操作
     *
     * @param detector 缩放手势检测器
     * @return boolean 是否继续处理该缩放手势
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    /**
     * 缩放操作结束
     *
     * @param detector 缩放手势检测器
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * 触摸事件处理,处理拖动事件
     *
     * @param v view
     * @param event 拖动事件
     * @return boolean 事件是否被消费
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        // 计算所有触摸点的平均坐标
        int pointerCount = event.getPointerCount();
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < pointerCount; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        float cx = sumX / pointerCount;
        float cy = sumY / pointerCount;

        // 触点更新时忽略操作并更新坐标
        if (pointerCount != this.pointerCount) {
            isDragging = false;
            touchStartX = cx;
            touchStartY = cy;
        }
        this.pointerCount = pointerCount;
        // getAction keeps the pointer-index bits, so secondary-pointer down and up events match
        // none of these cases and fall to default.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float dx = cx - touchStartX;
                float dy = cy - touchStartY;
                if (!isDragging) {
                    // 计算拖动距离
                    isDragging = Math.sqrt((dx * dx) + dy * dy) > 0;
                }
                if (isDragging && getDrawable() != null) {
                    RectF matrixRectF = getMatrixRectF();
                    // An axis where the image does not exceed the window gets no movement, so a
                    // small image stays where the fit put it.
                    if (matrixRectF.width() <= getCropWindowWidth()) {
                        // 若图像宽度在裁剪区域内时,不允许移动其位置
                        dx = 0;
                    }
                    if (matrixRectF.height() <= getCropWindowHeight()) {
                        // 若图像高度在裁剪区域内时,不允许移动其位置
                        dy = 0;
                    }
                    // 进行平移操作
                    imageMatrix.postTranslate(dx, dy);
                    clampImageToCrop();
                    setImageMatrix(imageMatrix);
                }
                // The start point moves with every event, so dx and dy are per-event steps, not
                // totals.
                touchStartX = cx;
                touchStartY = cy;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing the count makes the next touch differ from it, which resets the start
                // point for a fresh gesture.
                this.pointerCount = 0;
                return true;
            default:
                break;
        }
        return true;
    }

    /**
     * bitmapLoaded is read and cleared in onLayout, so the fit happens on the next layout after it
     * is set.
     */
    public void setBitmapLoaded(boolean bitmapLoaded) {
        this.bitmapLoaded = bitmapLoaded;
    }

    /**
     * Padding and aspect ratio are read only by calculateCropWindow, so a change shows after the
     * next layout.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }
}
