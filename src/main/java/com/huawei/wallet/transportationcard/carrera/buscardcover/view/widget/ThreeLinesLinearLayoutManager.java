/*
 * A linear layout manager that sizes the RecyclerView to the first row's measured height times the
 * item count, rather than measuring each row. Auto-measure is turned off in every constructor so
 * that RecyclerView calls this onMeasure override. Layout is delegated to the superclass, and an
 * IndexOutOfBoundsException raised there is logged and swallowed rather than crashing.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;

public class ThreeLinesLinearLayoutManager extends LinearLayoutManager {

    public ThreeLinesLinearLayoutManager(Context context) {
        super(context);
        // Without this, RecyclerView would measure through its own auto-measure path and skip the
        // onMeasure override below.
        setAutoMeasureEnabled(false);
    }

    public ThreeLinesLinearLayoutManager(Context context, int i, boolean z) {
        super(context, i, z);
        setAutoMeasureEnabled(false);
    }

    public ThreeLinesLinearLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int i, int i2) {
        // With no items, the incoming specs are passed straight through.
        if (state.getItemCount() == 0) {
            setMeasuredDimension(i, i2);
            return;
        }
        // Height is the first child's height times the item count
        View viewForPosition = recycler.getViewForPosition(0);
        if (viewForPosition != null) {
            ViewGroup.LayoutParams layoutParams = viewForPosition.getLayoutParams();
            // The child is measured against the parent's specs minus this manager's padding, using
            // the child's own layout params.
            viewForPosition.measure(
                ViewGroup.getChildMeasureSpec(i, getPaddingLeft() + getPaddingRight(), layoutParams.width),
                ViewGroup.getChildMeasureSpec(i2, getPaddingTop() + getPaddingBottom(), layoutParams.height));
            setMeasuredDimension(i, viewForPosition.getMeasuredHeight() * state.getItemCount());
            return;
        }
        setMeasuredDimension(i, i2);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the adapter's data and the layout disagree during a pass, the exception is logged
            // and the children may be left only partly laid out.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException unused) {
            LogC.i("ThreeLinesLinearLayoutManager",
                "ThreeLinesLinearLayoutManager onLayoutChildren IndexOutOfBoundsException");
        }
    }
}
