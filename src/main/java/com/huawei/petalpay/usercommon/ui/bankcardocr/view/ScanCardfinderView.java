/*
 * Draws four corner images at the corners of a scan frame rectangle. The constructor decodes the
 * images once. A caller passes the frame through setRect and then calls drawViewfinder, which
 * invalidates the view so onDraw paints the corners. Nothing is drawn until both a frame and every
 * image exist.
 */
package com.huawei.petalpay.usercommon.ui.bankcardocr.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

/**
 * 扫描框绘制类，在扫描框四角绘制边框图片
 */
public final class ScanCardfinderView extends View {
    private static final String TAG = "ScanCardfinderView";

    private Bitmap leftTopBitmap;

    private Bitmap leftBottomBitmap;

    private Bitmap rightTopBitmap;

    private Bitmap rightBottomBitmap;

    // 扫描框
    private Rect rect;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param attributes 布局属性
     */
    public ScanCardfinderView(Context context, AttributeSet attributes) {
        super(context, attributes);

        Resources resources = getResources();

        // Decoding stops at the first OutOfMemoryError, so images after the failing one stay null
        // and onDraw then skips drawing entirely.
        try {
            // 创建四角图片
            leftTopBitmap = BitmapFactory.decodeResource(resources, R.drawable.petalpay_scan_card_border_left_top);

            rightTopBitmap = BitmapFactory.decodeResource(resources, R.drawable.petalpay_scan_card_border_right_top);

            leftBottomBitmap = BitmapFactory.decodeResource(resources, R.drawable.petalpay_scan_card_border_left_bottom);

            rightBottomBitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.petalpay_scan_card_border_right_bottom);
        } catch (OutOfMemoryError e) {
            LogPetalPay.error(TAG, "ScanCardfinderView OutOfMemoryError", false);
        }
    }

    /**
     * 触发绘制函数
     */
    public void drawViewfinder() {
        // This must be called after setRect, which only stores the frame and does not itself
        // request a redraw.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setRect has supplied a frame and all corner images are decoded.
        if (rect == null || leftTopBitmap == null || rightTopBitmap == null || leftBottomBitmap == null
                || rightBottomBitmap == null) {
            return;
        }

        LogPetalPay.info(TAG, "frame is " + rect, false);

        // The right and bottom images are placed this far back from the frame's right and bottom
        // edges; for example, with a width of 96 px and rect.right at 500, the right images start
        // at x 404.
        int cornerWidth = UIUtil.dip2px(getContext(), 32); // 角图片长度

        // 画四角
        canvas.drawBitmap(leftTopBitmap, rect.left, rect.top, null);

        canvas.drawBitmap(rightTopBitmap, rect.right - cornerWidth, rect.top, null);

        canvas.drawBitmap(leftBottomBitmap, rect.left, rect.bottom - cornerWidth, null);

        canvas.drawBitmap(rightBottomBitmap, rect.right - cornerWidth, rect.bottom - cornerWidth, null);
    }

    /**
     * This keeps the caller's Rect object itself, so later changes to that Rect show up on the
     * next draw.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
    }
}
