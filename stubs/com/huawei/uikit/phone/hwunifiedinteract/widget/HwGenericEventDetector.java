// Stand-in for the UI kit's phone HwGenericEventDetector.
package com.huawei.uikit.phone.hwunifiedinteract.widget;

import android.content.Context;

public class HwGenericEventDetector extends com.huawei.uikit.hwunifiedinteract.widget.HwGenericEventDetector {
    public HwGenericEventDetector(Context context) {
        super(context);
    }
}
