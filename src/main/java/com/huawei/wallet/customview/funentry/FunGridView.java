/*
 * A GridView used as one page of function entries. It reads text size, text color and title margin
 * from the DynamicGridView styleable into its own GridConfig, hides the selection highlight and
 * drops move events so the grid does not scroll by drag. When its height is wrap-content, it
 * measures with a near-unbounded at-most height so every row is laid out. The measuring flag is
 * raised in onMeasure and lowered in onLayout. FunGridViewAdapter checks it and returns item views
 * without binding data while it is set.
 */
package com.huawei.wallet.customview.funentry;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.dynamicgrid.GridConfig;

public class FunGridView extends GridView {
    // customized GridConfig
    public GridConfig gridConfig = new GridConfig();

    // flag present if in measuring of View
    public boolean measuring = false;

    public FunGridView(Context context) {
        this(context, null);
    }

    public FunGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    public final void init(AttributeSet attrs, int defStyle) {
        readStyleAttributes(attrs, defStyle);
        // A transparent selector removes the pressed or selected highlight that GridView would
        // draw behind an item.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setClickable(false);
    }

    public boolean isMeasuring() {
        return measuring;
    }

    public final void readStyleAttributes(AttributeSet attrs, int defStyle) {
        // Missing attributes default to 0 for size, color and margin. recycle runs in finally, so
        // the TypedArray is returned even if a read throws.
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.DynamicGridView,
            defStyle, 0);
        try {
            float textSize = styledAttrs.getDimension(R.styleable.DynamicGridView_dgvTextSize, 0);

            gridConfig.setTextSize(textSize);
            gridConfig.setTextColor(styledAttrs.getColor(R.styleable.DynamicGridView_dgvTextColor, 0));
            gridConfig.setMargin(styledAttrs.getDimensionPixelSize(R.styleable.DynamicGridView_dgvBetweenMargin, 0));
        } finally {
            styledAttrs.recycle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_MOVE is dropped and reported as not handled, so drags never reach GridView's
        // scrolling or the children. Down, up and cancel still pass through, so taps work.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandHeightSpec = heightMeasureSpec;

        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by 2 to
            // stay in range. AT_MOST with this huge bound lets GridView report the full height of
            // all rows instead of a scrollable window.
            expandHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        measuring = true;
        super.onMeasure(widthMeasureSpec, expandHeightSpec);
    }
}
