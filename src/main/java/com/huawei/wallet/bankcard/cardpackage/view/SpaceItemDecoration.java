/*
 * Spaces the card grid. The constructor fixes an item width from the screen width and column
 * status, and an item height at 205/328 of that width. getItemOffsets gives each item within the
 * bound a 12 dp bottom gap and a 4 dp left gap to items not in the first column. Once
 * setTestMode(true) is called, calcPosition shifts positions by a running count of type-100 items
 * at even positions, kept across calls in oneLineItemCount.
 */
package com.huawei.wallet.bankcard.cardpackage.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TAG = "CARD_PACKAGE_" + SpaceItemDecoration.class.getSimpleName();

    public int itemWidth = 0;

    public int itemHeight = 0;

    public int screenStatus;

    public Context context;

    public boolean testMode = false;

    public int oneLineItemCount = 0;

    public RecyclerView.Adapter adapter;

    public SpaceItemDecoration(Context context, int screenStatus, RecyclerView.Adapter adapter) {
        itemWidth = calcItemWidth(context, screenStatus);
        itemHeight = calcItemHeight(itemWidth);
        this.screenStatus = screenStatus;
        this.context = context;
        this.adapter = adapter;
    }

    public static int calcItemHeight(int width) {
        // Integer math keeps a 328:205 ratio: a width of 328 gives 205, and 280 gives 175.
        return width * 205 / 328;
    }

    public static int calcItemWidth(Context context, int screenStatus) {
        int width = -1;
        int screenWidth = UiUtil.getDisplayMetrics(context).widthPixels;
        LogC.m(TAG, "getViewWidth screenWidth = " + screenWidth, false);
        // Example: on a screen 1080 px wide where 80 dp converts to 240 px, three columns give
        // (1080 - 240) / 3 = 280 px; an unknown status leaves -1.
        if (screenStatus == 2) {
            LogC.m(TAG, "getViewWidth three column", false);
            width = (screenWidth - UiUtil.dpToPx(context, 80.0F)) / 3;
        } else if (screenStatus == 1) {
            LogC.m(TAG, "getViewWidth two column", false);
            width = (screenWidth - UiUtil.dpToPx(context, 40.0F)) / 2;
        } else if (screenStatus == 0) {
            LogC.m(TAG, "getViewWidth one column", false);
            width = screenWidth - UiUtil.dpToPx(context, 0.0F);
        } else {
            LogC.m(TAG, "getViewWidth width other devices", false);
        }
        LogC.m(TAG, "getViewWidth width = " + width, false);
        return width;
    }

    public final int calcPosition(int position, int dataSize) {
        if (!testMode) {
            return position;
        }
        // shift the position by the count of type-100 items met so far at even positions
        int tmpPosition = position - oneLineItemCount;
        // Example with a type-100 item at position 2 among five items: 0 maps to 0, 1 to 1, 2 to
        // 2, 3 to 2 and 4 to 3.
        if (position % 2 == 0 && adapter.getItemViewType(position) == 100) {
            oneLineItemCount++;
        }
        LogC.m("SpaceItemDecoration", "getTestItemOffsets calPosition oneLineItemCount = " + oneLineItemCount + " position " + position + " dataSize " + dataSize, false);
        // The count is cleared only at the last position, so it carries across calls, and results
        // depend on offsets being requested in position order.
        if (position == dataSize - 1) {
            oneLineItemCount = 0;
        }
        LogC.m("SpaceItemDecoration", "getTestItemOffsets calPosition final oneLineItemCount  = " + oneLineItemCount + " position " + position + " dataSize " + dataSize, false);
        return tmpPosition;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int childAdapterPosition = parent.getChildAdapterPosition(view);
        // With no adapter, nothing is added and the rectangle keeps the zero offsets set by the
        // super call.
        if (null == parent.getAdapter()) {
            return;
        }
        final int dataSize = parent.getAdapter().getItemCount();
        // screenColumn is one more than the status, matching BankCardCommonLayout's column counts;
        // with three columns, position 4 gives 4 % 3 = 1 and a 4 dp left gap, while position 3
        // gives 0 and no gap.
        final int screenColumn = screenStatus + 1;
        int position = calcPosition(childAdapterPosition, dataSize);

        LogC.m("SpaceItemDecoration", "position = " + position, false);
        // The bound uses the adapter passed to the constructor, not parent.getAdapter().
        if (position <= adapter.getItemCount()) {
            outRect.bottom = UiUtil.dpToPx(context, 12.0F);
            if (screenStatus == 1) {
                if (position % screenColumn != 0) {
                    outRect.left = UiUtil.dpToPx(context, 4.0F);
                    outRect.right = UiUtil.dpToPx(context, 0.0F);
                }
            } else if (screenStatus == 2) {
                if (position % screenColumn != 0) {
                    outRect.left = UiUtil.dpToPx(context, 4.0F);
                    outRect.right = UiUtil.dpToPx(context, 0.0F);
                }
            } else if (screenStatus == 0) {
                outRect.left = UiUtil.dpToPx(context, 0.0F);
                outRect.right = UiUtil.dpToPx(context, 0.0F);
            } else {
                LogC.m(TAG, "screenStatus" + screenStatus, false);
            }
        }
    }
}
