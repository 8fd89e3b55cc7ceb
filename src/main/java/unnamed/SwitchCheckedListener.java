package unnamed;

import android.widget.CompoundButton;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * ScanallActivity.setupSwitch: the scan switch's change.
 */
public class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ScanallActivity activity;

    public SwitchCheckedListener(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ScanallActivity.callOnSwitchChanged(activity, buttonView, isChecked);
    }
}
