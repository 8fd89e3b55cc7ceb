/*
 * A static facade that logs the caller's name and then forwards to one of three singleton
 * managers. The caller string is used only in the log line. It holds no state of its own. Checks
 * for null and duplicate listeners, and the lifetime of each receiver, are handled by the
 * managers. The alias methods all go to the same register and unregister paths as the main
 * methods.
 */
package com.huawei.wallet.system;

import com.huawei.wallet.commonbase.log.LogC;

public class SystemBroadcastManager {
    public static final String SYSTEM_BROADCAST_TAG = "SystemBroadcastManager";

    /**
     * Forwards as-is to the HomeWatchManager singleton; every home-pressed register alias below
     * ends up here.
     */
    public static void registerHomePressedListener2(String caller, HomeWatchManager.OnHomePressedListener onHomePressedListener) {
        LogC.log(SYSTEM_BROADCAST_TAG, "registerHomePressedListener by " + caller);
        HomeWatchManager.getInstance().registerHomePressedListener(onHomePressedListener);
    }

    /**
     * ScreenManager ignores null or duplicate listeners, and the first listener added registers
     * its broadcast receiver.
     */
    public static void registerScreenListener(String caller, ScreenManager.ScreenListener screenListener) {
        LogC.log(SYSTEM_BROADCAST_TAG, "registerScreenListener by " + caller);
        ScreenManager.getInstance().addScreenListener(screenListener);
    }

    /**
     * UserPresentManager registers its receiver later, on a pool thread. A user-present broadcast
     * sent just after this returns can therefore be missed.
     */
    public static void registerUserPresentListener(String caller, UserPresentManager.UserPresentListener userPresentListener) {
        LogC.log(SYSTEM_BROADCAST_TAG, "registerUserPresentListener by " + caller);
        UserPresentManager.getInstance().addUserPresentListener(userPresentListener);
    }

    public static void unregisterHomePressedListener(String caller, HomeWatchManager.OnHomePressedListener onHomePressedListener) {
        LogC.log(SYSTEM_BROADCAST_TAG, "unRegisterHomePressedListener by " + caller);
        HomeWatchManager.getInstance().unRegisterHomePressedListener(onHomePressedListener);
    }

    /**
     * Removing a listener that was never added does nothing; removing the last one unregisters the
     * screen receiver.
     */
    public static void unregisterScreenListener(String caller, ScreenManager.ScreenListener screenListener) {
        LogC.log(SYSTEM_BROADCAST_TAG, "unRegisterScreenListener by " + caller);
        ScreenManager.getInstance().removeScreenListener(screenListener);
    }

    public static void unregisterUserPresentListener(String caller, UserPresentManager.UserPresentListener userPresentListener) {
        LogC.log(SYSTEM_BROADCAST_TAG, "unRegisterUserPresentListener by " + caller);
        UserPresentManager.getInstance().removeUserPresentListener(userPresentListener);
    }

    // Other names under which callers register and unregister the same listeners.
    public static void registerHomePressedListener(String caller, HomeWatchManager.OnHomePressedListener listener) { registerHomePressedListener2(caller, listener); }
    public static void registerHomeListener(String caller, HomeWatchManager.OnHomePressedListener listener) { registerHomePressedListener2(caller, listener); }
    public static void registerHomeWatcher(String caller, HomeWatchManager.OnHomePressedListener listener) { registerHomePressedListener2(caller, listener); }
    public static void registerHomeKeyReceiver(String caller, HomeWatchManager.OnHomePressedListener listener) { registerHomePressedListener2(caller, listener); }
    public static void registerHomeWatchListener(String caller, HomeWatchManager.OnHomePressedListener listener) { registerHomePressedListener2(caller, listener); }
    /**
     * All home aliases go to the same two methods, so a listener registered under one alias can be
     * removed under any other.
     */
    public static void unregisterHomeListener(String caller, HomeWatchManager.OnHomePressedListener listener) { unregisterHomePressedListener(caller, listener); }
    public static void unregisterHomeWatcher(String caller, HomeWatchManager.OnHomePressedListener listener) { unregisterHomePressedListener(caller, listener); }
    public static void unregisterHomeKeyReceiver(String caller, HomeWatchManager.OnHomePressedListener listener) { unregisterHomePressedListener(caller, listener); }
    public static void unregisterHomeWatchListener(String caller, HomeWatchManager.OnHomePressedListener listener) { unregisterHomePressedListener(caller, listener); }
    /**
     * Same as registerScreenListener and unregisterScreenListener, under other names.
     */
    public static void registerScreenReceiver(String caller, ScreenManager.ScreenListener listener) { registerScreenListener(caller, listener); }
    public static void unregisterScreenReceiver(String caller, ScreenManager.ScreenListener listener) { unregisterScreenListener(caller, listener); }
}
