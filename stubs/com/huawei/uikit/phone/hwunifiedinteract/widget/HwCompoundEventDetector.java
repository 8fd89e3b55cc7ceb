// Stand-in for the UI kit's phone HwCompoundEventDetector.
package com.huawei.uikit.phone.hwunifiedinteract.widget;

import android.content.Context;

public class HwCompoundEventDetector extends com.huawei.uikit.hwunifiedinteract.widget.HwCompoundEventDetector {
    public HwCompoundEventDetector(Context context) {
        super(context);
    }
}
