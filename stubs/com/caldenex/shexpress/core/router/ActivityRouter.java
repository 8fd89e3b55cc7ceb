// Stand-in for com.caldenex.shexpress.core.router.ActivityRouter (the partner's banking module):
// lets screens reach each other's handlers by name.
package com.caldenex.shexpress.core.router;

import android.os.Handler;

import com.caldenex.shexpress.app.ActivityStack;

public final class ActivityRouter {
    private static final ActivityRouter INSTANCE = new ActivityRouter();
    private static final ActivityStack STACK = new ActivityStack();

    public static ActivityRouter getInstance() {
        return INSTANCE;
    }

    public static ActivityStack getActivityStack() {
        return STACK;
    }

    public void register(String name, Handler handler) {
        STACK.push(name, handler);
    }

    public void unregister(String name) {
        STACK.remove(name);
    }
}
