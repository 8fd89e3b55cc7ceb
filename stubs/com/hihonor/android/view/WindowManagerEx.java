// Stand-in for the Honor system's WindowManagerEx: a plain device has no window blur and no curved
// display sides, so those settings have no effect.
package com.hihonor.android.view;

import android.view.WindowInsets;
import android.view.WindowManager;

public final class WindowManagerEx {
    private WindowManagerEx() {
    }

    public static boolean getBlurFeatureEnabled() {
        return false;
    }

    public static class LayoutParamsEx {
        public LayoutParamsEx(WindowManager.LayoutParams params) {
        }

        public static DisplaySideRegionEx getDisplaySideRegion(WindowInsets insets) {
            return null;
        }

        public void setDisplaySideMode(int mode) {
        }

        public void addHwFlags(int flags) {
        }

        public void setBlurStyle(int style) {
        }
    }
}
