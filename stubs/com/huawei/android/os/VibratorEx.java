// Stand-in for the system's VibratorEx: a plain device has none of the vendor's vibration effects.
package com.huawei.android.os;

public class VibratorEx {
    public boolean isSupportHwVibrator(String type) {
        return false;
    }

    public void setHwVibrator(String type) {
    }

    public void setHwVibrator(String type, int count) {
    }

    public void stopHwVibrator(String type) {
    }
}
