// Stand-in for the system's ActivityManagerEx, answered as a plain device: the app's own user, the
// framework's windowing modes (1 full screen, 6 multi-window), no moving of tasks between modes.
package com.huawei.android.app;

import android.app.Activity;
import android.os.Process;

public final class ActivityManagerEx {
    private static final int PER_USER_RANGE = 100000;
    private static final int WINDOWING_MODE_FULLSCREEN = 1;
    private static final int WINDOWING_MODE_MULTI_WINDOW = 6;

    private ActivityManagerEx() {
    }

    public static int getCurrentUser() {
        return Process.myUid() / PER_USER_RANGE;
    }

    public static int getActivityWindowMode(Activity activity) {
        return activity != null && activity.isInMultiWindowMode() ? WINDOWING_MODE_MULTI_WINDOW : WINDOWING_MODE_FULLSCREEN;
    }

    public static void setTaskWindowingMode(int taskId, int windowingMode, boolean toTop) {
    }
}
