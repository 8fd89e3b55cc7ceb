/*
 * A TextView that always reports itself as focused, so that marquee scrolling, which TextView runs
 * only for a focused view, keeps going without real input focus.
 */
package com.huawei.wallet.oversea.ui.informationflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Every instance answers true regardless of the actual focus state.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
