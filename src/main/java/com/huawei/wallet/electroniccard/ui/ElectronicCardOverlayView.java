/*
 * A camera overlay that works out a 3:2 guide rectangle centred in a given area and draws one of
 * four frame bitmaps stretched into it. setGuideFrame computes the rectangle, stores it as the
 * drawn frame and requests a redraw. It also keeps a copy shifted by a vertical offset and scaled
 * by the ratio of display width to area width. onDraw picks the bitmap from the style set by
 * setCardOverlayViewStyle, and draws nothing until setGuideFrame has run. Each touch-down notifies
 * the registered listener to auto-focus.
 */
package com.huawei.wallet.electroniccard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;

public class ElectronicCardOverlayView extends View {
    /**
     * Style values; each of the four matches one branch in onDraw, and the default style is 1.
     */
    public static final int LEFT_HEAD_PORTRAIT = 1;
    public static final int LEFT_HEAD_PORTRAIT_2 = 4;
    public static final int NO_HEAD_PORTRAIT = 3;
    public static final int RIGHT_HEAD_PORTRAIT = 2;

    private static final String TAG = "IDCard:ElectronicCardOverlayView";
    private Rect frameRect;
    private Rect guideFrame;
    private IEventListener eventListener = null;
    private Paint paint = new Paint(1);
    private int overlayStyle = 1;
    private Rect scaledFrame;
    private RectF drawRect = new RectF();

    public interface IEventListener {
        void onAutoFocus();
    }

    public ElectronicCardOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The guide rectangle is computed from width and height alone. For the scaled copy, yOffset is
     * added to top and bottom before every edge is multiplied by displayWidth / width and
     * truncated. For example, width 1000 and displayWidth 1500 give ratio 1.5, so a top of 100
     * with yOffset 20 becomes (100 + 20) * 1.5 = 180.
     */
    public void setGuideFrame(int screenWidth, int displayWidth, int width, int height, int yOffset) {
        Rect frame = initGuideFrame(width, height);

        frame.offset(0, 0);
        this.guideFrame = frame;
        setGuideAndRotation(this.guideFrame);

        this.scaledFrame = new Rect(frame);
        this.scaledFrame.top += yOffset;
        this.scaledFrame.bottom += yOffset;

        float ratio = ((float) displayWidth) * 1.0f / ((float) width);

        this.scaledFrame.left  = (int) (((float) this.scaledFrame.left) * ratio);
        this.scaledFrame.top =   (int) (((float) this.scaledFrame.top) * ratio);
        this.scaledFrame.right = (int) (((float) this.scaledFrame.right) * ratio);
        this.scaledFrame.bottom = (int) (((float) this.scaledFrame.bottom) * ratio);
    }

    /**
     * If the area is wider than 3:2, the frame is bounded by height; otherwise it is bounded by
     * width. Either way 32 px is left in the bounding direction and the frame is centred. For
     * 1080x720, 720*3/2 = 1080 is not less than 1080, so width is 1048 and height 1048*2/3 = 698.
     * The margins are 16 and 11, giving Rect(16, 11, 1064, 709).
     */
    protected Rect initGuideFrame(int screenWidth, int screenHeight) {
        int frameHeight;
        int frameWidth;
        if (screenHeight * 3 / 2 < screenWidth) {
            frameHeight = screenHeight - 32;
            frameWidth = frameHeight * 3 / 2;
        } else {
            frameWidth = screenWidth - 32;
            frameHeight = frameWidth * 2 / 3;
        }
        int guideLeftMargin = (screenWidth - frameWidth) / 2;
        int guideTopMargin = (screenHeight - frameHeight) / 2;
        return new Rect(guideLeftMargin, guideTopMargin, frameWidth + guideLeftMargin, frameHeight + guideTopMargin);
    }

    /**
     * invalidate schedules onDraw, so a new frame appears without any other call.
     */
    private void setGuideAndRotation(Rect frame) {
        this.frameRect = frame;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.frameRect == null) {
            return;
        }

        canvas.save();

        this.drawRect.set((float) this.frameRect.left, (float) this.frameRect.top, (float) this.frameRect.right, (float) this.frameRect.bottom);
        this.paint.setXfermode(null);
        // Each branch decodes its drawable on every draw and stretches the whole bitmap into
        // drawRect, because the null source rect means the full image. An unknown style only logs
        // and leaves the frame undrawn.
        if (1 == this.overlayStyle) {
            canvas.drawBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.img_ocr_passport_frame),
                    null, this.drawRect, this.paint);
        } else if (2 == this.overlayStyle) {
            canvas.drawBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.img_ocr_driver_kuang02),
                    null, this.drawRect, this.paint);
        } else if (3 == this.overlayStyle) {
            canvas.drawBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.img_ocr_driver_kuang01),
                    null, this.drawRect, this.paint);
        } else if (4 == this.overlayStyle) {
            canvas.drawBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.img_ocr_hk_and_macao_frame),
                    null, this.drawRect, this.paint);
        } else {
            LogC.e(TAG, "onDraw error", false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking with 255 keeps the action code, and 0 is ACTION_DOWN. Because false is returned,
        // the view does not consume the gesture, and Android sends it no further events for that
        // gesture.
        if ((event.getAction() & 255) == 0 && this.eventListener != null) {
            this.eventListener.onAutoFocus();
        }
        return false;
    }

    protected int dip2px(Context ctx, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel instead of
        // truncating them.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics()) + 0.5f);
    }

    protected int sp2px(Context ctx, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ctx.getResources().getDisplayMetrics()) + 0.5f);
    }

    public void addEventListener(IEventListener listener) {
        this.eventListener = listener;
    }

    public void removeEventListener() {
        this.eventListener = null;
    }

    /**
     * The value is read at the next onDraw, and no invalidate happens here, so a change shows only
     * when the view next redraws.
     */
    public void setCardOverlayViewStyle(int orientation) {
        this.overlayStyle = orientation;
    }

}
