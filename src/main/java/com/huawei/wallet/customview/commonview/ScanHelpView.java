/*
 * Computes the rectangle of a scan guide frame and reports touch-downs to a listener. The frame
 * comes either from the view's own size through calculateGuideRect, or, on large screens outside
 * multi-window mode, from resizing the view to half the screen width. getGuideRect computes the
 * frame lazily and sizes the optional animation image to match. setGuideFrame stores that frame
 * and redraws. onTouchEvent forwards ACTION_DOWN to the IEventListener, and EventListener turns it
 * into a Handler message.
 */
package com.huawei.wallet.customview.commonview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.uiadapt.UIAdaptManager;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

/**
 * 扫描帮助view
 *
 */
public class ScanHelpView extends View {
    /**
     * 图片像素个数上限：30M，1M = 1024 x 1024
     */
    public static final double SCAN_LIMIT = 1024 * 1024 * 30d;

    public static final String TAG = "ScanHelpView";

    /**
     * Frame shared by all the layout methods. It is null until one of them runs, and
     * setAnimationViewWidth reads it, so a frame must exist first.
     */
    public Rect guideRect;

    public IEventListener eventListener = null;

    /**
     * Set by setActivity and read only by calculateGuideRect's split-screen check; adjustLayout
     * instead checks the activity behind getContext.
     */
    public Activity activity;

    public ImageView scanAnimationView;

    /**
     * Returned as-is by getmRectF.
     */
    public RectF rectF = new RectF();

    public ScanHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置扫描框并重绘
     *
     * @param guide 扫描框
     */
    private void setGuideAndRotation(Rect guide) {
        guideRect = guide;
        invalidate();
    }

    public void setEventListener(IEventListener eventListener) {
        this.eventListener = eventListener;
    }


    /**
     * 重新计算扫描框
     */
    public void resetGuide() {
        calculateGuideRect();
    }


    /**
     * A multi-window activity always gets the computed frame. On a large screen, with screen width
     * 1600, padding 48 px and 16 dp equal to 32 px, viewWidth is 800 and viewHeight is 533 + 32 =
     * 565. The view becomes 896 wide and the frame is (48, 0, 848, 565).
     */
    public void adjustLayout() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity != null && activity.isInMultiWindowMode()) {
                calculateGuideRect();
                return;
            }
        }
        if (WalletPhoneStateUtil.isLargeScreen()) {
            int padding = UiUtil.dpToPx(getContext(), 24.0F);
            // getLayoutParams must be non-null here, which means the view needs a parent that gave
            // it layout params.
            ViewGroup.LayoutParams lp = getLayoutParams();
            int viewWidth = ScreenUtil.getScreenWidth(getContext()) / 2;
            int viewHeight = viewWidth * 2 / 3 + UiUtil.dpToPx(getContext(), 16.0F);
            lp.width = viewWidth + 2 * padding;
            lp.height = viewHeight;
            setLayoutParams(lp);
            guideRect = new Rect(padding, 0, viewWidth + padding, viewHeight);
        } else {
            calculateGuideRect();
        }
    }

    /**
     * Same sizing as the large-screen branch of adjustLayout, but the height is half the width
     * plus common_scan_rect_height, and no screen-type check is made.
     */
    public void adjustLayoutByDimen() {
        int padding = UiUtil.dpToPx(getContext(), 24.0F);
        ViewGroup.LayoutParams lp = getLayoutParams();
        int viewWidth = ScreenUtil.getScreenWidth(getContext()) / 2;
        int viewHeight = viewWidth / 2 + getResources().getDimensionPixelSize(R.dimen.common_scan_rect_height);
        lp.width = viewWidth + 2 * padding;
        lp.height = viewHeight;
        setLayoutParams(lp);
        guideRect = new Rect(padding, 0, viewWidth + padding, viewHeight);
    }

    /**
     * Uses the view's current size, which is 0 before layout. For a 1000x500 view with 48 px
     * padding, 750 < 1000 gives a height of 404 and a width of 606 at (197, 48). For a 1000x2000
     * view, the width is 904 and the height is 602 + the 16 dp extra, centered vertically.
     */
    public void calculateGuideRect() {
        int padding = UiUtil.dpToPx(getContext(), 24.0F);
        int guideHeight;
        int guideWidth;
        if (getHeight() * 3 / 2 < getWidth()) {
            guideHeight = getHeight() - 2 * padding;
            guideWidth = guideHeight * 3 / 2;
        } else {
            guideWidth = getWidth() - 2 * padding;
            guideHeight = guideWidth * 2 / 3 + UiUtil.dpToPx(getContext(), 16.0F);
        }
        // In split-screen outside a free-form window, the width widens to the full view width
        // minus padding, while the height keeps its computed value.
        if (null != activity && activity.isInMultiWindowMode() && !UiUtil.isFreeFormWindow(activity)) {
            guideWidth = getWidth() - 2 * padding;
        }
        int guideTop = getHeight() / 2 - guideHeight / 2;
        int guideLeft = getWidth() / 2 - guideWidth / 2;
        guideRect = new Rect(guideLeft, guideTop, guideLeft + guideWidth, guideTop + guideHeight);
    }

    /**
     * adaptView runs first, then the frame is computed if none exists. The returned Rect is the
     * stored instance itself, so any change a caller makes to it changes guideRect too.
     */
    public Rect getGuideRect(int width, int height) {
        UIAdaptManager.adaptView(this);
        if (guideRect == null) {
            calculateGuideRect();
        }
        if (scanAnimationView != null) {
            ViewGroup.LayoutParams lp = scanAnimationView.getLayoutParams();
            lp.width = guideRect.width();
            lp.height = guideRect.height();
            scanAnimationView.setLayoutParams(lp);
        }
        return guideRect;
    }

    public RectF getmRectF() {
        return rectF;
    }

    /**
     * Masking with 255 keeps the action code and 0 is ACTION_DOWN. Returning false leaves the
     * gesture unconsumed, so the rest of it is not delivered to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & 255) {
            case 0:
                if (eventListener != null) {
                    eventListener.onTouchDown();
                }
                break;
            default:
                break;
        }
        return false;
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * extra widens only the animation view, while its height matches the frame; guideRect must
     * already be set.
     */
    public void setAnimationViewWidth(int extra) {
        if (scanAnimationView != null) {
            ViewGroup.LayoutParams lp = scanAnimationView.getLayoutParams();
            lp.width = guideRect.width() + extra;
            lp.height = guideRect.height();
            scanAnimationView.setLayoutParams(lp);
        }
    }

    public static interface IEventListener {
        public void onTouchDown();
    }

    /**
     * Posts message MSG_TOUCH_DOWN (3) to the given Handler on each touch-down; with a null
     * handler the event is dropped.
     */
    public static class EventListener
        implements IEventListener {
        public static final int MSG_TOUCH_DOWN = 3;
        public Handler handler;

        public EventListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onTouchDown() {
            if (handler != null) {
                Message.obtain(handler, MSG_TOUCH_DOWN).sendToTarget();
            }
        }
    }

    /**
     * Gets or computes the frame through getGuideRect, then stores it and invalidates through
     * setGuideAndRotation.
     */
    public void setGuideFrame(int widthPixels, int heightPixels) {
        Rect rect = getGuideRect(widthPixels, heightPixels);
        rect.offset(0, 0);
        setGuideAndRotation(rect);
    }

    /**
     * Optional; while it is null, getGuideRect and setAnimationViewWidth skip resizing.
     */
    public void setScanAnimationView(ImageView scanAnimationView) {
        this.scanAnimationView = scanAnimationView;
    }
}
