/*
 * Adds fixed spacing around each item from a map keyed by the four side constants, and can leave
 * the final grid items without spacing. getItemOffsets reads the values through getSpace, which
 * turns a null map or a missing key into 0.
 */
package com.huawei.wallet.customview.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;

public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static final String BOTTOM_DECORATION = "bottom_decoration";

    public static final String LEFT_DECORATION = "left_decoration";

    public static final String RIGHT_DECORATION = "right_decoration";

    public static final String TAG;

    public static final String TOP_DECORATION = "top_decoration";

    /**
     * Holds pixel sizes keyed by TOP_DECORATION, LEFT_DECORATION, RIGHT_DECORATION and
     * BOTTOM_DECORATION. The map is kept by reference, so later changes to it take effect on the
     * next layout.
     */
    public HashMap<String, Integer> spaces;

    public boolean skipLastRow;

    static {
        TAG = "RecyclerViewSpacesItemDecoration";
    }

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaces) {
        this.spaces = spaces;
    }

    public final int getSpace(String key) {
        if (this.spaces == null)
            return 0;
        Integer integer = this.spaces.get(key);
        return (integer == null) ? 0 : integer.intValue();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.spaces == null)
            return;
        // Skipping applies only under a GridLayoutManager with a positive span count. Under any
        // other layout manager every item gets spacing.
        if (this.skipLastRow && view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int itemCount = parent.getAdapter().getItemCount();
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                // An item is skipped when it is among the last spanCount positions. With 10 items
                // and 3 spans, positions 7, 8 and 9 give 3, 2 and 1, so those three items get no
                // spacing.
                LogC.debug(TAG, "position = " + position + ", count = " + itemCount + ", spanCount = " + spanCount, false);
                // items in the last grid row get no spacing
                if (spanCount > 0 && itemCount - position <= spanCount)
                    return;
            }
        }
        // Only sides whose key is present are written. A present key with a null value writes 0.
        if (this.spaces.containsKey("top_decoration"))
            outRect.top = getSpace("top_decoration");
        if (this.spaces.containsKey("left_decoration"))
            outRect.left = getSpace("left_decoration");
        if (this.spaces.containsKey("right_decoration"))
            outRect.right = getSpace("right_decoration");
        if (this.spaces.containsKey("bottom_decoration"))
            outRect.bottom = getSpace("bottom_decoration");
    }

    public void setSkipLastRow(boolean skipLastRow) {
        this.skipLastRow = skipLastRow;
    }
}
