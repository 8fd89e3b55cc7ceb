/*
 * A RecyclerView with overscroll effects turned off and its height capped by maxHeight, which
 * comes from the maxHeight attribute or setMaxHeight and defaults to 80 pixels. onMeasure applies
 * the cap before RecyclerView does its own measuring.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.walletmain.R;

/**
 * RecyclerView with a maximum height
 */
public class MaxHeightRecyclerView extends HwRecyclerView {
    public int maxHeight = 80; // Default maximum height of 80 pixels

    /**
     * Construction in code reads no attributes, so the cap stays at 80 unless setMaxHeight is
     * called; this constructor turns off overscroll itself because readAttributes is not called.
     */
    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // match_parent or wrap_content in XML come back as negative values and disable the cap in
        // onMeasure.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, 80);
        typedArray.recycle();
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxSpec;
        // A positive cap becomes AT_MOST maxHeight whatever the incoming spec is; for example, a
        // cap of 400 lets a 250px list keep 250 and clips a 900px list to 400, and a cap of zero
        // or less uses the incoming spec.
        if (maxHeight > 0) {
            maxSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        } else {
            maxSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, maxSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
