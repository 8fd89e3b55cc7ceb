// Stand-in for the UI kit's HwImageView: an (AppCompat) ImageView; device variants supply their own
// input detector.
package com.huawei.uikit.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.uikit.hwunifiedinteract.widget.HwCompoundEventDetector;

public class HwImageView extends AppCompatImageView {
    protected final HwCompoundEventDetector compoundEventDetector;

    public HwImageView(Context context) {
        this(context, null);
    }

    public HwImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        compoundEventDetector = createCompoundEventDetector();
    }

    public HwCompoundEventDetector createCompoundEventDetector() {
        return new HwCompoundEventDetector(getContext());
    }
}
