package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoSrollListView extends ListView {
    public NoSrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoSrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSrollListView(Context context) {
        super(context);
    }

    /**
     * Shifting right by 2 keeps the size inside the bits a MeasureSpec allows. The top two bits of
     * a MeasureSpec hold the mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest AT_MOST height so all rows are laid out and the list does not scroll itself.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
