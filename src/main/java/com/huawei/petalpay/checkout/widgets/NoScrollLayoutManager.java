/*
 * A vertical linear layout manager that reports it can never scroll vertically, so a RecyclerView
 * using it does not scroll its items vertically.
 */
package com.huawei.petalpay.checkout.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Used to inhibit the scrolling of the recyclerview
 */
public class NoScrollLayoutManager extends LinearLayoutManager {
    public NoScrollLayoutManager(Context context) {
        // Fixes vertical orientation without reversed layout; the attribute constructor instead
        // takes its settings from XML.
        super(context, VERTICAL, false);
    }

    public NoScrollLayoutManager(Context context, AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
