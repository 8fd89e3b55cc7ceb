/*
 * A GifVideoView subclass with no behavior of its own: each constructor passes straight to the
 * matching parent constructor.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ChildGifVideoView extends GifVideoView {
    public ChildGifVideoView(Context context) {
        super(context);
    }

    public ChildGifVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ChildGifVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
