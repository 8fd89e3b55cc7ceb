/*
 * Lets a layout cap a recycler list's height through a maxHeight attribute. The attribute is read
 * once at construction and the cap is applied in every measure pass.
 */
package com.huawei.petalpay.userapp.function.register.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapp.R;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

public class PetalRecyclerView extends HwRecyclerView {
    /**
     * Cap in pixels. 0 means no cap; it is the default and the value left by the one-argument
     * constructor, which reads no attributes.
     */
    private int maxHeight = 0;

    public PetalRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PetalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadStyle(context, attrs);
    }

    public PetalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadStyle(context, attrs);
    }

    private void loadStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PetalMaxHeightRecyclerView);
        // getLayoutDimension can also return -1 or -2 for match_parent or wrap_content, and
        // onMeasure treats those like 0.
        maxHeight = a.getLayoutDimension(R.styleable.PetalMaxHeightRecyclerView_maxHeight, maxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // A positive cap replaces the parent's height spec outright rather than being combined
        // with it.
        super.onMeasure(widthSpec, maxHeight > 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightSpec);
    }
}
