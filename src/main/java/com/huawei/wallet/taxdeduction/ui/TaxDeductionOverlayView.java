/*
 * Camera overlay for tax deduction capture that turns scan mode off and uses the whole view as its
 * guide frame.
 */
package com.huawei.wallet.taxdeduction.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.huawei.wallet.ui.idencard.camera.base.BaseOverlayView;

public class TaxDeductionOverlayView extends BaseOverlayView {
    public TaxDeductionOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initParameter() {
        super.initParameter();
        this.isTypeScan = false;
    }

    @Override
    public Rect initGuideFrame(int width, int height) {
        // The frame spans the full width and height given, with no margins.
        return new Rect(0, 0, width, height);
    }
}
