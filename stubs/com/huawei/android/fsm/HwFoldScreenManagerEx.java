// Stand-in for the system's HwFoldScreenManagerEx: a plain device does not fold, so its fold state
// and display mode are unknown (0) and listeners are never called.
package com.huawei.android.fsm;

import android.os.Bundle;

public final class HwFoldScreenManagerEx {
    public static final int FOLD_STATE_UNKNOWN = 0;
    public static final int FOLD_STATE_EXPAND = 1;

    /** Told when the fold state changes. */
    public interface FoldableStateListener {
        void onStateChange(Bundle bundle);
    }

    private HwFoldScreenManagerEx() {
    }

    public static boolean isFoldable() {
        return false;
    }

    public static int getFoldableState() {
        return FOLD_STATE_UNKNOWN;
    }

    public static int getDisplayMode() {
        return FOLD_STATE_UNKNOWN;
    }

    public static boolean registerFoldableState(FoldableStateListener listener, int type) {
        return false;
    }

    public static boolean unregisterFoldableState(FoldableStateListener listener) {
        return false;
    }
}
