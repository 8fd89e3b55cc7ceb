// Stand-in for the Honor system's HwFoldScreenManagerEx: a plain device does not fold.
package com.hihonor.android.fsm;

import android.os.Bundle;

public final class HwFoldScreenManagerEx {
    /** Told when the fold state changes. */
    public interface FoldableStateListener {
        void onStateChange(Bundle bundle);
    }

    private HwFoldScreenManagerEx() {
    }

    public static boolean isFoldable() {
        return false;
    }
}
