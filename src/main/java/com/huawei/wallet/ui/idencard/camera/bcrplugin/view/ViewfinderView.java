/*
 * Draws the card-capture camera overlay: a moving scan line, a mask outside the viewfinder
 * rectangle, corner brackets, tip text, and back, album and torch buttons, plus an optional block
 * from the configured blank-block drawer. Each drawn button records its rectangle in regions, and
 * onTouchEvent hit-tests touches against that map, so taps do nothing until a draw has filled it.
 * onDraw redraws itself about every 10 ms by invalidating the viewfinder rectangle, and the scan
 * line advances one step per frame. Settings come from the MLBcrCapture singleton's config. The
 * torch must be drawn before the blank block because getBlankRect reads torchRect.
 */
package com.huawei.wallet.ui.idencard.camera.bcrplugin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.mlplugin.card.bcr.R;
import com.huawei.wallet.ui.idencard.camera.bcrplugin.MLBcrCapture;
import com.huawei.wallet.ui.idencard.camera.bcrplugin.MLBcrCaptureConfig;
import com.huawei.wallet.ui.idencard.camera.bcrplugin.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class ViewfinderView extends View {
    public static final String TAG = "ViewfinderView";

    /**
     * Passed to ViewUtils.getViewfinderRect in onDraw and setViewSize to shape the viewfinder
     * rectangle.
     */
    public static final float ASPECT_RATIO = 0.63084f;
    // Result code reported when the user cancels the capture
    public static final int CANCEL_CODE = -2;
    /**
     * Button ids used as keys of regions and values of touchedKey; KEY_NONE means no button is
     * currently pressed, and keys returned by the blank-block drawer go into the same map.
     */
    public static final int KEY_NONE = 65536;
    public static final int KEY_BACK = 65537;
    public static final int KEY_TORCH = 65538;
    public static final int KEY_ALBUM = 65539;

    /**
     * The config's tip text is used when set, otherwise the resource string; all icon sizes derive
     * from one dimension resource.
     */
    public ViewfinderView(Context context, CameraManager cameraManager) {
        super(context);
        this.context = context;
        this.cameraManager = cameraManager;
        // When true, every layout method below uses the landscape placement, with buttons in the
        // left margin instead of above or below the viewfinder.
        isPad = com.huawei.wallet.ui.idencard.camera.bcrplugin.utils.ViewUtils.isLandscape(context);
        String tipText = MLBcrCapture
                .getInstance()
                .getConfig().getTipText();
        if (TextUtils.isEmpty(tipText)) {
            tipText = context.getResources().getString(R.string.mlkit_bcr_card_front_tips);
        }
        this.tipText = tipText;
        this.tipColor = getResources().getColor(R.color.mlkit_bcr_tips_color);

        maskColor = getResources().getColor(R.color.mlkit_bcr_viewfinder_mask);
        frameColor = getResources().getColor(R.color.mlkit_bcr_frame_color);
        int lengthEle = context.getResources()
                .getDimensionPixelSize(R.dimen.mlkit_bcr_ele_side_length);
        // Only the torch is scaled in portrait: a side of 48 px gives Math.round(36.0) = 36, while
        // back and album keep 48.
        float zoomRate = isPad ? 1 : 0.75f;
        torch = new Torch(context, cameraManager,
                Math.round(lengthEle * zoomRate), Math.round(lengthEle * zoomRate));
        back = new Back(context, lengthEle, lengthEle);
        album = new Album(context, lengthEle, lengthEle);

        // Reused for every frame so drawScanLine allocates no Rect.
        scanLineRect = new Rect();
        scanLine = context.getResources().getDrawable(R.drawable.mlkit_bcr_scan_line_portrait);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Check whether the point is inside the region
     *
     * @param context context
     * @param rect    region
     * @param point   point position
     * @param padding padding for judgement
     * @return inside or not
     */
    public static boolean isInsideRegion(Context context, Rect rect, Point point, int padding) {
        // The padding is given in dp and converted to pixels, then grows the rectangle on all four
        // sides, with edges inclusive; for example, rect left 100 and right 200 with 10 dp at
        // density 2 accepts x from 80 to 220.
        padding = ViewUtils.dpToPx(context, padding);
        int innerLeft = rect.left - padding;
        int innerTop = rect.top - padding;
        int innerRight = rect.right + padding;
        int innerBottom = rect.bottom + padding;
        int x = point.x;
        int y = point.y;
        return x >= innerLeft && x <= innerRight && y >= innerTop && y <= innerBottom;
    }

    /**
     * Treats null and empty maps alike so callers need no separate null check.
     */
    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a camera manager nothing is drawn and no further frame is scheduled, so the
        // animation stays stopped.
        if (cameraManager == null) {
            return;
        }

        // Computed from the display size on the first draw only if setViewSize has not already set
        // it.
        if (viewfinderRect == null) {
            viewfinderRect = com.huawei.wallet.ui.idencard.camera.bcrplugin.utils.ViewUtils
                    .getViewfinderRect(com.huawei.wallet.ui.idencard.camera.bcrplugin.utils.ViewUtils.getDisplaySize(context),
                            ASPECT_RATIO, com.huawei.wallet.ui.idencard.camera.bcrplugin.utils.ViewUtils.isLandscape(context));
        }
        drawScanLine(canvas, viewfinderRect);
        drawMask(canvas, viewfinderRect);
        drawFrame(canvas, viewfinderRect);
        // Overlays come last so the buttons and text paint over the mask.
        drawOverlays(canvas, viewfinderRect);

        // Only the viewfinder area is invalidated for the next frame, which keeps the scan line
        // moving.
        postInvalidateDelayed(10L, viewfinderRect.left, viewfinderRect.top,
                viewfinderRect.right, viewfinderRect.bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Before the first draw there are no regions, so every event is consumed and ignored.
        if (isMapEmpty(regions)) {
            return true;
        }
        Point point = new Point((int) motionEvent.getX(), (int) motionEvent.getY());
        // A press selects the first region that contains the point, padding included; HashMap
        // order is unspecified, so if padded regions overlap, either may win.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            for (Map.Entry<Integer, Rect> region : regions.entrySet()) {
                if (isInsideRegion(context, region.getValue(), point, 10)) {
                    touchedKey = region.getKey();
                    return true;
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging out of the pressed region cancels the press, so a later release there
            // triggers nothing.
            for (Map.Entry<Integer, Rect> region : regions.entrySet()) {
                if (!isInsideRegion(context, region.getValue(), point, 10)) {
                    if (touchedKey == region.getKey()) {
                        touchedKey = KEY_NONE;
                        return true;
                    }
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // A release triggers an action only when it lands in the same region that was pressed
            // on ACTION_DOWN.
            MLBcrCaptureConfig.IBlankBlockDrawer blankBlockDrawer =
                    MLBcrCapture.getInstance().getConfig().getBlankBlockDrawer();
            for (Map.Entry<Integer, Rect> region : regions.entrySet()) {
                if (isInsideRegion(context, region.getValue(), point, 10)) {
                    if (touchedKey == region.getKey()) {
                        if (touchedKey == KEY_TORCH) {
                            if (cameraManager != null) {
                                // Toggles between the two status strings; any status other than
                                // "torch" switches the light to "torch".
                                if (cameraManager.getTorchStatus().equals("torch")) {
                                    cameraManager.setTorchStatus("off");
                                } else {
                                    cameraManager.setTorchStatus("torch");
                                }
                            }
                            // Redraws the whole view so the torch icon can reflect the new state.
                            postInvalidate();
                        } else if (touchedKey == KEY_BACK
                                || (blankBlockDrawer != null
                                && blankBlockDrawer.onClick(context, region.getKey()))) {
                            // Back always closes; any other key closes only when the blank-block
                            // drawer's onClick returns true.
                            closeCapture();
                        }
                        return true;
                    }
                }
            }
            // A release outside the pressed region clears the press and reports the event as not
            // handled.
            touchedKey = KEY_NONE;
        }
        return false;
    }

    /**
     * Requires the view to already have layout params. The rectangle is recomputed from the given
     * size and replaces the one onDraw derived from the display.
     */
    public void setViewSize(Point point) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        setLayoutParams(layoutParams);
        postInvalidate();
        viewfinderRect = com.huawei.wallet.ui.idencard.camera.bcrplugin.utils.ViewUtils
                .getViewfinderRect(point, ASPECT_RATIO, com.huawei.wallet.ui.idencard.camera.bcrplugin.utils.ViewUtils.isLandscape(context));
    }

    /**
     * Reports CANCEL_CODE through the singleton before finishing the activity; a context that is
     * not an Activity makes this a no-op.
     */
    private void closeCapture() {
        if (context instanceof Activity) {
            MLBcrCapture.getInstance().setResultCode(CANCEL_CODE);
            MLBcrCapture.getInstance().notifyResult();
            ((Activity) context).finish();
        }
    }

    /**
     * Drawn only when the config has an image loader. In portrait it is centred horizontally at
     * 40% of the viewfinder's top, so top 500 gives y 200; in landscape it sits halfway across the
     * left margin at mid-screen height.
     */
    private void drawAlbum(Canvas canvas, Rect rect) {
        MLBcrCaptureConfig config = MLBcrCapture.getInstance().getConfig();
        if (album == null || config.getImageLoader() == null) {
            return;
        }
        int androidHeight = ViewUtils.getScreenSize(context).y;
        int albumWidth = album.getWidth(), albumHeight = album.getHeight();
        Point point = new Point();
        point.x = isPad ? rect.left >> 1 : rect.left + (rect.width() >> 1);
        point.y = isPad ? androidHeight >> 1 : Math.round(rect.top * 0.4f);
        albumRect = ViewUtils.getRectByCenter(point, albumWidth, albumHeight);

        canvas.save();
        canvas.translate(albumRect.centerX(), albumRect.centerY());
        album.draw(canvas, this.context);
        canvas.restore();
        regions.put(KEY_ALBUM, albumRect);
    }

    /**
     * draw the back button
     *
     * @param canvas canvas
     * @param rect   region
     */
    private void drawBack(Canvas canvas, Rect rect) {
        if (back == null) {
            return;
        }
        int androidHeight = ViewUtils.getScreenSize(context).y;
        int backWidth = back.getWidth(), backHeight = back.getHeight();
        Point point = new Point();
        // In portrait the back button shares the album's row but hugs the viewfinder's left edge.
        // In landscape its y mirrors the top offset from the screen bottom: height 1080, top 200
        // and icon 48 give 1080 - 224 = 856.
        point.x = isPad ? rect.left >> 1 : rect.left + (backWidth >> 1);
        point.y = isPad ? androidHeight - (rect.top + (backHeight >> 1)) : Math.round(rect.top * 0.4f);
        backRect = ViewUtils.getRectByCenter(point, backWidth, backHeight);

        canvas.save();
        canvas.translate(backRect.centerX(), backRect.centerY());
        back.draw(canvas, context);
        canvas.restore();
        this.regions.put(KEY_BACK, backRect);
    }

    /**
     * draw frame
     *
     * @param canvas canvas
     * @param rect   region
     */
    private void drawFrame(Canvas canvas, Rect rect) {
        // The line width is halved in portrait.
        int frameThickness = context.getResources().getDimensionPixelSize(R.dimen.mlkit_bcr_line_draw_width);
        if (!isPad) {
            frameThickness >>= 1;
        }
        // Each corner arm is one twelfth of the viewfinder width, so 600 px gives 50 px. The eight
        // rectangles form four L-shaped brackets, and the +1 on right and bottom edges covers the
        // boundary pixel.
        int width = (rect.right - rect.left) / 12;
        paint.setColor(frameColor);
        canvas.save();
        canvas.drawRect(rect.left, rect.top, rect.left + width + 1,
                rect.top + frameThickness + 1, paint);
        canvas.drawRect(rect.left, rect.top, rect.left + frameThickness + 1,
                rect.top + width + 1, paint);
        canvas.drawRect(rect.right - width, rect.top, rect.right + 1,
                rect.top + frameThickness + 1, paint);
        canvas.drawRect(rect.right - frameThickness, rect.top,
                rect.right + 1, rect.top + width + 1, paint);
        canvas.drawRect(rect.left, rect.bottom - frameThickness,
                rect.left + width + 1, rect.bottom + 1, paint);
        canvas.drawRect(rect.left, rect.bottom - width,
                rect.left + frameThickness + 1, rect.bottom + 1, paint);
        canvas.drawRect(rect.right - width, rect.bottom - frameThickness,
                rect.right + 1, rect.bottom + 1, paint);
        canvas.drawRect(rect.right - frameThickness, rect.bottom - width,
                rect.right + 1, rect.bottom + 1, paint);
        canvas.restore();
    }

    /**
     * Draw various view icons
     *
     * @param canvas canvas
     * @param region viewfinder region
     */
    private void drawOverlays(Canvas canvas, Rect region) {
        drawTips(canvas, region);
        drawBack(canvas, region);
        drawAlbum(canvas, region);
        // The torch must precede the blank block, whose rectangle starts at torchRect.bottom.
        drawTorch(canvas, region);
        drawBlankBlock(canvas, region);
    }

    private void drawBlankBlock(Canvas canvas, Rect region) {
        MLBcrCaptureConfig.IBlankBlockDrawer blankBlockDrawer =
                MLBcrCapture.getInstance().getConfig().getBlankBlockDrawer();
        // The block appears only in portrait; the drawer's returned rectangles become clickable
        // regions and may overwrite existing keys.
        if (!isPad && blankBlockDrawer != null) {
            canvas.save();
            Rect bottomRegion = getBlankRect(canvas, region);
            Map<Integer, Rect> bottomRegions = blankBlockDrawer.draw(context, canvas, bottomRegion);
            canvas.restore();
            if (bottomRegions != null) {
                regions.putAll(bottomRegions);
            }
        }
    }

    /**
     * Draw the scan line in real time
     */
    private void drawScanLine(Canvas canvas, Rect rect) {
        int frameWidth = context.getResources().getDimensionPixelSize(R.dimen.mlkit_bcr_line_width);
        int scanStep = context.getResources().getDimensionPixelSize(R.dimen.mlkit_bcr_line_speed);
        if (scanLineOffset <= rect.right - rect.left - frameWidth - scanStep) {
            scanLineOffset += scanStep;
        } else {
            scanLineOffset = 0;
            return;
        }
        canvas.save();
        scanLineRect.set(rect.left + scanLineOffset, rect.top, rect.left + scanLineOffset + frameWidth, rect.bottom);
        scanLine.setBounds(scanLineRect);
        scanLine.draw(canvas);
        canvas.restore();
    }

    /**
     * Draw mask to highlight the scan region
     *
     * @param canvas canvas
     * @param rect rect
     */
    private void drawMask(Canvas canvas, Rect rect) {
        // The four rectangles cover everything outside the viewfinder; pixels from rect.left
        // through rect.right and rect.top through rect.bottom stay unmasked.
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        paint.setColor(maskColor);
        canvas.save();
        canvas.drawRect(0, 0, width, rect.top, paint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom + 1, paint);
        canvas.drawRect(rect.right + 1, rect.top, width, rect.bottom + 1, paint);
        canvas.drawRect(0, rect.bottom + 1, width, height, paint);
        canvas.restore();
    }

    private void drawTips(Canvas canvas, Rect rect) {
        if (TextUtils.isEmpty(tipText)) {
            return;
        }
        TextPaint tipPaint = new TextPaint();
        tipPaint.setColor(tipColor);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.mlkit_bcr_tips_font_size);
        tipPaint.setTextSize(textSize);
        tipPaint.setAntiAlias(true);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setShadowLayer(3.0f, 1.0f, 1.0f, 0xFF000000);
        Rect textRect = new Rect();
        tipPaint.getTextBounds(tipText, 0, tipText.length(), textRect);
        // A resource id is chosen first and then resolved to pixels on the next line.
        int padding =
                isPad ? R.dimen.mlkit_bcr_tips_padding_lan : R.dimen.mlkit_bcr_tips_padding_por;
        padding = context.getResources().getDimensionPixelSize(padding);
        int allowedWidth = rect.width() - (padding << 1);
        int y = 0;
        if (isPad) {
            y = rect.top + (rect.height() >> 2);
        } else {
            // In portrait the line count is estimated from the single-line width, then the text is
            // lifted above the viewfinder. With top 400 and two 40 px lines, y is 400 - 60 - 80 =
            // 260.
            int lines = (int) Math.ceil(((float) textRect.width()) / allowedWidth);
            y = Math.round(rect.top - (rect.top * 0.15f) - lines * textRect.height());
        }
        // The layout wraps at allowedWidth and is positioned by translating the canvas to the
        // viewfinder's horizontal centre.
        Layout layout = StaticLayout.Builder.obtain(tipText, 0, tipText.length(), tipPaint,
                allowedWidth)
                .setTextDirection(TextDirectionHeuristics.LTR)
                .setLineSpacing(0, 1.05f)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(true)
                .build();
        canvas.save();
        canvas.translate(rect.left + (rect.width() >> 1), y);
        getLayoutDirection();
        layout.draw(canvas);

        canvas.restore();
    }

    /**
     * draw torch if possible
     * @param canvas canvas
     * @param rect region
     */
    private void drawTorch(Canvas canvas, Rect rect) {
        if (torch == null) {
            return;
        }
        int torchWidth = torch.getWidth(), torchHeight = torch.getHeight();
        int bottomGap = context.getResources()
                .getDimensionPixelSize(R.dimen.mlkit_bcr_torch_margin_top);
        Point position = new Point();
        position.x = isPad ? rect.left >> 1 : rect.left + (rect.width() >> 1);
        // In portrait the torch sits below the viewfinder after a margin; in landscape it is in
        // the left margin starting at the viewfinder's top.
        position.y = (isPad ? rect.top : rect.bottom + bottomGap) + (torchHeight >> 1);
        torchRect = ViewUtils.getRectByCenter(position, torchWidth, torchHeight);

        canvas.save();
        canvas.translate(torchRect.centerX(), torchRect.centerY());
        torch.draw(canvas, context, isPad, null);
        // Extends the tap region by torch.getExtraHeight() after drawing, and with it the start of
        // the blank rectangle.
        torchRect.bottom += torch.getExtraHeight();
        canvas.restore();
        regions.put(KEY_TORCH, torchRect);
    }

    /**
     * Get the blank rect
     *
     * @param canvas canvas
     * @param rect   rect
     * @return bottom blank rect
     */
    private Rect getBlankRect(Canvas canvas, Rect rect) {
        // Spans the full screen width from the torch region's bottom to the screen bottom.
        Point point = ViewUtils.getScreenSize(context);
        return new Rect(0, torchRect.bottom, point.x, point.y);
    }

    public Context context;

    public final int maskColor;
    public final int frameColor;
    public int tipColor;

    public final Back back;
    public final Torch torch;
    public final Album album;
    public Rect backRect;
    public Rect torchRect;
    public Rect albumRect;
    public Rect viewfinderRect;
    public String tipText;
    public boolean isPad;
    public final Paint paint;

    /**
     * Horizontal pixel distance of the scan line from the viewfinder's left edge, kept across
     * frames.
     */
    public int scanLineOffset = 0;
    public final Rect scanLineRect;
    public Drawable scanLine;
    public CameraManager cameraManager;
    /**
     * Set on ACTION_DOWN and compared on ACTION_UP so that a tap counts only within one button.
     */
    public int touchedKey = KEY_NONE;
    // clickable regions keyed by button id
    public Map<Integer, Rect> regions = new HashMap<>();
}
