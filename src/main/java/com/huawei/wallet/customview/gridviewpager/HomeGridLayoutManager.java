/*
 * Is a GridLayoutManager that also works out a per-column item width from the real screen width.
 * Only the six-argument constructor computes itemWidth; the other constructors leave it 0 until
 * setItemWidth is called. The width is only stored here, for callers to read.
 */
package com.huawei.wallet.customview.gridviewpager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.uikit.hwcolumnsystem.widget.HwDisplaySizeUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.log.LogC;

public class HomeGridLayoutManager extends GridLayoutManager {

    public static final String TAG = "HomeGridLayoutManager";

    /**
     * Is 0 unless the six-argument constructor or setItemWidth sets it.
     */
    public int itemWidth;

    public HomeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public HomeGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout,
        HwRecyclerView recyclerView, int gapWidthPx) {
        super(context, spanCount, orientation, reverseLayout);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取包含虚拟导航栏的大小
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        // 只用获取左右两边需要边距即可
        Rect safeInsets = HwDisplaySizeUtil.c();
        // Subtracts the padding, the gaps between columns and the left and right safe insets from
        // the full display width, then divides by the span count. For example, width 1080, padding
        // 24 + 24, gap 12, 4 spans and no insets give (1080 - 48 - 36) / 4 = 249, with any
        // remainder dropped by integer division.
        int windowWidthPx = (displayMetrics.widthPixels - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()
            - gapWidthPx * (spanCount - 1) - safeInsets.left - safeInsets.right) / spanCount;
        this.itemWidth = windowWidthPx;
        LogC.debug(TAG, "mItemWidth:" + itemWidth + ", safeInsets:" + safeInsets.toString());
    }

    public HomeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }
}
