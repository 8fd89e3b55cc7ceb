/*
 * Overlay drawn above the camera preview that places a centred 3:2 guide rectangle, keeping a
 * dimension-resource margin on whichever side limits it.
 */
package com.huawei.wallet.pass.cardstore.ui.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.huawei.base.R;
import com.huawei.wallet.ui.idencard.camera.base.BaseOverlayView;

/**
 * The overlay layer on the top of SurfaceView used for show RECT, manage user interaction events.
 */
public class MembershipCardOverlayView extends BaseOverlayView {
    public MembershipCardOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initParameter() {
        super.initParameter();
        // Set after the super call so this value is the one that remains.
        isTypeScan = false;
    }

    @Override
    public Rect initGuideFrame(int previewWidth, int previewHeight) {
        int rectLenMargin = getResources().getDimensionPixelSize(R.dimen.camera_bankcard_tips_margin_left_or_right);
        int rectWidth;
        int rectHeight;
        // The frame is height-limited when a 3:2 box at full height would be narrower than the
        // preview. For example, with a 1920x1080 preview and a 40 px margin, 1620 < 1920, so the
        // height is 1000, the width 1500, and the offsets are 210 left and 40 top.
        if (previewHeight * 3 / 2 < previewWidth) {
            rectHeight = previewHeight - (2 * rectLenMargin);
            rectWidth = rectHeight * 3 / 2;
        } else {
            rectWidth = previewWidth - (2 * rectLenMargin);
            rectHeight = rectWidth * 2 / 3;
        }
        int leftOffset = (previewWidth - rectWidth) / 2;
        int topOffset = (previewHeight - rectHeight) / 2;
        return new Rect(leftOffset, topOffset, leftOffset + rectWidth, topOffset + rectHeight);
    }
}
