/*
 * Hosts a switch beside a scan icon, both inflated from a layout. Turning the switch on tints the
 * icon black and, when the network is up, opens the QR code screen through SwipeCardGestureUtil;
 * turning it off tints the icon white again. resetSwitch unchecks it, which runs the same listener
 * and so restores the white tint.
 */
package com.huawei.wallet.oversea.paycode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.Util;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oversea.paycode.PayCodeListActivityUtil;
import com.huawei.wallet.util.SwipeCardGestureUtil;
import com.huawei.wallet.walletmain.R;

public class SwitchToScanLayout extends FrameLayout {
    public Switch swipeSwitch;
    public ImageView scanImage;

    public SwitchToScanLayout(Context context) {
        super(context, null);
        initView();
    }

    public SwitchToScanLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.hiwallet_paycode_list_switch_to_scan_layout, this);
        this.swipeSwitch = (Switch) findViewById(R.id.swipe_to_scan_switch);
        this.scanImage = (ImageView) findViewById(R.id.img_scan);
        // -1 is Color.WHITE, so the icon starts white to match the unchecked switch.
        this.scanImage.setColorFilter(-1);
        this.swipeSwitch.setOnCheckedChangeListener((compoundButton, z) -> onSwitchCheckedChanged(compoundButton, z));
    }

    @HAInstrumented
    public final void onSwitchCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // -16777216 is Color.BLACK, which marks the checked state.
            this.scanImage.setColorFilter(-16777216);
            startSwipeCardGesture();
        } else {
            this.scanImage.setColorFilter(-1);
        }
        ViewClickInstrumentation.clickOnView(compoundButton);

    }

    public void resetSwitch() {
        // The change listener fires only if the switch was checked, so calling this on an
        // unchecked switch changes nothing visible.
        this.swipeSwitch.setChecked(false);
    }

    public final void startSwipeCardGesture() {
        // When offline, no screen opens, and the switch stays checked with a black icon.
        if (Util.isNetworkAvailable(getContext())) {
            SwipeCardGestureUtil.jumpToQrCodeOpenActivityFromContext(BaseCommonContext.getInstance(), PayCodeListActivityUtil.getCardWidth(), false, true, false, null);
        }
    }
}
