/*
 * Works out a card-scanning guide frame and resizes this view, or a companion scan animation
 * image, to match. setGuideFrame stores the frame in guideFrame and redraws. On screen type 1 the
 * view itself is resized around the frame. Otherwise a 3:2 frame is fitted inside the preview size
 * and centred in this view's current bounds. The optional activity is used only for the
 * multi-window width rule.
 */
package com.huawei.wallet.business.financialcommon.api.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;

public class BankCardScanView extends View {
    public static final String TAG = BankCardScanView.class.getSimpleName();

    public Rect guideFrame;

    public ImageView scanAnimationView;

    public Activity activity;

    public BankCardScanView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Sizes this view to half the screen width plus 24 dp on each side and returns the frame
     * inside those margins. For a 1080 px screen at density 3 the margin is 72, the frame is 540
     * wide and 360 + 48 = 408 high, the view is 684 wide, and the result is (72, 0, 612, 408).
     * Layout params must already exist.
     */
    public final Rect layoutFullWidth() {
        int margin = UiUtil.dipToPx(getContext(), 24.0f);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(getContext()) / 2;
        int screenHeight = (screenWidth * 2 / 3) + UiUtil.dipToPx(getContext(), 16.0f);
        layoutParams.width = screenWidth + (margin * 2);
        layoutParams.height = screenHeight;
        this.setLayoutParams(layoutParams);
        return new Rect(margin, 0, screenWidth + margin, screenHeight);
    }

    public final Rect computeFrame(int previewWidth, int previewHeight) {
        int margin = UiUtil.dipToPx(getContext(), 24.0f);
        int maxFrameHeight;
        int maxFrameWidth;
        // Chooses the limiting side. A 1200 by 600 preview is wider than 900, so height rules: 456
        // high and 684 wide at density 3. A 1080 by 1920 preview gives 936 wide and 624 + 48 = 672
        // high.
        if ((previewHeight * 3) / 2 < previewWidth) {
            // 预览区域较宽：以高度为准，宽度按比例计算
            maxFrameHeight = previewHeight - (2 * margin);
            maxFrameWidth = (maxFrameHeight * 3) / 2;
        } else {
            // 以宽度为准，高度按比例计算
            maxFrameWidth = previewWidth - (2 * margin);
            maxFrameHeight = (maxFrameWidth * 2 / 3) + UiUtil.dipToPx(getContext(), 16.0f);
        }
        // In multi-window mode on a non-large screen the width spans the preview minus margins,
        // while the height keeps its earlier value.
        if (activity != null && activity.isInMultiWindowMode() && !UiUtil.isLargeScreen(activity)) {
            // 多窗模式下宽度撑满
            maxFrameWidth = previewWidth - (2 * margin);
        }
        // Centres on this view's laid-out size, so before layout, when both sizes are zero, the
        // offsets are negative. leftOffset holds the vertical offset and topOffset the horizontal
        // one.
        int leftOffset = getHeight() / 2 - maxFrameHeight / 2;
        int topOffset = getWidth() / 2 - maxFrameWidth / 2;
        return new Rect(topOffset, leftOffset, topOffset + maxFrameWidth, leftOffset + maxFrameHeight);
    }

    public Rect updateGuideFrame(int previewWidth, int previewHeight) {
        // Screen type 1 ignores the preview size. The animation image, if set, is resized to the
        // frame in either case.
        Rect rect = UiUtil.getScreenType(getContext()) == 1 ? layoutFullWidth()
            : computeFrame(previewWidth, previewHeight);
        if (scanAnimationView != null) {
            ViewGroup.LayoutParams layoutParams = scanAnimationView.getLayoutParams();
            layoutParams.width = rect.width();
            layoutParams.height = rect.height();
            scanAnimationView.setLayoutParams(layoutParams);
        }
        return rect;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setGuideFrame(int previewWidth, int previewHeight) {
        LogC.info(TAG, " setGuideFrame, for overlayView, previewWidth = " + previewWidth
            + ", previewWidth = " + previewHeight, false);
        guideFrame = updateGuideFrame(previewWidth, previewHeight);
        guideFrame.offset(0, 0);
        invalidate();
    }

    public void setScanAnimationView(ImageView scanAnimationView) {
        this.scanAnimationView = scanAnimationView;
    }
}
