// Stand-in for the UI kit's HwColumnRelativeLayout: a RelativeLayout that, on screens wider than a
// phone's four columns, keeps its width to the column grid's content span.
package com.huawei.uikit.hwcolumnlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

public class HwColumnRelativeLayout extends RelativeLayout {
    private static final int CONTENT_TYPE = 3;

    private final HwColumnSystem columnSystem;
    private int windowWidth;
    private float density;

    public HwColumnRelativeLayout(Context context) {
        this(context, null);
    }

    public HwColumnRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwColumnRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        columnSystem = new HwColumnSystem(context, CONTENT_TYPE);
    }

    /** Lays the grid over a window of the given size instead of the screen. */
    public void configureColumn(int width, int height, float density) {
        this.windowWidth = width;
        this.density = density;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        columnSystem.updateWidth(windowWidth > 0 ? windowWidth : metrics.widthPixels,
                density > 0 ? density : metrics.density);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int limit = columnSystem.x();
        if (columnSystem.z() > 4 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && size > limit) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
