// Stand-in for the system's UserHandleEx: user ids from uids, as the framework counts them.
package com.huawei.android.os;

import android.os.Process;
import android.os.UserHandle;

public final class UserHandleEx {
    private static final int PER_USER_RANGE = 100000;

    private UserHandleEx() {
    }

    public static int getUserId(int uid) {
        return uid / PER_USER_RANGE;
    }

    public static int myUserId() {
        return getUserId(Process.myUid());
    }

    public static UserHandle getUserHandle(int userId) {
        return UserHandle.of(userId);
    }
}
