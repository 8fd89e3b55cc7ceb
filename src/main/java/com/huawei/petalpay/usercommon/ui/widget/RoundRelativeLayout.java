/*
 * Clips the layout and all its children to a rounded rectangle that covers the view bounds.
 * onLayout keeps mRoundRect matched to the current size. draw opens a layer and paints a white
 * rounded rectangle into it, then opens a second layer with an SRC_IN paint. When the content is
 * drawn and both layers are restored, only the pixels inside the rounded shape remain. The corner
 * radius is in dp, 16 by default, and setRectRadius redraws the view with a new radius.
 */
package com.huawei.petalpay.usercommon.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.petalpay.usercommon.walletapi.util.SystemBarUtils;

/**
 * Draw rounded corners of relative layout
 */
public class RoundRelativeLayout extends RelativeLayout {

    private final RectF mRoundRect = new RectF();
    private final Paint mMaskPaint = new Paint();
    private final Paint mZonePaint = new Paint();
    /**
     * The radius is kept in dp and converted to px through SystemBarUtils on every draw.
     */
    private float mRectRadius = 16;
    private Context mContext;

    public RoundRelativeLayout(Context context) {
        super(context);
        initData(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initData(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mZonePaint.setAntiAlias(true);
        mZonePaint.setColor(Color.WHITE);
        mContext = context;
    }

    /**
     * canvasSetLayer
     *
     *@param canvas into canvas layer
     */
    public void canvasSetLayer(Canvas canvas) {
        canvas.saveLayer(mRoundRect, mZonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(mRoundRect, SystemBarUtils.dp2px(mContext, mRectRadius), SystemBarUtils.dp2px(mContext, mRectRadius), mZonePaint);
        // Because of SRC_IN, content drawn into this layer is kept only where the white shape
        // below it has coverage.
        canvas.saveLayer(mRoundRect, mMaskPaint, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        canvasSetLayer(canvas);
        super.draw(canvas);
        // The two restores match the two saveLayer calls: the first composites the content through
        // SRC_IN onto the shape, and the second draws the result onto the canvas.
        canvas.restore();
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Resized on every layout pass so the clip always matches the view's current width and
        // height.
        roundRectSet(getWidth(), getHeight());
    }

    public void roundRectSet(int right, int bottom){
        mRoundRect.set(0, 0, right, bottom);
    }

    public void setRectRadius(float rectRadius) {
        this.mRectRadius = rectRadius;
        invalidate();
    }
}
