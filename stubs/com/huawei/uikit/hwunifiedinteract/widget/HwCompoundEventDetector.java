// Stand-in for the UI kit's HwCompoundEventDetector: the input helper a widget builds (mouse wheel, rotary crown); a plain device sends such events through the view's own handlers, so it holds nothing.
package com.huawei.uikit.hwunifiedinteract.widget;

import android.content.Context;

public class HwCompoundEventDetector {
    public HwCompoundEventDetector(Context context) {
    }
}
