/*
 * Draws group headers and a sticky header for lists backed by a RecordListAdapter by rendering the
 * views that subclasses build into bitmaps on the RecyclerView canvas. getItemOffsets reserves
 * headerHeight pixels above each row that starts a group, and onDraw paints that row's header into
 * the gap. onDrawOver then paints a pinned header for the first visible row on top of the list.
 * The sticky header is drawn only with a LinearLayoutManager.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.util.BaseActionBarUtil;

public abstract class RecordListDecoration extends RecyclerView.ItemDecoration {
    public static final String TAG = "CashBackRecordDecoration";
    /**
     * Set by subclasses in pixels and used both as the reserved gap and as the bitmap height,
     * which keeps the two equal.
     */
    public int headerHeight;

    public abstract View createHeaderView(int i);

    public abstract View createStickyView(int i);

    public abstract int getGroupCount();

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        if (recyclerView.getAdapter() instanceof RecordListAdapter) {
            RecordListAdapter recordListAdapter = (RecordListAdapter) recyclerView.getAdapter();
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                int childLayoutPosition = recyclerView.getChildLayoutPosition(childAt);
                boolean isItemHeader = recordListAdapter.isItemHeader(childLayoutPosition);
                int paddingLeft = recyclerView.getPaddingLeft();
                // Headers span the list's width inside its left and right padding.
                int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
                if (isItemHeader) {
                    // Drawn at the child's top minus the header height, which is exactly the gap
                    // getItemOffsets left above that child.
                    canvas.drawBitmap(viewToBitmap(createHeaderView(childLayoutPosition), width, this.headerHeight), paddingLeft, childAt.getTop() - this.headerHeight, null);
                }
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        if (recyclerView.getAdapter() instanceof RecordListAdapter) {
            RecordListAdapter recordListAdapter = (RecordListAdapter) recyclerView.getAdapter();
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int findFirstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Skips the sticky header when no item is visible (negative position) or when the
                // first visible position equals the group count, which is the footer row.
                if (findFirstVisibleItemPosition >= 0 && findFirstVisibleItemPosition != getGroupCount()) {
                    View view = recyclerView.findViewHolderForAdapterPosition(findFirstVisibleItemPosition).itemView;
                    // When the next row starts a new group, the pinned header has to be pushed up
                    // as the current group scrolls away.
                    boolean isItemHeader = recordListAdapter.isItemHeader(findFirstVisibleItemPosition + 1);
                    int paddingTop = recyclerView.getPaddingTop();
                    int paddingLeft = recyclerView.getPaddingLeft();
                    int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
                    View createStickyView = createStickyView(findFirstVisibleItemPosition);
                    // The sticky header is drawn over the rows, so it gets a fill: -16777216 is
                    // 0xFF000000, opaque black, in dark theme, and the sub-background colour
                    // otherwise.
                    if (BaseActionBarUtil.isDarkTheme(recyclerView.getContext())) {
                        createStickyView.setBackgroundColor(-16777216);
                    } else {
                        createStickyView.setBackground(new ColorDrawable(recyclerView.getContext().getResources().getColor(R.color.emui_color_subbg)));
                    }
                    if (isItemHeader) {
                        // The top is min(headerHeight, bottom of the first visible row) minus
                        // headerHeight. With a 52 px header and a row bottom at 30 px the header
                        // is drawn at -22 and slides up. Once the bottom is at or below 52 px it
                        // sits at 0.
                        canvas.drawBitmap(viewToBitmap(createStickyView, width, this.headerHeight), paddingLeft, Math.min(this.headerHeight, view.getBottom()) - this.headerHeight, null);
                    } else {
                        // Otherwise the header stays pinned at the list's top padding.
                        canvas.drawBitmap(viewToBitmap(createStickyView, width, this.headerHeight), paddingLeft, paddingTop, null);
                    }
                    canvas.save();
                }
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (recyclerView.getAdapter() instanceof RecordListAdapter) {
            if (((RecordListAdapter) recyclerView.getAdapter()).isItemHeader(recyclerView.getChildLayoutPosition(view))) {
                // Only the top offset is set: rows that start a group get room for their header,
                // and other rows get none.
                rect.top = this.headerHeight;
            } else {
                rect.top = 0;
            }
        }
    }

    public int dpToPx(Context context, float f) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 52 dp at density
        // 2.625 is 136.5, which gives 137.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public final Bitmap viewToBitmap(View view, int i, int i2) {
        if (HuaweiCardUiUtil.isRtlLayout()) {
            // Layout direction 1 is right-to-left, so header content is mirrored in RTL layouts.
            view.setLayoutDirection(1);
        }
        // The drawing cache is enabled only for this render and is turned off again once the
        // bitmap has been created.
        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new ViewGroup.LayoutParams(i, this.headerHeight));
        // The view is measured and laid out at exactly width by height, because it is never
        // attached to a window and would otherwise have no size.
        view.measure(View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(i2, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, i, i2);
        Bitmap createBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return createBitmap;
    }

    public String getMonth(String str) {
        try {
            // For a time shaped A-B-C the month is B; a time with no dash, or a null time, gives
            // an empty string.
            String[] split = str.split("-");
            if (split.length > 1) {
                return split[1];
            }
            return "";
        } catch (NullPointerException unused) {
            LogHuaweiCard.error(TAG, "getMonth error NullPointerException", false);
            return "";
        }
    }

    public String getYear(String str) {
        try {
            // The year is the part before the first dash. A null time, or one made only of dashes,
            // gives an empty string.
            String[] split = str.split("-");
            if (split.length > 0) {
                return split[0];
            }
            return "";
        } catch (NullPointerException unused) {
            LogHuaweiCard.error(TAG, "getYear error NullPointerException", false);
            return "";
        }
    }
}
