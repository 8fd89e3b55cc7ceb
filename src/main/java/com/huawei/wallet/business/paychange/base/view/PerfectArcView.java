/*
 * Draws a circle whose bottom touches the view's bottom, filled with a vertical gradient and
 * clipped to the view, giving an arc. Colours and the radius ratio come from XML attributes at
 * construction. onSizeChanged derives the radius, centre, rectangle and gradient from the new
 * size, and onDraw only reads them, so drawing relies on a size change having happened. In the
 * software layer, the SRC_IN fill paints the gradient only where the circle was drawn.
 */
package com.huawei.wallet.business.paychange.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

public class PerfectArcView extends View {

    public static final String TAG = "PerfectArcView";

    public Paint arcPaint;

    public RectF arcRect = new RectF();

    public LinearGradient gradient;

    // arc layout width
    public int viewWidth;

    // arc starting color
    public int startColor;

    // arc layout height
    public int viewHeight;

    // arc ending color
    public int endColor;

    // circle radius / arc width
    public float ratio = 0f;

    // circle Radius
    public float radius;

    // circle Center position
    public Point center;

    public PerfectArcView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initPaint();
    }

    public final void initPaint() {
        // Software rendering makes the later SRC_IN fill combine with the circle's pixels on this
        // view's own layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // initial paint
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setAntiAlias(true);
        center = new Point();
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.PerfectArcView);
        int defaultColor = getResources().getColor(R.color.wallet_revision_theme_color);
        startColor =
                typedArray.getColor(R.styleable.PerfectArcView_arc_startColor, defaultColor);
        endColor =
                typedArray.getColor(R.styleable.PerfectArcView_arc_endColor, defaultColor);
        // Default ratio 1.0 makes the radius equal to the width. A ratio of 0 gives radius 0, so
        // no circle is drawn and the SRC_IN fill leaves nothing visible.
        ratio = typedArray.getFloat(R.styleable.PerfectArcView_arc_ratio, 1.0f);
        typedArray.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // draw the circle at the center position
        canvas.drawCircle(center.x, center.y, radius, arcPaint);

        // draw starting arc
        // xfermode
        arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // combine gradient background
        arcPaint.setShader(gradient);
        // With SRC_IN the rectangle keeps only the circle's coverage, so the circle is recoloured
        // with the gradient and cut at the view's edges.
        canvas.drawRect(arcRect, arcPaint);

        // revert configuration
        arcPaint.setXfermode(null);
        canvas.restoreToCount(canvas.saveLayer(0,0,getWidth(),getHeight(),null, Canvas.ALL_SAVE_FLAG));
        LogPayChange.logWarn(TAG,"onDraw canvasWidth : " +getWidth(),false);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = getHeight();
        viewWidth = getWidth();
        // Example: width 400 and ratio 1.0 give radius 400. The centre is then at (200,
        // height-400), so the circle spans from height-800 down to the view's bottom.
        radius = viewWidth * ratio;
        arcRect.left = 0;
        arcRect.top = 0;
        arcRect.right = viewWidth;
        arcRect.bottom = viewHeight;
        center.x = viewWidth / 2;
        // Placing the centre one radius above the bottom makes the circle's lowest point sit on
        // the view's bottom edge.
        center.y = (int) (viewHeight - radius);
        // Both gradient points share this x, so colour changes only vertically, from startColor at
        // the top to endColor at the bottom; MIRROR repeats it outside that range.
        int startX = (int) (viewWidth / ratio);
        gradient =
                new LinearGradient(
                        startX,
                        0,
                        startX,
                        viewHeight,
                        startColor,
                        endColor,
                        Shader.TileMode.MIRROR);
        LogPayChange.logWarn(TAG, "onSizeChanged width : " +viewWidth,false);
    }
}
