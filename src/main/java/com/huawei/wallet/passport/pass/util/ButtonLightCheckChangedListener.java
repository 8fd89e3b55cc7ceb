/*
 * Switches the camera light on or off to follow the checked state of a compound button, then
 * reports the interaction to the analytics click instrumentation.
 */
package com.huawei.wallet.passport.pass.util;

import android.widget.CompoundButton;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.electroniccard.util.CameraUtil;

/**
 * 闪光灯checkbox事件监听
 *
 */
public class ButtonLightCheckChangedListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    @HAInstrumented
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        // The light is switched before the click is recorded.
        CameraUtil.getInstance().setLightOn(isChecked);
        ViewClickInstrumentation.clickOnView(cb);
    }
}
