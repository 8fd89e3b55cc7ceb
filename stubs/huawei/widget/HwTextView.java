// Stand-in for the system widget huawei.widget.HwTextView: a TextView, here the UI kit's phone
// HwTextView, so that a layout view that one screen reads as this class and another as the kit's
// class is both.
package huawei.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HwTextView extends com.huawei.uikit.phone.hwtextview.widget.HwTextView {
    public HwTextView(Context context) {
        super(context);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
