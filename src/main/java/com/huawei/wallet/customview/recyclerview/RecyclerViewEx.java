/*
 * A RecyclerView with overscroll effects turned off and an optional gallery-style snap helper,
 * which is created once and then attached to this list.
 */
package com.huawei.wallet.customview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;

public class RecyclerViewEx extends RecyclerView {
    public static final String TAG = "RecyclerViewEx";

    public SnapHelper snapHelper;

    public RecyclerViewEx(Context context) {
        super(context);
        // Mode 2 is View.OVER_SCROLL_NEVER. Each constructor sets it, so the list shows no
        // overscroll effect.
        setOverScrollMode(2);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(2);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(2);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, velocityY);
    }

    /**
     * Takes the layout direction from UiUtil and the start offset, in pixels, from the
     * wallet_dimens_max_start dimension.
     */
    public void setGallerySnap() {
        boolean rtl = UiUtil.isRtlLayoutDefault();
        int offset = getContext().getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start);
        setGallerySnap(rtl, offset);
    }

    public void setGallerySnap(boolean rtl) {
        setGallerySnap(rtl, 0);
    }

    public void setGallerySnap(boolean rtl, int offset) {
        // Only the first call's rtl and offset are used. Later calls attach the same helper again.
        if (this.snapHelper == null)
            this.snapHelper = new GravitySnapHelper(rtl, offset);
        this.snapHelper.attachToRecyclerView(this);
    }
}
