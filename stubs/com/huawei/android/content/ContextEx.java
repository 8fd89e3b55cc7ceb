// Stand-in for the system's ContextEx: an app on a plain device may bind only as its own user.
package com.huawei.android.content;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Process;
import android.os.UserHandle;

public final class ContextEx {
    private ContextEx() {
    }

    public static boolean bindServiceAsUser(Context context, Intent intent, ServiceConnection connection, int flags,
            UserHandle user) {
        if (user != null && !user.equals(Process.myUserHandle())) {
            return false;
        }
        return context.bindService(intent, connection, flags);
    }
}
