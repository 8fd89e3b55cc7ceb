/*
 * HwSwitch whose every constructor replaces the track drawable with hwswitch_selector_track_emui,
 * so the custom track applies whether the switch is built in code or inflated from XML.
 */
package com.huawei.wallet.customview.commonview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.customview.R;

/**
 * 开关
 */
public class CustomSwitch extends HwSwitch {
    public CustomSwitch(@NonNull Context context) {
        super(context);
        setTrackDrawable(context);
    }

    public CustomSwitch(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setTrackDrawable(context);
    }

    public CustomSwitch(@NonNull Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTrackDrawable(context);
    }

    /**
     * The Context parameter selects this private overload, which loads the resource and then calls
     * the inherited setTrackDrawable(Drawable).
     */
    private void setTrackDrawable(Context context) {
        Drawable trackDrawable =
            context.getResources().getDrawable(R.drawable.hwswitch_selector_track_emui);
        setTrackDrawable(trackDrawable);
    }
}
