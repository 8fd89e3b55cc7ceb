/*
 * HwSwitch variant in which each constructor applies one fixed track drawable, so all instances
 * share the same track.
 */
package com.huawei.wallet.customview.commonview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.customview.R;

/**
 * HwSwitch using the red EMUI track drawable.
 */
public class WalletSwitch extends HwSwitch {
    public WalletSwitch(@NonNull Context context) {
        super(context);
        initTrack();
    }

    public WalletSwitch(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        initTrack();
    }

    public WalletSwitch(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTrack();
    }

    /**
     * Runs after the superclass constructor, so this track takes precedence over any track set
     * during that construction.
     */
    public final void initTrack() {
        setTrackResource(R.drawable.hwswitch_selector_track_emui_red);
    }
}
