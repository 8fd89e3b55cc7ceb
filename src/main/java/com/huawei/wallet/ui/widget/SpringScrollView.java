/*
 * A ScrollToTopScrollView that always reports it can scroll vertically. After inflation it
 * stretches its first child to two pixels beyond its own height. Each constructor builds the
 * Handler that adjustContentHeight uses to defer that resize.
 */
package com.huawei.wallet.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.wallet.customview.widget.ScrollToTopScrollView;

public class SpringScrollView extends ScrollToTopScrollView {
    public Handler handler;
    public View contentView;

    public SpringScrollView(Context context) {
        super(context);
        this.handler = new Handler();
    }

    public SpringScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler();
    }

    public SpringScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.handler = new Handler();
    }

    @Override
    public void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is treated as content; with no children, nothing is adjusted.
            this.contentView = getChildAt(0);
            if (this.contentView != null) {
                adjustContentHeight();
            }
        }
        super.onFinishInflate();
    }

    // Keeps the content slightly taller than the view so it can always be scrolled.
    public final void adjustContentHeight() {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        // The 200 ms delay lets layout run first, because getHeight is 0 before the view is
        // measured. contentView and the height are read when the task runs, not when it is posted.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SpringScrollView.this.contentView.setMinimumHeight(SpringScrollView.this.getHeight() + 2);
            }
        }, 200);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns true for both directions, whatever the content size or scroll position.
        return true;
    }
}
