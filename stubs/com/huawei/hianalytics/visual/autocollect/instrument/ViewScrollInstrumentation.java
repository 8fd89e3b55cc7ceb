// Stand-in for the event reporting SDK's auto collection (com.huawei.hianalytics.visual): the focus
// and scroll calls that the SDK's build plugin puts into listeners. No event type covers focus or
// scrolling, so they record nothing.
package com.huawei.hianalytics.visual.autocollect.instrument;

import android.view.View;

public final class ViewScrollInstrumentation {
    private ViewScrollInstrumentation() {
    }

    public static void focusChangeOnView(View view, boolean hasFocus) {
    }

    public static void scrollChangeOnView(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
