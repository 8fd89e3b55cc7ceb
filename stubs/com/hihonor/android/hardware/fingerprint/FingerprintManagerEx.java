// Stand-in for the Honor system's FingerprintManagerEx: a plain device does not list enrolled
// fingerprints to apps, so the list is empty.
package com.hihonor.android.hardware.fingerprint;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FingerprintManagerEx {
    public FingerprintManagerEx(Context context) {
    }

    public List<FingerprintEx> getEnrolledFingerprintsEx(int userId) {
        return new ArrayList<>();
    }
}
