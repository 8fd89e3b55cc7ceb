package com.huawei.wallet.ui.idencard.camera.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The layer over the camera preview: dims everything outside the guide frame, draws the frame
 * (unless a card frame view stands in for it) and, on scanning screens, a moving scan line. A
 * touch asks the listener for an auto focus.
 */
public class BaseOverlayView extends View {
    private static final int MASK_COLOR = 0x99000000;
    private static final int SCAN_STEP = 8;
    public boolean isTypeScan;
    public int guideColor;
    public Rect guideFrame;
    public View cardFrameView;
    private IEventListener eventListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int scanLineTop;

    public interface IEventListener {
        void onAutoFocus();
    }

    public BaseOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParameter();
    }

    /**
     * Called from the constructor; subclasses change the defaults here.
     */
    public void initParameter() {
        isTypeScan = true;
        guideColor = Color.WHITE;
    }

    /**
     * A 3:2 frame centred in width x height with a 16 dp margin on the limiting side.
     */
    public Rect initGuideFrame(int width, int height) {
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int frameWidth;
        int frameHeight;
        if (height * 3 / 2 < width) {
            frameHeight = height - 2 * margin;
            frameWidth = frameHeight * 3 / 2;
        } else {
            frameWidth = width - 2 * margin;
            frameHeight = frameWidth * 2 / 3;
        }
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    /**
     * The guide frame for a view of width x height, moved down by yOffset. The preview size is
     * not needed: the frame is laid out in view pixels.
     */
    public void setGuideFrame(int previewWidth, int previewHeight, int width, int height, int yOffset) {
        Rect frame = initGuideFrame(width, height);
        frame.offset(0, yOffset);
        applyGuideFrame(frame);
    }

    /**
     * The scanning area in screen pixels.
     */
    public Rect getScanRect(int screenWidth, int screenHeight) {
        return initGuideFrame(screenWidth, screenHeight);
    }

    public Rect getFrameRect(int screenWidth, int screenHeight) {
        return getScanRect(screenWidth, screenHeight);
    }

    public void setGuideColor(int color) {
        this.guideColor = color;
        invalidate();
    }

    /**
     * The view is sized and moved onto the guide frame and drawn in its place.
     */
    public void setCardFrameView(View frameView) {
        this.cardFrameView = frameView;
        if (guideFrame != null) {
            placeCardFrameView();
        }
    }

    public void addEventListener(IEventListener listener) {
        this.eventListener = listener;
    }

    public void removeEventListener() {
        this.eventListener = null;
    }

    private void applyGuideFrame(Rect frame) {
        this.guideFrame = frame;
        this.scanLineTop = frame.top;
        placeCardFrameView();
        invalidate();
    }

    private void placeCardFrameView() {
        if (cardFrameView == null) {
            return;
        }
        ViewGroup.LayoutParams params = cardFrameView.getLayoutParams();
        if (params != null) {
            params.width = guideFrame.width();
            params.height = guideFrame.height();
            cardFrameView.setLayoutParams(params);
        }
        int[] own = new int[2];
        int[] parent = new int[2];
        getLocationInWindow(own);
        ((View) cardFrameView.getParent()).getLocationInWindow(parent);
        cardFrameView.setX(own[0] - parent[0] + guideFrame.left);
        cardFrameView.setY(own[1] - parent[1] + guideFrame.top);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (guideFrame == null && width > 0 && height > 0) {
            applyGuideFrame(initGuideFrame(width, height));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (guideFrame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, guideFrame.top, paint);
        canvas.drawRect(0, guideFrame.top, guideFrame.left, guideFrame.bottom, paint);
        canvas.drawRect(guideFrame.right, guideFrame.top, width, guideFrame.bottom, paint);
        canvas.drawRect(0, guideFrame.bottom, width, height, paint);
        paint.setColor(guideColor);
        if (cardFrameView == null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            canvas.drawRect(guideFrame, paint);
        }
        if (isTypeScan) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(guideFrame.left, scanLineTop, guideFrame.right, scanLineTop + 4, paint);
            scanLineTop = scanLineTop + SCAN_STEP >= guideFrame.bottom ? guideFrame.top : scanLineTop + SCAN_STEP;
            postInvalidateDelayed(16, guideFrame.left, guideFrame.top, guideFrame.right, guideFrame.bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && eventListener != null) {
            eventListener.onAutoFocus();
        }
        return false;
    }
}
