/*
 * Draws a card-scanning overlay on top of the camera preview: a moving scan line, a dark mask
 * outside a card-shaped frame, corner accents, a locator image, torch and back buttons, and a tip
 * text. onDraw gets the frame rect from setViewSize or from the screen size, resets the
 * accessibility helper's items, draws in a fixed order, and then schedules a redraw of the frame
 * region 10 ms later, which animates the scan line. Each button and the tip record their rect both
 * in touchTargets for onTouchEvent and in the helper's items, so touch and accessibility hit tests
 * use the last frame's rects. A touch acts only if DOWN and UP land on the same target; it toggles
 * the torch or finishes the activity as cancelled.
 */
package com.huawei.wallet.df.idcard.icrplugin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.df.idcard.R;
import com.huawei.wallet.df.idcard.icrplugin.IcrCapture;
import com.huawei.wallet.df.idcard.icrplugin.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * ViewfinderView
 */
public class ViewfinderView extends View {

    /**
     * Status given to IcrCapture when the user leaves through the back button.
     */
    public static final int STATUS_CANCELLED = -2;

    public static final String TAG = "ViewfinderView";

    // Card Aspect Ratio
    public static final float CARD_ASPECT_RATIO = 0.63084f;

    /**
     * Keys of touchTargets; NONE means nothing is pressed, and each drawn element registers under
     * one of the other three.
     */
    public static final int TOUCH_ID_NONE = 0x10000;

    public static final int TOUCH_ID_BACK = 0x10001;

    public static final int TOUCH_ID_TORCH = 0x10002;

    public static final int TOUCH_ID_TIP = 0x10003;

    /**
     * Horizontal offset in px of the scan line from the frame's left edge, advanced by
     * drawScanLine on each frame.
     */
    public int scanOffset = 0;
    public final int accentColor;

    /**
     * Target chosen on ACTION_DOWN; ACTION_UP acts only if the press is still on this id.
     */
    public int pressedTouchId = TOUCH_ID_NONE;

    public final Rect scanLineRect;

    public final Paint paint;

    public final int maskColor;

    public final Torch torchButton;

    public final Back backButton;

    public Rect viewfinderRect;

    // locator image rect
    public Rect locatorRect;

    /**
     * Built on the first drawLocator call and reused, together with locatorRect, while needsLayout
     * is false.
     */
    public LocatorImage locatorImage;

    public Rect torchButtonRect;

    public Rect backButtonRect;

    public Drawable scanLineDrawable;

    public Context context;

    public Rect spareRect;

    public String tipText;

    public int tipColor;

    public CameraManager cameraManager;

    /**
     * While true, drawLocator rebuilds the locator image and rect from the current frame on every
     * draw.
     */
    public boolean needsLayout;

    public VirtualViewExploreByTouchHelper touchHelper;

    /**
     * Holds at most three entries, one per touch id, which each frame's draw overwrites; it is
     * never cleared, so the rects last from the most recent frame.
     */
    public Map<Integer, Rect> touchTargets = new HashMap<>();

    /**
     * ViewfinderView
     *
     * @param context       context
     * @param cameraManager CameraManager
     */
    public ViewfinderView(Context context, CameraManager cameraManager) {
        super(context);
        this.context = context;
        this.cameraManager = cameraManager;
        // The tip is chosen once from the front/back flag at construction; setTipText can replace
        // it later.
        if (IcrCapture.getInstance().isFront()) {
            this.tipText = context.getResources().getString(R.string.mlkit_icr_card_front_tips);
        } else {
            this.tipText = context.getResources().getString(R.string.mlkit_icr_card_back_tips);
        }
        this.tipColor = this.getResources().getColor(R.color.mlkit_icr_tips_color);
        maskColor = getResources().getColor(R.color.mlkit_icr_viewfinder_mask);
        accentColor = getResources().getColor(R.color.mlkit_icr_emui_functional_blue);
        // One side length from resources sets both the width and the height of the torch and back
        // buttons.
        int barSidelength = context.getResources().getDimensionPixelSize(R.dimen.mlkit_icr_ele_side_length);
        torchButton = new Torch(context, cameraManager, barSidelength, barSidelength);
        backButton = new Back(context, barSidelength, barSidelength);
        scanLineRect = new Rect();
        scanLineDrawable = context.getResources().getDrawable(R.drawable.mlkit_icr_scan_line_portrait);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * isPointNear
     *
     * @param context context
     * @param rect    rect
     * @param point   point
     * @param nearDp  nearDp
     * @return boolean
     */
    public static boolean isPointNear(Context context, Rect rect, Point point, int nearDp) {
        // Grows the rect by the converted margin on every side and tests inclusively; with a 30 px
        // margin, rect (100,100,200,200) accepts (70,150) but not (69,150).
        int near = ViewUtils.dpToPx(context, nearDp);
        int left = rect.left - near;
        int top = rect.top - near;
        int right = rect.right + near;
        int bottom = rect.bottom + near;

        return point.x >= left && point.x <= right && point.y >= top && point.y <= bottom;
    }

    /**
     * isEmptyMap
     *
     * @param map map
     * @return boolean
     */
    public static boolean isEmptyMap(Map<?, ?> map) {
        return (map == null || map.isEmpty());
    }

    public final void goBack() {
        Log.i(TAG, "enter back()");
        // Only an Activity host can be finished; with any other context nothing happens. The
        // status is set before onCardDectected so it is already in place when that call runs.
        if (context instanceof Activity) {
            IcrCapture.getInstance().setStatus(STATUS_CANCELLED);
            IcrCapture.getInstance().onCardDectected();
            ((Activity) context).finish();
        }
    }

    public final void drawBackButton(Canvas canvas, Rect frameRect) {
        if (backButton == null) {
            return;
        }
        int fullHeight = ViewUtils.getScreenSize(context).y;
        int barSideLength = backButton.getWidth();
        int barHeight = backButton.getHeight();
        Point rbCenter = new Point();
        // Puts the button halfway between the screen's left edge and the frame's left edge; a
        // frame left of 200 gives x = 100.
        rbCenter.x = (frameRect.left >> 1);
        if (ViewUtils.isLandscape(this.context)) {
            // In landscape the y is mirrored against the screen height: a screen height of 1080, a
            // frame top of 100 and a button height of 48 give 1080 - 124 = 956.
            rbCenter.y = fullHeight - (frameRect.top + (barHeight >> 1));
        } else {
            // In portrait the button's bottom edge lines up with the frame's bottom edge.
            rbCenter.y = frameRect.bottom - (barHeight >> 1);
        }
        backButtonRect = ViewUtils.getCenteredRect(rbCenter, barSideLength, barHeight);
        canvas.save();
        canvas.translate(backButtonRect.centerX(), backButtonRect.centerY());
        backButton.draw(canvas, context);
        canvas.restore();

        backButton.bounds = backButtonRect;
        backButton.touchId = TOUCH_ID_BACK;
        backButton.description = "返回";

        // Added after the torch, so the back button becomes accessibility id 1, which the helper
        // depends on.
        touchHelper.items.add(backButton);
        touchTargets.put(backButton.touchId, backButtonRect);
    }

    public final void drawCorners(Canvas canvas, Rect frameRect) {
        int l = context.getResources().getDimensionPixelSize(R.dimen.mlkit_icr_line_draw_width);
        // Each corner arm is one twelfth of the frame width long, e.g. 80 px for a 960 px frame; l
        // is the bar thickness.
        int c = (frameRect.right - frameRect.left) / 12;

        // Each corner is a horizontal and a vertical bar meeting at the corner point; the +1 lets
        // the bars cover the frame's right and bottom edge pixels.
        paint.setColor(accentColor);
        canvas.save();

        // TLH
        canvas.drawRect(frameRect.left, frameRect.top, frameRect.left + c + 1, frameRect.top + l + 1, paint);

        // TLV
        canvas.drawRect(frameRect.left, frameRect.top, frameRect.left + l + 1, frameRect.top + c + 1, paint);

        // TRH
        canvas.drawRect(frameRect.right - c, frameRect.top, frameRect.right + 1, frameRect.top + l + 1, paint);

        // TRV
        canvas.drawRect(frameRect.right - l, frameRect.top, frameRect.right + 1, frameRect.top + c + 1, paint);

        // BLH
        canvas.drawRect(frameRect.left, frameRect.bottom - l, frameRect.left + c + 1, frameRect.bottom + 1, paint);

        // BLV
        canvas.drawRect(frameRect.left, frameRect.bottom - c, frameRect.left + l + 1, frameRect.bottom + 1, paint);

        // BRH
        canvas.drawRect(frameRect.right - c, frameRect.bottom - l, frameRect.right + 1, frameRect.bottom + 1, paint);

        // BRV
        canvas.drawRect(frameRect.right - l, frameRect.bottom - c, frameRect.right + 1, frameRect.bottom + 1, paint);

        canvas.restore();
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Hover and key events go to the accessibility helper first, and the view's default
        // handling runs only if the helper is missing or does not consume them.
        return (touchHelper != null && touchHelper.dispatchHoverEvent(event)) || super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (touchHelper != null && touchHelper.dispatchKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    /**
     * Order matters: torch, back and tip each append to the helper's items, which gives them
     * accessibility ids 0, 1 and 2.
     */
    public final void drawOverlay(Canvas canvas, Rect frameRect) {
        drawLocator(canvas, frameRect);
        drawTorchButton(canvas, frameRect);
        drawBackButton(canvas, frameRect);
        drawTips(canvas, frameRect);
    }

    public final void drawScanLine(Canvas canvas, Rect frameRect) {
        int scanLineWidth = context.getResources().getDimensionPixelSize(R.dimen.icr_line_width);
        int scanLineSpeed = context.getResources().getDimensionPixelSize(R.dimen.icr_line_speed);
        // Advances while the line still fits. For example, with a frame width of 900, a line width
        // of 40 and a speed of 10, offsets grow up to 860, where the line's right edge meets the
        // frame's right edge. The next check then fails, the offset resets to 0, and that frame
        // draws no line.
        if (scanOffset <= (frameRect.right - frameRect.left) - scanLineWidth - scanLineSpeed) {
            scanOffset = scanOffset + scanLineSpeed;
            canvas.save();
            scanLineRect.set(frameRect.left + scanOffset, frameRect.top, frameRect.left + scanLineWidth + scanOffset,
                    frameRect.bottom);
            scanLineDrawable.setBounds(scanLineRect);
            scanLineDrawable.draw(canvas);
            canvas.restore();
        } else {
            scanOffset = 0;
        }
    }

    public final void drawLocator(Canvas canvas, Rect frameRect) {
        int frameWidth = frameRect.width();
        int frameHeight = frameRect.height();
        // Margins and sizes are fractions of the frame, with separate values for the front and
        // back layouts.
        if (locatorImage == null || needsLayout) {
            IcrCapture icrCapture = IcrCapture.getInstance();
            boolean isFront = icrCapture.isFront();
            PointF margin;
            if (isFront) {
                margin = new PointF(0.6095f, 0.1505f);
            } else {
                margin = new PointF(0.05325f, 0.08464f);
            }
            PointF percent;
            if (isFront) {
                percent = new PointF(0.3018f, 0.5893f);
            } else {
                percent = new PointF(0.1854f, 0.3197f);
            }
            // Front example on a 1000x630 frame: an offset of (610, 95) from the frame's top-left
            // corner and a size of 302x371 after rounding. Here width and height hold the rect's
            // left and top, not sizes.
            int width = frameRect.left + Math.round(margin.x * frameWidth);
            int height = frameRect.top + Math.round(margin.y * frameHeight);
            int bdCardWidth = Math.round(percent.x * frameWidth);
            int bdCardHeight = Math.round(percent.y * frameHeight);
            locatorImage = new LocatorImage(context, bdCardWidth, bdCardHeight);
            locatorRect = new Rect(width, height, width + bdCardWidth, height + bdCardHeight);
        }
        canvas.save();
        // Make locator rect's center as draw pos
        canvas.translate(locatorRect.centerX(), locatorRect.centerY());
        locatorImage.draw(canvas, context);
        canvas.restore();
    }

    public final void drawMask(Canvas canvas, Rect frameRect) {
        // Four bands cover everything outside the frame: full-width bands above and below it, and
        // left and right strips at frame height. The +1 leaves the frame's right and bottom edge
        // pixels unmasked.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(maskColor);
        canvas.save();
        canvas.drawRect(0, 0, width, frameRect.top, paint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, paint);
        canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom + 1, paint);
        canvas.drawRect(0, frameRect.bottom + 1, width, height, paint);
        canvas.restore();
    }

    public final void drawTips(Canvas canvas, Rect frameRect) {
        // A null or empty tip draws nothing and adds no accessibility item, so that frame has no
        // id 2.
        if (TextUtils.isEmpty(tipText)) {
            return;
        }
        TextPaint tpaint = new TextPaint();
        tpaint.setColor(tipColor);
        tpaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.mlkit_icr_tips_font_size));
        tpaint.setAntiAlias(true);
        tpaint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        tpaint.getTextBounds(tipText, 0, tipText.length(), bounds);
        int hPadding = context.getResources().getDimensionPixelSize(R.dimen.mlkit_icr_tips_padding_lan);
        // Lines wrap at the frame width minus the horizontal padding on both sides.
        int textWidth = frameRect.width() - (hPadding << 1);
        // The tip starts six sevenths of the way down the frame, e.g. 540 px below the top of a
        // 630 px frame.
        int top = frameRect.top + frameRect.height() * 6 / 7;
        Layout layout;
        layout = StaticLayout.Builder.obtain(tipText, 0, tipText.length(), tpaint, textWidth)
                .setTextDirection(TextDirectionHeuristics.LTR).setLineSpacing(0f, 1.05f)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).setIncludePad(true).build();
        canvas.save();
        // The layout is drawn from an origin at the frame's horizontal center, at the computed
        // top.
        canvas.translate(frameRect.left + (frameRect.width() >> 1), top);
        Point point = new Point();
        point.x = (frameRect.left + (frameRect.width() >> 1));
        point.y = (top);
        Rect r = new Rect();

        // The touch and accessibility rect is a fixed 1200 x 300 px box centered on the same
        // point, whatever the measured size of the text.
        r = ViewUtils.getCenteredRect(point, 1200, 300);

        ViewBase tipTextItem = new ViewBase();
        tipTextItem.touchId = TOUCH_ID_TIP;
        tipTextItem.bounds = r;
        tipTextItem.description = tipText;

        touchHelper.items.add(tipTextItem);
        touchTargets.put(tipTextItem.touchId, r);

        int layoutDirection = getLayoutDirection();
        layout.draw(canvas);
        canvas.restore();
    }

    public final void drawTorchButton(Canvas canvas, Rect frameRect) {
        if (torchButton == null) {
            return;
        }
        int barSideLength = torchButton.getWidth();
        int barHeight = torchButton.getHeight();
        Point rbCenter = new Point();
        // Shares the back button's horizontal center; the torch's top edge lines up with the
        // frame's top edge.
        rbCenter.x = (frameRect.left >> 1);
        rbCenter.y = frameRect.top + (barHeight >> 1);
        torchButtonRect = ViewUtils.getCenteredRect(rbCenter, barSideLength, barHeight);
        canvas.save();
        canvas.translate(torchButtonRect.centerX(), torchButtonRect.centerY());
        torchButton.draw(canvas, context);
        canvas.restore();

        torchButton.bounds = torchButtonRect;
        torchButton.touchId = TOUCH_ID_TORCH;
        torchButton.description = "闪光灯";

        // Added first among the items, so the torch is accessibility id 0.
        touchHelper.items.add(torchButton);
        touchTargets.put(torchButton.touchId, torchButtonRect);
    }

    /**
     * setViewSize
     *
     * @param viewSize viewSize
     */
    public void setViewSize(Point viewSize) {
        // The view must already have layout params. The frame rect is then recomputed from this
        // size and replaces the screen-based fallback used in onDraw.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = viewSize.x;
        params.height = viewSize.y;
        setLayoutParams(params);
        postInvalidate();
        viewfinderRect = ViewUtils.getCardRect(viewSize, CARD_ASPECT_RATIO, ViewUtils.isLandscape(context));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return; // camera not ready yet
        }
        // Falls back to the adapted screen size when setViewSize has not run; if getCardRect still
        // returns null, nothing is drawn.
        if (viewfinderRect == null) {
            viewfinderRect = ViewUtils.getCardRect(ViewUtils.getAdapterScreenSize(context), CARD_ASPECT_RATIO,
                    ViewUtils.isLandscape(context));
        }
        if (viewfinderRect == null) {
            return;
        }
        // One helper is kept for the view's lifetime and its items are rebuilt on every frame; it
        // must exist before drawOverlay, whose draw methods add items to it.
        if (touchHelper == null) {
            touchHelper = new VirtualViewExploreByTouchHelper(this);
            // The accessibility delegate is set once, when the helper is first built.
            ViewCompat.setAccessibilityDelegate(this, touchHelper);
        } else {
            touchHelper.items.clear();
        }
        touchHelper.cameraManager = cameraManager;
        touchHelper.context = context;
        // The drawing order sets the layering: the mask and corners go over the scan line, and the
        // overlay elements go on top.
        drawScanLine(canvas, viewfinderRect);
        drawMask(canvas, viewfinderRect);
        drawCorners(canvas, viewfinderRect);
        drawOverlay(canvas, viewfinderRect);
        // Request another update of the viewfinder region to animate the scan line
        postInvalidateDelayed(10, viewfinderRect.left, viewfinderRect.top, viewfinderRect.right, viewfinderRect.bottom);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a frame has registered targets, every event is consumed and ignored.
        if (isEmptyMap(touchTargets)) {
            return true;
        }

        Point eventPoint = new Point((int) event.getX(), (int) event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Set<Map.Entry<Integer, Rect>> sets = touchTargets.entrySet();
            for (Map.Entry<Integer, Rect> entry : sets) {
                // The first target within 10 dp is pressed; returning true on DOWN keeps the rest
                // of the gesture coming to this view.
                if (ViewfinderView.isPointNear(context, entry.getValue(), eventPoint, 10)) {
                    pressedTouchId = entry.getKey();
                    return true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Set<Map.Entry<Integer, Rect>> sets = touchTargets.entrySet();
            for (Map.Entry<Integer, Rect> entry : sets) {
                // Moving out of the pressed target's enlarged rect cancels the press, so a later
                // UP does nothing.
                if (!ViewfinderView.isPointNear(context, entry.getValue(), eventPoint, 10)) {
                    if (pressedTouchId == entry.getKey()) {
                        pressedTouchId = TOUCH_ID_NONE;
                        return true;
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Set<Map.Entry<Integer, Rect>> sets = touchTargets.entrySet();
            for (Map.Entry<Integer, Rect> entry : sets) {
                LogC.info(TAG, "entry.getKey(): " + entry.getKey());
                if (ViewfinderView.isPointNear(context, entry.getValue(), eventPoint, 10)
                        && pressedTouchId == entry.getKey()) {
                    if (pressedTouchId == TOUCH_ID_TORCH) {
                        if (cameraManager != null) {
                            // Flips the torch between on and off, then redraws so the button shows
                            // the new state.
                            if ("torch".equals(cameraManager.getTorchStatus())) {
                                cameraManager.setTorchStatus("off");
                            } else {
                                cameraManager.setTorchStatus("torch");
                            }
                        }
                        postInvalidate();
                    } else if (pressedTouchId == TOUCH_ID_BACK) {
                        goBack();
                    } else if (pressedTouchId == TOUCH_ID_TIP) {
                        LogC.info(TAG, "MotionEvent ACTION_UP in TOUCH_ID_TIP_TEXT");
                    }
                    return true;
                }
            }
            // An UP outside the pressed target clears the press.
            pressedTouchId = TOUCH_ID_NONE;
        }

        // Events that match no target, including a DOWN away from all targets, are reported as not
        // handled.
        return false;
    }

    /**
     * setTipColor
     *
     * @param color color
     */
    public void setTipColor(int color) {
        tipColor = color;
    }

    /**
     * setTipText
     *
     * @param tipText tipText
     */
    public void setTipText(String tipText) {
        this.tipText = tipText;
    }
}
