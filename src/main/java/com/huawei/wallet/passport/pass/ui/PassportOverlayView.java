/*
 * Draws a passport-shaped guide frame over a camera preview and turns finger-down touches into
 * auto-focus requests. setGuideFrame sizes a 3:2 frame from the view's size through
 * initGuideFrame, stores it and requests a redraw, and onDraw stretches a frame drawable into that
 * rectangle. When a card frame view has been supplied, initGuideFrame also sets its height to the
 * frame height and takes the frame's top edge from it.
 */
package com.huawei.wallet.passport.pass.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;

public class PassportOverlayView extends View {
    private View cardFrameView;
    private RectF frameRectF = new RectF();
    private Paint framePaint = new Paint(1);
    /**
     * Null until setGuideFrame runs, and onDraw draws nothing while it is null.
     */
    private Rect guideFrame;

    private IEventListener eventListener = null;

    public interface IEventListener {
        void onAutoFocus();
    }

    public PassportOverlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setGuideFrame(int previewWidth, int previewHeight, int viewWidth, int viewHeight, int offsetY) {
        // The returned rectangle is what onDraw later paints.
        Rect guideRect = initGuideFrame(viewWidth, viewHeight);
        guideRect.offset(0, 0);
        setGuideAndRotation(guideRect);
        Rect rect = new Rect(guideRect);
        rect.bottom += offsetY;
        rect.top += offsetY;
        float f = (previewHeight * 1.0f) / viewWidth;
        rect.top = (int) (f * rect.top);
        rect.left = (int) (f * rect.left);
        rect.right = (int) (f * rect.right);
        rect.bottom = (int) (f * rect.bottom);
    }

    protected Rect initGuideFrame(int width, int height) {
        int sideMargin = PictureProcessUtil.dpToPx(getContext(), 24.0d);
        int gap = PictureProcessUtil.dpToPx(getContext(), 8.0d);
        int frameWidth;
        int frameHeight;
        // Picks the limiting side for a 3:2 frame; with 24dp at 3px per dp, i.e. 72px margins, a
        // 1920x1080 view is height-bound (1620 < 1920), giving 936 high and 1404 wide, while
        // 1080x1920 is width-bound, giving 936 wide and 624 high.
        if ((height * 3) / 2 < width) {
            frameHeight = height - (sideMargin * 2);
            frameWidth = (frameHeight * 3) / 2;
        } else {
            frameWidth = width - (sideMargin * 2);
            frameHeight = (frameWidth * 2) / 3;
            View view = this.cardFrameView;
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = frameHeight;
                this.cardFrameView.setLayoutParams(layoutParams);
                this.cardFrameView.requestLayout();
            }
        }
        // When the screen status is 1, both earlier sizes are replaced; for a width of 1080 with
        // 72px margins and 24px gaps, (1080-144-168)/8 = 96, times 6 is 576, plus 120 gives 696
        // wide and 464 high.
        if (UiUtil.getScreenStatus(getContext()) == 1) {
            // 6 of 8 grid columns plus the 5 gaps between them
            frameWidth = (((width - (sideMargin * 2)) - (gap * 7)) / 8) * 6 + (gap * 5);
            frameHeight = (frameWidth * 2) / 3;
            View view2 = this.cardFrameView;
            if (view2 != null) {
                ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
                layoutParams2.height = frameHeight;
                this.cardFrameView.setLayoutParams(layoutParams2);
                this.cardFrameView.requestLayout();
            }
        }
        // The frame is always centred horizontally, and centred vertically only when there is no
        // card frame view.
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        if (this.cardFrameView != null) {
            top = getResources().getDimensionPixelSize(R.dimen.camera_bankcard_frame_top_margin);
            // A Y of exactly zero is read as not yet laid out, so the dimension resource stays as
            // the top.
            if (this.cardFrameView.getY() != 0.0f) {
                top = (int) this.cardFrameView.getY();
            }
        }
        return new Rect(left, top, frameWidth + left, frameHeight + top);
    }

    public void setCardFrameView(View view) {
        this.cardFrameView = view;
    }

    private void setGuideAndRotation(Rect rect) {
        this.guideFrame = rect;
        invalidate();
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        if (this.guideFrame == null) {
            return;
        }
        canvas.save();
        this.frameRectF.set(this.guideFrame.left, this.guideFrame.top, this.guideFrame.right, this.guideFrame.bottom);
        this.framePaint.setXfermode(null);
        canvas.drawBitmap(android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.img_ocr_passport_frame), null, this.frameRectF, this.framePaint);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masks the action and reacts only to ACTION_DOWN; returning false means the view receives
        // no later events of that gesture.
        if ((motionEvent.getAction() & 255) != 0 || this.eventListener == null) {
            return false;
        }
        this.eventListener.onAutoFocus();
        return false;
    }

    /**
     * Keeps a single listener, so each call replaces the one before.
     */
    public void addEventListener(IEventListener iEventListener) {
        this.eventListener = iEventListener;
    }
}
