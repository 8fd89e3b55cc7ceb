package com.huawei.wallet.ui.idencard.camera.bankcard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.huawei.wallet.ui.idencard.camera.base.BaseOverlayView;

/**
 * The bank card overlay: the guide frame has a bank card's 85.6 x 54 mm shape and takes 7/8 of
 * the narrow side, raised to the upper third of the view.
 */
public class BankCardOverlayView extends BaseOverlayView {
    public BankCardOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Rect initGuideFrame(int width, int height) {
        int frameWidth = Math.min(width, height * 856 / 540) * 7 / 8;
        int frameHeight = frameWidth * 540 / 856;
        int left = (width - frameWidth) / 2;
        int top = Math.max(0, height / 3 - frameHeight / 2);
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }
}
