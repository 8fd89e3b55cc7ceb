package com.huawei.openalliance.ad.ppskit;

import android.widget.CompoundButton;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;

public class OaidCheckedChangeListener
        implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "OAIDOnCheckedChangeListener";
    private  boolean clickable = false;

    private CompoundButton.OnCheckedChangeListener listener;

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public OaidCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    @HAInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!clickable) {
            AdLogger.info(TAG, "not click able");
        } else {
            listener.onCheckedChanged(buttonView, isChecked);
        }
        ViewClickInstrumentation.clickOnView(buttonView);
    }
}
