/*
 * Forces the card-face image to an exact size derived from HwColumnSystem values and ignores the
 * parent's measure specs. The width comes from the column system, with a separate calculation on
 * tablets, and the height follows from a 1.77 width-to-height ratio.
 */
package com.huawei.wallet.business.privatra.impl.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CardFaceImageView;

public class PrivaTraCardFaceImageView extends CardFaceImageView {
    public static final String TAG = "PrivaTraCardFaceImageView";
    public static final float ASPECT_RATIO = 1.77f;

    public PrivaTraCardFaceImageView(Context context) {
        super(context);
    }

    public PrivaTraCardFaceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        HwColumnSystem columnSystem = new HwColumnSystem(getContext());
        int viewWidth = ((int) columnSystem.w() * 4) + (columnSystem.s() * 3);
        if (UiUtil.isTablet(getContext())) {
            HwColumnSystem columnSystemForTablet = new HwColumnSystem(getContext(), 0);
            int marginTabletCmsSize = (int) (columnSystemForTablet.z() == 12 ? columnSystemForTablet.r(6) : columnSystemForTablet.r(4));
            viewWidth = marginTabletCmsSize;
        }
        LogC.info(TAG, "viewWidth  " + viewWidth, false);
        // Height is the width divided by 1.77 and truncated, so a 1000 px width gives 564 px. When
        // UiUtil.getDisplayMode() returns 0 or less, dp2px(16) is added. Both dimensions use
        // EXACTLY, so wrap_content or match_parent in XML has no effect.
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                UiUtil.getDisplayMode() > 0
                        ? MeasureSpec.makeMeasureSpec(
                        (int) ((1.0f * ((float) viewWidth)) / ASPECT_RATIO),
                        MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(
                                (int) ((1.0f * ((float) viewWidth)) / ASPECT_RATIO)
                                        + UiUtil.dp2px(getContext(), 16.0f),
                        MeasureSpec.EXACTLY));
    }
}
