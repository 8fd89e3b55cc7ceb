/*
 * Caps this RecyclerView's measured height using the screen width rather than content alone.
 * onMeasure takes the size from the parent's height spec and the current screen width and passes
 * them to dropView. dropView derives a limit from the width and the orientation. If that limit
 * fits inside the parent's size, it replaces the height spec with an AT_MOST spec before
 * RecyclerView measures as usual.
 */
package com.huawei.petalpay.checkout.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.ScreenUtils2;

public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // Only the size part of the parent's spec is read; its mode is dropped here and only
        // affects measuring when the spec is left unchanged.
        int maxHeight = MeasureSpec.getSize(heightSpec);
        int maxWidth = ScreenUtils2.getScreenWidth(getContext());
        dropView(widthSpec, heightSpec, maxHeight, maxWidth);

    }

    /***
     * 根据屏幕尺寸比例(竖屏0.8, 横屏0.9)减去两个边距, 作为高度上限
     * @param widthSpec 宽度测量规格
     * @param heightSpec 高度测量规格
     * @param maxHeightParam 父容器给定的最大高度
     * @param maxWidthParam 屏幕宽度
     */
    private void dropView(int widthSpec, int heightSpec, int maxHeightParam, int maxWidthParam) {
        double dialogWidth;
        int cardLeftMargin = getResources().getDimensionPixelSize(R.dimen.petal_pay_common_56dp);
        int cardRightMargin = getResources().getDimensionPixelSize(R.dimen.petal_pay_common_56dp);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: a 1080 px wide screen with each 56dp margin at 168 px gives 1080 * 0.8 -
            // 336 = 528 px in portrait and 1080 * 0.9 - 336 = 636 px in landscape.
            dialogWidth = maxWidthParam * 0.8 - cardLeftMargin - cardRightMargin;
        } else {
            dialogWidth = maxWidthParam * 0.9 - cardLeftMargin - cardRightMargin;
        }

        // 计算值不超过父容器给定的高度且有效时, 以其作为 AT_MOST 上限
        if (dialogWidth <= maxHeightParam && dialogWidth > -1) {
            // intValue truncates toward zero, so 528.4 becomes 528 and anything between -1 and 0
            // becomes 0.
            heightSpec = View.MeasureSpec.makeMeasureSpec(Double.valueOf(dialogWidth).intValue(), View.MeasureSpec.AT_MOST);
        }

        // The width spec always reaches RecyclerView unchanged; the height spec is unchanged
        // whenever the limit exceeds the parent's size.
        super.onMeasure(widthSpec, heightSpec);
    }

}
