/*
 * A GridView that reads three DynamicGridView style attributes into a GridConfig and shows no
 * selection highlight. It drops move events, so it never scrolls on its own, and when its height
 * is wrap_content it measures against an almost unbounded AT_MOST height, so it takes the full
 * height of its rows. mIsOnMeasure is raised during each measure and lowered at the next layout,
 * letting callers such as an adapter tell that a measure pass is in progress.
 */
package com.huawei.petalpay.usercommon.walletapi.widget.funentry;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.huawei.petalpay.usercommon.R;

public class FunGridView extends GridView {
    /**
     * True from the start of onMeasure until the next onLayout.
     */
    private boolean mIsOnMeasure = false;
    /**
     * Filled once in the constructor; any attribute the style does not set stays zero.
     */
    private GridConfig gridConfig = new GridConfig();

    public FunGridView(Context context) {
        this(context, null);
    }

    public FunGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        populateAttributes(attrs, defStyleAttr);
        // A transparent selector, so pressed or focused items draw no highlight.
        setSelector(new ColorDrawable(0x00000000));
        setClickable(false);
    }

    /**
     * recycle sits in finally so the TypedArray is released even if a read throws.
     */
    private void populateAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.DynamicGridView, defStyleAttr, 0);
        try {
            float textSize = ta.getDimension(R.styleable.DynamicGridView_dgvTextSize, 0);
            gridConfig.setTextSize(textSize);
            int textColor = ta.getColor(R.styleable.DynamicGridView_dgvTextColor, 0);
            gridConfig.setTextColor(textColor);
            int betweenMargin = ta.getDimensionPixelSize(R.styleable.DynamicGridView_dgvBetweenMargin, 0);
            gridConfig.setBetweenMargin(betweenMargin);

        } finally {
            ta.recycle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are refused before reaching super, so the grid never sees a drag and cannot
        // scroll. Down and up still pass through, so taps on items work.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isOnMeasure() {
        return mIsOnMeasure;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        mIsOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Integer.MAX_VALUE >> 2 stays within the bits a MeasureSpec keeps for size, so the
            // AT_MOST mode bits are not overwritten. The result is a bound large enough that every
            // row is laid out.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        // Set before super so child measuring inside super already sees true.
        mIsOnMeasure = true;
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
