/*
 * Card face image whose size comes from the platform column grid instead of the parent's measure
 * specs. The width is picked first by device type, then the height follows from a 1:1.77 ratio
 * with an optional 16 dp extra.
 */
package com.huawei.wallet.bankcard.privatra.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CardFaceImageView;

public class PrivaTraCardFaceImageView extends CardFaceImageView {
    public PrivaTraCardFaceImageView(Context context) {
        super(context);
    }

    public PrivaTraCardFaceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        HwColumnSystem hwColumnSystem = new HwColumnSystem(getContext());
        // On phones the width spans four columns plus the three gutters between them.
        int viewWidth = ((int) hwColumnSystem.getSingleColumnWidth()) * 4 + hwColumnSystem.getGutter() * 3;
        if (UiUtil.getPhoneIsPad(getContext())) {
            HwColumnSystem padHwColumnSystem = new HwColumnSystem(getContext(), 0);
            int totalColumnCount = padHwColumnSystem.getTotalColumnCount();
            // On a pad, a 12-column grid gives the width of 6 columns; any other column count uses
            // 4.
            if (totalColumnCount == 12) {
                viewWidth = (int) padHwColumnSystem.getColumnWidth(6);
            } else {
                viewWidth = (int) padHwColumnSystem.getColumnWidth(4);
            }

        }
        LogC.d("PrivaTraCardFaceImageView", "viewWidth  " + viewWidth, false);
        int scalViewHeight = 0;
        // Height is width / 1.77, truncated: a width of 1000 px gives 564 px. When the safe side
        // distance is not positive, 16 dp is added on top.
        if (UiUtil.getSafeSideDistance() > 0) {
            scalViewHeight = (int) (viewWidth * 1.0f / 1.77f);
        } else {
            scalViewHeight = (int) (viewWidth * 1.0f / 1.77f) + UiUtil.dip2px(getContext(), 16.0f);
        }
        // Both specs are EXACTLY, so the incoming width and height specs play no part in the final
        // size.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(scalViewHeight, View.MeasureSpec.EXACTLY));
    }
}
