// Stand-in for the Honor system's FingerprintEx: one enrolled fingerprint, its id and name.
package com.hihonor.android.hardware.fingerprint;

public class FingerprintEx {
    private final int fingerId;
    private final CharSequence name;

    public FingerprintEx(int fingerId, CharSequence name) {
        this.fingerId = fingerId;
        this.name = name;
    }

    public int getFingerId() {
        return fingerId;
    }

    public CharSequence getName() {
        return name;
    }
}
