// Stand-in for the system's FingerprintManagerEx: a plain device does not list enrolled fingerprints
// to apps, so the list is empty.
package com.huawei.android.hardware.fingerprint;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FingerprintManagerEx {
    public FingerprintManagerEx(Context context) {
    }

    public List<FingerprintEx> getEnrolledFingerprints(int userId) {
        return new ArrayList<>();
    }
}
