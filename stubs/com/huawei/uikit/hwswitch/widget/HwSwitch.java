// Stand-in for the UI kit's HwSwitch: a Switch; e is its track, around which subclasses draw focus.
package com.huawei.uikit.hwswitch.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Switch;

public class HwSwitch extends Switch {
    protected Drawable e;

    public HwSwitch(Context context) {
        this(context, null);
    }

    public HwSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.switchStyle);
    }

    /** A style attribute that the theme leaves unset falls back on the platform's switch style. */
    public HwSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, android.R.style.Widget_Material_CompoundButton_Switch);
        e = getTrackDrawable();
    }

    @Override
    public void setTrackDrawable(Drawable track) {
        super.setTrackDrawable(track);
        e = track;
    }

    /** Colour of the focus ring. */
    public int getFocusedPathColor() {
        return 0xFF0A59F7;
    }
}
