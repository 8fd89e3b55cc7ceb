/*
 * Fills the view with a background color except for two half-circles cut out at the left and right
 * edges, each with a radius of half the view height. When the onlyDrawArc attribute is set, it
 * draws just those two circles instead. The constructor reads onlyDrawArc and calls init to create
 * the shared paint. onDraw either draws the circles directly or delegates to drawBackground, which
 * builds the cut-out path through setArcWidth and clips it away before filling. drawLeftArc and
 * drawRightArc choose which edges get a cut-out.
 */
package com.huawei.wallet.customview.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;

/**
 * 左右两个各自带回形的背景色，可以直接设置背景色
 */
public class CircleLeftAndRightView extends View {
    public static final String TAG = "CircleLeftAndRightView";

    public Paint paint;

    /**
     * Makes init run its fallback and paint creation only once.
     */
    public boolean initialized = false;

    /**
     * A value of 0 makes drawBackground fall back to emui_color_subbg; init replaces -1 with that
     * same resource color.
     */
    public int backgroundColor;

    public boolean drawLeftArc = true;

    public boolean drawRightArc = true;

    /**
     * When true, onDraw draws only the two edge circles and never fills the background.
     */
    public boolean onlyDrawArc;

    public CircleLeftAndRightView(Context context) {
        this(context, null);
    }

    public CircleLeftAndRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLeftAndRightView(Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context
            .obtainStyledAttributes(attrs, R.styleable.CircleLeftAndRightView);
        this.onlyDrawArc = typedArray
            .getBoolean(R.styleable.CircleLeftAndRightView_onlyDrawArc, false);
        typedArray.recycle();
        init();
    }

    /**
     * Adds one full circle per enabled side, centered on the left edge (0, radius) or the right
     * edge (width, radius). For height 40 and width 300, radius is 20, so the ovals are
     * (-20,0,20,40) and (280,0,320,40). An odd height such as 41 also gives radius 20 because of
     * integer division.
     */
    private void setArcWidth(Path path) {
        int radius = getHeight() / 2;
        float left;
        float right;
        float bottom;
        if (this.drawLeftArc) {
            left = -radius;
            bottom = radius * 2 + 0;
            right = radius;
            path.addArc(new RectF(left, 0.0F, right, bottom), 0.0F, 360.0F);
            LogC.info(TAG, "setArcWidth Left: l,t,r,b : " + left + "," + 0.0F + "," + right + "," + bottom);
        }
        if (this.drawRightArc) {
            left = getWidth() - radius;
            right = getWidth() + radius + 0;
            bottom = radius * 2 + 0;
            path.addArc(new RectF(left, 0.0F, right, bottom), 0.0F, 360.0F);
            LogC.info(TAG, "setArcWidth Right: l,t,r,b : " + left + "," + 0.0F + "," + right + "," + bottom);
        }
    }

    /**
     * Runs at most once. It swaps a -1 color for the resource color and creates the paint that
     * onDraw needs.
     */
    public final void init() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        int color = this.backgroundColor;
        if (color == -1) {
            this.backgroundColor = ContextCompat.getColor(getContext(), R.color.emui_color_subbg);
        }
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    /**
     * Sets the paint color, clips out the circles, fills the whole view, and then resets the
     * shared paint so no color carries over to the next draw.
     */
    public final void drawBackground(Paint paint, Canvas canvas) {
        int color = this.backgroundColor;
        if (color != 0) {
            paint.setColor(color);
        } else {
            paint.setColor(getResources().getColor(R.color.emui_color_subbg));
        }
        LogC.info(TAG, "setContent start, backgroundColor : " + this.backgroundColor);
        // 挖掉左右两侧的圆形区域后填充背景
        Path path = new Path();
        setArcWidth(path);
        // DIFFERENCE removes the circle areas from the clip, so the rectangle drawn next leaves
        // both half-circles empty.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);
        path.close();
        // reset clears every paint setting, including anti-aliasing, so anti-aliasing is switched
        // back on afterwards.
        paint.reset();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until layout has given the view a nonzero size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int radius = getHeight() / 2;
        // Circles are centered on the left and right edges at mid-height, so only their inner
        // halves are visible; this branch always uses the resource color and ignores
        // backgroundColor.
        if (this.onlyDrawArc) {
            this.paint.setColor(getResources().getColor(R.color.emui_color_subbg));
            float f = radius;
            canvas.drawCircle(0.0F, f, f, this.paint);
            canvas.drawCircle(getWidth(), f, f, this.paint);
        } else {
            drawBackground(this.paint, canvas);
        }
    }

    /**
     * Overrides View's method so no background drawable is set. The color is only stored for
     * drawBackground, and postInvalidate allows calls from off the UI thread.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        postInvalidate();
    }
}
