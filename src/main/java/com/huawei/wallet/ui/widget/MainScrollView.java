package com.huawei.wallet.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll container of a main page; callers use it as a plain ScrollView.
 */
public class MainScrollView extends ScrollView {
    public MainScrollView(Context context) {
        super(context);
    }

    public MainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
