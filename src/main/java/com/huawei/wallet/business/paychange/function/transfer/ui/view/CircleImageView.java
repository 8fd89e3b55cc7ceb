/*
 * Shows an ImageView's bitmap cropped to a circle. onMeasure records the size and a radius of half
 * the shorter side. When the drawable is a BitmapDrawable, onDraw fills that centred circle with a
 * bitmap shader scaled to cover the view. Any other drawable, or none, goes through the normal
 * ImageView drawing, uncropped.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    private Paint paint;
    private Matrix matrix;
    private float viewWidth;
    private float viewHeight;
    private float radius;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        matrix = new Matrix();
    }

    /**
     * 获取控件宽高
     *
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        radius = Math.min(viewWidth, viewHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
        } else {
            if (drawable instanceof BitmapDrawable) {
                BitmapShader bitmapShader = createShader((BitmapDrawable) drawable);
                paint.setShader(bitmapShader);
                // A new shader is built on every draw, so a changed drawable or view size is
                // picked up on the next draw.
                canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius, paint);
            } else {
                super.onDraw(canvas);
            }
        }
    }

    private BitmapShader createShader(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 取较大的缩放比例，使图片铺满控件
        float scale = Math.max(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        matrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(matrix);
        return bitmapShader;
    }
}
