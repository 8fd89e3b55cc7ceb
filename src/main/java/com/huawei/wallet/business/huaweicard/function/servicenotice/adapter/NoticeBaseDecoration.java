/*
 * Reserves a strip above each header row of a RecyclerView and paints a rendered header view into
 * it. Subclasses decide which adapter positions are headers and supply the view to draw. They must
 * also set itemHeight before layout, because both the inset and the drawing use it. getItemOffsets
 * pushes each header row down by itemHeight. onDraw then renders the header view to a bitmap as
 * wide as the content area and draws it in that gap, just above the row.
 */
package com.huawei.wallet.business.huaweicard.function.servicenotice.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;

public abstract class NoticeBaseDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height in pixels of the header strip; it stays zero until a subclass sets it, which gives
     * headers no space at all.
     */
    public int itemHeight;

    public abstract View getDecorationView(int i, RecyclerView.Adapter adapter);

    public abstract boolean isHeaderPosition(RecyclerView.Adapter adapter, int i);

    public final Bitmap renderViewToBitmap(View view, int i) {
        if (HuaweiCardUiUtil.isRtlLayout()) {
            // 1 is the right-to-left layout direction, so the header rendered offscreen is
            // mirrored like the list.
            view.setLayoutDirection(1);
        }
        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new ViewGroup.LayoutParams(i, this.itemHeight));
        // The view is measured and then laid out at exactly width by itemHeight.
        view.measure(View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.itemHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, i, this.itemHeight);
        // The bitmap is built from the drawing cache while the cache is still enabled; the next
        // line turns the cache off again.
        Bitmap createBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return createBitmap;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (isHeaderPosition(recyclerView.getAdapter(), recyclerView.getChildLayoutPosition(view))) {
            // Example: with itemHeight 120, a header row is laid out 120 pixels lower, which
            // leaves the gap that onDraw fills.
            rect.top = this.itemHeight;
        } else {
            rect.top = 0;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            int childLayoutPosition = recyclerView.getChildLayoutPosition(childAt);
            // Children without a layout position (-1), such as ones being removed, are skipped,
            // and so are rows that are not headers.
            if (!(childAt == null || childLayoutPosition == -1 || !isHeaderPosition(adapter, childLayoutPosition))) {
                View decorationView = getDecorationView(childLayoutPosition, adapter);
                if (decorationView == null) {
                    // A null view ends the whole pass, so any later headers on screen are not
                    // drawn in this frame.
                    return;
                }
                // For example, a width of 1080 with 48 padding on each side gives a bitmap 984
                // wide, drawn from x = 48.
                canvas.drawBitmap(renderViewToBitmap(decorationView, recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()), (float) recyclerView.getPaddingLeft(), (float) (childAt.getTop() - this.itemHeight), (Paint) null);
            }
        }
    }
}
